package com.melladex.guotuanseller.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static final String YYYYMMDDHHMMSS = "yyyyMMddHHmmss";
	public static final String YYYY_MM_DD = "yyyy-MM-dd";
	public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

	public static String parseDate2Str(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String getCurrentDate() {
		return parseDate2Str(new Date(), YYYY_MM_DD);
	}

	public static String getCurrentTime() {
		return parseDate2Str(new Date(), YYYY_MM_DD_HH_MM_SS);
	}

	/**
	 * 比较两个日期（yyyy-MM-dd 或 yyyy-MM-dd HH:mm:ss）
	 * 
	 * @return d1 早于 d2 返回 1，晚于返回 -1，相同返回 0
	 */
	public static int compare_dateAll(String d1, String d2) {
		try {
			long t1 = parse(d1).getTime();
			long t2 = parse(d2).getTime();
			if (t1 < t2) {
				return 1;
			} else if (t1 > t2) {
				return -1;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	private static Date parse(String date) throws ParseException {
		String pattern = date.length() > 10 ? YYYY_MM_DD_HH_MM_SS : YYYY_MM_DD;
		return new SimpleDateFormat(pattern).parse(date);
	}

	/** 拆分日期时间为 年、月、日、时、分、秒 */
	public static String[] stringSplit(String date) {
		return date.split("[^0-9]+");
	}

	public static String stirngToFormatYearMonthDay(String year, String month,
			String day) {
		return year + "." + month + "." + day;
	}
}
