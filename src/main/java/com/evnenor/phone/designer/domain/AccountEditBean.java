/*
 * Holds an int status and an AccountData object with the user's name, ids, mobile, photo and
 * gender fields.
 */
package com.evnenor.phone.designer.domain;

public class AccountEditBean {

	public int status;
	public AccountData data;

	public class AccountData {
		public String name;
		public String nickName;
		public String userId;
		public String rongToken;
		public String mobile;
		public String photo;
		public int gender;

	}

}
