/*
 * Replacement for xUtils 2 (com.lidroid.xutils, not served): a multipart/form-data body.
 */
package com.lidroid.xutils.http.client.multipart;

import com.lidroid.xutils.http.client.multipart.content.ContentBody;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MultipartEntity {

	private final List<Object[]> parts = new ArrayList<Object[]>();

	public void addPart(String name, ContentBody body) {
		parts.add(new Object[] { name, body });
	}

	/**
	 * Unlike the xUtils class, which makes its own boundary, the caller supplies it here.
	 */
	public void writeTo(OutputStream out, String boundary) throws IOException {
		for (Object[] part : parts) {
			ContentBody body = (ContentBody) part[1];
			StringBuilder head = new StringBuilder("--").append(boundary)
					.append("\r\nContent-Disposition: form-data; name=\"").append(part[0]).append('"');
			if (body.getFilename() != null) {
				head.append("; filename=\"").append(body.getFilename()).append('"');
			}
			head.append("\r\nContent-Type: ").append(body.getMimeType()).append("\r\n\r\n");
			out.write(head.toString().getBytes("UTF-8"));
			body.writeTo(out);
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
	}
}
