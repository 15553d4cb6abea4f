/*
 * Replacement for xUtils 2 (com.lidroid.xutils, not served): a text part of a multipart body.
 */
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class StringBody extends ContentBody {

	private final byte[] bytes;
	private final Charset charset;

	public StringBody(String text, Charset charset) throws UnsupportedEncodingException {
		this.bytes = text.getBytes(charset);
		this.charset = charset;
	}

	@Override
	public String getFilename() {
		return null;
	}

	@Override
	public String getMimeType() {
		// Folds the charset into the mime type; xUtils reports it separately.
		return "text/plain; charset=" + charset.name();
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		out.write(bytes);
	}
}
