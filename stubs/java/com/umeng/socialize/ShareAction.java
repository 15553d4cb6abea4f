/*
 * Stand-in for the Umeng share SDK (com.umeng, not served): no platform is reached. share() shows
 * what would be shared, and where, in a toast, then answers the listener as shared.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	private final Activity activity;
	private SHARE_MEDIA platform;
	private UMShareListener listener;
	private String text = "";
	private String title = "";
	private String targetUrl = "";

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public void share() {
		Toast.makeText(activity, "share " + platform + ": " + title + " " + text + " " + targetUrl,
				Toast.LENGTH_SHORT).show();
		if (listener != null) {
			listener.onResult(platform);
		}
	}
}
