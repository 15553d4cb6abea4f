/*
 * Describes one appointment record: buyer and designer identity, branch, times and status, plus a
 * list of ServiceItem entries. Its fields are public, so the few getters and setters are only a
 * second way to reach the same state.
 */
package com.evnenor.phone.designer.domain;

import java.util.List;

/**********************************************************************
 * @description: 预约服务状态item类
 **********************************************************************/

public class BookStateItems {
	public String serviceItem;
	public int branchId;
	public String userName;
	public String nickName;
	public int appointmentId;
	public int status;
	public String arriveTime;
	public String reservationNumber;
	public String addTime;
	public String userId;
	public String designerName;
	public String branchName;
	public String designerUserId;
	public String designerPhoto;
	public String userPhoto;
	public String telephone;
	public String mobile;
	public List<ServiceItem> consumptonDetails;
	
	
	

	public List<ServiceItem> getConsumptonDetails() {
		return consumptonDetails;
	}

	public void setConsumptonDetails(List<ServiceItem> consumptonDetails) {
		this.consumptonDetails = consumptonDetails;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Non-static inner class: creating one needs an enclosing BookStateItems instance.
	 * MyCustomerDetailBean.Customeritem also lists these.
	 */
	public class ServiceItem {
		public float price;
		public String serviceContent;
		public long serviceId;
		public int hairdressingItem;
		public String itemName;
	}

}
