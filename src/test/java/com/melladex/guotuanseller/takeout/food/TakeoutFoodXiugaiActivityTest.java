package com.melladex.guotuanseller.takeout.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.ShopForm;
import com.melladex.guotuanseller.takeout.TakeoutSeller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TakeoutFoodXiugaiActivityTest {

	private TakeoutFoodManagerActivity manager;

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		TakeoutSeller.login();
		Backend.reply("food_list", TakeoutFoodManagerActivityTest.FOODS.replace("\"on_shelf\":1,",
				"\"on_shelf\":1,\"is_standard\":1,\"food_standard_beans\":["
						+ "{\"id\":71,\"name\":\"小份\",\"price\":15},{\"id\":72,\"name\":\"大份\",\"price\":22}],"));
		manager = TakeoutFoodManagerActivityTest.open();
		final ListView left = (ListView) manager.findViewById(R.id.left_listview);
		Backend.until(() -> left.getChildCount() == 2);
	}

	private TakeoutFoodXiugaiActivity start(Intent intent) {
		assertEquals(TakeoutFoodXiugaiActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(TakeoutFoodXiugaiActivity.class, intent).setup().get();
	}

	private static void type(TakeoutFoodXiugaiActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void addStandard(TakeoutFoodXiugaiActivity a, String name, String price) {
		a.findViewById(R.id.tv_add).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_standard)).setText(name);
		((EditText) dialog.findViewById(R.id.et_price)).setText(price);
		dialog.findViewById(R.id.btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newFoodWithAStandardAndAPictureIsSaved() throws Exception {
		manager.findViewById(R.id.im_title_right).performClick();
		Intent add = shadowOf(manager).getNextStartedActivity();
		assertEquals(11, add.getIntExtra("category_id", 0));
		final TakeoutFoodXiugaiActivity a = start(add);
		assertEquals("确定添加", ((TextView) a.findViewById(R.id.btn_confirm_food_xiugai)).getText());
		type(a, R.id.et_takeout_food_name, "水煮鱼");
		type(a, R.id.et_takeout_food_desc, "麻辣");
		type(a, R.id.et_box_fee, "2");
		addStandard(a, "中份", "38");
		assertEquals(View.GONE, a.findViewById(R.id.lay_price).getVisibility());
		ListView standards = (ListView) a.findViewById(R.id.lv_standard);
		assertEquals(1, standards.getAdapter().getCount());
		// a standard's edit dialog closed unsaved: the next one is added beside it
		shadowOf(Looper.getMainLooper()).idle();
		standards.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_guan).performClick();
		addStandard(a, "大份", "45");
		assertEquals(2, standards.getAdapter().getCount());
		int served = Backend.server.served().size();
		TakeoutSeller.pickFromAlbum(a, R.id.iv_tianjia_food_img);

		// a failed upload can be tried again
		ShopForm.refuseUploads(true);
		View save = a.findViewById(R.id.btn_confirm_food_xiugai);
		save.performClick();
		Backend.until(() -> "上传失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(save.isClickable());
		ShopForm.refuseUploads(false);
		// uploaded, then the save fails: the next try saves without uploading again
		save.performClick();
		Backend.until(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
		Backend.reply("food_save", "{\"code\":\"1\",\"desc\":\"保存成功\"}");
		save.performClick();
		Backend.until(() -> a.isFinishing());
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		List<String> all = Backend.server.served();
		assertEquals(2, Collections.frequency(all.subList(served, all.size()), "uploadFile"));
		assertTrue(Backend.sent("food_save"));
	}

	@Test
	public void editedFoodLosesAStandardAndIsDeleted() throws Exception {
		ListView right = (ListView) manager.findViewById(R.id.pinnedListView);
		right.getChildAt(1).performClick();
		final TakeoutFoodXiugaiActivity a = start(shadowOf(manager).getNextStartedActivity());
		assertEquals("宫保鸡丁", ((TextView) a.findViewById(R.id.et_takeout_food_name)).getText().toString());
		assertEquals("1.00", ((TextView) a.findViewById(R.id.et_box_fee)).getText().toString());
		final ListView standards = (ListView) a.findViewById(R.id.lv_standard);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, standards.getChildCount());

		Backend.reply("food_deleteStandard", "{\"code\":\"1\",\"desc\":\"删除成功\"}");
		standards.getChildAt(0).findViewById(R.id.iv_detele).performClick();
		Backend.until(() -> Backend.sent("food_deleteStandard"));
		assertEquals(1, standards.getAdapter().getCount());
		assertEquals("大份", ((TextView) standards.getChildAt(0).findViewById(R.id.tv_standard)).getText());

		Backend.reply("food_delete", "{\"code\":\"1\",\"desc\":\"删除成功\"}");
		a.findViewById(R.id.im_title_right).performClick();
		Backend.until(() -> a.isFinishing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachMissingFieldShowsItsMessage() throws Exception {
		manager.findViewById(R.id.im_title_right).performClick();
		TakeoutFoodXiugaiActivity a = start(shadowOf(manager).getNextStartedActivity());
		View save = a.findViewById(R.id.btn_confirm_food_xiugai);
		save.performClick();
		assertEquals("请上传外卖照片", ShadowToast.getTextOfLatestToast());
		TakeoutSeller.pickFromAlbum(a, R.id.iv_tianjia_food_img);
		save.performClick();
		assertEquals("请填写外卖名字", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_takeout_food_name, "水煮鱼");
		save.performClick();
		assertEquals("请填写外卖描述", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_takeout_food_desc, "麻辣");
		save.performClick();
		assertEquals("请填写外卖商品的餐盒费", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_box_fee, "2");
		save.performClick();
		assertEquals("请填写外卖商品单价", ShadowToast.getTextOfLatestToast());
		addStandard(a, "", "38");
		assertEquals("请输入商品规格", ShadowToast.getTextOfLatestToast());
		assertFalse(Backend.sent("uploadFile") || Backend.sent("food_save"));
	}
}
