package com.melladex.guotuanseller.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class PackageUtil {

	/**
	 * An inner, non-static class, so each InfoBean keeps a reference to the PackageUtil that
	 * created it.
	 */
	public class InfoBean {
		public String name;
		public String packageName;
		public String label;
		public Drawable icon;
	}
	
	private static PackageUtil instance_ = null;
	private static Context context_ = null;

	private PackageUtil () {
	}

	public static PackageUtil getInstance(Context context) {
		if (instance_ == null) {
			instance_ = new PackageUtil();
		}
		context_ = context;
		return instance_;
	}

	public List<InfoBean> getVideoInfos() {
		PackageManager pm = context_.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_VIEW);

		/* type可以是音频、视频 、图片等, 我们直接过滤视频就ok了， */
		intent.setType("video/*");

		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);

		List<InfoBean> infoList = new ArrayList<InfoBean>();
		for (ResolveInfo rInfo:list) {

			InfoBean bean = new InfoBean();
			bean.label = (String)rInfo.loadLabel(pm);

			bean.icon = rInfo.loadIcon(pm);

			bean.name = rInfo.activityInfo != null ? rInfo.activityInfo.name : null;

			bean.packageName = rInfo.activityInfo != null ? rInfo.activityInfo.packageName : null;
			
			// Handlers from this app go to the front of the list; the rest keep the resolver's
			// order.
			if (bean.packageName.equalsIgnoreCase(context_.getPackageName())) {
				infoList.add(0, bean);
			} else {
				infoList.add(bean);
			}
		}
		return infoList;
	}

	public boolean checkApkExist(String packageName) {
		// Null or empty names return false without querying the PackageManager.
		if(packageName == null || "".equals(packageName))
			return false;
		try {
			// GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept; an
			// unknown name raises NameNotFoundException, reported as false.
			context_.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
