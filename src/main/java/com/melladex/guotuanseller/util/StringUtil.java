package com.melladex.guotuanseller.util;

import java.util.regex.Pattern;

public class StringUtil {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 大陆手机号：1开头的11位数字 */
	public static boolean isPhoneNum(String phone) {
		return phone != null && Pattern.matches("^1\\d{10}$", phone);
	}

	public static boolean isMobiPhoneNum(String phone) {
		return isPhoneNum(phone);
	}
}
