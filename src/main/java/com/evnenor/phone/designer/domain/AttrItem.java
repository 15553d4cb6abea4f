/*
 * Data holder for one attribute entry, with an id, a name and an integer flag, each set through
 * its own setter.
 */
package com.evnenor.phone.designer.domain;

/**
 * 作品标签：一个属性（attrList 的一项）
 */
public class AttrItem {
	private String attrId;
	private String attrName;
	private int flag;

	public String getAttrId() {
		return attrId;
	}

	public void setAttrId(String attrId) {
		this.attrId = attrId;
	}

	public String getAttrName() {
		return attrName;
	}

	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
