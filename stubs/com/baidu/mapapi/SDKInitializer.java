// Stand-in for the Baidu map SDK's SDKInitializer: nothing to set up, the stand-in map draws nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
