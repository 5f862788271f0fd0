// Stand-in for the JPush SDK's JPushInterface: the SDK's broadcast action and extra names, and a push
// service that never connects (its methods do nothing, but reportNotificationOpened logs the report
// under the tag "JPush"). Pushes reach the app's receiver as broadcasts with these names.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	/**
	 * Empty here; the JPush SDK starts its push service on init.
	 */
	public static void init(Context context) {
	}

	/**
	 * Nothing is sent here, unlike the SDK, which reports the opened notification.
	 */
	public static void reportNotificationOpened(Context context, String msgId) {
		Log.i("JPush", "reportNotificationOpened " + msgId);
	}

	public static void stopPush(Context context) {
	}

	public static void resumePush(Context context) {
	}
}
