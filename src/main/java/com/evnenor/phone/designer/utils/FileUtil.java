package com.evnenor.phone.designer.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean deleteFile(File file) {
		return file != null && file.exists() && file.delete();
	}

	public static boolean fileIsExists(String path) {
		return path != null && new File(path).exists();
	}
}
