/*
 * Mutable holder for the screen width and height as ints; both are 0 until set.
 */
package com.evnenor.phone.designer.domain;

/**
 * 屏幕宽高
 */
public class DeviceInfo {
	private int screenWidth;
	private int screenHeight;

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}
}
