package com.melladex.guotuanseller.util;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageTools {

	/**
	 * 显示图片：网络地址原样，本地路径加 file://，res://drawable-hdpi/id 为资源，空则显示默认图
	 */
	public static void setImageSize(SimpleDraweeView view, String uri,
			int width, int height, int defaultRes) {
		if (StringUtil.isNullOrEmpty(uri)) {
			uri = "drawable://" + defaultRes;
		} else if (uri.startsWith("res://")) {
			uri = "drawable://" + uri.substring(uri.lastIndexOf('/') + 1);
		} else if (!uri.contains("http")) {
			uri = "file://" + uri;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes).showImageOnFail(defaultRes)
				.cacheInMemory(true).build();
		ImageLoader.getInstance().displayImage(uri, view, options);
	}
}
