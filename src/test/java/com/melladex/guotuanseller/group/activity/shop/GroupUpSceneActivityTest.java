/*
 * Tests the scene upload screen. A photo is taken through the popup's camera option and shown in
 * the grid. The title's right icon then uploads it, and the shop is saved with admin_saveShopInfo.
 * The upload is added to the shop's scenery fetched by grouponShop_get. When that reply never
 * comes, the second test shows that an uploaded photo still ends in the failure toast and nothing
 * is saved. takePhoto plays the part of the camera: it writes a PNG at the EXTRA_OUTPUT path and
 * returns RESULT_OK with no data intent.
 */
package com.melladex.guotuanseller.group.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.ShopForm;
import com.melladex.guotuanseller.group.Seller;
import com.melladex.guotuanseller.widget.MyTitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GroupUpSceneActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		Seller.login();
	}

	@Test
	public void takesAPhotoUploadsItAndSavesTheShop() throws Exception {
		Backend.reply("grouponShop_get", "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"id\":1,"
				+ "\"scenery_image\":\"http://{HOST}/guotuan/files/a.png\"}}");
		// Registered up front, so the save that follows a successful upload finds a success reply.
		Backend.reply("admin_saveShopInfo", "{\"code\":\"1\",\"desc\":\"保存成功\"}");
		final GroupUpSceneActivity activity = Robolectric.buildActivity(GroupUpSceneActivity.class)
				.setup().get();
		// The test waits until the shop request has gone out before taking the photo, so the
		// picture fetch is already under way.
		Backend.until(() -> Backend.sent("grouponShop_get"));
		takePhoto(activity);

		((MyTitleView) activity.findViewById(R.id.top_title)).iv_right.performClick();
		// The activity finishes only once the upload and the save have both succeeded.
		Backend.until(() -> activity.isFinishing());
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Backend.sent("admin_saveShopInfo"));
	}

	@Test
	public void aRotationKeepsThePhotoAndFailuresLetTheUserRetry() throws Exception {
		// the shop's pictures never come
		ActivityController<GroupUpSceneActivity> controller =
				Robolectric.buildActivity(GroupUpSceneActivity.class).setup();
		// No reply is registered for grouponShop_get, so the request goes out but the shop's
		// pictures stay unknown.
		Backend.until(() -> Backend.sent("grouponShop_get"));
		takePhoto(controller.get());
		// The taken photo must survive recreate, so the new instance's grid still has its one
		// cell.
		controller.recreate();
		GroupUpSceneActivity activity = controller.get();
		assertEquals(1, ((GridView) activity.findViewById(R.id.gv_group_up_scenery)).getAdapter().getCount());

		View confirm = ((MyTitleView) activity.findViewById(R.id.top_title)).iv_right;
		ShopForm.refuseUploads(true);
		confirm.performClick();
		Backend.until(() -> "上传失败！".equals(ShadowToast.getTextOfLatestToast()));
		// After the refused upload the button stays clickable, so the user can try again.
		assertTrue(confirm.isClickable());
		// uploaded, but with no shop pictures to add it to nothing is saved
		ShopForm.refuseUploads(false);
		// The toast count is taken first because the expected text is the same as the last
		// failure. Only a new toast shows that this attempt has ended.
		final int toasts = ShadowToast.shownToastCount();
		confirm.performClick();
		Backend.until(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("上传失败！", ShadowToast.getTextOfLatestToast());
		assertTrue(confirm.isClickable());
		// Once the attempt ends, the latest dialog must no longer be showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Shared by both tests: it leaves exactly one photo in the grid, or fails an assertion.
	 */
	private static void takePhoto(GroupUpSceneActivity activity) throws Exception {
		activity.findViewById(R.id.iv_up_scenery).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.paizhao).performClick();
		// The popup's camera option must start an ACTION_IMAGE_CAPTURE request for a result.
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes its photo where the app asked
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
		// The data intent is null because the activity reads the photo from the EXTRA_OUTPUT file,
		// not from the result.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		GridView grid = (GridView) activity.findViewById(R.id.gv_group_up_scenery);
		assertEquals(1, grid.getAdapter().getCount());
	}
}
