// Stand-in for afinal's FinalBitmap (net.tsz.afinal): hands the image loading to Universal Image
// Loader, with the loading and load-fail images configured here.
package net.tsz.afinal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows images through Universal Image Loader, initialising its shared instance with defaults
 * once; the fail image also covers an empty uri.
 */
public class FinalBitmap {

	private int loadingImage;
	private int loadfailImage;

	private FinalBitmap(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context
					.getApplicationContext()));
		}
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		loadfailImage = resId;
		return this;
	}

	public void display(View imageView, String uri) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingImage)
				.showImageForEmptyUri(loadfailImage)
				.showImageOnFail(loadfailImage).cacheInMemory(true).build();
		ImageLoader.getInstance().displayImage(uri, (ImageView) imageView,
				options);
	}
}
