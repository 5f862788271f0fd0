/*
 * Checks that the QR screen shows the picture whose address is stored under erweima_url. The test
 * copies a PNG into Backend.dir and builds its address on Backend.server's port under
 * /guotuan/files/. It then waits until the ImageView holds the bitmap that Universal Image Loader
 * cached for that address.
 */
package com.melladex.guotuanseller.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ErWeiMaActivityTest {

	@Test
	public void showsTheStoredQrPicture() throws Exception {
		Backend.reset();
		Files.copy(new File("stubs/replies/logo.png").toPath(), new File(Backend.dir, "qr.png").toPath());
		final String url = "http://127.0.0.1:" + Backend.server.getPort() + "/guotuan/files/qr.png";
		PreferencesManager.getInstance().putString("erweima_url", url);
		ErWeiMaActivity activity = Robolectric.setupActivity(ErWeiMaActivity.class);
		ImageView qr = (ImageView) activity.findViewById(R.id.iv_er_wei_ma);
		// the view shows the picture fetched from the stand-in (kept in UIL's memory cache)
		Backend.until(() -> fetched(url) != null && qr.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) qr.getDrawable()).getBitmap() == fetched(url));
	}

	/**
	 * Memory-cache keys begin with the image URI and may carry a size suffix, so a prefix match is
	 * used. The first matching key wins, and null means nothing is cached yet.
	 */
	private Bitmap fetched(String url) {
		for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
			if (key.startsWith(url)) {
				return ImageLoader.getInstance().getMemoryCache().get(key);
			}
		}
		return null;
	}
}
