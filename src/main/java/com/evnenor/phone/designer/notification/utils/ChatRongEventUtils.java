/*
 * Serves as the single RongIM listener object for user info lookup, conversation and list clicks,
 * received, sent and push messages, and connection status. init creates it once, and the
 * constructor registers only the user info provider and the two behaviour listeners.
 * setOtherListener, which ChatInit calls after a successful connect, registers the rest and sets
 * the photo and camera input extensions for private chats. Incoming messages lead to an
 * unread-count broadcast, and connection changes lead to a re-login path or a disconnected
 * broadcast.
 */
package com.evnenor.phone.designer.notification.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.miaocloud.library.R;
import com.miaocloud.library.activity.ActivityManager;
import com.miaocloud.library.db.FriendsDao;
import com.miaocloud.library.utils.BaseDialogs;
import com.miaocloud.library.utils.SPUtils;
import com.evnenor.phone.designer.activity.MainActivity;
import com.evnenor.phone.designer.notification.activity.ShowDownImage;
import com.evnenor.phone.designer.notification.picture.PhotoInputProvider;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;
import io.rong.notification.PushNotificationMessage;

public class ChatRongEventUtils implements RongIMClient.ConnectionStatusListener,
		RongIM.ConversationBehaviorListener, RongIMClient.OnReceiveMessageListener,
		RongIM.UserInfoProvider, RongIM.OnSendMessageListener, RongIM.ConversationListBehaviorListener,
		RongIM.LocationProvider, RongIMClient.OnReceivePushMessageListener {

	private Context mContext;
	/**
	 * Set only by init, so getInstance returns null until init has run.
	 */
	private static ChatRongEventUtils mChatRongEventUtils;

	/**
	 * Checks twice, once outside and once inside the lock, so only one instance is built. Later
	 * calls with another Context keep the first object and its Context.
	 */
	public static void init(Context context) {
		if (mChatRongEventUtils == null) {
			synchronized (ChatRongEventUtils.class) {
				if (mChatRongEventUtils == null) {
					mChatRongEventUtils = new ChatRongEventUtils(context);
				}
			}
		}
	}

	/*
	 * 在进行与融云有关的操作之前，一定要先调用初始化方法
	 */
	public ChatRongEventUtils(Context context) {
		// This constructor is public, so calling it directly registers the new object as the
		// listener while getInstance still returns the one made by init.
		this.mContext = context;
		initDefaultListener();
	}

	/**
	 * 设置默认监听器.
	 *
	 */
	private void initDefaultListener() {
		// Sends every user info request from the kit to getUserInfo.
		RongIM.setUserInfoProvider(this, true);
		/*
		 * 设置会话界面操作的监听器。
		 */
		RongIM.setConversationBehaviorListener(this);
		/*
		 * 会话列表界面操作的监听器。
		 */
		RongIM.setConversationListBehaviorListener(this);

	}

	/*
	 * 除了默认方法之外的调用，在成功连接融云之后再进行
	 */
	public void setOtherListener() {
		// The conversation-list listener was already set in the constructor and is set again here
		// along with the rest.
		RongIM.setOnReceivePushMessageListener(this);
		RongIM.setOnReceiveMessageListener(this);
		RongIM.setConversationListBehaviorListener(this);
		RongIMClientWrapper.setConnectionStatusListener(this);
		/*
		 * 设置输入栏附加项：照片和拍照。
		 */
		InputProvider.ExtendProvider[] ep = { new PhotoInputProvider(RongContext.getInstance()),
				new CameraInputProvider(RongContext.getInstance()), };
		// Replaces the private-chat input extensions with two entries, in order: photo picker
		// first, then camera.
		RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE,
				ep);
	}

	public static ChatRongEventUtils getInstance() {
		return mChatRongEventUtils;
	}

	@Override
	public UserInfo getUserInfo(String userId) {
		// Reads the local FriendsDao each time through a new DAO object. A null id or an id
		// missing from the DAO gives null.
		UserInfo userInfo;
		if (userId == null)
			userInfo = null;
		else {
			FriendsDao dao = new FriendsDao(mContext);
			userInfo = dao.getUserInfoByid(userId);
			if (userInfo == null) {
				userInfo = null;
			}
		}
		return userInfo;
	}

	// 广播同步未读数
	@Override
	public boolean onReceived(Message arg0, int arg1) {
		// Broadcasts "boss_action_mirror_receive_message", with the client's total unread count
		// under "mirror", for each received message. The left-count argument is not used.
		Intent intent = new Intent();
		intent.setAction("boss_action_mirror_receive_message");
		intent.putExtra("mirror", RongIM.getInstance().getRongIMClient()
				.getTotalUnreadCount());
		mContext.sendBroadcast(intent);
		return false;
	}

	@Override
	public void onChanged(ConnectionStatus connectionStatus) {
		// When another client takes the login, a false "IsMainActivity" preference stores
		// version_update=3 and clears every activity but MainActivity. Otherwise it asks
		// MainActivity.getInstance() to show the re-login dialog.
		if (connectionStatus
				.equals(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
			boolean isMainActivity = SPUtils.getSharePreBoolean(mContext,
					"IsMainActivity");
			if (!isMainActivity) {
				SPUtils.putSharePre(mContext, "version_update", 3);
				ActivityManager.getInstance().clearStackExcept(MainActivity.class);
			} else {
				// 回到主页面，开启提示框，选中让你重新登陆
				MainActivity mainActivity = MainActivity.getInstance();
				mainActivity.showDialogReLogin();

			}
		}

		if (connectionStatus.equals(ConnectionStatus.CONNECTED)) {

		}

		if (connectionStatus.equals(ConnectionStatus.CONNECTING)) {

		}

		// Both states send the same extra value, the text of DISCONNECTED, so a receiver cannot
		// tell them apart.
		if (connectionStatus.equals(ConnectionStatus.DISCONNECTED)
				|| connectionStatus.equals(ConnectionStatus.NETWORK_UNAVAILABLE)) {
			Intent intent = new Intent("boss_action_connect_change");
			intent.putExtra("CONNECTED", ConnectionStatus.DISCONNECTED + "");
			mContext.sendBroadcast(intent);
		}
	}

	@Override
	public Message onSend(Message arg0) {
		return null;
	}

	@Override
	public boolean onSent(Message arg0, RongIM.SentMessageErrorCode arg1) {
		return false;
	}

	@Override
	public boolean onMessageClick(Context context, View view, Message message) {

		// For images, the local Uri wins over the remote one, and ShowDownImage opens with it as
		// "imgUrl"; when both are null nothing opens. Among the message types, only a voice
		// message returns false. Example: a text message returns true without any action.
		if (message.getContent() instanceof ImageMessage) {
			if (message.getContent() == null) {
				return true;
			}
			Intent intent = new Intent(context, ShowDownImage.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = ((ImageMessage) message.getContent()).getRemoteUri();
			Uri localUri = ((ImageMessage) message.getContent())
					.getLocalUri();
			if (localUri != null) {
				uri = localUri;
			}
			if (uri == null)
				return true;
			intent.putExtra("imgUrl", uri.toString());
			context.startActivity(intent);
			return true;
		}
		if (message.getContent() instanceof VoiceMessage) {
			return false;
		}
		return true;
	}

	@Override
	public boolean onMessageLinkClick(Context arg0, String arg1) {
		return false;
	}

	/*
	 * 消息长按事件。
	 */
	@Override
	public boolean onMessageLongClick(Context context, View view,
			Message message) {
		// A long press on an image message deletes it by its message id; every long press returns
		// false whatever the type.
		if (message.getContent() instanceof ImageMessage) {
			RongIM.getInstance()
					.getRongIMClient()
					.deleteMessages(
							new int[] { message.getMessageId() });

		}
		return false;
	}

	@Override
	public boolean onUserPortraitClick(Context context,
			Conversation.ConversationType conversationType,
			UserInfo userInfo) {
		return false;
	}

	@Override
	public boolean onUserPortraitLongClick(Context context,
			Conversation.ConversationType conversationType,
			UserInfo userInfo) {
		return false;
	}

	/*
	 * 会话列表点击事件
	 */
	@Override
	public boolean onConversationClick(Context context, View view,
			UIConversation uiConversation) {

		return false;
	}

	@Override
	public boolean onConversationLongClick(Context context, View view,
			UIConversation uiConversation) {

		// The dialog appears only when the gather state for this conversation type is false. True
		// is returned either way.
		String cType = uiConversation.getConversationType().getName();
		if (!RongContext.getInstance().getConversationGatherState(cType)) {
			// item long click listener.
			buildMultiDialog(mContext, uiConversation);
		}
		return true;
	}

	/**
	 * 长按会话列表中的item时弹出的对话框.
	 * 
	 * @param context
	 * @param uiConversation
	 *            当前会话条目.
	 */
	private void buildMultiDialog(Context context,
			final UIConversation uiConversation) {
		String[] items;
		// items[0] is the set-top or cancel-top label, chosen from the current state, and items[1]
		// is the remove label. The dialog opens on MainActivity.getInstance(), not on the passed
		// context; confirm() toggles the top state and cancel() removes the conversation.
		if (uiConversation.isTop()) {
			items = new String[] { mContext.getString(R.string.rc_conversation_list_dialog_cancel_top),
					mContext.getString(R.string.rc_conversation_list_dialog_remove) };
		} else {
			items = new String[] { mContext.getString(R.string.rc_conversation_list_dialog_set_top),
					mContext.getString(R.string.rc_conversation_list_dialog_remove) };
		}
		BaseDialogs.showTwoBtnDialog(MainActivity.getInstance(), "操作", "", items[1], items[0], false, new BaseDialogs.DialogClickListener() {

			@Override
			public void confirm() {
				RongIM.getInstance()
						.getRongIMClient().setConversationToTop(
										uiConversation.getConversationType(),
										uiConversation.getConversationTargetId(),
										!uiConversation.isTop());
			}

			@Override
			public void cancel() {
				RongIM.getInstance()
						.getRongIMClient()
						.removeConversation(uiConversation.getConversationType(),
								uiConversation.getConversationTargetId());
			}
		});

	}

	@Override
	public void onStartLocation(Context context, LocationCallback callback) {
	}

	@Override
	public boolean onReceivePushMessage(PushNotificationMessage arg0) {
		// Returns true for every push message and does no other work.
		return true;
	}
	
	/*
	 * call_back回调
	 */
	public interface SetFriendsCallBack {
		public void setFreinds(String friendId);
	}
}
