/*
 * Drives the takeout shop screen and its edit screen under Robolectric against canned Backend
 * replies. setUp sets the foodShop_get answer. openEditScreen checks that the shop screen shows it
 * and follows the title-right button into TakeoutSellerXiugaiActivity, and each test then works
 * the edit form. Robolectric only records started activities, so each next screen is built by hand
 * from the intent the previous one started. Backend.until waits until loads and saves show on
 * screen.
 */
package com.melladex.guotuanseller.takeout.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.ShopForm;
import com.melladex.guotuanseller.takeout.TakeoutSeller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class TakeoutSellerManaActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		TakeoutSeller.login();
		// Traced in openEditScreen: start_ship_limit "20" shows as ￥20 and fills the edit field,
		// the two open times join as 08:30-21:00, and limit1 30 with cut1 5 gives the first
		// discount line. No new-customer discount is given, so ll_limit_new stays hidden, and
		// is_piao 1 shows lay_takeout_is_piao.
		Backend.reply("foodShop_get", "{\"code\":\"1\",\"data\":{\"id\":5,\"name\":\"小厨外卖\","
				+ "\"average_duration\":30,\"start_ship_limit\":\"20\",\"ship_fee\":\"3\","
				+ "\"start_time_open\":\"08:30\",\"end_time_open\":\"21:00\",\"address\":\"花园路2号\","
				+ "\"tele_phone\":\"0371-60000002\",\"is_piao\":1,\"limit1\":30,\"cut1\":5}}");
		app = RuntimeEnvironment.getApplication();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private TakeoutSellerXiugaiActivity openEditScreen() throws Exception {
		final TakeoutSellerManaActivity shop = Robolectric.buildActivity(TakeoutSellerManaActivity.class,
				new Intent(app, TakeoutSellerManaActivity.class)).setup().get();
		// Waits for the shop name first, so the checks below run after the reply has been shown.
		Backend.until(() -> "小厨外卖".equals(text(shop, R.id.tv_account_takeout_shop_name)));
		assertEquals("￥20", text(shop, R.id.tv_takeout_start_price));
		assertEquals("08:30-21:00", text(shop, R.id.tv_takeout_yingye_time));
		assertEquals("满30元,减5元", text(shop, R.id.tv_limit_one));
		assertEquals(View.GONE, shop.findViewById(R.id.ll_limit_new).getVisibility());
		assertEquals(View.VISIBLE, shop.findViewById(R.id.lay_takeout_is_piao).getVisibility());

		shop.findViewById(R.id.im_title_right).performClick();
		// The click only records the start; the edit screen is built from that recorded intent, so
		// it gets whatever extras the shop screen put in it.
		Intent edit = shadowOf(shop).getNextStartedActivity();
		assertEquals(TakeoutSellerXiugaiActivity.class.getName(), edit.getComponent().getClassName());
		final TakeoutSellerXiugaiActivity x = Robolectric.buildActivity(TakeoutSellerXiugaiActivity.class,
				edit).setup().get();
		// Waits until the edit form holds the start price 20 from the same reply.
		Backend.until(() -> "20".equals(text(x, R.id.et_takeout_qisongjia)));
		return x;
	}

	@Test
	public void shopIsShownThenEditedWithANewPictureAndSaved() throws Exception {
		final TakeoutSellerXiugaiActivity x = openEditScreen();
		assertEquals("08:30-21:00", text(x, R.id.tv_takeout_xiugai_time));
		assertEquals(View.VISIBLE, x.findViewById(R.id.ll_limit_input_one).getVisibility());
		((EditText) x.findViewById(R.id.et_takeout_qisongjia)).setText("25");

		// opening hours through the time dialog
		x.findViewById(R.id.tv_takeout_xiugai_time).performClick();
		AlertDialog times = (AlertDialog) ShadowDialog.getLatestDialog();
		((TimePicker) times.findViewById(R.id.timepicker01)).setHour(9);
		((TimePicker) times.findViewById(R.id.timepicker01)).setMinute(5);
		// One accepted dialog changes only the start of the range: hour 9 and minute 5 give 09:05
		// while 21:00 stays.
		times.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the click left queued on the main looper before the label is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("09:05-21:00", text(x, R.id.tv_takeout_xiugai_time));
		// hours moved and then cancelled stay as they were
		x.findViewById(R.id.tv_takeout_xiugai_time).performClick();
		times = (AlertDialog) ShadowDialog.getLatestDialog();
		((TimePicker) times.findViewById(R.id.timepicker01)).setHour(10);
		times.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Reopening and accepting without touching the picker still gives 09:05, so the hour 10
		// set before Cancel was not kept.
		x.findViewById(R.id.tv_takeout_xiugai_time).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("09:05-21:00", text(x, R.id.tv_takeout_xiugai_time));

		// the new-customer discount switched on
		x.findViewById(R.id.rl_limit_switch_new).performClick();
		assertEquals(View.VISIBLE, x.findViewById(R.id.ll_limit_input_new).getVisibility());
		((EditText) x.findViewById(R.id.et_limit_new)).setText("15");
		((EditText) x.findViewById(R.id.et_cut_new)).setText("3");

		// a picture from the album, uploaded when saving
		int served = Backend.server.served().size();
		// The request count taken just above marks where this save's requests start; the final
		// uploadFile check looks only past it.
		TakeoutSeller.pickFromAlbum(x, R.id.iv_account_takeout_xiugai_img);

		// a failed upload is told
		ShopForm.refuseUploads(true);
		x.findViewById(R.id.btn_confirm_xiugai).performClick();
		Backend.until(() -> "上传失败！".equals(ShadowToast.getTextOfLatestToast()));
		// Uploads are allowed again before the save that is meant to succeed.
		ShopForm.refuseUploads(false);

		Backend.reply("admin_saveShopInfo", "{\"code\":\"1\",\"desc\":\"保存成功\"}");
		x.findViewById(R.id.btn_confirm_xiugai).performClick();
		Backend.until(() -> x.isFinishing());
		// The toast is the screen's own text, not the server's desc "保存成功".
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Backend.server.served().subList(served, Backend.server.served().size()).contains("uploadFile"));
		assertTrue(Backend.sent("admin_saveShopInfo"));
	}

	@Test
	public void refusedSaveShowsFailureAndKeepsTheScreen() throws Exception {
		final TakeoutSellerXiugaiActivity x = openEditScreen();
		Backend.reply("admin_saveShopInfo", "{\"code\":\"0\",\"desc\":\"参数错误\"}");
		x.findViewById(R.id.btn_confirm_xiugai).performClick();
		// A code 0 answer shows the screen's "失败" rather than the desc "参数错误", and the form stays
		// open.
		Backend.until(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(x.isFinishing());
	}
}
