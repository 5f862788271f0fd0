/*
 * Static logging hooks taking a tag or class and a message; their bodies are empty.
 */
package com.melladex.guotuanseller.util;

public class LogUtil {

	public static void showLog(Class<?> tag, String log) {
	}
	
	public static void showLog(String tag, String msg) {
	}

	public static void showPrint(String msg) {
	}

}
