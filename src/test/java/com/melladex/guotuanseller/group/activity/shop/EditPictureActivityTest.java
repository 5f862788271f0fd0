/*
 * Drives the picture editor through one album pick and one upload, with a failed first try and a
 * successful retry. The editor is opened with type 1, a picture is picked from the popup's album
 * option, and the confirm button uploads it and then saves the shop. Backend is reset and a seller
 * logged in before each test. Canned replies are registered before the activity starts, so the
 * requests it makes find them. ShopForm.refuseUploads switches uploads off and on, so the same
 * confirm button can be pressed twice.
 */
package com.melladex.guotuanseller.group.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.ShopForm;
import com.melladex.guotuanseller.group.Seller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class EditPictureActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		Seller.login();
	}

	@Test
	public void addsAnAlbumPictureAndUploadsIt() throws Exception {
		// Registered before the activity is built, so the save that follows a successful upload
		// gets this success reply.
		Backend.reply("admin_saveShopInfo", "{\"code\":\"1\",\"desc\":\"保存成功\"}");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), EditPictureActivity.class)
				.putExtra("type", 1);
		final EditPictureActivity activity = Robolectric.buildActivity(EditPictureActivity.class, start)
				.setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gv_photo);
		// Before any pick the grid holds a single cell, the one whose click opens the picture
		// popup.
		assertEquals(1, grid.getAdapter().getCount());
		grid.getAdapter().getView(0, null, grid).performClick();
		// The popup only appears once the click has been handled, so the test waits for it rather
		// than reading it at once.
		Backend.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.xiangce).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// A real 40 by 30 PNG is written to a temp file, so the activity can decode the picture
		// the album hands back.
		File picture = File.createTempFile("album", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		// The picked picture is added next to the existing cell, giving two.
		assertEquals(2, grid.getAdapter().getCount());

		// a failed upload can be tried again
		ShopForm.refuseUploads(true);
		activity.findViewById(R.id.btn_confirm).performClick();
		Backend.until(() -> "上传失败！".equals(ShadowToast.getTextOfLatestToast()));
		// The button must stay clickable after the refused upload, or the retry below would be
		// ignored.
		assertTrue(activity.findViewById(R.id.btn_confirm).isClickable());
		ShopForm.refuseUploads(false);
		activity.findViewById(R.id.btn_confirm).performClick();
		// Success finishes the activity, so isFinishing shows that both the upload and the save
		// completed.
		Backend.until(() -> activity.isFinishing());
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Backend.sent("admin_saveShopInfo"));
	}
}
