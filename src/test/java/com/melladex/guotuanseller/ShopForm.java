/*
 * Helpers that let shop-application form tests act as both device and user. They provide a
 * Robolectric Geocoder shadow, a seller saved in the user database with a last known GPS location,
 * and control over whether the server accepts uploads. They also drive a picture flow through the
 * camera or album menu and walk through the three region screens. Backend.reset must have run,
 * since the helpers use Backend.dir. Each region screen loads its rows from city_getArea, so its
 * reply is written before that screen is built.
 */
package com.melladex.guotuanseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ListView;

import com.melladex.guotuanseller.activity.account.address.Region_City_Activity;
import com.melladex.guotuanseller.activity.account.address.Region_Sheng_Activity;
import com.melladex.guotuanseller.activity.account.address.Region_Xian_Activity;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.GsonUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Test helper for the shop application forms: the device's camera, album, location and the region picker. */
public class ShopForm {

	/** The device's geocoder: every place is this street. */
	@Implements(Geocoder.class)
	public static class StreetGeocoder {
		public static final String STREET = "金水区花园路88号";

		/**
		 * Ignores the coordinates and max and always returns one address whose first line is
		 * STREET; the shadow only applies where a test's config lists it.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address a = new Address(Locale.CHINA);
			a.setAddressLine(0, STREET);
			return Collections.singletonList(a);
		}
	}

	/** A new seller (status 0) as the login stores it, and the device knows where it is. */
	public static void newSellerAtTheShop() {
		UserBean user = (UserBean) GsonUtil.getObject(
				"{\"id\":9,\"phone\":\"13800000009\",\"status\":0}", UserBean.class);
		new UserDBUtils(RuntimeEnvironment.getApplication()).userCreateUpdate(true, user, true);
		// Granted so that the form may read the last known location.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(34.79);
		here.setLongitude(113.68);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/** Whether the stand-in fails uploads (HTTP 500, as a broken network would): its upload folder is then a file. */
	public static void refuseUploads(boolean refuse) throws Exception {
		// The folder and its files are always deleted first, so refuseUploads(false) also clears
		// earlier uploads and uploads() starts again from 0.
		File folder = new File(Backend.dir, "uploads");
		File[] stored = folder.listFiles();
		for (int i = 0; stored != null && i < stored.length; i++) {
			stored[i].delete();
		}
		folder.delete();
		if (refuse) {
			// An empty regular file takes the folder's place.
			Files.write(folder.toPath(), new byte[0]);
		}
	}

	/** How many files the stand-in has been sent so far. */
	public static int uploads() {
		String[] files = new File(Backend.dir, "uploads").list();
		// list() gives null when the folder is missing or is a file, which counts as 0.
		return files == null ? 0 : files.length;
	}

	/** Taps the picture view, then the camera or the album in the menu, and answers with a picture. */
	public static void picture(Activity form, int viewId, boolean camera) throws Exception {
		form.findViewById(viewId).performClick();
		// The menu is the latest PopupWindow; its paizhao and xiangce views are the camera and
		// album choices.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(camera ? R.id.paizhao : R.id.xiangce).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
		File photo;
		Intent answer = new Intent();
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
			// For the camera, the picture is written to the EXTRA_OUTPUT path, as a camera app
			// would. For the album, a temp file is created and returned as the result's data URI.
			photo = new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		} else {
			assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
			photo = File.createTempFile("album", ".png");
			answer.setData(Uri.fromFile(photo));
		}
		// logo.png serves as every picture; REPLACE_EXISTING is needed because the camera target
		// may already exist.
		Files.copy(new File("stubs/replies/logo.png").toPath(), photo.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// Delivers RESULT_OK for the same request intent, so the form handles it as the answer to
		// its own request.
		shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, answer);
	}

	/** The list of a picker screen once its rows have come. */
	public static ListView rows(Activity screen) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.list_view);
		// Rows arrive through a background request, so the looper runs until the adapter holds at
		// least one.
		Backend.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** Taps the form's region row and picks 河南省 郑州市 金水区 on the three region screens. */
	public static void pickRegion(Activity form, int rowId) throws Exception {
		// Written before the tap so the province screen's request finds it; each later level gets
		// its own city_getArea reply just before its screen is built.
		Backend.reply("city_getArea", "{\"code\":\"1\",\"data\":[{\"id\":\"11\",\"name\":\"北京市\"},"
				+ "{\"id\":\"41\",\"name\":\"河南省\"},{\"id\":\"12\",\"name\":\"天津市\"}]}");
		form.findViewById(rowId).performClick();
		// The next screen is not started automatically; the recorded intent is built into the
		// activity by hand.
		Region_Sheng_Activity sheng = Robolectric.buildActivity(Region_Sheng_Activity.class,
				shadowOf(form).getNextStartedActivity()).setup().get();
		ListView provinces = rows(sheng);
		// the letter bar jumps to the provinces under H
		MyLetterBar.touch(sheng.findViewById(R.id.MyLetterListView01), "H");
		// The letter jump must have selected 河南省 as the list's selected row.
		assertEquals("河南省", ((com.melladex.guotuanseller.bean.addr.RegionBean) provinces
				.getItemAtPosition(provinces.getSelectedItemPosition())).getRegionName());
		shadowOf(provinces).performItemClick(provinces.getSelectedItemPosition());

		Backend.reply("city_getArea", "{\"code\":\"1\",\"data\":[{\"id\":\"4101\",\"name\":\"郑州市\"}]}");
		Region_City_Activity city = Robolectric.buildActivity(Region_City_Activity.class,
				shadowOf(sheng).getNextStartedActivity()).setup().get();
		shadowOf(rows(city)).performItemClick(0);

		Backend.reply("city_getArea", "{\"code\":\"1\",\"data\":[{\"id\":\"410105\",\"name\":\"金水区\"}]}");
		Region_Xian_Activity xian = Robolectric.buildActivity(Region_Xian_Activity.class,
				shadowOf(city).getNextStartedActivity()).setup().get();
		shadowOf(rows(xian)).performItemClick(0);
		// Picking a county must finish all three region screens.
		assertTrue(xian.isFinishing() && city.isFinishing() && sheng.isFinishing());
	}

	/** Touches one letter of a MyLetterListView (27 rows: "#", A..Z). */
	public static class MyLetterBar {
		public static void touch(android.view.View bar, String letter) {
			// '#' is row 0, A is 1 and Z is 26; e.g. H gives 'H' − 'A' + 1 = 8.
			int index = letter.equals("#") ? 0 : letter.charAt(0) - 'A' + 1;
			// Touches the vertical middle of that row; with a 270px bar, H is at 270 * 8.5 / 27 =
			// 85.
			float y = bar.getHeight() * (index + 0.5f) / 27;
			// A bar that has not been laid out has height 0, and every letter is then touched at y
			// 0.
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, y, 0));
		}
	}
}
