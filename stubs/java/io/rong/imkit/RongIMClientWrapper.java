/*
 * Stand-in for the RongCloud IM SDK (io.rong, not served): the chat cloud and its UI kit are not
 * rebuilt. This is a plain stand-in that lets the app's code run; there is no chat history here.
 * The messages sent while connected are kept in memory for the conversation screen.
 */
package io.rong.imkit;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClientWrapper {

	private final List<Message> messages = new ArrayList<Message>();
	private final DataSetObservable changes = new DataSetObservable();
	private int lastMessageId;

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
	}

	/** Sends at once: the message is attached to its conversation, then sent. */
	public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content,
			String pushContent, String pushData, RongIMClient.SendImageMessageCallback callback) {
		Message message = Message.obtain(targetId, content);
		message.setMessageId(++lastMessageId);
		messages.add(message);
		callback.onAttached(message);
		changes.notifyChanged();
		callback.onSuccess(message);
	}

	/** The messages of this connection with the given target, oldest first. */
	public List<Message> getMessages(String targetId) {
		List<Message> out = new ArrayList<Message>();
		for (Message message : messages) {
			if (message.getTargetId().equals(targetId)) {
				out.add(message);
			}
		}
		return out;
	}

	/** The observer hears of each message sent or deleted. */
	public void registerObserver(DataSetObserver observer) {
		changes.registerObserver(observer);
	}

	public void unregisterObserver(DataSetObserver observer) {
		changes.unregisterObserver(observer);
	}

	public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
		callback.onSuccess(deleteMessages(messageIds));
	}

	public boolean deleteMessages(int[] messageIds) {
		for (int id : messageIds) {
			for (Message message : new ArrayList<Message>(messages)) {
				if (message.getMessageId() == id) {
					messages.remove(message);
				}
			}
		}
		changes.notifyChanged();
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
