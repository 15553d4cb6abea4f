/*
 * Stand-in for the company library com.miaocloud.library (not served): JSON to beans, handed on
 * to fastjson, which fills beans through their setters.
 */
package com.miaocloud.library.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class FastJsonTools {

	public static <T> T getBean(String json, Class<T> cls) {
		try {
			return JSON.parseObject(json, cls);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static <T> List<T> getBeans(String json, Class<T> cls) {
		try {
			List<T> list = JSON.parseArray(json, cls);
			return list == null ? new ArrayList<T>() : list;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return new ArrayList<T>();
		}
	}
}
