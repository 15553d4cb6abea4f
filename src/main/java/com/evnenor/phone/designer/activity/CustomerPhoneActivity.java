/*
 * Phone-number form, returned under key Phone with result code 2.
 */
package com.evnenor.phone.designer.activity;

/**
 * 添加客户：填写手机号码
 */
public class CustomerPhoneActivity extends CustomerNickActivity {

	public CustomerPhoneActivity() {
		super("客户手机号码", 2, "Phone");
	}

	@Override
	protected String check(String value) {
		String error = super.check(value);
		// The empty prompt wins first; otherwise 11 digits are needed, starting 1 then 3, 5 or 8
		// (13812345678 passes).
		return error != null || value.matches("[1][358]\\d{9}") ? error : "请输入正确规则的手机号码";
	}
}
