package com.melladex.guotuanseller.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.ShopForm;
import com.melladex.guotuanseller.activity.account.registerorlogin.RegisterHintActivity;
import com.melladex.guotuanseller.group.activity.category.GrouponShopCategoryActivity;
import com.melladex.guotuanseller.group.activity.category.GrouponShopCategoryAgainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShopForm.StreetGeocoder.class)
public class RegisterGroupActivityTest {

	private RegisterGroupActivity form;

	private void expect(String message) {
		form.findViewById(R.id.btn_confirm_apply).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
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
		Backend.reply("category_listAll", "{\"code\":\"1\",\"data\":{\"data\":[{\"id\":1,\"name\":\"全部\"},"
				+ "{\"id\":2,\"name\":\"美食\",\"sonBeans\":[{\"id\":21,\"name\":\"火锅\"}]}]}}");
		Backend.reply("category_list", "{\"code\":\"1\",\"data\":{\"data\":[{\"id\":21,\"name\":\"火锅\"}]}}");
		form.findViewById(R.id.rl_choose_type).performClick();
		GrouponShopCategoryActivity first = Robolectric.buildActivity(GrouponShopCategoryActivity.class,
				shadowOf(form).getNextStartedActivity()).setup().get();
		ListView firstRows = ShopForm.rows(first);
		assertEquals(1, firstRows.getCount()); // id 1 is not offered
		shadowOf(firstRows).performItemClick(0);
		assertTrue(first.isFinishing());
		GrouponShopCategoryAgainActivity again = Robolectric.buildActivity(
				GrouponShopCategoryAgainActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
		assertEquals("美食分类", ((TextView) again.findViewById(R.id.tv_title_shequ)).getText().toString());
		shadowOf(ShopForm.rows(again)).performItemClick(0);
		assertTrue(again.isFinishing());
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
		expect("请上传资质照片");
		ShopForm.picture(form, R.id.iv_lincense_photo_two, true);
		assertFalse(Backend.sent("admin_saveShopInfo"));

		Backend.reply("admin_saveShopInfo", "{\"code\":\"1\",\"desc\":\"ok\",\"data\":{\"id\":3}}");
		int uploaded = ShopForm.uploads();
		form.findViewById(R.id.btn_confirm_apply).performClick();
		Backend.until(() -> form.isFinishing());
		assertEquals(uploaded + 3, ShopForm.uploads());
		assertTrue(Backend.sent("admin_saveShopInfo"));
		assertEquals(RegisterHintActivity.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", PreferencesManager.getInstance().getString("province_id", ""));
	}
}
