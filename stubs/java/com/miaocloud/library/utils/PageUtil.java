/*
 * Stand-in for the company library com.miaocloud.library (not served): the next zero-based page
 * after the items already loaded.
 */
package com.miaocloud.library.utils;

public class PageUtil {

	public static int getPage(int loadedCount, int pageSize) {
		if (pageSize <= 0) {
			return 0;
		}
		return (loadedCount + pageSize - 1) / pageSize;
	}
}
