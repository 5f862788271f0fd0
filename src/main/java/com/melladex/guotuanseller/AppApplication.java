/*
 * Application subclass that keeps a static reference to itself, sets up the image loader with its
 * default configuration and the push service at start, and holds static values shared between
 * screens.
 */
package com.melladex.guotuanseller;

import android.app.Application;

import com.melladex.guotuanseller.bean.crop.CropBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

public class AppApplication extends Application {

	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	private static AppApplication instance;
	/** 地区选择中当前的省、市 */
	public static String check_sheng_;
	public static String check_city_;
	/** EditPictureActivity 两次进入之间保留的图片 */
	private static List<CropBean> listCrop;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		JPushInterface.init(this);
	}

	public static AppApplication getInstance() {
		return instance;
	}

	public static List<CropBean> getListCrop() {
		return listCrop;
	}

	public static void setListCrop(List<CropBean> list) {
		listCrop = list;
	}
}
