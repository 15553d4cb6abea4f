/*
 * Stand-in for the company library com.miaocloud.library (not served): the base support fragment,
 * with the same hooks and loading helpers as BaseActivity.
 */
package com.miaocloud.library.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.miaocloud.library.activity.BaseActivity;

public abstract class BaseFragment extends Fragment {

	protected abstract void initUI();

	protected abstract void bindEvent();

	public void showLoading(View progress, ImageView progressImage) {
		BaseActivity.Loading.show(progress, progressImage);
	}

	public void hideLoading(View progress, ImageView progressImage) {
		BaseActivity.Loading.hide(progress, progressImage);
	}
}
