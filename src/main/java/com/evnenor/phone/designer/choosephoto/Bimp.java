/*
 * Process-wide static state: a mutable list of image path strings and an integer starting at 0,
 * shared by every class that reads or writes them.
 */
package com.evnenor.phone.designer.choosephoto;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片（压缩后的路径）和已选数量
 */
public class Bimp {
	public static int max = 0;
	public static List<String> drr = new ArrayList<String>();
}
