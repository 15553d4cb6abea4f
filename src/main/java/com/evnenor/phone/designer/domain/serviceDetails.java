/*
 * Public fields for one service item; price is a float, so decimal amounts are stored
 * approximately.
 */
package com.evnenor.phone.designer.domain;

public class serviceDetails {
   public float price;
   public String itemName;
   public String serviceContent;
   public int hairdressingItem;
}
