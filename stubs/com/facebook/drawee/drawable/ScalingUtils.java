// Stand-in for Fresco's ScalingUtils: only the scale type in use, as the ImageView scale type of the same name.
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public class ScalingUtils {

	public enum ScaleType {
		FIT_CENTER(ImageView.ScaleType.FIT_CENTER);

		private final ImageView.ScaleType imageViewScaleType;

		ScaleType(ImageView.ScaleType imageViewScaleType) {
			this.imageViewScaleType = imageViewScaleType;
		}

		public ImageView.ScaleType toImageViewScaleType() {
			return imageViewScaleType;
		}
	}
}
