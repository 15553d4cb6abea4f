/*
 * Replacement for xUtils 2 (com.lidroid.xutils, not served): one part of a multipart body.
 */
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;

public abstract class ContentBody {

	public abstract String getFilename();

	public abstract String getMimeType();

	public abstract void writeTo(OutputStream out) throws IOException;
}
