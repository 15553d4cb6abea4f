/*
 * Outer holder whose nested ShopItems class carries public product fields.
 */
package com.evnenor.phone.designer.domain;

/**
 * 发型店商品
 */
public class HairShopGoodBean {

	public static class ShopItems {
		public String listPicture;
		public String productName;
		public float productPrice;
		public int productStorage;
	}
}
