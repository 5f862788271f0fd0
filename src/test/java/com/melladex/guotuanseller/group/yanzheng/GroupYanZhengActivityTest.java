/*
 * Walks a seller through redeeming a coupon code on the keypad screen and the result screen it
 * opens. A typed code goes out as grouponOrder_verifyDetail, and a successful reply starts
 * GroupVerityResultActivity with the code as uncheck_code. That screen shows the order and, on
 * confirming, sends grouponOrder_verify and finishes along with the keypad. Empty and unknown
 * codes stop on the keypad, and a QR picture given to CaptureActivity reaches the same result
 * screen. setUp builds a fresh keypad after resetting Backend and logging in, so each test starts
 * with an empty code field.
 */
package com.melladex.guotuanseller.group.yanzheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.group.Seller;
import com.zxing.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GroupYanZhengActivityTest {

	/**
	 * A verify-detail reply for order 22: two items for a total_money of 176, status 2.
	 */
	private static final String ORDER = "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"id\":22,"
			+ "\"title\":\"双人套餐\",\"time1\":\"2016-04-20 10:00:00\",\"total_money\":176,\"total_num\":2,"
			+ "\"status\":2}}";

	/**
	 * Rebuilt in setUp for every test; the first test checks that it finishes after a redeem.
	 */
	private GroupYanZhengActivity keypad;

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		Seller.login();
		keypad = Robolectric.buildActivity(GroupYanZhengActivity.class).setup().get();
	}

	@Test
	public void aTypedCodeIsLookedUpAndRedeemed() throws Exception {
		Backend.reply("grouponOrder_verifyDetail", ORDER);
		Backend.reply("grouponOrder_verify", "{\"code\":\"1\",\"desc\":\"验证通过\"}");
		// Each digit key appends to et_yanzhengma: 1, 2 and then 0 give 120.
		keypad.findViewById(R.id.btn_one).performClick();
		keypad.findViewById(R.id.btn_two).performClick();
		keypad.findViewById(R.id.btn_zero).performClick();
		assertEquals("120", ((EditText) keypad.findViewById(R.id.et_yanzhengma)).getText().toString());
		keypad.findViewById(R.id.btn_confrim).performClick();
		// The lookup is asynchronous, so the test waits until the keypad has started its next
		// activity before taking it.
		Backend.until(() -> shadowOf(keypad).peekNextStartedActivity() != null);
		Intent next = shadowOf(keypad).getNextStartedActivity();
		assertEquals("120", next.getStringExtra("uncheck_code"));

		// Built from the keypad's intent, so the result screen queries the code it was given.
		final GroupVerityResultActivity result = Robolectric.buildActivity(GroupVerityResultActivity.class,
				next).setup().get();
		final TextView button = (TextView) result.findViewById(R.id.btn_confirm_verify);
		Backend.until(() -> "双人套餐".equals(text(result, R.id.tv_group_goods_name)));
		assertEquals("确认验证", button.getText().toString());
		assertEquals("下单时间: 2016-04-20 10:00:00", text(result, R.id.tv_good_time));
		// The price shown equals total_money 176 divided by total_num 2, that is 88.0, with one
		// decimal.
		assertEquals("￥88.0", text(result, R.id.tv_good_price));
		button.performClick();
		// Confirming sends grouponOrder_verify; the screen finishes once the reply has been
		// handled.
		Backend.until(() -> result.isFinishing());
		// The toast reads 验证成功, which is not the reply's desc 验证通过.
		assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Backend.sent("grouponOrder_verify"));
		// The keypad finishes as well after a successful redeem.
		assertTrue(keypad.isFinishing());
	}

	@Test
	public void noCodeOrAnUnknownOneGoesNowhere() throws Exception {
		// With the field empty, the confirm key toasts at once and sends no lookup.
		keypad.findViewById(R.id.btn_confrim).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		assertFalse(Backend.sent("grouponOrder_verifyDetail"));

		// code 0 marks a refused lookup, and its desc becomes the toast.
		Backend.reply("grouponOrder_verifyDetail", "{\"code\":\"0\",\"desc\":\"验证码不存在\"}");
		keypad.findViewById(R.id.btn_nine).performClick();
		keypad.findViewById(R.id.btn_confrim).performClick();
		Backend.until(() -> "验证码不存在".equals(ShadowToast.getTextOfLatestToast()));
		// A refused lookup starts no activity; the keypad stays open.
		assertNull(shadowOf(keypad).getNextStartedActivity());
	}

	@Test
	public void aScannedCodeReachesTheSameResultScreen() throws Exception {
		Backend.reply("grouponOrder_verifyDetail", ORDER);
		// The scan icon starts CaptureActivity.
		keypad.findViewById(R.id.iv_yanzheng_saoyisao).performClick();
		Intent scan = shadowOf(keypad).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// the camera sees the customer's coupon
		BitMatrix qr = new QRCodeWriter().encode("87654321", BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		// Copies the matrix into an RGB image pixel by pixel: set modules black, the rest white.
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				img.setRGB(x, y, qr.get(x, y) ? 0x000000 : 0xffffff);
			}
		}
		File picture = File.createTempFile("coupon", ".png");
		ImageIO.write(img, "png", picture);
		// The scan intent gets the picture's file Uri as data. Built with it, CaptureActivity
		// starts the result screen with the decoded text as uncheck_code.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
				scan.setData(Uri.fromFile(picture))).setup().get();
		Intent next = shadowOf(capture).getNextStartedActivity();
		assertEquals(GroupVerityResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("87654321", next.getStringExtra("uncheck_code"));

		final GroupVerityResultActivity result = Robolectric.buildActivity(GroupVerityResultActivity.class,
				next).setup().get();
		// The same verify-detail reply fills the result screen as it does for a typed code.
		Backend.until(() -> "双人套餐".equals(text(result, R.id.tv_group_goods_name)));
	}

	private static String text(GroupVerityResultActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
