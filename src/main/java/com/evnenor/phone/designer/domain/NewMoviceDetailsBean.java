/*
 * Carries a response made of an integer status and a nested data record whose fields are read and
 * written only through plain getters and setters, with no validation or conversion. Price,
 * playTime and startTime stay strings, counts are ints, views is a long, and reviews arrive as a
 * list of NewEvaluteItem. NewMoviceData is a non-static inner class, so each instance is tied to
 * an enclosing NewMoviceDetailsBean, and outside code must create it as outer.new NewMoviceData().
 */
package com.evnenor.phone.designer.domain;

import java.util.List;

public class NewMoviceDetailsBean {
	/**
	 * Public and unchecked; no value of it is given special meaning anywhere in this class.
	 */
	public int status;
	public NewMoviceData data;
	
	public class NewMoviceData{
		
		
		private String appPhotoFile;
		private String clearFile;
		private int commentCount;
		private String introduce;
		private String leadingrole;
		private String name;
		private String picFile;
		private String playTime;
		/**
		 * Kept as a String, so callers must parse it before any arithmetic; a null or non-numeric
		 * value fails there, not here.
		 */
		private String price;
		private int purchaseFrequency;
		private int purchaseStatus;
		private String smoothFile;
		private String startTime;
		private long views;
		/**
		 * Stored by reference; nothing ties its size to reviewCount or commentCount, so the three
		 * may disagree.
		 */
		private List<NewEvaluteItem> reviewList;
		private int reviewCount;
		public int getReviewCount() {
			return reviewCount;
		}

		public void setReviewCount(int reviewCount) {
			this.reviewCount = reviewCount;
		}

		public String getAppPhotoFile() {
			return appPhotoFile;
		}

		public void setAppPhotoFile(String appPhotoFile) {
			this.appPhotoFile = appPhotoFile;
		}

		public String getClearFile() {
			return clearFile;
		}

		public void setClearFile(String clearFile) {
			this.clearFile = clearFile;
		}

		public int getCommentCount() {
			return commentCount;
		}

		public void setCommentCount(int commentCount) {
			this.commentCount = commentCount;
		}

		public String getIntroduce() {
			return introduce;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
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

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public int getPurchaseFrequency() {
			return purchaseFrequency;
		}

		public void setPurchaseFrequency(int purchaseFrequency) {
			this.purchaseFrequency = purchaseFrequency;
		}

		public int getPurchaseStatus() {
			return purchaseStatus;
		}

		public void setPurchaseStatus(int purchaseStatus) {
			this.purchaseStatus = purchaseStatus;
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

		public long getViews() {
			return views;
		}

		public void setViews(long views) {
			this.views = views;
		}

		/**
		 * Returns the held list itself, so a caller's changes show up in this record; null until
		 * setReviewList runs.
		 */
		public List<NewEvaluteItem> getReviewList() {
			return reviewList;
		}

		public void setReviewList(List<NewEvaluteItem> reviewList) {
			this.reviewList = reviewList;
		}
		
		
	}
	
}
