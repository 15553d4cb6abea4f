/*
 * Keeps process-wide mutable static state: a shared string list and a change flag.
 */
package com.evnenor.phone.designer.utils;

import java.util.ArrayList;
import java.util.List;

public class BitmapSD {
	public static final List<String> bitmapList = new ArrayList<String>();
	public static Boolean isHave = false;// 是不是修改了上传图片的信息。false没修改 true已修改
}
