/*
 * Stand-in for the RongCloud IM SDK (io.rong, not served): the chat cloud and its UI kit are not
 * rebuilt. This is a plain stand-in that lets the app's code run; there is no chat history here.
 */
package io.rong.imlib.model;

public class Conversation {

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
