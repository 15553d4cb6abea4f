/*
 * Tag entry with a public id and name and an integer flag reached through accessors.
 */
package com.evnenor.phone.designer.domain;

/**
 * 作品标签项，flag 1 为选中
 */
public class FlagItem {
	public String attrId;
	public String attrName;
	private int flag;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
