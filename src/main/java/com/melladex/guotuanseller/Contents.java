/*
 * Storage paths under the external storage root for downloaded and temporary pictures and files.
 */
package com.melladex.guotuanseller;

import android.os.Environment;

public class Contents {

	/** 图片下载目录，ImageDetailFragment 使用前赋值 */
	public static String ROOT_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/guotuanseller/";
	/** 拍照、裁剪的临时图片 */
	public static final String TEMP_PIC_PATH = ROOT_PATH + "temp_pic/";
	/** 其他临时文件 */
	public static final String TEMP_FILE_PATH = ROOT_PATH + "temp_file/";
}
