/*
 * Outer holder for cart product types; only its two nested static classes carry data.
 */
package com.evnenor.phone.designer.domain;

/**
 * 购物车商品
 */
public class CarProductBean {

	/**
	 * Cart line. Name, picture and price have only getters here; order amount and flag can be
	 * changed; productColor is a public field.
	 */
	public static class CarProductItem {
		private String productName;
		private String listPicture;
		private float productPrice;
		private int orderAmount;
		private int flag;
		public ProductColor productColor;

		public String getProductName() {
			return productName;
		}

		public String getListPicture() {
			return listPicture;
		}

		public float getProductPrice() {
			return productPrice;
		}

		public int getOrderAmount() {
			return orderAmount;
		}

		public void setOrderAmount(int orderAmount) {
			this.orderAmount = orderAmount;
		}

		public int getFlag() {
			return flag;
		}

		public void setFlag(int flag) {
			this.flag = flag;
		}
	}

	/**
	 * Colour variant with a public attribute name and a storage count that has only a getter.
	 */
	public static class ProductColor {
		public String attrName;
		private int colorProductStorage;

		public int getColorProductStorage() {
			return colorProductStorage;
		}
	}
}
