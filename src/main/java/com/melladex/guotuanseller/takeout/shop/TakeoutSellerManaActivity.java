/*
 * Shows the current shop's takeout profile as read-only views. On every resume it reloads the shop
 * info, then fills the text, images, optional sections and up to three discount tiers. onResume
 * calls getData, which posts request 1. handleMsg parses the reply into foodshopbean, and setData
 * draws it. The title's right button opens TakeoutSellerXiugaiActivity, passing the shop_id read
 * by the last getData.
 */
package com.melladex.guotuanseller.takeout.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.takeout.bean.TakeoutShopBean;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.ImageTools;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家信息管理
 */
public class TakeoutSellerManaActivity extends BaseActivity implements
		MyTitleView.LeftBtnListener, MyTitleView.RightBtnListener,
		View.OnClickListener {
	@SuppressWarnings("unused")
	private Context context;
	private Intent intent;
	@SuppressWarnings("unused")
	private List<String> data;
	private Display currDisplay;
	private int displayWidth;

	private MyTitleView mMyTitleView;
	private TextView tv_account_takeout_shop_name,
			tv_takeout_average_duration, tv_takeout_start_price,
			tv_takeout_ship_fee, tv_takeout_yingye_time,
			tv_takeout_shop_address, tv_takeout_shop_beizhu;
	private SimpleDraweeView iv_account_takeout_shop_img,
			iv_takeout_lincenses_one, iv_takeout_lincenses_two;

	private LinearLayout lay_takeout_is_piao, ll_limit_new, ll_limit_one, ll_limit_two;
	private LinearLayout ll_is_integral;

	private TextView tv_limit_two, tv_limit_one, tv_limit_new;

	private UserBean user;
	PreferencesManager manager = PreferencesManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeout_store_mana);
		context = this;
		user = new UserDBUtils(context).getDbUserData();

		// The display width must be known before findViews, because findViews sizes the license
		// images from it.
		currDisplay = getWindowManager().getDefaultDisplay();
		displayWidth = currDisplay.getWidth();

		findViews();
		setListeners();
	}

	/**
	 * display the content of the shop
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	private void getData() {
		showProgressDialog();
		// The default shop id here is 0. The same value is later passed to the edit screen.
		shop_id = manager.getInt("shopId", 0);
		Map<String, Object> params = new HashMap<String, Object>();
		// The id is sent as a string.
		params.put("id", shop_id+"");
		UserApi.postMethod(handler, context, 1, params, null,
				URLS.GET_FOOD_SHOPINFO);
	}

	private int shop_id;
	TakeoutShopBean foodshopbean;

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:
			dismissProgressDialog();
			switch (msg.arg1) {
			case 1:
				foodshopbean = (TakeoutShopBean) GsonUtil.getObject(msg.obj.toString(),
                        TakeoutShopBean.class);
				setData();
				break;
			default:
				break;
			}
			break;
		// A failed request only closes the dialog, so the views keep whatever they showed before.
		case 90002:
			dismissProgressDialog();

			break;
		default:
			break;
		}
	}
	private void setData() {
		// The logo is loaded at 400x400, with default_head_img as the fallback.
		ImageTools.setImageSize(iv_account_takeout_shop_img, foodshopbean.getLogo(), 400, 400,
				R.drawable.default_head_img);
		tv_account_takeout_shop_name.setText(foodshopbean.getName() != null ? foodshopbean.getName() : "");
		tv_takeout_average_duration.setText(
				String.valueOf(foodshopbean.getAverage_duration()) != null ?
						String.valueOf(foodshopbean.getAverage_duration()) : "");
		// A null start price or shipping fee shows as ￥0.
		tv_takeout_start_price.setText(foodshopbean.getStart_ship_limit() != null ?
				"￥" + foodshopbean.getStart_ship_limit() : "￥0");
		tv_takeout_ship_fee.setText(foodshopbean.getShip_fee() != null ?
				"￥" + foodshopbean.getShip_fee() : "￥0");
		// The hours are shown as "start-end". If the start is null, only the end is shown, with no
		// dash.
		tv_takeout_yingye_time.setText(
				(foodshopbean.getStart_time_open() != null ?
						foodshopbean.getStart_time_open() + "-" : "") +
						(foodshopbean.getEnd_time_open() != null ? foodshopbean.getEnd_time_open() : ""));
		tv_takeout_shop_address.setText(foodshopbean.getAddress() != null ?
				"地理位置：" + foodshopbean.getAddress() : "地理位置：");
		tv_takeout_shop_beizhu.setText(foodshopbean.getPs() != null ?
				"商家备注  : " + foodshopbean.getPs() : "商家备注: 暂无");

		// The license string is split only when it contains ';'. For example, "a.jpg;b.jpg" gives
		// [a.jpg, b.jpg], and "a.jpg;" gives [a.jpg] because split drops trailing empty entries.
		if (foodshopbean.getLincenses() != null && foodshopbean.getLincenses().contains(";")) {
			data = new ArrayList<String>();
			String[] strArr = foodshopbean.getLincenses().split(";");

			for (int i = 0; i < strArr.length; i++) {
				data.add(strArr[i]);
			}
		}
		// Only the first two license entries are shown; any others are ignored.
		if (data != null && data.size() > 0) {
			ImageTools.setImageSize(iv_takeout_lincenses_one, data.get(0), 400, 400,
					R.drawable.default_head_img);
		}
		if (data != null && data.size() > 1) {
			ImageTools.setImageSize(iv_takeout_lincenses_two, data.get(1), 400,
					400, R.drawable.default_head_img);
		}
		// Only the values 0 and 1 change visibility. Any other value leaves the section as it was.
		if (foodshopbean.getIs_piao() == 0) {
			lay_takeout_is_piao.setVisibility(View.GONE);
		} else if (foodshopbean.getIs_piao() == 1){
			lay_takeout_is_piao.setVisibility(View.VISIBLE);
		}
		if (foodshopbean.getIs_integral() == 0) {
			ll_is_integral.setVisibility(View.GONE);
		} else if (foodshopbean.getIs_integral() == 1){
			ll_is_integral.setVisibility(View.VISIBLE);
		}
		// Each discount tier is shown only when both its cut and its limit are positive. The (int)
		// casts drop any fractional part before the text is built, so a limit of 30 with a cut of
		// 5 reads as "满30元,减5元".
		if (foodshopbean.getCut() > 0 && foodshopbean.getLimit() > 0) {
			tv_limit_new.setText("满" + (int) foodshopbean.getLimit() + "元," + "减"
					+ (int) foodshopbean.getCut() + "元(新用户专享)");
			ll_limit_new.setVisibility(View.VISIBLE);
		} else {
			ll_limit_new.setVisibility(View.GONE);
		}
		// This is the first regular tier, with the same rule as above but no new-user note.
		if (foodshopbean.getCut1() > 0 && foodshopbean.getLimit1() > 0) {
			tv_limit_one.setText("满" + (int) foodshopbean.getLimit1() + "元,"
					+ "减" + (int) foodshopbean.getCut1() + "元");
			ll_limit_one.setVisibility(View.VISIBLE);
		} else
			ll_limit_one.setVisibility(View.GONE);
		// This is the second regular tier, with the same rule as above.
		if (foodshopbean.getCut2() > 0 && foodshopbean.getLimit2() > 0) {
			tv_limit_two.setText("满" + (int) foodshopbean.getLimit2() + "元,"
					+ "减" + (int) foodshopbean.getCut2() + "元");
			ll_limit_two.setVisibility(View.VISIBLE);
		} else
			ll_limit_two.setVisibility(View.GONE);
	
	}

	/**
	 * init 
	 */
	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setRightBtnListener(this);

		mMyTitleView.setTitle("店铺管理");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		mMyTitleView.setRightButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightText("修改");
		// The right title image is switched to wrap content in both directions, while the title
		// also sets right text "修改".
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mMyTitleView.iv_right.getLayoutParams();
		params1.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		params1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		mMyTitleView.iv_right.setLayoutParams(params1);

		tv_account_takeout_shop_name = (TextView) findViewById(R.id.tv_account_takeout_shop_name);
		tv_takeout_average_duration = (TextView) findViewById(R.id.tv_takeout_average_duration);
		tv_takeout_start_price = (TextView) findViewById(R.id.tv_takeout_start_price);
		tv_takeout_ship_fee = (TextView) findViewById(R.id.tv_takeout_ship_fee);
		tv_takeout_yingye_time = (TextView) findViewById(R.id.tv_takeout_yingye_time);
		tv_takeout_shop_address = (TextView) findViewById(R.id.tv_takeout_shop_address);
		tv_takeout_shop_beizhu = (TextView) findViewById(R.id.tv_takeout_shop_beizhu);
		iv_account_takeout_shop_img = (SimpleDraweeView) findViewById(R.id.iv_account_takeout_shop_img);
		iv_takeout_lincenses_one = (SimpleDraweeView) findViewById(R.id.iv_takeout_lincenses_one);
		iv_takeout_lincenses_two = (SimpleDraweeView) findViewById(R.id.iv_takeout_lincenses_two);

		lay_takeout_is_piao = (LinearLayout) findViewById(R.id.lay_takeout_is_piao);
		ll_is_integral = (LinearLayout) findViewById(R.id.ll_is_integral);

		tv_limit_new = (TextView) findViewById(R.id.tv_limit_new);
		ll_limit_new = (LinearLayout) findViewById(R.id.ll_limit_new);
		tv_limit_one = (TextView) findViewById(R.id.tv_limit_one);
		ll_limit_one = (LinearLayout) findViewById(R.id.ll_limit_one);
		tv_limit_two = (TextView) findViewById(R.id.tv_limit_two);
		ll_limit_two = (LinearLayout) findViewById(R.id.ll_limit_two);

		// Each license image becomes a square half the screen wide, less 10 px. For example, a
		// 1080 px width gives 530×530.
		int width = displayWidth / 2 - 10;

		// This cast needs the image's parent to be a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_takeout_lincenses_one
				.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = width;
		iv_takeout_lincenses_one.setLayoutParams(layoutParams);
		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) iv_takeout_lincenses_two
				.getLayoutParams();
		layoutParams2.width = width;
		layoutParams2.height = width;
		iv_takeout_lincenses_two.setLayoutParams(layoutParams2);
	}

	@Override
	protected void setListeners() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	@Override
	public void onRightBtnClick() {
		// shop_id was set by getData in onResume, so the edit screen gets the same id that was
		// just displayed.
		intent=new Intent(context,TakeoutSellerXiugaiActivity.class);
		intent.putExtra("shop_id", shop_id);
		startActivity(intent);
	}

}
