package com.evnenor.phone.designer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间差（毫秒时间戳之间）
 */
public class AbDateUtil {

	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(new Date());
	}

	public static int getOffectMinutes(long date1, long date2) {
		return (int) ((date1 - date2) / 60000);
	}

	public static int getOffectHour(long date1, long date2) {
		return (int) ((date1 - date2) / 3600000);
	}
}
