/*
 * Replacement for xUtils 2 (com.lidroid.xutils, not served): the parameters of a request; plain
 * values go as a url-encoded form, a file or a body entity makes it multipart/form-data.
 */
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> values = new ArrayList<String[]>();
	private MultipartEntity entity;

	public void addBodyParameter(String name, String value) {
		values.add(new String[] { name, value });
		if (entity != null) {
			addText(name, value);
		}
	}

	public void addBodyParameter(String name, File file) {
		multipart().addPart(name, new FileBody(file));
	}

	/**
	 * Accepts only a MultipartEntity, where xUtils takes any HttpEntity.
	 */
	public void setBodyEntity(MultipartEntity entity) {
		this.entity = entity;
	}

	public boolean isMultipart() {
		return entity != null;
	}

	public MultipartEntity multipart() {
		if (entity == null) {
			entity = new MultipartEntity();
			for (String[] value : values) {
				addText(value[0], value[1]);
			}
		}
		return entity;
	}

	private void addText(String name, String value) {
		try {
			entity.addPart(name, new StringBody(value == null ? "" : value, Charset.forName("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public String formBody() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (String[] value : values) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(value[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(value[1] == null ? "" : value[1], "UTF-8"));
		}
		return sb.toString();
	}
}
