/*
 * Upload-grid cell whose path and flag are fixed at construction.
 */
package com.evnenor.phone.designer.domain;

/**
 * 设计上传的一格：flag 1 为图片，0 为添加按钮
 */
public class DesignerUploadBean {
	private String path;
	private int flag;

	public DesignerUploadBean(String path, int flag) {
		this.path = path;
		this.flag = flag;
	}

	public String getPath() {
		return path;
	}

	public int getFlag() {
		return flag;
	}
}
