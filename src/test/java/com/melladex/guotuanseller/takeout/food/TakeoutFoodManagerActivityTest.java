package com.melladex.guotuanseller.takeout.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.takeout.TakeoutSeller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TakeoutFoodManagerActivityTest {

	/** 热菜 (one food on the shelf, one under review), then 主食 with more foods than a screen holds. */
	static final String FOODS;
	static {
		StringBuilder staples = new StringBuilder();
		for (int i = 1; i <= 10; i++) {
			staples.append(i > 1 ? "," : "").append("{\"id\":").append(200 + i)
					.append(",\"name\":\"主食").append(i).append("\",\"price\":2,\"status\":2}");
		}
		FOODS = "{\"code\":\"1\",\"data\":{\"data\":["
				+ "{\"id\":11,\"name\":\"热菜\",\"foods\":["
				+ "{\"id\":101,\"name\":\"宫保鸡丁\",\"price\":18,\"box_fee\":1,\"descr\":\"微辣\","
				+ "\"status\":2,\"on_shelf\":1,\"icon\":\"http://{HOST}/guotuan/files/logo.png\"},"
				+ "{\"id\":102,\"name\":\"鱼香肉丝\",\"price\":16,\"status\":1}]},"
				+ "{\"id\":12,\"name\":\"主食\",\"foods\":[" + staples + "]}]}}";
	}

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		TakeoutSeller.login();
	}

	static TakeoutFoodManagerActivity open() {
		return Robolectric.buildActivity(TakeoutFoodManagerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TakeoutFoodManagerActivity.class))
				.setup().get();
	}

	private static View rowOf(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
			if (t != null && name.equals(t.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	@Test
	public void foodsByCategoryAndTakingOneOffTheShelf() throws Exception {
		Backend.reply("food_list", FOODS);
		ActivityController<TakeoutFoodManagerActivity> controller =
				Robolectric.buildActivity(TakeoutFoodManagerActivity.class).setup();
		final TakeoutFoodManagerActivity a = controller.get();
		final ListView left = (ListView) a.findViewById(R.id.left_listview);
		final ListView right = (ListView) a.findViewById(R.id.pinnedListView);
		Backend.until(() -> left.getChildCount() == 2 && right.getChildCount() > 0);
		assertEquals("热菜", ((TextView) left.getChildAt(0).findViewById(R.id.left_list_item)).getText());
		assertEquals(View.VISIBLE, left.getChildAt(0).findViewById(R.id.view).getVisibility());
		assertEquals("热菜", ((TextView) right.getChildAt(0).findViewById(R.id.textItem)).getText());
		View kungPao = rowOf(right, "宫保鸡丁");
		assertEquals("下架", ((TextView) kungPao.findViewById(R.id.tv_is_onself)).getText());
		assertEquals("审核中", ((TextView) rowOf(right, "鱼香肉丝").findViewById(R.id.tv_food_status1)).getText());

		// tapping 主食 scrolls the foods to its section (header at row 3) and marks it
		left.performItemClick(left.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, right.getFirstVisiblePosition());
		assertEquals(View.VISIBLE, left.getChildAt(1).findViewById(R.id.view).getVisibility());
		assertEquals(View.INVISIBLE, left.getChildAt(0).findViewById(R.id.view).getVisibility());

		// take 宫保鸡丁 off the shelf: asked first, then posted, then the list reloads
		right.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		rowOf(right, "宫保鸡丁").findViewById(R.id.ll_is_onself).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您确定要下架该商品？", shadowOf(ask).getMessage());
		Backend.reply("food_onShelf", "{\"code\":\"1\",\"desc\":\"操作成功\"}");
		Backend.reply("food_list", FOODS.replace("\"on_shelf\":1", "\"on_shelf\":0"));
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.until(() -> "上架".equals(((TextView) rowOf(right, "宫保鸡丁")
				.findViewById(R.id.tv_is_onself)).getText().toString()));
		assertTrue(Backend.sent("food_onShelf"));

		// 主食 marked, then a reload with one category: adding goes to that one, marked again
		left.performItemClick(left.getChildAt(1), 1, 1);
		Backend.reply("food_list", "{\"code\":\"1\",\"data\":{\"data\":[{\"id\":11,\"name\":\"热菜\",\"foods\":[]}]}}");
		controller.pause().resume();
		Backend.until(() -> left.getChildCount() == 1);
		a.findViewById(R.id.im_title_right).performClick();
		assertEquals(11, shadowOf(a).getNextStartedActivity().getIntExtra("category_id", 0));
	}

	@Test
	public void noCategoriesOrAFailedListShowNoFoods() throws Exception {
		Backend.reply("food_list", "{\"code\":\"1\",\"data\":{\"data\":[]}}");
		UserDBUtils.dao = null; // a fresh process, restored straight into this screen
		final TakeoutFoodManagerActivity a = open();
		final TextView empty = (TextView) a.findViewById(R.id.list_no_data_tv);
		Backend.until(() -> "尚无商品".equals(empty.getText().toString()));
		a.findViewById(R.id.im_title_right).performClick();
		assertEquals("请联系后台添加商品分类", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());

		Backend.reply("food_list", "{\"code\":\"0\",\"desc\":\"店铺不存在\"}");
		final TakeoutFoodManagerActivity failed = open();
		final View emptyLay = failed.findViewById(R.id.list_no_data_lay);
		Backend.until(() -> emptyLay.getVisibility() == View.VISIBLE);
		assertFalse(failed.isFinishing());
	}
}
