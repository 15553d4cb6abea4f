/*
 * Holds an int status and a ProductionDetailItem describing one work: its id, image strings, tags,
 * share, support and collect counts, and support and collect status flags. The inner item exposes
 * each field both directly and through a getter and setter pair.
 */
package com.evnenor.phone.designer.domain;

/**********************************************************************
 * @description:作品详情Bean类
 **********************************************************************/

public class DesignerProductionDetailBean {
	public int status;
	public ProductionDetailItem data;
	
	/**
	 * Same fields as DesignerProductionItem, except that class spells the support status field
	 * supporStatus, so copying between the two must map supportStatus to it by hand.
	 */
	public class ProductionDetailItem{
		public int workId;
		public String workImages;
		public String mainImages;
		public String tags;
		public int shareNum;
		public int supportNum;
		public int collectNum;		
		public int supportStatus;
		public int collectStatus;		
		
		
		public int getCollectNum() {
			return collectNum;
		}
		/**
		 * The setters only assign: nothing ties collectNum to collectStatus, so changing one
		 * leaves the other as it was.
		 */
		public void setCollectNum(int collectNum) {
			this.collectNum = collectNum;
		}
		public int getCollectStatus() {
			return collectStatus;
		}
		public void setCollectStatus(int collectStatus) {
			this.collectStatus = collectStatus;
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
		public int getSupportStatus() {
			return supportStatus;
		}
		public void setSupportStatus(int supportStatus) {
			this.supportStatus = supportStatus;
		}
		
	}
	

}
