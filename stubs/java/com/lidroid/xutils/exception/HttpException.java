/*
 * Replacement for xUtils 2 (com.lidroid.xutils, not served): a failed request.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(int exceptionCode, String message) {
		super(message);
	}
}
