/*
 * Replacement for xUtils 2 (com.lidroid.xutils, not served): a file part of a multipart body.
 */
package com.lidroid.xutils.http.client.multipart.content;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class FileBody extends ContentBody {

	private final File file;

	public FileBody(File file) {
		this.file = file;
	}

	@Override
	public String getFilename() {
		return file.getName();
	}

	@Override
	public String getMimeType() {
		return "application/octet-stream";
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		Files.copy(file.toPath(), out);
	}
}
