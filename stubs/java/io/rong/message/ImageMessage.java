/*
 * Stand-in for the RongCloud IM SDK (io.rong, not served): the chat cloud and its UI kit are not
 * rebuilt. This is a plain stand-in that lets the app's code run; there is no chat history here.
 */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

	private Uri remoteUri;
	private Uri localUri;

	/** The picture is not uploaded here: it stays at its local Uri. */
	public static ImageMessage obtain(Uri thumUri, Uri localUri) {
		ImageMessage message = new ImageMessage();
		message.localUri = localUri;
		return message;
	}

	public Uri getRemoteUri() {
		return remoteUri;
	}

	public Uri getLocalUri() {
		return localUri;
	}
}
