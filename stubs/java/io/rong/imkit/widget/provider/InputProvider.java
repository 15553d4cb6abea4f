/*
 * Stand-in for the RongCloud IM SDK (io.rong, not served): the chat cloud and its UI kit are not
 * rebuilt. This is a plain stand-in that lets the app's code run; there is no chat history here.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

public class InputProvider {

	/** An input bar extension: the conversation screen shows it as a button and hands it its activity results. */
	public abstract static class ExtendProvider {

		private Fragment fragment;
		private Conversation conversation;

		public ExtendProvider(RongContext context) {
		}

		public abstract Drawable obtainPluginDrawable(Context context);

		public abstract CharSequence obtainPluginTitle(Context context);

		public abstract void onPluginClick(View view);

		public void onActivityResult(int requestCode, int resultCode, Intent data) {
		}

		/** Called by the conversation screen that shows this extension. */
		public void onAttached(Fragment fragment, Conversation conversation) {
			this.fragment = fragment;
			this.conversation = conversation;
		}

		public void startActivityForResult(Intent intent, int requestCode) {
			fragment.startActivityForResult(intent, requestCode);
		}

		public Conversation getCurrentConversation() {
			return conversation;
		}
	}
}
