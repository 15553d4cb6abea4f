/*
 * A paged list of messages as data objects: SystemBean holds a status code and a SystemData, whose
 * SystemInfo page carries paging counters and a list of SystemItem entries. SystemItem keeps its
 * fields private behind getters and setters, while the wrapper classes expose public fields.
 */
package com.evnenor.phone.designer.notification.bean;

import java.util.List;

/**
 * Response wrapper. The nested classes are static, so fastjson can build them.
 */
public class SystemBean {

	public int status;

	public SystemData data;

	public static class SystemData {
		public int browseCount;
		/**
		 * The page envelope; its pageItems list is the only place the individual message items are
		 * held.
		 */
		public SystemInfo messageInfos;
	}

	public static class SystemInfo {
		public int totalResult;
		/**
		 * Items of the current page only; totalResult and totalPage describe the whole result set
		 * across pages.
		 */
		public List<SystemItem> pageItems;
		public String order;
		public String orderBy;
		public int pageNo;
		public int pageSize;
		public int totalPage;
	}

	public static class SystemItem {

		/**
		 * Kept as the raw string; no date parsing happens in this class.
		 */
		private String addTime;

		private int browseStatus;

		// 消息id
		private String messageId;

		// 消息类型
		private int type;

		// 预约单id
		private String appointmentId;

		private String nickName;

		// 预约单状态
		private String actionStatus;

		// 顾客id
		private String customerUserId;

		/**
		 * Upper-case field name, so its setter assigns it without "this." because the parameter
		 * name differs in case.
		 */
		private String BranchStatistics;

		@Override
		public String toString() {
			// Concatenates all nine fields, so any null String field prints as the text "null"
			// rather than failing.
			return "SystemItem [addTime=" + addTime + ", browseStatus="
					+ browseStatus + ", messageId=" + messageId + ", type="
					+ type + ", appointmentId=" + appointmentId + ", nickName="
					+ nickName + ", actionStatus=" + actionStatus
					+ ", customerUserId=" + customerUserId
					+ ", BranchStatistics=" + BranchStatistics + "]";
		}

		public String getAddTime() {
			return addTime;
		}

		public void setAddTime(String addTime) {
			this.addTime = addTime;
		}

		public int getBrowseStatus() {
			return browseStatus;
		}

		public void setBrowseStatus(int browseStatus) {
			this.browseStatus = browseStatus;
		}

		public String getMessageId() {
			return messageId;
		}

		public void setMessageId(String messageId) {
			this.messageId = messageId;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getAppointmentId() {
			return appointmentId;
		}

		public void setAppointmentId(String appointmentId) {
			this.appointmentId = appointmentId;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getActionStatus() {
			return actionStatus;
		}

		public void setActionStatus(String actionStatus) {
			this.actionStatus = actionStatus;
		}

		public String getCustomerUserId() {
			return customerUserId;
		}

		public void setCustomerUserId(String customerUserId) {
			this.customerUserId = customerUserId;
		}

		public String getBranchStatistics() {
			return BranchStatistics;
		}

		public void setBranchStatistics(String branchStatistics) {
			BranchStatistics = branchStatistics;
		}
	}

}
