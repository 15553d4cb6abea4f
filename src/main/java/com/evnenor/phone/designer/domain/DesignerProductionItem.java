/*
 * Describes one designer work in a list: id, image strings, tags, share, support and collect
 * counts and two status flags. Each field is public and also reachable through a getter and
 * setter.
 */
package com.evnenor.phone.designer.domain;

/**********************************************************************
 * @description:设计师作品条目类
 **********************************************************************/

public class DesignerProductionItem {
	 public int workId;
	 public String workImages;
	 public String mainImages;
	 public String tags;
	 public int shareNum;
	 public int supportNum;
	 public int collectNum;
	 /**
	  * Spelled supporStatus, with accessors getSupporStatus and setSupporStatus.
	  * DesignerProductionDetailBean's matching field is supportStatus, so code moving values
	  * between them cannot rely on equal names.
	  */
	 public int supporStatus;
	 public int collectStatus;
	public int getCollectNum() {
		return collectNum;
	}
	public void setCollectNum(int collectNum) {
		this.collectNum = collectNum;
	}
	public String getMainImages() {
		return mainImages;
	}
	public void setMainImages(String mainImages) {
		this.mainImages = mainImages;
	}
	public int getShareNum() {
		return shareNum;
	}
	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}
	/**
	 * Count and status are independent fields: setSupportNum does not touch supporStatus, and the
	 * reverse holds too.
	 */
	public int getSupportNum() {
		return supportNum;
	}
	public void setSupportNum(int supportNum) {
		this.supportNum = supportNum;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public int getWorkId() {
		return workId;
	}
	public void setWorkId(int workId) {
		this.workId = workId;
	}
	public String getWorkImages() {
		return workImages;
	}
	public void setWorkImages(String workImages) {
		this.workImages = workImages;
	}
	public int getSupporStatus() {
		return supporStatus;
	}
	public void setSupporStatus(int supporStatus) {
		this.supporStatus = supporStatus;
	}
	public int getCollectStatus() {
		return collectStatus;
	}
	public void setCollectStatus(int collectStatus) {
		this.collectStatus = collectStatus;
	}

}
