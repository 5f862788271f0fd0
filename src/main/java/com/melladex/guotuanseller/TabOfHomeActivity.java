/*
 * Drives the seller home screen: a top carousel of ads plus a grid of six shortcut cells whose
 * icons, labels and destination screens depend on the logged-in user's role. onCreate sizes the
 * layout from the screen width and requests the shared app parameters. Each onResume reloads the
 * user and shop id and requests the matching shop info. The shop info reply then triggers the
 * carousel request, so the carousel always follows a shop lookup. All network replies come back
 * through handleMsg, which tells requests apart by the numeric code each request method passes to
 * UserApi.postMethod.
 */
package com.melladex.guotuanseller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.activity.mess.MessageActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.balance.SatisticsMainActivity;
import com.melladex.guotuanseller.bean.CommonParameterBean;
import com.melladex.guotuanseller.bean.ScrollAdBean;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.CommonParamsDBUtils;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.group.activity.shop.GroupSellerManaActivity;
import com.melladex.guotuanseller.group.bean.GrouponShopBean;
import com.melladex.guotuanseller.group.good.GroupMyGoodsActivity;
import com.melladex.guotuanseller.group.order.GroupOrderActivity;
import com.melladex.guotuanseller.group.yanzheng.GroupYanZhengActivity;
import com.melladex.guotuanseller.takeout.bean.TakeoutShopBean;
import com.melladex.guotuanseller.takeout.food.TakeoutFoodManagerActivity;
import com.melladex.guotuanseller.takeout.neworder.NewOrderListActivity;
import com.melladex.guotuanseller.takeout.order.TakeoutOrderActivity;
import com.melladex.guotuanseller.takeout.shop.TakeoutSellerManaActivity;
import com.melladex.guotuanseller.tixian.AccountWithdrawActivity;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.util.UserUtil;
import com.melladex.guotuanseller.widget.FlowIndicator;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.melladex.guotuanseller.widget.ScrollViewPage;
import com.viewpagerindicator.TabPageIndicator;

import java.util.HashMap;
import java.util.List;

/**
 * @description 主页
 */
