package com.evnenor.phone.designer.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * 最近一次的网络或 GPS 定位
 */
public class GPSUtils {

	public static Location getLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			return location != null ? location : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
