/*
 * Album record holding a name, a cover path and a growing list of ImageItem entries.
 */
package com.evnenor.phone.designer.choosephoto;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：名称、封面和图片
 */
public class ImageBucket {
	private String name;
	private String firstImagePath;
	/**
	 * Starts empty and is never reassigned. getImages returns this live list, so changes made by
	 * callers affect the bucket.
	 */
	private List<ImageItem> images = new ArrayList<ImageItem>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public List<ImageItem> getImages() {
		return images;
	}

	public void addImage(ImageItem item) {
		images.add(item);
	}
}
