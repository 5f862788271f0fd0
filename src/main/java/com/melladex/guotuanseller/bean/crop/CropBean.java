/*
 * One image to upload: its image string, plus an optional decoded Bitmap that is set separately.
 */
package com.melladex.guotuanseller.bean.crop;

import android.graphics.Bitmap;
import com.melladex.guotuanseller.bean.BaseBean;

/**
 * 待上传的图片: local path, URL or res:// of the "add" tile.
 * The bitmap is transient: lists of CropBean are saved as Serializable.
 */
public class CropBean extends BaseBean {
	private String image;
	/**
	 * After deserialization the bitmap is null, so it must be decoded again from image.
	 */
	private transient Bitmap bitmap;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