public class TabOfHomeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Area sent with the carousel request; this default stays in use until a shop info reply
	 * supplies the shop's own area id.
	 */
	private int areaId = 410100;
	private int communityId;
	private String communityName;
	private int residentId;

	/**
	 * Carousel slot requested from the server: set to 6 after group-buy shop info and 5 after
	 * takeout shop info, just before getLunbo runs.
	 */
	private int lun_position;
	/**
	 * Index 0 to 5 of the last tapped grid cell, counted row by row; set in onClick and read by
	 * changJamp.
	 */
	private int position;
	private UserBean user;
	private PreferencesManager perManager;

	private List<ScrollAdBean> lunboData;

	private Display currDisplay;
	private int displayWidth;
	private int displayHeight;

	private Context context;

	private String residentName;
	private String cityName;

	private HashMap map;

	private MyTitleView mMyTitleView;

	private LinearLayout ll_one, ll_one_one, ll_one_two, ll_one_three;
	private LinearLayout ll_two, ll_two_one, ll_two_two, ll_two_three;

	private TextView tv_home_one_one, tv_home_one_two, tv_home_one_three;
	private TextView tv_home_two_one, tv_home_two_two, tv_home_two_three;

	private ImageView iv_home_one_one, iv_home_one_two, iv_home_one_three;
	private ImageView iv_home_two_one, iv_home_two_two, iv_home_two_three;

	/**
	 * Shop mode, "1" for group-buy and "2" for takeout, chosen from the role id in onResume.
	 * ChangeImg and changJamp both branch on it, so the grid labels and the screens they open stay
	 * matched.
	 */
	private String type = "1";

	private FrameLayout home_top_frame_lay;
	private ViewPager viewPager;
	private FlowIndicator flowIndicator;
	private ScrollViewPage scroll;
	private Intent intent;
	private TabPageIndicator indicator;
	PreferencesManager manager = PreferencesManager.getInstance();

	/**
	 * Shop id read from preferences under "shopId" on every resume, falling back to 0 when absent,
	 * and sent as "id" in both shop info requests.
	 */
	private int shop_id;
	GrouponShopBean shopbean;
	TakeoutShopBean foodshopbean;

	private String kefu_number;

	private boolean isPhone;
	private int isVerifyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_home);
		context = this;
		// Only the width is used; it drives the carousel and grid sizes computed in findViews, so
		// it must be read before findViews runs.
		currDisplay = this.getWindowManager().getDefaultDisplay();
		displayWidth = currDisplay.getWidth();
		findViews();
		setListeners();
		// Runs once per creation, unlike the shop info requests in onResume, which repeat on every
		// return to this screen.
		getCommonParams();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user is reloaded from the local database on each resume, so a role change made
		// elsewhere takes effect when the user returns here.
		user = new UserDBUtils(context).getDbUserData();
		shop_id = manager.getInt("shopId", 0);

		// Role 1 selects group-buy mode and role 2 selects takeout mode; any other role sends no
		// shop request and keeps the previous type, which starts as "1".
		if (user.getRole_id() == 1) {

			type = "1";
			getData();

		} else if (user.getRole_id() == 2) {
			type = "2";
			getFoodData();
		}
		// Runs after type is set so the six cells show the labels of the current mode before the
		// network reply arrives.
		ChangeImg();

	}

	/**
	 * 获取团购商户信息
	 */
	private void getData() {
		showProgressDialog();
		HashMap map = new HashMap<String, String>();
		map.put("id", shop_id + "");

		// Request code 1; its reply is handled under case 1 in handleMsg, which reads the shop's
		// area and then asks for the carousel.
		UserApi.postMethod(handler, context, 1, map, null, URLS.GET_SHOPINFO);
	}

	/**
	 * 获取外卖商户信息
	 */
	private void getFoodData() {
		showProgressDialog();
		HashMap map = new HashMap<String, String>();
		map.put("id", shop_id + "");

		// Request code 4, handled under case 4, which mirrors case 1 but uses carousel position 5.
		UserApi.postMethod(handler, context, 4, map, null,
				URLS.GET_FOOD_SHOPINFO);
	}

	/**
	 * Posts the current lun_position and areaId, so callers must set both first; the reply arrives
	 * as request code 2 and feeds showLunbo.
	 */
	private void getLunbo() {
		map = new HashMap<String, Object>();
		map.put("position", lun_position);
		map.put("areaId", areaId + "");

		UserApi.postMethod(handler, context, 2, map, null, URLS.GET_LUNBO);
	}

	private void getCommonParams() {
		map = new HashMap<String, Object>();

		UserApi.postMethod(handler, context, 3, null, null, URLS.GET_PARAM);

	}

	/**
	 * Message 10001 carries a reply body in obj and the request code in arg1; 90002 only closes
	 * the progress dialog. Both close the dialog opened by getData or getFoodData, and a null body
	 * ends handling without any further request.
	 */
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 90002:
			dismissProgressDialog();
			break;
		case 10001:
			dismissProgressDialog();
			if (msg.obj == null) {
				return;
			}
			switch (msg.arg1) {
			case 1:

				shopbean = (GrouponShopBean) GsonUtil.getObject(msg.obj.toString(),
						GrouponShopBean.class);
				// A parsed shop with an area id replaces areaId; otherwise the previous value is
				// kept, and the carousel is still requested below.
				if (shopbean != null && !StringUtil.isNullOrEmpty(shopbean.getArea_id()+"")) {
					areaId = shopbean.getArea_id();
				}
				lun_position = 6;
				getLunbo();

				break;

			case 4:

				foodshopbean = (TakeoutShopBean) GsonUtil.getObject(msg.obj.toString(),
						TakeoutShopBean.class);
				if (foodshopbean != null && !StringUtil.isNullOrEmpty(foodshopbean.getArea_id()+"")) {
					areaId = foodshopbean.getArea_id();
				}
				lun_position = 5;
				getLunbo();

				break;

			case 2:

				lunboData = GsonUtil.getScrollAdBeanList(msg.obj.toString());
				// A list that fails to parse leaves the carousel untouched rather than hiding it.
				if (lunboData != null) {
					showLunbo();
				}

				break;
			case 3:
				CommonParameterBean parme = (CommonParameterBean) GsonUtil
						.getObject(msg.obj.toString(),
								CommonParameterBean.class);

				// The parsed parameters are written to the local database first, then the non-null
				// case copies single fields into preferences under fixed keys.
				new CommonParamsDBUtils(context).paramsCreateUpdate(true,
						parme);
				
				if (parme!=null) {
					manager.putString("erweima_url", parme.getErweima_url());
					manager.putString("apk_img", parme.getApp_download_shop());
					manager.putString("merchant_support_and_help", parme.getMerchant_support_and_help());
					manager.putString("merchant_withdraw_explain", parme.getMerchant_withdraw_explain());
					
					manager.putString("business_phone", parme.getBusiness_phone());
					/**
					 * 检查升级
					 */
					manager.putString("app_version_number_shop", parme.getApp_version_number_shop_a());
					manager.putString("kefu_number", parme.getKefu_number());
					manager.putString("merchant_register_protocol", parme.getMerchant_register_protocol());
												
					// Both versions are compared as decimals: with the app at "1.2" and the server
					// at "1.3", 1.2 < 1.3 and the upgrade dialog opens. An empty server value
					// leaves versionService at 0, so no dialog appears.
					String versionCurrentName = UserUtil.getAppVersionName(this);
					double versionCurrent = new Double(versionCurrentName);
					String versionServiceName = parme.getApp_version_number_shop_a();
					double versionService = 0;
					if (!StringUtil.isNullOrEmpty(versionServiceName)) {
						versionService = new Double(versionServiceName);
					}
					if (versionCurrent < versionService) {
						hintDialog(this, parme.getApp_explain_shop_a(),
								parme.getApp_download_shop());
					}
				}

				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sets the indicator's dot count to the ad count, then creates the pager helper once and
	 * afterwards only swaps its data, running init on every call. A new TabPageIndicator is
	 * attached on each call, and its listener keeps the dot indicator and the helper's current
	 * item in step with the page the user selects.
	 */
	private void showLunbo() {

		if (lunboData == null) {
			home_top_frame_lay.setVisibility(View.GONE);
			return;
		} else {
			home_top_frame_lay.setVisibility(View.VISIBLE);
			flowIndicator.setCount(lunboData.size());
			if (scroll == null) {
				scroll = new ScrollViewPage(viewPager, lunboData, this,
						 1);
			} else {
				scroll.setData_(lunboData);
			}
			scroll.init();

			indicator = new TabPageIndicator(this);
			indicator.setViewPager(viewPager);
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {
					flowIndicator.setSeletion(arg0);
					scroll.setCurrentItem(arg0);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("首页");
		mMyTitleView.setLeftButtonVisibility(View.GONE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		mMyTitleView.setBgColor(1);
		mMyTitleView.setRightButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightBackGround(R.drawable.msg);
		mMyTitleView.setRightBtnListener(new MyTitleView.RightBtnListener() {

			@Override
			public void onRightBtnClick() {
				jumpToPage(MessageActivity.class);
			}
		});

		home_top_frame_lay = (FrameLayout) findViewById(R.id.home_top_frame_lay);
		viewPager = (ViewPager) findViewById(R.id.yida_viewPager);
		viewPager.setFocusable(true);
		viewPager.setFocusableInTouchMode(true);
		viewPager.requestFocus();
		flowIndicator = (FlowIndicator) findViewById(R.id.yida_flowIndicator);

		ll_one_one = (LinearLayout) findViewById(R.id.ll_one_one);
		ll_one = (LinearLayout) findViewById(R.id.ll_one);
		ll_one_two = (LinearLayout) findViewById(R.id.ll_one_two);
		ll_one_three = (LinearLayout) findViewById(R.id.ll_one_three);
		ll_two = (LinearLayout) findViewById(R.id.ll_two);
		ll_two_one = (LinearLayout) findViewById(R.id.ll_two_one);
		ll_two_two = (LinearLayout) findViewById(R.id.ll_two_two);
		ll_two_three = (LinearLayout) findViewById(R.id.ll_two_three);

		iv_home_one_one = (ImageView) findViewById(R.id.iv_home_one_one);
		iv_home_one_two = (ImageView) findViewById(R.id.iv_home_one_two);
		iv_home_one_three = (ImageView) findViewById(R.id.iv_home_one_three);
		iv_home_two_one = (ImageView) findViewById(R.id.iv_home_two_one);
		iv_home_two_two = (ImageView) findViewById(R.id.iv_home_two_two);
		iv_home_two_three = (ImageView) findViewById(R.id.iv_home_two_three);

		tv_home_one_one = (TextView) findViewById(R.id.tv_home_one_one);
		tv_home_one_two = (TextView) findViewById(R.id.tv_home_one_two);
		tv_home_one_three = (TextView) findViewById(R.id.tv_home_one_three);
		tv_home_two_one = (TextView) findViewById(R.id.tv_home_two_one);
		tv_home_two_two = (TextView) findViewById(R.id.tv_home_two_two);
		tv_home_two_three = (TextView) findViewById(R.id.tv_home_two_three);

		// Keeps a 750:350 ratio to the screen width: a 1080-pixel-wide screen gives 1080 / 750 *
		// 350 = 504 pixels of carousel height, truncated by intValue.
		double heightd = (displayWidth / 750D) * 350;
		int height = new Double(heightd).intValue();
		LinearLayout.LayoutParams para;
		para = (LinearLayout.LayoutParams) home_top_frame_lay
				.getLayoutParams();
		para.width = displayWidth;
		para.height = height;
		home_top_frame_lay.setLayoutParams(para);

		LinearLayout.LayoutParams param;
		param = (LinearLayout.LayoutParams) ll_one.getLayoutParams();
		param.width = displayWidth;
		// Each grid row is one third of the screen width tall, so three cells across a row come
		// out roughly square; 1080 pixels gives rows 360 pixels tall.
		param.height = displayWidth / 3;
		ll_one.setLayoutParams(param);

		// The second row reuses the same params object, so both rows get exactly the same width
		// and height.
		ll_two.setLayoutParams(param);
	}

	@Override
	protected void setListeners() {
		ll_one_one.setOnClickListener(this);
		ll_one_two.setOnClickListener(this);
		ll_one_three.setOnClickListener(this);
		ll_two_one.setOnClickListener(this);
		ll_two_two.setOnClickListener(this);
		ll_two_three.setOnClickListener(this);
	}

	/**
	 * Each cell only records its index; which screen opens is decided afterwards in changJamp from
	 * that index and the current type. Taps on other views are ignored.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_one_one:

			position = 0;

			changJamp();

			break;
		case R.id.ll_one_two:

			position = 1;

			changJamp();

			break;
		case R.id.ll_one_three:

			position = 2;

			changJamp();

			break;
		case R.id.ll_two_one:

			position = 3;

			changJamp();

			break;
		case R.id.ll_two_two:

			position = 4;

			changJamp();

			break;
		case R.id.ll_two_three:

			position = 5;

			changJamp();

			break;

		default:
			break;
		}

	}

	/**
	 * The six cells are filled in the same row-by-row order as the indices in onClick, so label n
	 * here must match case n in changJamp. Only the last two cells, withdrawal and statistics,
	 * have the same labels in both modes.
	 */
	private void ChangeImg() {
		if (type.equals("1")) {
			iv_home_one_one.setBackgroundResource(R.drawable.group_one);
			iv_home_one_two.setBackgroundResource(R.drawable.group_two);
			iv_home_one_three.setBackgroundResource(R.drawable.group_three);
			iv_home_two_one.setBackgroundResource(R.drawable.group_four);
			iv_home_two_two.setBackgroundResource(R.drawable.group_five);
			iv_home_two_three.setBackgroundResource(R.drawable.group_six);
			tv_home_one_one.setText("团购验证");
			tv_home_one_two.setText("我的订单");
			tv_home_one_three.setText("我的商品");
			tv_home_two_one.setText("店铺管理");
			tv_home_two_two.setText("账户提现");
			tv_home_two_three.setText("统计管理");
		} else if (type.equals("2")) {

			iv_home_one_one.setBackgroundResource(R.drawable.take_one);
			iv_home_one_two.setBackgroundResource(R.drawable.take_two);
			iv_home_one_three.setBackgroundResource(R.drawable.take_three);
			iv_home_two_one.setBackgroundResource(R.drawable.take_four);
			iv_home_two_two.setBackgroundResource(R.drawable.take_five);
			iv_home_two_three.setBackgroundResource(R.drawable.take_six);
			tv_home_one_one.setText("新订单");
			tv_home_one_two.setText("订单管理");
			tv_home_one_three.setText("店铺设置");
			tv_home_two_one.setText("商品管理");
			tv_home_two_two.setText("账户提现");
			tv_home_two_three.setText("统计管理");
		}

	}

	/**
	 * Maps the stored cell index to a screen for the current mode; for example, index 2 opens the
	 * goods list in group-buy mode but shop settings in takeout mode. A type other than "1" or "2"
	 * opens nothing.
	 */
	private void changJamp() {
		if (type.equals("1")) {
			switch (position) {
			case 0:
				intent = new Intent(context, GroupYanZhengActivity.class);
				startActivity(intent);

				break;
			case 1:
				intent = new Intent(context, GroupOrderActivity.class);
				startActivity(intent);

				break;
			case 2:
				intent = new Intent(context, GroupMyGoodsActivity.class);
				startActivity(intent);

				break;
			case 3:
				intent = new Intent(context, GroupSellerManaActivity.class);
				startActivity(intent);

				break;
			case 4:
				intent = new Intent(context, AccountWithdrawActivity.class);
				startActivity(intent);
				break;
			case 5:
				intent = new Intent(context, SatisticsMainActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}

		} else if (type.equals("2")) {
			switch (position) {
			case 0:
				intent = new Intent(context, NewOrderListActivity.class);
				startActivity(intent);

				break;
			case 1:
				intent = new Intent(context, TakeoutOrderActivity.class);
				startActivity(intent);

				break;
			case 2:
				intent = new Intent(context, TakeoutSellerManaActivity.class);
				startActivity(intent);

				break;
			case 3:
				intent = new Intent(context, TakeoutFoodManagerActivity.class);
				startActivity(intent);

				break;
			case 4:
				intent = new Intent(context, AccountWithdrawActivity.class);
				startActivity(intent);
				break;
			case 5:
				intent = new Intent(context, SatisticsMainActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}

		}

	}

	/**
	 * Custom two-button dialog used for the upgrade prompt: the title text comes from the server's
	 * upgrade description, and the right button opens the download address.
	 */
	public void hintDialog(final Context context, String title, final String download) {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		// show() runs before the window content is replaced, because showing an AlertDialog
		// installs its default layout; setting the custom layout afterwards overwrites it.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_delete_order);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText(title);


		Button left = (Button) window.findViewById(R.id.btn_left);

		Button right = (Button) window.findViewById(R.id.btn_right);

		left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
				Intent intent = new Intent();
				// Viewing the download URI hands it to whatever app handles that address, such as
				// a browser, and the dialog is dismissed first.
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(download);
				intent.setData(content_url);
				context.startActivity(intent);
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Back presses go to the base activity's exitBy2Click instead of the default behaviour of
		// finishing this screen.
		exitBy2Click();
	}
}
