/*
 * Converts timestamps written as "yyyy-MM-dd HH:mm:ss". getCurrTime formats the current time that
 * way, and getShortDate and getDate reparse such a string into a shorter display form. When the
 * input does not parse, both of those return it unchanged.
 */
package com.evnenor.phone.designer.notification.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyDateUtils {

	/**
	 * 获取当前时间
	 * @return
	 */
	public static String getCurrTime() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
		return formatter.format(new Date());
	}

	
	/**
	 * 转换出日期
	 * @param s
	 * @return
	 */
	public static String getShortDate(String s) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
		Date date = null;
		try {
			// DateFormat.parse reads only a leading match, so trailing text after the seconds is
			// ignored. Input that does not match is returned as given.
			date = formatter.parse(s);
			formatter = new SimpleDateFormat(
					"yyyy.MM.dd", Locale.CHINESE);
			s = formatter.format(date);
		} catch (ParseException e) {
			return s;
		}
		return s;
	}
	
	/**
	 * 转换出时间
	 * @param s
	 * @return
	 */
	public static String getDate(String s) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
		Date date = null;
		try {
			// The output keeps month, day, hour and minute and drops the year and seconds.
			date = formatter.parse(s);
			formatter = new SimpleDateFormat(
					"MM-dd HH:mm", Locale.CHINESE);
			s = formatter.format(date);
		} catch (ParseException e) {
			return s;
		}
		return s;
	}
	
	
	
}
