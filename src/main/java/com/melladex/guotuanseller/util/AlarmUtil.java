/*
 * Schedules a service, given by its class, to be started by the system alarm clock once or
 * repeatedly. Times are seconds from now, turned into wall-clock milliseconds with RTC_WAKEUP so
 * the device wakes for them. The duration constants are second counts, e.g. 60*5 is five minutes
 * and 60*60*10 ten hours. Both schedulers build the service PendingIntent with request code 0,
 * which alarmIsSet looks up without creating one.
 */
package com.melladex.guotuanseller.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmUtil {

	public static final int MIN_DURATION_1 = 60;
	public static final int MIN_DURATION_2 = 120;
	public static final int MIN_DURATION_3 = 180;
	public static final int MIN_DURATION_5 = 60*5;
	public static final int MIN_DURATION_10 = 60*10;
	public static final int MIN_DURATION_20 = 60*20;
	public static final int SHORT_DURATION = 60*60;
	public static final int CUSTOM_DURATION = 60*60*2;
	public static final int LONG_DURATION = 60*60*10;

	private static AlarmUtil mInstance = null;

	private AlarmUtil() {
	}

	public static AlarmUtil getInstance() {
		if (mInstance == null) {
			mInstance = new AlarmUtil();
		}
		return mInstance;
	}

	public void setRepeatAlarm(Context context, Class<?> targetClass, int firstStartSecond, int intervalSecond) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, targetClass);
		LogUtil.showPrint("注册时钟：" + targetClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		
		// Drops any alarm already set for this target before the new schedule is registered.
		am.cancel(pendingIntent);
		
		// E.g. firstStartSecond 60 and intervalSecond 300 fire one minute from now and every five
		// minutes after.
		long interval = (intervalSecond * 1000L);
		long firstWake = (System.currentTimeMillis() + firstStartSecond * 1000L);
		am.setRepeating(AlarmManager.RTC_WAKEUP, firstWake, interval, pendingIntent);
	}
	
	public void setAlarm(Context context, Class<?> targetClass, int startSecondTime) {
		
		Intent intent = new Intent(context, targetClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		
		long firstWake = (System.currentTimeMillis() + startSecondTime * 1000L);
		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, firstWake, pendingIntent);
	}

	public boolean alarmIsSet(Context context, Intent intent) {
		// Returns true only when a matching service PendingIntent already exists, so the intent
		// passed must name the same target class the schedulers used.
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_NO_CREATE) != null;
	}
}
