package com.evnenor.phone.designer.domain;

/**
 * 购物车商品
 */
public class CarProductBean {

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

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public String getListPicture() {
			return listPicture;
		}

		public void setListPicture(String listPicture) {
			this.listPicture = listPicture;
		}

		public float getProductPrice() {
			return productPrice;
		}

		public void setProductPrice(float productPrice) {
			this.productPrice = productPrice;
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

	public static class ProductColor {
		public String attrName;
		private int colorProductStorage;

		public int getColorProductStorage() {
			return colorProductStorage;
		}

		public void setColorProductStorage(int colorProductStorage) {
			this.colorProductStorage = colorProductStorage;
		}
	}
}
