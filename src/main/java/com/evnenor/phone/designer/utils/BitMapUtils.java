package com.evnenor.phone.designer.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 按文件头判断图片类型
 */
public class BitMapUtils {

	public static String getFileType(String path) {
		byte[] head = new byte[4];
		try {
			InputStream in = new FileInputStream(path);
			int n = in.read(head);
			in.close();
			if (n < 4) {
				return "";
			}
		} catch (IOException e) {
			return "";
		}
		if ((head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8) {
			return "jpg";
		} else if ((head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
			return "png";
		} else if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
			return "gif";
		} else if (head[0] == 'B' && head[1] == 'M') {
			return "bmp";
		}
		return "";
	}

	public static boolean isImage(String type) {
		return "jpg".equals(type) || "png".equals(type) || "gif".equals(type) || "bmp".equals(type);
	}
}
