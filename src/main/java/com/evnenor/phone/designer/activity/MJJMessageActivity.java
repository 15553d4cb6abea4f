/*
 * Hosts FragmentNotification inside fl_content, under a title bar that reads 消息 and has a back
 * button that finishes the activity.
 */
package com.evnenor.phone.designer.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.fragment.FragmentNotification;

/**
 * 我的消息：与“交流”页同一个消息列表
 */
public class MJJMessageActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		MyApplication.getInstance().addActivity(this);
		View btn_back = findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_title)).setText("消息");
		// After a configuration change the fragment manager restores the earlier fragment itself.
		// Adding only on a fresh start keeps a second copy from being stacked on top.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_content, new FragmentNotification()).commit();
		}
	}
}
