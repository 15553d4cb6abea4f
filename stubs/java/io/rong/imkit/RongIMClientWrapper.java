/*
 * Stand-in for the RongCloud IM SDK (io.rong, not served): the chat cloud and its UI kit are not
 * rebuilt. This is a plain stand-in that lets the app's code run; there is no chat history here.
 */
package io.rong.imkit;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongIMClientWrapper {

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
	}

	public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
		callback.onSuccess(deleteMessages(messageIds));
	}

	public boolean deleteMessages(int[] messageIds) {
		return true;
	}

	public int getTotalUnreadCount() {
		return 0;
	}

	public boolean setConversationToTop(Conversation.ConversationType type, String targetId,
			boolean isTop) {
		return true;
	}

	public boolean removeConversation(Conversation.ConversationType type, String targetId) {
		return true;
	}
}
