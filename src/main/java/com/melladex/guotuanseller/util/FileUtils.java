package com.melladex.guotuanseller.util;

public class FileUtils {

	/** 去掉目录和扩展名的文件名 */
	public static String getFileNameNoFormat(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
