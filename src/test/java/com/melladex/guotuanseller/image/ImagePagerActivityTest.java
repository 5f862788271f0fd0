/*
 * Exercises the full-screen picture pager: paging, tapping, zooming and saving on a long press.
 * Three PNGs written into Backend.dir are opened through URLs on Backend's local server, and the
 * indicator shows position over count. A single tap toasts the tapped picture point, and a double
 * tap zooms so that the same screen point maps elsewhere. A long press saves the current picture
 * and broadcasts a media scan, and a save started just before the activity is destroyed still
 * completes.
 */
package com.melladex.guotuanseller.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.PhotoDraweeView;
import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
	}

	@Test
	public void pagesZoomsAndSavesAPicture() throws Exception {
		ArrayList<String> list = new ArrayList<String>();
		// Three 200 by 100 pictures, p1 to p3, are written as files and listed by URL in the same
		// order.
		for (int i = 1; i <= 3; i++) {
			ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png",
					new File(Backend.dir, "p" + i + ".png"));
			// Each URL uses Backend.server's port on the loopback address under /guotuan/files/,
			// named after the file just written.
			list.add("http://127.0.0.1:" + Backend.server.getPort() + "/guotuan/files/p" + i + ".png");
		}
		// as a comment's picture opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
				.putExtra("list", list).putExtra("position", 1);
		// position 1 opens the middle picture.
		ActivityController<ImagePagerActivity> controller =
				Robolectric.buildActivity(ImagePagerActivity.class, intent).setup();
		ImagePagerActivity activity = controller.get();
		TextView indicator = (TextView) activity.findViewById(R.id.indicator);
		ImageViewPager pager = (ImageViewPager) activity.findViewById(R.id.pager);
		// The indicator reads position plus one over the list size: position 1 gives 2/3.
		assertEquals("2/3", indicator.getText().toString());
		pager.setCurrentItem(2);
		// The page change reaches the indicator through the main looper, so it updates only after
		// idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3/3", indicator.getText().toString());

		final PhotoDraweeView photo = (PhotoDraweeView) current(activity, pager).getView()
				.findViewById(R.id.photo_drawee_view);
		// The width check waits for the real 200-pixel picture, not just any drawable.
		Backend.until(() -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() == 200);
		// A single tap at a quarter of the width, then 400 ms so it cannot pair with the next tap.
		tap(photo, photo.getWidth() / 4, photo.getHeight() / 2, 400);
		String before = ShadowToast.getTextOfLatestToast();
		assertTrue(before, before.startsWith("onPhotoTap"));
		// a double tap zooms in: the same point of the screen now falls elsewhere on the picture
		tap(photo, photo.getWidth() / 2, photo.getHeight() / 2, 100);
		tap(photo, photo.getWidth() / 2, photo.getHeight() / 2, 400);
		tap(photo, photo.getWidth() / 4, photo.getHeight() / 2, 400);
		assertNotEquals(before, ShadowToast.getTextOfLatestToast());

		// a long press saves the picture on the phone's storage
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		// Counting toasts first lets the wait see the save's own toast even if its text matches an
		// earlier one.
		int toasts = ShadowToast.shownToastCount();
		photo.performLongClick();
		Backend.until(() -> ShadowToast.shownToastCount() > toasts);
		String saved = ShadowToast.getTextOfLatestToast();
		// p3.png is saved as guotuanseller/p3.jpeg under the external storage directory.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "guotuanseller/p3.jpeg").isFile());
		// The first broadcast is a media scanner request for the saved file.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		// A second long press on the same picture shows a dialog whose message matches the earlier
		// save toast.
		photo.performLongClick();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(saved, shadowOf(again).getMessage().toString());

		// the viewer is left before a picture is saved: the picture still lands in the gallery
		pager.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Long press on p1, then the activity is destroyed straight away.
		current(activity, pager).getView().findViewById(R.id.photo_drawee_view).performLongClick();
		controller.pause().stop().destroy();
		// A second scan broadcast shows that the save of p1 finished after the activity was gone.
		Backend.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() == 2);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "guotuanseller/p1.jpeg").isFile());
	}

	/**
	 * instantiateItem returns the fragment already held for the current page; its view contains
	 * the photo.
	 */
	private static Fragment current(ImagePagerActivity activity, ImageViewPager pager) {
		return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
	}

	/** A finger down and up at (x, y), then ms pass; a second tap within 300 ms makes a double tap. */
	private static void tap(View view, float x, float y, long ms) {
		// Both events share the down time t and the up comes 50 ms later; then the looper runs ms
		// ahead so gesture timeouts fire.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
