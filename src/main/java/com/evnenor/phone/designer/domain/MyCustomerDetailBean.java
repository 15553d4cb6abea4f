/*
 * Holds an int status and CustomerDetailData with a customer's id, photo, name, mobile, type and
 * gender, plus an Appoint page whose pageItems are Customeritem records. Each record's service
 * list reuses BookStateItems.ServiceItem.
 */
package com.evnenor.phone.designer.domain;

import java.util.List;

public class MyCustomerDetailBean {
	public CustomerDetailData data;
	public int status;

	public class Appoint {
		public int pageSize;
		public int totalPage;
		public int totalResult;
		public String orderBy;
		public String order;
		public int pageNo;
		public List<Customeritem> pageItems;
	}

	public class Customeritem {
		public int status;
		public String branchId;
		/**
		 * appointmentId and branchId are Strings here, while BookStateItems keeps both as ints.
		 */
		public String appointmentId;
		public float monetary;
		public int accountType;
		public String arriveTime;
		public String addTime;
		public String designerName;
		public String designerUserId;
		public String serviceItem;
		/**
		 * Private, unlike the other fields, so it is reached only through the getter and setter
		 * below.
		 */
		private List<BookStateItems.ServiceItem> consumptonDetails;
		
		public List<BookStateItems.ServiceItem> getConsumptonDetails() {
			return consumptonDetails;
		}

		public void setConsumptonDetails(List<BookStateItems.ServiceItem> consumptonDetails) {
			this.consumptonDetails = consumptonDetails;
		}


	}

	public class CustomerDetailData {
		public String userId;
		public String photo;
		public String realName;
		public String mobile;
		public String tencent;
		public int customerId;
		public int type;
		public int gender;
		public Appoint appoints;
	}

}
