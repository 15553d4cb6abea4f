/*
 * Stand-in for the company library com.miaocloud.library (not served): the library's own screens
 * are not rebuilt; each opens and says which library screen it stands for.
 */
package com.miaocloud.library.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class StandInActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText(getClass().getSimpleName() + "\n(library screen stand-in)");
		setContentView(text);
	}
}
