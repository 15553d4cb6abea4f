/*
 * Stand-in for the RongCloud IM SDK (io.rong, not served): the chat cloud and its UI kit are not
 * rebuilt. This is a plain stand-in that lets the app's code run; there is no chat history here.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

/**
 * Unlike the RongCloud SDK, this class reaches no server: connect only checks the token, and
 * several setters store nothing, so the listeners and providers passed to them are never called.
 */
public class RongIM {

	private static RongIM instance;
	private static ConversationBehaviorListener conversationBehaviorListener;
	private static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders =
			new HashMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>();
	private RongIMClientWrapper client;

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	public interface ConversationListBehaviorListener {
		boolean onConversationClick(Context context, View view, UIConversation conversation);

		boolean onConversationLongClick(Context context, View view, UIConversation conversation);
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface OnSendMessageListener {
		Message onSend(Message message);

		boolean onSent(Message message, SentMessageErrorCode code);
	}

	public enum SentMessageErrorCode {
		UNKNOWN, NOT_IN_DISCUSSION, NOT_IN_GROUP, NOT_IN_CHATROOM, REJECTED_BY_BLACKLIST
	}

	public interface LocationProvider {
		void onStartLocation(Context context, LocationCallback callback);

		interface LocationCallback {
			void onSuccess(LocationMessage message);

			void onFailure(String msg);
		}
	}

	public interface OnReceiveUnreadCountChangedListener {
		void onMessageIncreased(int count);
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new RongIM();
			RongContext.init(context.getApplicationContext());
		}
	}

	public static RongIM getInstance() {
		return instance;
	}

	/** Answers on the main thread: success for a non-empty token, onTokenIncorrect otherwise. */
	public static RongIM connect(final String token, final RongIMClient.ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(token)) {
					callback.onTokenIncorrect();
				} else {
					if (instance != null) {
						instance.client = new RongIMClientWrapper();
					}
					// The real SDK hands onSuccess the connected user's id, but this stub passes
					// back the token itself.
					callback.onSuccess(token);
				}
			}
		});
		return instance;
	}

	public RongIMClientWrapper getRongIMClient() {
		return client;
	}

	public void logout() {
		client = null;
	}

	/**
	 * This does nothing here, while the SDK records the given user as the current one.
	 */
	public void setCurrentUserInfo(UserInfo userInfo) {
	}

	public void setMessageAttachedUserInfo(boolean attached) {
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		RongContext.getInstance().getUserInfoCache().put(userInfo.getUserId(), userInfo);
	}

	public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
			Conversation.ConversationType... types) {
	}

	/** Opens the conversation screen through the kit's rong:// VIEW intent. */
	public void startPrivateChat(Context context, String targetUserId, String title) {
		Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath("private")
				.appendQueryParameter("targetId", targetUserId).appendQueryParameter("title", title)
				.build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		conversationBehaviorListener = listener;
	}

	public static ConversationBehaviorListener getConversationBehaviorListener() {
		return conversationBehaviorListener;
	}

	public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
	}

	/**
	 * The provider is dropped, so unlike the SDK it is never asked to resolve a user id.
	 */
	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
	}

	/**
	 * The listener is not kept, and since no messages arrive in this stub, no receive callback
	 * ever fires.
	 */
	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
	}

	public static void setOnReceivePushMessageListener(
			RongIMClient.OnReceivePushMessageListener listener) {
	}

	public static void resetInputExtensionProvider(Conversation.ConversationType type,
			InputProvider.ExtendProvider[] providers) {
		extendProviders.put(type, providers);
	}

	/** The input bar extensions that the conversation screen of that type shows. */
	public static InputProvider.ExtendProvider[] getInputExtensionProviders(Conversation.ConversationType type) {
		InputProvider.ExtendProvider[] providers = extendProviders.get(type);
		return providers == null ? new InputProvider.ExtendProvider[0] : providers;
	}
}
