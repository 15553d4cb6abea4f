package com.evnenor.phone.designer.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 今天起第 offset 天的日期、星期和月日
 */
public class DateUtils {
	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private static Calendar day(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return calendar;
	}

	public static String getDate(int offset) {
		return new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.CHINESE).format(day(offset).getTime());
	}

	public static String getDateWeekend(int offset) {
		return WEEK[day(offset).get(Calendar.DAY_OF_WEEK) - 1];
	}

	public static String getDateMonthAndDay(int offset) {
		return new SimpleDateFormat("MM-dd", Locale.CHINESE).format(day(offset).getTime());
	}
}
