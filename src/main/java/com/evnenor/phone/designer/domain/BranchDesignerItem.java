/*
 * Plain bean for a branch designer: user id, name, photo, level and an average remark score, with
 * a getter and a setter for each field.
 */
package com.evnenor.phone.designer.domain;

/**
 * 门店设计师
 */
public class BranchDesignerItem {
	private String userId;
	private String name;
	private String photo;
	private String level;
	/**
	 * A float, so a fractional average such as 4.5 is kept as it is.
	 */
	private float avgDesignerRemark;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public float getAvgDesignerRemark() {
		return avgDesignerRemark;
	}

	public void setAvgDesignerRemark(float avgDesignerRemark) {
		this.avgDesignerRemark = avgDesignerRemark;
	}
}
