/*
 * Helpers that put the app into a takeout seller's state and script a picture pick. login writes
 * the same user and food shop into both databases and the shopId preference, so every screen
 * agrees on shop 5 whichever source it reads. pickFromAlbum drives the picture popup, answers the
 * ACTION_PICK request with a content Uri, and backs that Uri with the bytes of a file on disk.
 */
package com.melladex.guotuanseller.takeout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.TakeoutShopDBUtils;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.GsonUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Test state: a logged-in takeout seller (role 2, food shop 5), stored as LoginActivity stores it. */
public class TakeoutSeller {

	public static void login() {
		Context ctx = RuntimeEnvironment.getApplication();
		// food_shop_bean nests shop 5, which is also stored on its own two lines below.
		UserBean user = (UserBean) GsonUtil.getObject("{\"id\":3,\"role_id\":2,\"status\":3,"
				+ "\"phone\":\"13800000002\",\"food_shop_bean\":{\"id\":5,\"name\":\"小厨外卖\"}}",
				UserBean.class);
		new UserDBUtils(ctx).userCreateUpdate(true, user, true);
		new TakeoutShopDBUtils(ctx).takeoutShopCreateUpdate(true, user.getFood_shop_bean());
		// Kept equal to food_shop_bean's id 5.
		PreferencesManager.getInstance().putInt("shopId", 5);
	}

	/** The seller taps the picture, chooses 相册 in the popup and picks stubs/replies/logo.png. */
	public static void pickFromAlbum(Activity a, int pictureId) throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		a.findViewById(pictureId).performClick();
		// The popup is the latest one the application shadow recorded, and xiangce is its album
		// button.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.xiangce).performClick();
		// The album button starts an ACTION_PICK activity for a result, which the test answers
		// itself.
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The content Uri serves the logo's bytes once a stream is registered for it with the
		// resolver.
		Uri picture = Uri.parse("content://media/external/images/media/1");
		shadowOf(app.getContentResolver()).registerInputStream(picture,
				new ByteArrayInputStream(Files.readAllBytes(Paths.get("stubs/replies/logo.png"))));
		// Returns RESULT_OK with the picture Uri as data, the way a gallery answers a pick.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
	}
}
