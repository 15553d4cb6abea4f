/*
 * Base for parsers that turn a JSON string into a T. Subclasses supply parseJSON, and
 * checkResponse pulls the "response" string out of a JSON object, giving null for blank input or
 * for the value "error".
 */
package com.evnenor.phone.designer.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**********************************************************************
 * @description:解析json基类
 **********************************************************************/

public abstract class BaseParser<T> {
	public abstract T parseJSON(String jsonStr) throws JSONException;

	/**
	 * 检查json格式
	 * 
	 * @param str
	 * @return
	 * @throws JSONException
	 */
	public String checkResponse(String str) throws JSONException {
		if (str == null || "".equals(str.trim()))
			return null;
		JSONObject jo = new JSONObject(str);
		// getString throws JSONException when the key is absent, so a body without "response"
		// fails with an exception instead of returning null.
		String response = jo.getString("response");
		// The comparison is case-sensitive: {"response":"error"} yields null, but
		// {"response":"ERROR"} is returned as is.
		if (response == null || response.equals("error"))
			return null;
		return response;
	}
}
