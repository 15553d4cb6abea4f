/*
 * Stand-in for the Umeng share SDK (com.umeng, not served): the platform keys are only kept.
 */
package com.umeng.socialize;

public class PlatformConfig {

	private static String weixinAppId;
	private static String qqZoneAppId;

	public static void setWeixin(String appId, String appSecret) {
		weixinAppId = appId;
	}

	public static void setQQZone(String appId, String appKey) {
		qqZoneAppId = appId;
	}
}
