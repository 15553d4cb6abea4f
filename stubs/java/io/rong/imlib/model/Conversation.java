/*
 * Stand-in for the RongCloud IM SDK (io.rong, not served): the chat cloud and its UI kit are not
 * rebuilt. This is a plain stand-in that lets the app's code run; there is no chat history here.
 */
package io.rong.imlib.model;

public class Conversation {

	private ConversationType conversationType;
	private String targetId;

	public static Conversation obtain(ConversationType type, String targetId) {
		Conversation conversation = new Conversation();
		conversation.conversationType = type;
		conversation.targetId = targetId;
		return conversation;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public enum ConversationType {
		PRIVATE("private"), DISCUSSION("discussion"), GROUP("group"), SYSTEM("system"),
		PUBLIC_SERVICE("public_service"), APP_PUBLIC_SERVICE("app_public_service");

		private final String name;

		ConversationType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
