/*
 * Bean for one appointment row. It holds an int id, status and account type; text arrival time,
 * nickname and mobile; a float amount; and a flag. Each field has a getter and a setter.
 */
package com.evnenor.phone.designer.domain;

/**
 * 全部预约列表的一项；flag 只在本地使用（0 隐藏，1 选中，2 未选中）
 */
public class HistoryBookStateItems {
	private int appointmentId;
	private int status;
	private String arriveTime;
	private String nickName;
	private String mobile;
	private int accountType;
	/**
	 * Stored as a float, so amounts with fractions such as 88.5 are kept.
	 */
	private float monetary;
	/**
	 * Defaults to 0, which the class note calls hidden, until a caller sets it.
	 */
	private int flag;

	public int getAppointmentId() {
		return appointmentId;
	}

	public void setAppointmentId(int appointmentId) {
		this.appointmentId = appointmentId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public float getMonetary() {
		return monetary;
	}

	public void setMonetary(float monetary) {
		this.monetary = monetary;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
