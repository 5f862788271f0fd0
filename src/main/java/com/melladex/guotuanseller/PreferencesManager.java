/*
 * Wraps one private SharedPreferences file behind a lazily created instance, with typed getters
 * and setters that write synchronously through commit, plus a toggle for the message setting.
 */
package com.melladex.guotuanseller;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

	private static PreferencesManager instance;
	private Context context;
	private SharedPreferences sp;

	private PreferencesManager(Context context) {
		this.context = context;
		sp = context.getSharedPreferences("guotuanseller", Context.MODE_PRIVATE);
	}

	public static PreferencesManager getInstance() {
		// Rebuilt whenever the held context is not the current application object, so the instance
		// always uses AppApplication.getInstance().
		if (instance == null || instance.context != AppApplication.getInstance()) {
			instance = new PreferencesManager(AppApplication.getInstance());
		}
		return instance;
	}

	public String getString(String key, String def) {
		return sp.getString(key, def);
	}

	public void putString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public int getInt(String key, int def) {
		return sp.getInt(key, def);
	}

	public void putInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public boolean getBoolean(String key, boolean def) {
		return sp.getBoolean(key, def);
	}

	public void clearData(String key) {
		sp.edit().remove(key).commit();
	}

	/** 切换消息推送的显示开关 */
	public void chageMessageSetting() {
		// The default is true, so the first toggle stores false.
		sp.edit().putBoolean("message", !isShowMessage()).commit();
	}

	public boolean isShowMessage() {
		return getBoolean("message", true);
	}
}
