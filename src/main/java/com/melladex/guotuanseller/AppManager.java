/*
 * Process-wide list of live activities: BaseActivity adds itself in onCreate and removes itself in
 * onDestroy, and the finish methods finish matching entries.
 */
package com.melladex.guotuanseller;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** 活动栈：BaseActivity 创建时加入、销毁时移出 */
public class AppManager {

	private static AppManager instance;
	private List<Activity> activityStack = new ArrayList<Activity>();

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/** 结束该类的所有活动 */
	public void finishActivity(Class<?> cls) {
		// Loops over a copy so removals caused by finishing cannot disturb the iteration.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// Exact class match; subclasses of cls are not finished.
			if (activity.getClass().equals(cls)) {
				activity.finish();
			}
		}
	}

	/** 结束所有活动 */
	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			activity.finish();
		}
	}
}
