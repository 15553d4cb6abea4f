/*
 * Holds an order detail response: an int status, an ObjError with code and message, and
 * BillHandData with the order's buyer, address, status, total and a list of produItem entries,
 * each carrying a productColor.
 */
package com.evnenor.phone.designer.domain;

import java.util.List;

/**********************************************************************
 * @description:订单详情bean类
 **********************************************************************/

public class BillHandBean {
	public BillHandData data;
	public ObjError error;
	public int status;

	public class BillHandData {

		public String orderId;// 订单号
		public String listPicture;
		public String orderDate;// 购买日期
		public String userAddress;//收货人详细地址
		public int status;//订单状态
		public String userTel;// 下单人号码
		public String userName;// 下单人姓名
		public List<produItem> products;// 产品
		public float totalPrice;// 产品总价格
		
	}

	/**
	 * Non-static inner class, so an instance needs an enclosing BillHandBean; the same holds for
	 * productColor and ObjError.
	 */
	public class produItem {
		public String productId;// 产品编号
		public String productName;// 产品名称
		public float productPrice;// 单产品价格
		public int productAmount;// 产品数量
		public productColor productColor;

	}

	public class productColor {
		public int attrId;
		public String attrName;
	}
	

	public class ObjError {
		public int errorCode;
		public String errorMsg;
	}

}
