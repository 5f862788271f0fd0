// Stand-in for the Umeng update SDK's UmengUpdateAgent (an update server): there is never an update,
// so update() shows nothing (the app registers no update listener).
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}

	public static void update(Context context) {
	}
}
