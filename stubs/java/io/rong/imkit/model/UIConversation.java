/*
 * Stand-in for the RongCloud IM SDK (io.rong, not served): the chat cloud and its UI kit are not
 * rebuilt. This is a plain stand-in that lets the app's code run; there is no chat history here.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

public class UIConversation {

	private Conversation.ConversationType conversationType;
	private String conversationTargetId;
	private boolean top;

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getConversationTargetId() {
		return conversationTargetId;
	}

	public boolean isTop() {
		return top;
	}
}
