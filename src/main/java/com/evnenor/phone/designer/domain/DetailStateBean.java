/*
 * Flat holder for one appointment's details: people, branch, times, money amount, status and type
 * codes, and a list of serviceDetails entries.
 */
package com.evnenor.phone.designer.domain;

import java.util.List;

/**********************************************************************
 * @description:我的预约详情接口
 **********************************************************************/

public class DetailStateBean {
	public int status;
	public int type;
	
	public String userName;
	public String nickName;
	public String userNick;
	public String designerName;
	public String arriveTime;
	public String serviceItem;
	public String branchName;
	public String city;
	/**
	 * serviceItem and serviceItems are kept as separate strings; nothing here derives one from the
	 * other.
	 */
	public String serviceItems;
	public String userPhoto;
	public String designerPhoto;
	public int userGender;
	public float monetary;
	public int accountType;
	public String telephone;
	public String addTime;
	public int branchId;
	public String userId;
	public String reservationNumber;
	public String designerUserId;
	/**
	 * appointmentId is an int here and in BookStateItems, but a String in
	 * MyCustomerDetailBean.Customeritem.
	 */
	public int appointmentId; 
	public String address;
	public String reservationMessage;
	public List<serviceDetails> consumptonDetails;
	

}
