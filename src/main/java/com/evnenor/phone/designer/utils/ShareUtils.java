package com.evnenor.phone.designer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.miaocloud.library.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享面板：选平台后分享链接
 */
public class ShareUtils {
	private static final String[] NAMES = { "QQ空间", "QQ", "微信", "微信朋友圈" };
	private static final SHARE_MEDIA[] PLATFORMS = { SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ,
			SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE };

	public static void share(final Activity activity, final String url) {
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(NAMES, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new ShareAction(activity).setPlatform(PLATFORMS[which])
								.setCallback(new UMShareListener() {
									@Override
									public void onResult(SHARE_MEDIA platform) {
										ToastUtils.showShort(activity, "分享成功");
									}

									@Override
									public void onError(SHARE_MEDIA platform, Throwable t) {
										ToastUtils.showShort(activity, "分享失败");
									}

									@Override
									public void onCancel(SHARE_MEDIA platform) {
										ToastUtils.showShort(activity, "分享取消");
									}
								}).withTitle("示例造型师分享").withText(url).withTargetUrl(url).share();
					}
				}).show();
	}
}
