/*
 * Tests the good detail screen, started the way a goods row starts it, with groupbuygoodsid and
 * shop_id. The screen loads the good, its shop and the first comments through grouponGood_get,
 * grouponShop_get and grouponComment_list. The test waits until all three have been applied before
 * checking prices, sales, score, facilities and comment rows. Tapping the template opens
 * TWGrouponDetailActivity, whose web view must end with the template HTML. The comments link opens
 * GrouponCommentActivity with the same id passed as good_id.
 */
package com.melladex.guotuanseller.group.good;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.group.Seller;
import com.melladex.guotuanseller.group.activity.TWGrouponDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrouponGoodDetailActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		Seller.login();
	}

	@Test
	public void showsTheGoodItsShopAndFirstCommentsThenTheDetailPage() throws Exception {
		Backend.reply("grouponGood_get", "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"id\":12,"
				+ "\"title\":\"豪华大床房\",\"abstr\":\"含双早\",\"now_price\":300,\"old_price\":420.5,"
				+ "\"sell_num\":30,\"star\":4.5,\"comment_num\":12,\"type\":2,\"is_appointment\":1,"
				+ "\"facility\":\"停车场;餐厅\",\"detail\":\"<p>套餐</p>\",\"is_describe\":\"<p>须知</p>\","
				+ "\"template\":\"<p>图文详情</p>\"}}");
		Backend.reply("grouponShop_get", "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"id\":1,"
				+ "\"name\":\"老街酒店\"}}");
		Backend.reply("grouponComment_list", "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"data\":["
				+ "{\"user_name\":\"小王\",\"content\":\"干净\",\"star\":5,\"images\":\"http://{HOST}/guotuan/files/a.png;http://{HOST}/guotuan/files/b.png\"},"
				+ "{\"content\":\"不错\",\"star\":4}],\"total_count\":2,\"total_page_count\":1}}");
		// as a goods row opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrouponGoodDetailActivity.class)
				.putExtra("groupbuygoodsid", 12).putExtra("shop_id", 1);
		final GrouponGoodDetailActivity activity = Robolectric.buildActivity(GrouponGoodDetailActivity.class,
				intent).setup().get();
		final ViewGroup comments = (ViewGroup) activity.findViewById(R.id.ll_comments);
		final TextView shop = (TextView) activity.findViewById(R.id.tv_shop_name);
		final TextView title = (TextView) activity.findViewById(R.id.tv_group_title);
		// Each condition comes from a different reply, so all three must have been applied before
		// the checks below.
		Backend.until(() -> comments.getChildCount() == 2 && "豪华大床房".equals(title.getText().toString())
				&& "老街酒店".equals(shop.getText().toString()));
		// The shop reply has no address field, and this is the text the screen shows then.
		assertEquals("国团商家地址", text(activity, R.id.tv_shop_address));
		assertEquals("含双早", text(activity, R.id.tv_group_desc));
		assertEquals("￥300.00", text(activity, R.id.tv_group_price));
		// old_price 420.5 is shown with a ￥ sign and two decimals.
		assertEquals("￥420.50", text(activity, R.id.tv_group_old_price));
		assertEquals("已售30件", text(activity, R.id.tv_group_count));
		// star 4.5 is shown with a suffix, and comment_num 12 appears in the link text below.
		assertEquals("4.5分", text(activity, R.id.tv_comment_cord));
		assertEquals("查看全部12条评价", text(activity, R.id.tv_comment_count));
		// With type 2 and is_appointment 1, the appointment and hotel block is shown.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_is_appoint_and_hotel).getVisibility());
		// facility "停车场;餐厅" is split on ';' into two grid cells.
		assertEquals(2, ((android.widget.GridView) activity.findViewById(R.id.gv_facility)).getAdapter().getCount());
		assertEquals("小王", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());
		assertEquals(View.VISIBLE, comments.getChildAt(0).findViewById(R.id.gv_photo).getVisibility());
		assertEquals("国团用户", ((TextView) comments.getChildAt(1).findViewById(R.id.tv_user_name)).getText().toString());
		// The second comment has no images, so its picture grid is hidden.
		assertEquals(View.GONE, comments.getChildAt(1).findViewById(R.id.gv_photo).getVisibility());

		activity.findViewById(R.id.ll_template).performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		// The intent that was started is used to build a real TWGrouponDetailActivity, so the test
		// can check what its web view loads.
		TWGrouponDetailActivity tw = Robolectric.buildActivity(TWGrouponDetailActivity.class, page).setup().get();
		String html = shadowOf((WebView) tw.findViewById(R.id.webview_xieyi)).getLastLoadDataWithBaseURL().data;
		// endsWith lets the page carry content before the template. The html is the failure
		// message, so a failure shows the loaded page.
		assertTrue(html, html.endsWith("<p>图文详情</p>"));

		activity.findViewById(R.id.ll_comments_jinru).performClick();
		Intent all = shadowOf(activity).getNextStartedActivity();
		assertEquals(GrouponCommentActivity.class.getName(), all.getComponent().getClassName());
		// The comment screen gets the good's id 12 under good_id, the extra
		// GrouponCommentActivityTest starts it with.
		assertEquals(12, all.getIntExtra("good_id", 0));
	}

	/**
	 * Reads the text of a TextView in the detail activity by id.
	 */
	private static String text(GrouponGoodDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
