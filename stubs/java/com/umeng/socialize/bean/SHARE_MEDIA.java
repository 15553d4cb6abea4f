/*
 * Stand-in for the Umeng share SDK (com.umeng, not served): the share platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QZONE, QQ, WEIXIN, WEIXIN_CIRCLE
}
