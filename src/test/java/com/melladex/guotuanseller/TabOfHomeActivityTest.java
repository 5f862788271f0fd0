/*
 * Checks the home tab for two kinds of seller within one activity lifetime. With a stored user of
 * role 2, the tab shows the takeout grid, requests the takeout shop, fills the banner from the two
 * replied pictures, stores the common parameters and offers an update. After storeUser(1) and a
 * pause/resume, it shows the group-buy grid and requests the group-buy shop. Replies are
 * registered before the activity is built or resumed, because that is when the requests go out.
 * assertOpens ties each of the six CELLS, in order, to the screen it must start.
 */
package com.melladex.guotuanseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.melladex.guotuanseller.activity.mess.MessageActivity;
import com.melladex.guotuanseller.balance.SatisticsMainActivity;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.CommonParamsDBUtils;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.group.activity.shop.GroupSellerManaActivity;
import com.melladex.guotuanseller.group.good.GroupMyGoodsActivity;
import com.melladex.guotuanseller.group.order.GroupOrderActivity;
import com.melladex.guotuanseller.group.yanzheng.GroupYanZhengActivity;
import com.melladex.guotuanseller.takeout.food.TakeoutFoodManagerActivity;
import com.melladex.guotuanseller.takeout.neworder.NewOrderListActivity;
import com.melladex.guotuanseller.takeout.order.TakeoutOrderActivity;
import com.melladex.guotuanseller.takeout.shop.TakeoutSellerManaActivity;
import com.melladex.guotuanseller.tixian.AccountWithdrawActivity;
import com.melladex.guotuanseller.util.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TabOfHomeActivityTest {

	/**
	 * Grid cells in on-screen order, row one then row two. assertOpens indexes its screens by the
	 * same position, so both lists must have six entries in matching order.
	 */
	private static final int[] CELLS = { R.id.ll_one_one, R.id.ll_one_two, R.id.ll_one_three,
			R.id.ll_two_one, R.id.ll_two_two, R.id.ll_two_three };

	private Application app;

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Stores the logged-in user with only an id and role_id. The home grid is picked from role_id:
	 * 2 gives the takeout labels, such as 新订单 in the first cell, and 1 gives the group-buy ones.
	 */
	private void storeUser(int role) {
		new UserDBUtils(app).userCreateUpdate(true, (UserBean) GsonUtil.getObject(
				"{\"id\":2,\"role_id\":" + role + "}", UserBean.class), true);
	}

	@Test
	public void takeoutGridBannerParametersUpdatePromptAndGroupGridOnReturn() throws Exception {
		storeUser(2);
		Backend.reply("foodShop_get", "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"id\":5,\"area_id\":410105}}");
		Backend.reply("lunboPic_list", "{\"code\":\"1\",\"desc\":\"成功\",\"data\":["
				+ "{\"id\":1,\"image\":\"http://{HOST}/guotuan/files/a.png\"},"
				+ "{\"id\":2,\"image\":\"http://{HOST}/guotuan/files/b.png\"}]}");
		Backend.reply("param_getParam", "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"id\":1,"
				+ "\"erweima_url\":\"http://x/qr.png\",\"kefu_number\":\"4000000001\","
				+ "\"app_version_number_shop_a\":\"1.5\",\"app_explain_shop_a\":\"发现新版本\","
				+ "\"app_download_shop\":\"http://x/app.apk\"}}");
		// The controller is kept so the same activity can later be paused and resumed, which makes
		// it read the stored user again.
		ActivityController<TabOfHomeActivity> controller = Robolectric.buildActivity(TabOfHomeActivity.class).setup();
		final TabOfHomeActivity home = controller.get();
		assertEquals("新订单", ((TextView) home.findViewById(R.id.tv_home_one_one)).getText());
		final ViewPager banner = (ViewPager) home.findViewById(R.id.yida_viewPager);
		// The update dialog appears only after the parameter reply has been handled, so waiting
		// for it together with a two-page banner means all three replies have landed.
		Backend.until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2
				&& ShadowDialog.getLatestDialog() != null);
		assertTrue(Backend.sent("foodShop_get"));

		// parameters stored; the server's 1.5 is newer than the app's 1.0
		assertEquals("4000000001", new CommonParamsDBUtils(app).getDbParamsData().getKefu_number());
		assertEquals("http://x/qr.png", PreferencesManager.getInstance().getString("erweima_url", ""));
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本", ((TextView) update.findViewById(R.id.tv_title)).getText());
		// The update dialog's right button starts an activity whose data is the app_download_shop
		// address from the parameter reply.
		update.findViewById(R.id.btn_right).performClick();
		assertEquals("http://x/app.apk", shadowOf(home).getNextStartedActivity().getDataString());

		assertOpens(home, NewOrderListActivity.class, TakeoutOrderActivity.class, TakeoutSellerManaActivity.class,
				TakeoutFoodManagerActivity.class, AccountWithdrawActivity.class, SatisticsMainActivity.class);
		home.findViewById(R.id.im_title_right).performClick();
		assertEquals(MessageActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// on return the stored user is read again: a group-buy seller gets the group-buy grid
		Backend.reply("grouponShop_get", "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"id\":1,\"area_id\":410105}}");
		storeUser(1);
		// The grid labels change as soon as resume returns, while the group-buy shop request is
		// awaited afterwards.
		controller.pause().resume();
		assertEquals("团购验证", ((TextView) home.findViewById(R.id.tv_home_one_one)).getText());
		Backend.until(() -> Backend.sent("grouponShop_get"));
		assertOpens(home, GroupYanZhengActivity.class, GroupOrderActivity.class, GroupMyGoodsActivity.class,
				GroupSellerManaActivity.class, AccountWithdrawActivity.class, SatisticsMainActivity.class);
	}

	/**
	 * Each click must start exactly one activity, because the next started activity is popped and
	 * compared before the following cell is tapped.
	 */
	private void assertOpens(TabOfHomeActivity home, Class<?>... screens) {
		for (int i = 0; i < CELLS.length; i++) {
			home.findViewById(CELLS[i]).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
	}
}
