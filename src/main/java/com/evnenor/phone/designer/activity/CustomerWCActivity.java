/*
 * Optional form: any value, even empty, is returned under key WeiChat with result code 3.
 */
package com.evnenor.phone.designer.activity;

/**
 * 添加客户：填写微信号（可不填）
 */
public class CustomerWCActivity extends CustomerNickActivity {

	public CustomerWCActivity() {
		super("客户微信号", 3, "WeiChat");
	}

	@Override
	protected String check(String value) {
		return null;
	}
}
