/*
 * Fills in the takeout shop application form and checks each validation message and submit
 * outcome. expect presses submit and compares the latest toast, so each call in the second test
 * names the next field the form still wants, in the form's own order. ShopForm supplies the seller
 * login, pictures, region picking and upload counts, and StreetGeocoder is installed as a shadow
 * so locating fills a known street. The first test covers reapplying from a stored shop and a
 * failed upload; the second builds a complete application, which is refused once and then
 * accepted.
 */
package com.melladex.guotuanseller.takeout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.ShopForm;
import com.melladex.guotuanseller.activity.account.registerorlogin.RegisterHintActivity;
import com.melladex.guotuanseller.db.TakeoutShopDBUtils;
import com.melladex.guotuanseller.takeout.bean.TakeoutShopBean;
import com.melladex.guotuanseller.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShopForm.StreetGeocoder.class)
public class RegisterTakeoutActivityTest {

	/**
	 * Reassigned as each test builds its activity; expect, text and answer all read it.
	 */
	private RegisterTakeoutActivity form;

	/**
	 * One submit press; the latest toast names the first check the form failed.
	 */
	private void expect(String message) {
		form.findViewById(R.id.btn_confirm_takeout_apply).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRejectedSellerReappliesWithTheStoredShop() throws Exception {
		Backend.reset();
		ShopForm.newSellerAtTheShop();
		// type 1 opens the form for reapplying.
		Intent again = new Intent(RuntimeEnvironment.getApplication(), RegisterTakeoutActivity.class)
				.putExtra("type", 1);
		// with no shop stored the form opens empty
		form = Robolectric.buildActivity(RegisterTakeoutActivity.class, again).setup().get();
		// With no shop stored, the seller name is empty.
		assertEquals("", text(R.id.et_takeout_seller_name));

		// Stores a shop with region ids and names, a category pair and two licence URLs joined by
		// a semicolon.
		new TakeoutShopDBUtils(RuntimeEnvironment.getApplication()).takeoutShopCreateUpdate(true,
				(TakeoutShopBean) GsonUtil.getObject("{\"id\":5,\"logo\":\"http://h/l.png\","
						+ "\"shop_category_father_id\":7,\"shop_category_father_name\":\"快餐\","
						+ "\"shop_category_son_id\":71,\"shop_category_son_name\":\"盖饭\",\"name\":\"老王快餐\","
						+ "\"start_ship_limit\":\"20\",\"phone\":\"13900000000\",\"start_time_open\":\"09:00\","
						+ "\"end_time_open\":\"22:30\",\"is_piao\":0,\"address\":\"花园路88号\",\"longitude\":\"113.68\","
						+ "\"latitude\":\"34.79\",\"province_id\":41,\"province_name\":\"河南省\",\"city_id\":4101,"
						+ "\"city_name\":\"郑州市\",\"area_id\":410105,\"area_name\":\"金水区\","
						+ "\"lincenses\":\"http://h/a.png;http://h/b.png\"}", TakeoutShopBean.class));
		form = Robolectric.buildActivity(RegisterTakeoutActivity.class, again).setup().get();
		// The region label joins the province, city and area names.
		assertEquals("河南省郑州市金水区", text(R.id.tv_takeou_ssx));
		answer(R.id.rl_is_integral, R.id.btn_true);
		// A new logo is picked so the submit has a picture to upload.
		ShopForm.picture(form, R.id.iv_seller_takeout_touxiang, false);
		// a failed upload can be tried again
		ShopForm.refuseUploads(true);
		form.findViewById(R.id.btn_confirm_takeout_apply).performClick();
		Backend.until(() -> "上传失败！".equals(ShadowToast.getTextOfLatestToast()));
		// The submit button is clickable again after the failure, so the seller can retry.
		assertTrue(form.findViewById(R.id.btn_confirm_takeout_apply).isClickable());
	}

	private String text(int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	/**
	 * Taps a row, then one button in the popup that row opens.
	 */
	private void answer(int rowId, int buttonId) {
		form.findViewById(rowId).performClick();
		shadowOf(form.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(buttonId).performClick();
	}

	@Test
	public void newSellerFillsTheTakeoutApplicationAndWaitsForReview() throws Exception {
		Backend.reset();
		ShopForm.newSellerAtTheShop();
		ActivityController<RegisterTakeoutActivity> c = Robolectric.buildActivity(RegisterTakeoutActivity.class).setup();
		form = c.get();

		// The checks come in this order: logo, category, name, minimum order price, phone,
		// address, region, invoice, points, licences.
		expect("请上传商家logo");
		ShopForm.picture(form, R.id.iv_seller_takeout_touxiang, false);

		expect("请选择您的店铺所属分类");
		// listAll answers with the first-level list and its nested children; list answers with the
		// second level.
		Backend.reply("foodShopCategory_listAll", "{\"code\":\"1\",\"data\":{\"data\":[{\"id\":7,"
				+ "\"name\":\"快餐\",\"categories\":[{\"id\":71,\"name\":\"盖饭\"}]}]}}");
		Backend.reply("foodShopCategory_list", "{\"code\":\"1\",\"data\":{\"data\":[{\"id\":71,\"name\":\"盖饭\"}]}}");
		form.findViewById(R.id.rl_choose_takeout_type).performClick();
		TakeoutCategoryActivity first = Robolectric.buildActivity(TakeoutCategoryActivity.class,
				shadowOf(form).getNextStartedActivity()).setup().get();
		assertEquals("外卖商家一级分类", ((TextView) first.findViewById(R.id.tv_title_shequ)).getText().toString());
		// Picking 快餐 opens the second level, titled after it.
		shadowOf(ShopForm.rows(first)).performItemClick(0);
		TakeoutCategoryAgainActivity again = Robolectric.buildActivity(TakeoutCategoryAgainActivity.class,
				shadowOf(first).getNextStartedActivity()).setup().get();
		assertEquals("快餐分类", ((TextView) again.findViewById(R.id.tv_title_shequ)).getText().toString());
		shadowOf(ShopForm.rows(again)).performItemClick(0);
		// Picking a second-level item finishes both category screens.
		assertTrue(first.isFinishing() && again.isFinishing());
		// The chosen category shows on the form only after it resumes.
		c.pause().resume();
		assertEquals("盖饭", text(R.id.tv_choose_takeout_type));

		expect("请输入商家名称");
		((EditText) form.findViewById(R.id.et_takeout_seller_name)).setText("老王快餐");
		expect("请输入您的起送价");
		((EditText) form.findViewById(R.id.et_takeout_send_price)).setText("20");
		expect("请输入您的联系电话");
		((EditText) form.findViewById(R.id.et_takeout_seller_phone)).setText("13900000000");

		form.findViewById(R.id.rl_takeout_bussiness_hours).performClick();
		// The hours dialog holds two TimePickers, one for opening time and one for closing time.
		AlertDialog hours = (AlertDialog) ShadowDialog.getLatestDialog();
		((TimePicker) hours.findViewById(R.id.timepicker01)).setHour(9);
		((TimePicker) hours.findViewById(R.id.timepicker02)).setMinute(30);
		// The label reads 09:00-22:30, so the first picker kept minute 0 and the second kept hour
		// 22; only the fields set above changed.
		hours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The label is updated through the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("营业时间：09:00-22:30", text(R.id.tv_takeout_bussiness_hours));

		expect("请选择您的店铺地址");
		// Locating fills the address from the geocoder shadow.
		form.findViewById(R.id.ll_takeout_dingwei).performClick();
		assertEquals(ShopForm.StreetGeocoder.STREET, text(R.id.et_takeout_seller_addr));
		expect("请选择您店铺所属的省市县");
		ShopForm.pickRegion(form, R.id.rl_takeou_ssx);
		// Like the category, the region label appears after the form resumes.
		c.pause().resume();
		assertEquals("河南省郑州市金水区", text(R.id.tv_takeou_ssx));

		expect("请选择是否索要发票");
		answer(R.id.rl_is_ask_bill, R.id.btn_false);
		assertEquals("不支持索要发票", text(R.id.tv_is_ask_bill));
		expect("请选择是否支持用户使用积分抵扣");
		answer(R.id.rl_is_integral, R.id.btn_true);
		assertEquals("支持用户使用积分抵扣", text(R.id.tv_is_integral));

		expect("请上传商家资质照片");
		ShopForm.picture(form, R.id.iv_lincense_photo_one, true);
		// One licence picture is not enough; the check passes only once both are set.
		expect("请上传商家资质照片");
		ShopForm.picture(form, R.id.iv_lincense_photo_two, true);

		// refused: the fixed message; the pictures are already uploaded and are not sent again
		Backend.reply("admin_saveShopInfo", "{\"code\":\"0\",\"desc\":\"店名重复\"}");
		// Upload count before the first submit; the logo and the two licence pictures add 3.
		int uploaded = ShopForm.uploads();
		form.findViewById(R.id.btn_confirm_takeout_apply).performClick();
		// The toast is a fixed text, not the reply's desc 店名重复.
		Backend.until(() -> "申请外卖商家失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(uploaded + 3, ShopForm.uploads());
		// A refused application keeps the form open for another try.
		assertFalse(form.isFinishing());

		Backend.reply("admin_saveShopInfo", "{\"code\":\"1\",\"desc\":\"ok\"}");
		form.findViewById(R.id.btn_confirm_takeout_apply).performClick();
		Backend.until(() -> form.isFinishing());
		// The second submit uploads nothing more: the count stays at uploaded + 3.
		assertEquals(uploaded + 3, ShopForm.uploads());
		// Acceptance finishes the form and opens RegisterHintActivity.
		assertEquals(RegisterHintActivity.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}
}
