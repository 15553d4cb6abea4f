/*
 * One image with a fixed path and a changeable selected flag. It is Serializable so that lists of
 * items can travel in intent extras, as PhotosActivity sends them.
 */
package com.evnenor.phone.designer.choosephoto;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable {
	private String imagePath;
	private boolean selected;

	public ImageItem(String imagePath, boolean selected) {
		this.imagePath = imagePath;
		this.selected = selected;
	}

	public String getImagePath() {
		return imagePath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
