/*
 * Holds one review: reviewer id, photo and name, text, time, an int rating, an images string, an
 * id and two status ints. Only browseStatus and showStatus have getters and setters; the rest are
 * reached as public fields.
 */
package com.evnenor.phone.designer.domain;

/**********************************************************************
 * @description:评价条目
 **********************************************************************/

public class EvaluteItem {
	public int browseStatus;
	public String userId;
	public String photo;
	public String name;
	public String content;
	public String remarkTime;
	public int designerRemark;
	public String images;
	public int remarkId;
	public int showStatus;
	
	
	public int getBrowseStatus() {
		return browseStatus;
	}
	public void setBrowseStatus(int browseStatus) {
		this.browseStatus = browseStatus;
	}
	public int getShowStatus() {
		return showStatus;
	}
	public void setShowStatus(int showStatus) {
		this.showStatus = showStatus;
	}

}
