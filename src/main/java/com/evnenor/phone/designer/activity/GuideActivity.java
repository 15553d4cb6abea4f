/*
 * Shows a guide layout. Its start button stores the current app version under is_first_open in
 * shared preferences, then opens the login screen. The guide finishes at once, so pressing back
 * does not return to it.
 */
package com.evnenor.phone.designer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.miaocloud.library.utils.SPUtils;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;

/**
 * 新版本第一次打开时的引导页：点击“立即体验”，记下当前版本并去登录
 */
public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		MyApplication.getInstance().addActivity(this);
		findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SPUtils.putSharePre(GuideActivity.this, "is_first_open", MyApplication.getInstance().getVersion());
				startActivity(new Intent(GuideActivity.this, LoginActiviry.class));
				finish();
			}
		});
	}
}
