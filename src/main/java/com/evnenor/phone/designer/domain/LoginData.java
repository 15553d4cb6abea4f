/*
 * Holds the logged-in user's profile. Most string fields are cached in memory and backed by
 * SPUtils entries: each such getter reads its key from the store only while the field is null, and
 * each setter writes the key first and then the field. gender, the three counts, level, isPlush
 * and invitationCode are memory-only and are lost with the object. Every store access goes through
 * the application instance from MyApplication.getInstance(), so that instance must exist before
 * these getters and setters run.
 */
package com.evnenor.phone.designer.domain;

import com.miaocloud.library.utils.SPUtils;
import com.evnenor.phone.designer.application.MyApplication;

public class LoginData {

	private String branchId;
	private String branchName; // 所属店名

	private int gender; // 性别
	private int count1; // 粉丝数量
	private int count2; // 关注数量
	private int count3; // 收到点赞数量

	private String photo;
	private String level;
	private String systemId;
	private String userId;
	private String mobile;
	private String name;
	private String nickName;
	private boolean isPlush;
	private String rongToken;
	private String groupCode;
	private String invitationCode;

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public String getGroupCode() {
		// Once the field is non-null the store is not read again, so a value that other code
		// writes to the store later is not seen by this object.
		if (groupCode == null) {
			groupCode = SPUtils.getSharePreStr(MyApplication.getInstance(), "userGroupCode");

		}
		return groupCode;
	}

	/**
	 * Writes the store before the field. Passing null leaves the field null, so the next
	 * getGroupCode goes back to the store.
	 */
	public void setGroupCode(String groupCode) {
		SPUtils.putSharePre(MyApplication.getInstance(), "userGroupCode", groupCode);
		this.groupCode = groupCode;
	}

	public String getRongToken() {
		if (rongToken == null) {
			rongToken = SPUtils.getSharePreStr(MyApplication.getInstance(), "rong_token");

		}
		return rongToken;
	}

	public void setRongToken(String rongToken) {
		SPUtils.putSharePre(MyApplication.getInstance(), "rong_token", rongToken);
		this.rongToken = rongToken;
	}

	public boolean isPlush() {
		return isPlush;
	}

	public void setPlush(boolean isPlush) {
		this.isPlush = isPlush;
	}

	public String getNickName() {
		if (nickName == null) {
			nickName = SPUtils.getSharePreStr(MyApplication.getInstance(), "nickname");

		}
		return nickName;
	}

	public void setNickName(String nickName) {
		SPUtils.putSharePre(MyApplication.getInstance(), "nickname", nickName);
		this.nickName = nickName;
	}

	public String getBranchId() {
		if (branchId == null) {
			branchId = SPUtils.getSharePreStr(MyApplication.getInstance(), "userBranchid");

		}
		return branchId;
	}

	public void setBranchId(String branchId) {
		SPUtils.putSharePre(MyApplication.getInstance(), "userBranchid", branchId);
		this.branchId = branchId;
	}

	public String getBranchName() {
		if (branchName == null) {
			branchName = SPUtils.getSharePreStr(MyApplication.getInstance(), "branch_name");
		}
		return branchName;
	}

	public void setBranchName(String branchName) {
		SPUtils.putSharePre(MyApplication.getInstance(), "branch_name", branchName);
		this.branchName = branchName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getCount1() {
		return count1;
	}

	/**
	 * count1, count2 and count3 are plain in-memory ints; they start at 0 and are never saved.
	 */
	public void setCount1(int count1) {
		this.count1 = count1;
	}

	public int getCount2() {
		return count2;
	}

	public void setCount2(int count2) {
		this.count2 = count2;
	}

	public int getCount3() {
		return count3;
	}

	public void setCount3(int count3) {
		this.count3 = count3;
	}

	public String getPhoto() {
		if (photo == null) {
			photo = SPUtils.getSharePreStr(MyApplication.getInstance(), "userPhoto");

		}
		return photo;
	}

	public void setPhoto(String photo) {
		SPUtils.putSharePre(MyApplication.getInstance(), "userPhoto", photo);
		this.photo = photo;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getSystemId() {
		if (systemId == null) {
			systemId = SPUtils.getSharePreStr(MyApplication.getInstance(), "systemid");
		}
		return systemId;
	}

	public void setSystemId(String systemId) {
		SPUtils.putSharePre(MyApplication.getInstance(), "systemid", systemId);
		this.systemId = systemId;
	}

	public String getUserId() {
		if (userId == null) {
			// The key is spelled "userUsreid"; renaming it would stop ids saved earlier from being
			// found.
			userId = SPUtils.getSharePreStr(MyApplication.getInstance(), "userUsreid");
		}
		return userId;
	}

	public void setUserId(String userId) {
		SPUtils.putSharePre(MyApplication.getInstance(), "userUsreid", userId);
		this.userId = userId;
	}

	public String getMobile() {
		if (mobile == null) {
			mobile = SPUtils.getSharePreStr(MyApplication.getInstance(), "userPhone");

		}
		return mobile;
	}

	public void setMobile(String mobile) {
		SPUtils.putSharePre(MyApplication.getInstance(), "userPhone", mobile);
		this.mobile = mobile;
	}

	public String getName() {
		if (name == null) {
			name = SPUtils.getSharePreStr(MyApplication.getInstance(), "userName");
		}
		return name;
	}

	public void setName(String name) {
		SPUtils.putSharePre(MyApplication.getInstance(), "userName", name);
		this.name = name;
	}

	/**
	 * Every cached field starts null, so each getter's first call loads its value from the store.
	 */
	public LoginData() {
		super();
	}

	/**
	 * Assigns fields directly without writing the store, so values given here live only in memory,
	 * and a new LoginData falls back to older saved values. invitationCode is not a parameter and
	 * stays null.
	 */
	public LoginData(String branchId, String branchName, int gender, int count1, int count2, int count3, String photo,
			String level, String systemId, String userId, String mobile, String name, String nickName, boolean isPlush,
			String rongToken, String groupCode) {
		super();
		this.branchId = branchId;
		this.branchName = branchName;
		this.gender = gender;
		this.count1 = count1;
		this.count2 = count2;
		this.count3 = count3;
		this.photo = photo;
		this.level = level;
		this.systemId = systemId;
		this.userId = userId;
		this.mobile = mobile;
		this.name = name;
		this.nickName = nickName;
		this.isPlush = isPlush;
		this.rongToken = rongToken;
		this.groupCode = groupCode;
	}

}
