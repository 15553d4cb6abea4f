/*
 * Groups one request's URL, parser, string parameter map and Android Context as public fields.
 */
package com.evnenor.phone.designer.domain;

import android.content.Context;

import java.util.HashMap;

public class RequestVo {
	public String requestUrl;
	public BaseParser<?> jsonParser;
	public HashMap<String, String> requestDataMap;
	public Context context;

}
