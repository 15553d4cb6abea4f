/*
 * Stand-in for the RongCloud IM SDK (io.rong, not served): the chat cloud and its UI kit are not
 * rebuilt. This is a plain stand-in that lets the app's code run; there is no chat history here.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.UserInfo;

public class RongContext extends ContextWrapper {

	private static RongContext instance;
	private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();

	private RongContext(Context base) {
		super(base);
	}

	static void init(Context context) {
		instance = new RongContext(context);
	}

	public static RongContext getInstance() {
		return instance;
	}

	public Map<String, UserInfo> getUserInfoCache() {
		return userInfoCache;
	}

	public boolean getConversationGatherState(String typeName) {
		return false;
	}
}
