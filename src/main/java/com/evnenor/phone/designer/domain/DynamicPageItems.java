/*
 * Bean for one styling-update entry. All eight fields are strings, including both statuses and the
 * add time, and each has a getter and a setter.
 */
package com.evnenor.phone.designer.domain;

/**
 * 造型动态列表的一项
 */
public class DynamicPageItems {
	private String modelId;
	/**
	 * Kept as text, so callers compare status values as strings rather than numbers.
	 */
	private String status;
	private String submitStatus;
	private String photo;
	private String name;
	/**
	 * Stored as the text it was given; nothing here parses it as a date.
	 */
	private String addTime;
	private String userPhoto;
	private String message;

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSubmitStatus() {
		return submitStatus;
	}

	public void setSubmitStatus(String submitStatus) {
		this.submitStatus = submitStatus;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
