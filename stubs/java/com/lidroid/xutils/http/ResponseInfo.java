/*
 * Replacement for xUtils 2 (com.lidroid.xutils, not served): the answer of a request.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public T result;
}
