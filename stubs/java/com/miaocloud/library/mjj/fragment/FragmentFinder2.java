/*
 * Stand-in for the company library com.miaocloud.library (not served): the finder tab of the main
 * screen, not rebuilt; it says what it stands for.
 */
package com.miaocloud.library.mjj.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FragmentFinder2 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		text.setGravity(Gravity.CENTER);
		text.setText("FragmentFinder2\n(library screen stand-in)");
		return text;
	}
}
