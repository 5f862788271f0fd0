/*
 * Fills RegisterGroupActivity's group-buy application through ShopForm helpers, checking that each
 * missing field blocks submit with its own toast. The class shadows ShopForm.StreetGeocoder, so
 * locating fills the address with STREET. One test re-applies with a stored shop and retries after
 * a failed upload. One expects both category screens to close their progress dialogs when their
 * lists fail. The last walks a new seller through every field in the order the form checks them,
 * then submits. expect() clicks submit and reads the latest toast, so each call both submits and
 * shows which check came first.
 */
package com.melladex.guotuanseller.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.ShopForm;
import com.melladex.guotuanseller.activity.account.registerorlogin.RegisterHintActivity;
import com.melladex.guotuanseller.db.GroupShopDBUtils;
import com.melladex.guotuanseller.group.bean.GrouponShopBean;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.group.activity.category.GrouponShopCategoryActivity;
import com.melladex.guotuanseller.group.activity.category.GrouponShopCategoryAgainActivity;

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
public class RegisterGroupActivityTest {

	/**
	 * Set by each test before expect or text is used.
	 */
	private RegisterGroupActivity form;

	private void expect(String message) {
		form.findViewById(R.id.btn_confirm_apply).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRejectedSellerReappliesWithTheStoredShop() throws Exception {
		Backend.reset();
		ShopForm.newSellerAtTheShop();
		Intent again = new Intent(RuntimeEnvironment.getApplication(), RegisterGroupActivity.class)
				.putExtra("type", 1);
		// with no shop stored the form opens empty
		form = Robolectric.buildActivity(RegisterGroupActivity.class, again).setup().get();
		assertEquals("", text(R.id.et_group_seller_name));

		new GroupShopDBUtils(RuntimeEnvironment.getApplication()).GroupShopCreateUpdate(true,
				(GrouponShopBean) GsonUtil.getObject("{\"id\":3,\"logo\":\"http://h/l.png\","
						+ "\"category_father_id\":2,\"category_father_name\":\"美食\",\"category_son_id\":21,"
						+ "\"category_son_name\":\"火锅\",\"name\":\"老街火锅\",\"per_price\":\"60\","
						+ "\"tele_phone\":\"0371-66668888\",\"address\":\"花园路88号\",\"longitude\":\"113.68\","
						+ "\"latitude\":\"34.79\",\"province_id\":41,\"province_name\":\"河南省\",\"city_id\":4101,"
						+ "\"city_name\":\"郑州市\",\"area_id\":410105,\"area_name\":\"金水区\","
						+ "\"lincenses\":\"http://h/a.png;http://h/b.png\"}", GrouponShopBean.class));
		// A second form is built so its creation reads the shop just stored.
		ActivityController<RegisterGroupActivity> c = Robolectric.buildActivity(RegisterGroupActivity.class, again).setup();
		form = c.get();
		// The stored shop's son category name is shown as the chosen type.
		assertEquals("火锅", text(R.id.tv_choose_type));
		// a new photo keeps the stored category and region
		ShopForm.picture(form, R.id.iv_seller_update_touxiang, true);
		// A pause and resume, as when coming back from a picker, must keep the stored fields:
		// validation now stops only at the integral choice.
		c.pause().resume();
		expect("请选择是否支持用户使用积分抵扣");
		form.findViewById(R.id.rl_is_integral).performClick();
		shadowOf(form.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_true).performClick();
		// a failed upload can be tried again
		ShopForm.refuseUploads(true);
		form.findViewById(R.id.btn_confirm_apply).performClick();
		Backend.until(() -> "上传失败！".equals(ShadowToast.getTextOfLatestToast()));
		// After an upload fails the submit button stays clickable, so the seller can send again.
		assertTrue(form.findViewById(R.id.btn_confirm_apply).isClickable());
	}

	@Test
	public void categoryListsThatFailCloseTheirProgress() throws Exception {
		Backend.reset();
		// Neither category screen gets a reply set after reset, so each is expected to fail.
		Robolectric.setupActivity(GrouponShopCategoryActivity.class);
		Robolectric.buildActivity(GrouponShopCategoryAgainActivity.class, new Intent(RuntimeEnvironment
				.getApplication(), GrouponShopCategoryAgainActivity.class).putExtra("id", "2")).setup();
		// One toast from each screen's failure is the sign both requests have ended.
		Backend.until(() -> ShadowToast.shownToastCount() == 2);
		// Every dialog ever shown, including both progress dialogs, must be closed by then.
		for (Dialog progress : ShadowDialog.getShownDialogs()) {
			assertFalse(progress.isShowing());
		}
	}

	private String text(int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	@Test
	public void newSellerFillsTheGroupBuyApplicationAndWaitsForReview() throws Exception {
		Backend.reset();
		ShopForm.newSellerAtTheShop();
		ActivityController<RegisterGroupActivity> c = Robolectric.buildActivity(RegisterGroupActivity.class).setup();
		form = c.get();

		expect("请上传头像");
		ShopForm.picture(form, R.id.iv_seller_update_touxiang, true);

		expect("请选择您的店铺所属分类");
		// Category 1 (全部) comes first in the reply but is left out of the list, as the count check
		// below shows.
		Backend.reply("category_listAll", "{\"code\":\"1\",\"data\":{\"data\":[{\"id\":1,\"name\":\"全部\"},"
				+ "{\"id\":2,\"name\":\"美食\",\"sonBeans\":[{\"id\":21,\"name\":\"火锅\"}]}]}}");
		Backend.reply("category_list", "{\"code\":\"1\",\"data\":{\"data\":[{\"id\":21,\"name\":\"火锅\"}]}}");
		form.findViewById(R.id.rl_choose_type).performClick();
		GrouponShopCategoryActivity first = Robolectric.buildActivity(GrouponShopCategoryActivity.class,
				shadowOf(form).getNextStartedActivity()).setup().get();
		ListView firstRows = ShopForm.rows(first);
		assertEquals(1, firstRows.getCount()); // id 1 is not offered
		shadowOf(firstRows).performItemClick(0);
		// Picking a father category finishes the first screen and opens the son list titled with
		// that category's name plus 分类.
		assertTrue(first.isFinishing());
		GrouponShopCategoryAgainActivity again = Robolectric.buildActivity(
				GrouponShopCategoryAgainActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
		assertEquals("美食分类", ((TextView) again.findViewById(R.id.tv_title_shequ)).getText().toString());
		shadowOf(ShopForm.rows(again)).performItemClick(0);
		assertTrue(again.isFinishing());
		// The choice is shown after the form resumes, as when the picker returns.
		c.pause().resume();
		assertEquals("火锅", text(R.id.tv_choose_type));

		expect("请输入商家名称");
		((EditText) form.findViewById(R.id.et_group_seller_name)).setText("老街火锅");
		expect("请输入您的人均价");
		((EditText) form.findViewById(R.id.et_group_sperson_price)).setText("60");
		expect("请输入您的商家电话");
		((EditText) form.findViewById(R.id.et_group_seller_phone)).setText("0371-66668888");
		expect("请定位您的店铺地址");
		form.findViewById(R.id.ll_dingwei).performClick();
		// The shadowed geocoder's STREET fills the address field.
		assertEquals(ShopForm.StreetGeocoder.STREET, text(R.id.et_group_seller_addr));

		expect("请选择您的店铺所属的省市县");
		ShopForm.pickRegion(form, R.id.rl_group_choose_ssx);
		c.pause().resume();
		assertEquals("河南省郑州市金水区", text(R.id.tv_group_choose_ssx));

		expect("请选择是否支持用户使用积分抵扣");
		form.findViewById(R.id.rl_is_integral).performClick();
		shadowOf(form.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_true).performClick();
		assertEquals("支持用户使用积分抵扣", text(R.id.tv_is_integral));

		expect("请上传资质照片");
		ShopForm.picture(form, R.id.iv_lincense_photo_one, false);
		// After the first license photo the same toast still shows, so the form wants both photos.
		expect("请上传资质照片");
		ShopForm.picture(form, R.id.iv_lincense_photo_two, true);
		// Every field passes, but nothing has been sent yet, so the save happens only on the
		// submit below.
		assertFalse(Backend.sent("admin_saveShopInfo"));

		Backend.reply("admin_saveShopInfo", "{\"code\":\"1\",\"desc\":\"ok\",\"data\":{\"id\":3}}");
		// Taken just before submit, so the check below counts only this submit's uploads.
		int uploaded = ShopForm.uploads();
		form.findViewById(R.id.btn_confirm_apply).performClick();
		Backend.until(() -> form.isFinishing());
		// Submitting uploads three pictures before the shop info is saved.
		assertEquals(uploaded + 3, ShopForm.uploads());
		assertTrue(Backend.sent("admin_saveShopInfo"));
		assertEquals(RegisterHintActivity.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// After a successful apply, province_id in preferences is empty.
		assertEquals("", PreferencesManager.getInstance().getString("province_id", ""));
	}
}
