/*
 * One picture record of six string fields, each with a plain getter and setter and no checks.
 */
package com.evnenor.phone.designer.domain;

public class PictureBean {
	/**
	 * The other fields are declared at the end of the class; each starts as null, and its getter
	 * returns null until its setter runs.
	 */
	private String mobileImgId;



	


	public String getMobileImgId() {
		return mobileImgId;
	}
	public void setMobileImgId(String mobileImgId) {
		this.mobileImgId = mobileImgId;
	}
	public String getMobileImg() {
		return mobileImg;
	}
	public void setMobileImg(String mobileImg) {
		this.mobileImg = mobileImg;
	}

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	
	
	
	public String getExpireStatus() {
		return expireStatus;
	}
	public void setExpireStatus(String expireStatus) {
		this.expireStatus = expireStatus;
	}
	
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	/**
	 * addTime, dateTime and expireStatus are plain strings, so any date parsing or status
	 * comparison happens in the caller.
	 */
	private String addTime;
	private String key;
	private String mobileImg;
	private String expireStatus;
	private String dateTime;
}
