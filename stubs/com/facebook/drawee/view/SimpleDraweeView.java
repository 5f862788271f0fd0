// Stand-in for Fresco's SimpleDraweeView: an ImageView whose images are loaded by Universal Image Loader.
// http(s)://, file:// and content:// Uris go to UIL; res://<anything>/<id> is shown with setImageResource(id).
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class SimpleDraweeView extends ImageView {

	private GenericDraweeHierarchy hierarchy;
	private DraweeController controller;

	public SimpleDraweeView(Context context) {
		super(context);
		init();
	}

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		hierarchy = new GenericDraweeHierarchy(this);
		// Fresco的默认缩放方式
		setScaleType(ScaleType.CENTER_CROP);
	}

	public GenericDraweeHierarchy getHierarchy() {
		return hierarchy;
	}

	public DraweeController getController() {
		return controller;
	}

	@Override
	public void setImageURI(Uri uri) {
		setController(Fresco.newDraweeControllerBuilder().setUri(uri).setOldController(getController()).build());
	}

	public void setController(DraweeController draweeController) {
		controller = draweeController;
		if (draweeController instanceof AbstractDraweeController) {
			load((AbstractDraweeController) draweeController);
		}
	}

	private void load(final AbstractDraweeController c) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
		}
		final ControllerListener<? super ImageInfo> listener = c.getControllerListener();
		Uri uri = c.getUri();
		if (uri != null && "res".equals(uri.getScheme())) {
			// res://drawable-hdpi/<id> 或 res://<包名>/<id>
			loader.cancelDisplayTask(this);
			setImageResource(Integer.parseInt(uri.getLastPathSegment()));
			Drawable d = getDrawable();
			if (listener != null && d != null) {
				listener.onFinalImageSet(c.getId(), imageInfo(d.getIntrinsicWidth(), d.getIntrinsicHeight()), null);
			}
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		loader.displayImage(uri == null ? null : uri.toString(), new ImageViewAware(this), options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						if (listener != null && bitmap != null) {
							listener.onFinalImageSet(c.getId(), imageInfo(bitmap.getWidth(), bitmap.getHeight()), null);
						}
					}
				}, null);
	}

	private static ImageInfo imageInfo(final int width, final int height) {
		return new ImageInfo() {
			@Override
			public int getWidth() {
				return width;
			}

			@Override
			public int getHeight() {
				return height;
			}
		};
	}
}
