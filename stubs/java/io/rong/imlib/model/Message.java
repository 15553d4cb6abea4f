/*
 * Stand-in for the RongCloud IM SDK (io.rong, not served): the chat cloud and its UI kit are not
 * rebuilt. This is a plain stand-in that lets the app's code run; there is no chat history here.
 */
package io.rong.imlib.model;

public class Message {

	private int messageId;
	private String targetId;
	private MessageContent content;

	public static Message obtain(String targetId, MessageContent content) {
		Message message = new Message();
		message.targetId = targetId;
		message.content = content;
		return message;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public String getTargetId() {
		return targetId;
	}

	public int getMessageId() {
		return messageId;
	}

	public MessageContent getContent() {
		return content;
	}
}
