/*
 * Collects one trimmed text value, checks it with check, and on success returns it to the caller
 * as an Intent extra under key with resultCode as the result code, then finishes. Subclasses reuse
 * the same screen by passing their own title, result code and key to the protected constructor and
 * overriding check. The no-argument constructor sets up the nickname form with result code 1.
 */
package com.evnenor.phone.designer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;

/**
 * 添加客户：填写昵称，按 resultCode 和 key 返回给 CustomerEditActivity
 */
public class CustomerNickActivity extends Activity implements View.OnClickListener {
	/**
	 * Used three ways: in the title bar, as the field label with a full-width colon appended, and
	 * inside the default empty-value prompt.
	 */
	private final String title;
	/**
	 * Passed to setResult so the caller can tell which field came back: 1 here, 2 for the phone
	 * form and 3 for the WeChat form.
	 */
	private final int resultCode;
	private final String key;
	private EditText et_nameedit_revise;

	public CustomerNickActivity() {
		this("客户昵称", 1, "Nickname");
	}

	/**
	 * Android creates activities through a public no-argument constructor, so each subclass
	 * supplies one that calls this.
	 */
	protected CustomerNickActivity(String title, int resultCode, String key) {
		this.title = title;
		this.resultCode = resultCode;
		this.key = key;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nameedit);
		MyApplication.getInstance().addActivity(this);
		View btn_back = findViewById(R.id.btn_back);
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		btn_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("保存");
		((TextView) findViewById(R.id.tv_title)).setText(title);
		((TextView) findViewById(R.id.tv_tv3)).setText(title + "：");
		et_nameedit_revise = (EditText) findViewById(R.id.et_nameedit_revise);
		btn_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	/** 不合格时返回提示，合格返回 null */
	protected String check(String value) {
		// TextUtils.isEmpty treats null and "" as empty. Because onClick trims first, input made
		// only of spaces also fails here.
		return TextUtils.isEmpty(value) ? "请输入" + title : null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_right:
			// Trimmed before both validation and return, so surrounding spaces never reach the
			// caller.
			String value = et_nameedit_revise.getText().toString().trim();
			String error = check(value);
			// A failed check only shows a toast; no result is set and the screen stays open for
			// editing.
			if (error != null) {
				ToastUtils.showShort(this, error);
			} else {
				Intent intent = new Intent();
				intent.putExtra(key, value);
				// setResult has to run before finish for the caller to receive this value and
				// code.
				setResult(resultCode, intent);
				finish();
			}
			break;
		}
	}
}
