package com.melladex.guotuanseller.util;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {

	/** SD卡可用空间（字节），没有SD卡时返回 -1 */
	public static long getAvailableExternalMemorySize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return -1;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}
}
