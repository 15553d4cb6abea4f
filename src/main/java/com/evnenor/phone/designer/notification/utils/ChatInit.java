/*
 * Holds the logged-in user's id, name, photo and related fields as statics, and runs the chat
 * start-up sequence. setUrlInfo should run before init, because the connect success path and the
 * registration upload both read these fields. init starts JPush, RongIM, ChatRongEventUtils and
 * ChatContext, then connects with the token. On success, a main-looper Handler message 102
 * installs the remaining listeners and sets the current user, and the JPush registration id is
 * then posted to the server.
 */
package com.evnenor.phone.designer.notification.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class ChatInit {
	/**
	 * Static and shared by every caller; setUrlInfo writes all of them except token, which init
	 * writes.
	 */
	public static String groupCode = null;
	public static String id = null;
	public static String role;
	public static String branchId;
	public static String token = null;
	public static String name = null;
	public static String photo = null;

	/*
	 * 设置调接口所要用的参数
	 */
	public static void setUrlInfo(String groupCode, String id, String role,
			String branchId, String name, String photo) {

		ChatInit.groupCode = groupCode;
		ChatInit.id = id;
		ChatInit.role = role;
		ChatInit.branchId = branchId;
		ChatInit.name = name;
		ChatInit.photo = photo;

	}

	/*
	 * 融云版本
	 */
	public static void init(final Context mContext, String token) {
		ChatInit.token = token;
		/*
		 * 设置极光
		 */
		JPushInterface.init(mContext);
		JPushInterface.setDebugMode(true);

		/*
		 * 设置融云
		 */
		RongIM.init(mContext);
		// Must come before the connect call, since the success handler calls
		// ChatRongEventUtils.getInstance().setOtherListener(), which would fail on a null
		// instance.
		ChatRongEventUtils.init(mContext);
		ChatContext.init(mContext);
		// Posting through this Handler runs the success work on the main thread, whichever thread
		// delivers the connect callback.
		final Handler handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 102 is the only code handled, and only onSuccess sends it.
				case 102:
					ChatRongEventUtils.getInstance().setOtherListener();
					if (RongIM.getInstance() != null) {
						// id, name and photo are read when the message is handled, not when init
						// ran; an empty photo becomes "" for Uri.parse.
						RongIM.getInstance().setCurrentUserInfo(
								new UserInfo(id, name, Uri
										.parse(!TextUtils.isEmpty(photo) ? photo
												: "")));
						RongIM.getInstance().setMessageAttachedUserInfo(true);
					}
					break;
				}
			}
		};
		try {
			RongIM.connect(token, new RongIMClient.ConnectCallback() {

				@Override
				public void onTokenIncorrect() {

				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					System.out.println(errorCode.getMessage()
							+ "-->融云连接失败的原因");
				}

				@Override
				public void onSuccess(String s) {
					// Only success leads to any follow-up work; a token error does nothing and
					// other errors are only printed.
					handler.sendMessage(handler.obtainMessage(102));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		/*
		 * 上传registrationID到业务服务器
		 */
		String registerId = JPushInterface.getRegistrationID(mContext);
		// The upload is skipped when either the user id or the JPush registration id is empty.
		if (!(TextUtils.isEmpty(ChatInit.id) || TextUtils
				.isEmpty(registerId))) {
			System.out.println(ChatInit.id + "=================" + registerId);
			sendIdsToNet(mContext, ChatInit.id, registerId);
		}
	}

	/*
	 * 将账号与registrationID进行绑定
	 */
	private static void sendIdsToNet(Context context, String id,
			String registrationID) {
		// Posts userId, registrationId and type "2" as body fields, and ignores both the success
		// and the failure response.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", id);
		params.addBodyParameter("registrationId", registrationID);
		params.addBodyParameter("type", "2");
		String id_url = "http://api.chat-service.example/app/User/setRegistrationId";
		httpUtils.send(HttpRequest.HttpMethod.POST, id_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
					}
				});
	}
	/*
	 * 好友信息改变的时候调用
	 */
	public static void refreshUserInfo(UserInfo userInfo) {
		// The null checks here only print a stack trace and do not stop the method. The cache
		// write below has its own guard: an entry, a RongContext and a non-empty id. So unlike
		// ChatContext.refreshUserInfo, this never throws to the caller.
		try {
			if (userInfo == null || RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
				throw new Exception();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (userInfo != null && RongContext.getInstance() != null && !TextUtils.isEmpty(userInfo.getUserId())) {
			RongContext.getInstance().getUserInfoCache().put(userInfo.getUserId(), userInfo);
		}
	}

}
