// Stand-in for Fresco's GenericDraweeHierarchy: the scale type and image bounds of one SimpleDraweeView
// (an ImageView, which draws the image itself).
package com.facebook.drawee.generic;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchy {

	private final ImageView view;

	public GenericDraweeHierarchy(ImageView view) {
		this.view = view;
	}

	public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
		view.setScaleType(scaleType.toImageViewScaleType());
	}

	/** 图片在控件中的显示区域（没有图片时为空） */
	public void getActualImageBounds(RectF outBounds) {
		Drawable d = view.getDrawable();
		if (d == null) {
			outBounds.setEmpty();
			return;
		}
		outBounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		view.getImageMatrix().mapRect(outBounds);
		outBounds.offset(view.getPaddingLeft(), view.getPaddingTop());
	}
}
