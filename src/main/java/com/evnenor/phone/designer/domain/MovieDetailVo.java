/*
 * Carries a movie's detail fields in private strings reached through getters and setters. They are
 * filled either field by field or all at once through the eight-argument constructor. Unlike
 * MovieDetailBean.MovieDetailsData, it has no price or size.
 */
package com.evnenor.phone.designer.domain;

/**********************************************************************
 * @description:电影详情Vo
 **********************************************************************/

public class MovieDetailVo {
	private String clearFile; // 清晰度
	private String leadingrole; // 演员表
	private String name; // 电影名称
	private String picFile; // 电影海报
	private String playTime; // 播放时间
	private String smoothFile; // 流畅度
	private String startTime; // 开始时间
	private String introduce;//电影简介

	
	/**
	 * Leaves every field null until a setter runs.
	 */
	public MovieDetailVo() {

	}

	/**
	 * All eight parameters are Strings, so arguments in the wrong order still compile; for
	 * example, swapping playTime and startTime puts the start time in playTime. The last
	 * parameter, introduce, follows startTime even though its getter is declared first.
	 */
	public MovieDetailVo(String clearFile, String leadingrole, String name, String picFile, String playTime,
			String smoothFile, String startTime,String introduce) {
		super();
		this.clearFile = clearFile;
		this.leadingrole = leadingrole;
		this.name = name;
		this.picFile = picFile;
		this.playTime = playTime;
		this.smoothFile = smoothFile;
		this.startTime = startTime;
		this.introduce = introduce;
	}
	

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getClearFile() {
		return clearFile;
	}

	public void setClearFile(String clearFile) {
		this.clearFile = clearFile;
	}

	public String getLeadingrole() {
		return leadingrole;
	}

	public void setLeadingrole(String leadingrole) {
		this.leadingrole = leadingrole;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicFile() {
		return picFile;
	}

	public void setPicFile(String picFile) {
		this.picFile = picFile;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getSmoothFile() {
		return smoothFile;
	}

	public void setSmoothFile(String smoothFile) {
		this.smoothFile = smoothFile;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

}
