/*
 * Stand-in for the company library com.miaocloud.library (not served): the base Application of
 * the maker's apps. It keeps the instance and the screen density, and starts xUtils 3 once.
 */
package com.miaocloud.library.application;

import android.app.Application;

import org.xutils.x;

public class BaseApplication extends Application {

	private static BaseApplication instance;
	private float density;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		x.Ext.init(this);
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public float getDensity() {
		return density;
	}

	public void setDensity(float density) {
		this.density = density;
	}
}
