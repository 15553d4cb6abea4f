/*
 * Holds four values, apkCode, des, apkUrl and apkForceNum, set either together through the
 * four-argument constructor or one by one through setters.
 */
package com.evnenor.phone.designer.domain;

public class VersionInfo {

    /**
     * A String, so any numeric comparison needs the caller to parse it.
     */
    private String apkCode;
    private String des;
    private String apkUrl;
    private int apkForceNum;


	/**
	 * Assigns the arguments as given; null strings are kept.
	 */
	public VersionInfo(String apkCode, String des, String apkUrl, int apkForceNum) {
        this.apkCode = apkCode;
        this.des = des;
        this.apkUrl = apkUrl;
        this.apkForceNum = apkForceNum;
    }

	/**
	 * Leaves the strings null and apkForceNum zero until the setters run.
	 */
	public VersionInfo() {
	}




	public String getApkCode() {
		return apkCode;
	}

	public void setApkCode(String apkCode) {
		this.apkCode = apkCode;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public int getApkForceNum() {
		return apkForceNum;
	}

	public void setApkForceNum(int apkForceNum) {
		this.apkForceNum = apkForceNum;
	}
}
