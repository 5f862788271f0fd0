/*
 * Keeps the latest battery readings from system battery and power broadcasts in one process-wide
 * instance. getInstance stores the given context and builds the instance on first call; start
 * registers the receiver and holds a full wake lock, stop undoes both. getLevel and getStatus
 * return the cached values, which stay -1 until a battery broadcast with those extras arrives.
 */
package com.melladex.guotuanseller.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public class BatteryMonitorUtil {
	
	private static final String TAG = "BatteryUtil";
	
	private static Context mContext = null;
	private static BatteryMonitorUtil mInstance = null;
	private static BroadcastReceiver mReceiver = null;
	private IntentFilter mFilter = null;
	private PowerManager.WakeLock mWakeLock = null;
	private boolean isRegister = false;
	private int rawlevel = -1;
	private int scale = -1;
	private int status = -1;
	private int health = -1;
	private int level = -1;
	
	private BatteryMonitorUtil() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Power-connected and battery-low broadcasts carry no extras: the last readings stay.
				rawlevel = intent.getIntExtra("level", rawlevel);
				scale = intent.getIntExtra("scale", scale);
				status = intent.getIntExtra("status", status);
				health = intent.getIntExtra("health", health);
				if (rawlevel >= 0 && scale > 0) {
					// Percentage from raw level and scale: rawlevel 45 with scale 50 gives 90, and
					// integer division drops any fraction.
					level = (rawlevel * 100) / scale;
				}
			}
		};
		
		mWakeLock = ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.FULL_WAKE_LOCK, "BatteryMonitorUtil");
		// Not reference-counted, so the single release in stop frees the lock.
		mWakeLock.setReferenceCounted(false);
	}

	public static BatteryMonitorUtil getInstance(Context context) {
		mContext = context;
		if (mInstance == null) {
			mInstance = new BatteryMonitorUtil();
		}
		return mInstance;
	}

	public void start() {
		// isRegister keeps repeated start calls from registering the receiver twice or acquiring
		// the lock again.
		if (!isRegister) {
			mFilter = new IntentFilter();
			mFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			mFilter.addAction(Intent.ACTION_BATTERY_LOW);
			mFilter.addAction(Intent.ACTION_BATTERY_OKAY);
			mFilter.addAction(Intent.ACTION_POWER_CONNECTED);
			mContext.registerReceiver(mReceiver, mFilter);
			isRegister = true;
			mWakeLock.acquire();
		}
	}
	
	public void stop() {
		if (isRegister) {
			mContext.unregisterReceiver(mReceiver);
			isRegister = false;
			mWakeLock.release();
		}
	}
	
	/**
	 * 获取当前电量
	 */
	public int getLevel() {
		return level;
	}
	
	/**
	 * 获取充电状态
	 */
	public int getStatus() {
		return status;
	}
}
