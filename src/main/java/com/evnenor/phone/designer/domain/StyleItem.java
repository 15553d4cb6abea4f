/*
 * Groups a parent name, an attribute id and a list of AttrItem behind plain getters and setters.
 */
package com.evnenor.phone.designer.domain;

import java.util.List;

public class StyleItem {
	private String parentName;
	private List<AttrItem> attrList;
	private String attrId;
	public String getParentName() {
		return parentName;
	}
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
	/**
	 * Returns the stored list itself, not a copy; null until setAttrList is called.
	 */
	public List<AttrItem> getAttrList() {
		return attrList;
	}
	public void setAttrList(List<AttrItem> attrList) {
		this.attrList = attrList;
	}
	public String getAttrId() {
		return attrId;
	}
	public void setAttrId(String attrId) {
		this.attrId = attrId;
	}
	
	

}
