package com.melladex.guotuanseller.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.melladex.guotuanseller.activity.account.registerorlogin.LoginActivity;
import com.melladex.guotuanseller.db.UserDBUtils;

import cn.jpush.android.api.JPushInterface;

public class UserUtil {

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "1.0";
		}
	}

	public static boolean isLogin(Context context) {
		return new UserDBUtils(context).getDbUserData().isLogin_state();
	}

	/** 登录后开启推送，退出后停止推送 */
	public static void inintJiPush(Context context) {
		if (isLogin(context)) {
			JPushInterface.resumePush(context);
		} else {
			JPushInterface.stopPush(context);
		}
	}

	public static void jumpToLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
