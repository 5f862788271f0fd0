/*
 * Collects a seller's takeout-shop application (logo, two license photos, category, region, hours,
 * address and coordinates, invoice and points options) and posts it to the server. onCreate loads
 * any saved shop from TakeoutShopDBUtils into the fields and into PreferencesManager keys. The
 * category and region picker screens are started without a result, so their choices reach this
 * screen only through those keys, which onResume reads and setPreData shows. On confirm, local
 * images go up first through UploadThread, whose handler message lets handleMsg swap in the
 * returned URLs before submitData posts the form; the imgs array holds the logo in slot 0 and the
 * licenses in slots 1 and 2.
 */
package com.melladex.guotuanseller.takeout.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.activity.account.address.Region_Sheng_Activity;
import com.melladex.guotuanseller.activity.account.registerorlogin.RegisterHintActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.AdminBean;
import com.melladex.guotuanseller.bean.ResultBaseBean;
import com.melladex.guotuanseller.bean.UploadResultBean;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.TakeoutShopDBUtils;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.popwin.HeadImgPopupWindow;
import com.melladex.guotuanseller.takeout.TrueOrFalse;
import com.melladex.guotuanseller.takeout.bean.TakeoutShopBean;
import com.melladex.guotuanseller.takeout.bean.TakeoutUpShopBean;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.HttpAssist;
import com.melladex.guotuanseller.util.ImageTools;
import com.melladex.guotuanseller.util.LogUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick serves every view in the form and also the buttons of the photo-source and yes/no
 * popups, whose ids it switches on, while the title's left button only closes the screen.
 */
public class RegisterTakeoutActivity extends BaseActivity implements
		MyTitleView.LeftBtnListener, View.OnClickListener {

	public static final String TAG = "RegisterTakeoutActivity";

	private MyTitleView mMyTitleView;
	private SimpleDraweeView iv_seller_takeout_touxiang,
			iv_lincense_photo_one, iv_lincense_photo_two;
	private RelativeLayout rl_takeou_ssx, rl_choose_takeout_type;
	private TextView tv_takeou_ssx, tv_choose_takeout_type,
			tv_takeout_bussiness_hours;
	private LinearLayout ll_takeout_dingwei;
	private EditText et_takeout_seller_addr, et_takeout_seller_name,
			et_takeout_send_price, et_takeout_seller_phone,
			et_takeout_peisongfei, et_takeout_boxfee;
	private Context context;

	/**
	 * Chooses the imgs slot that saveFile fills with the next picked image: 1 is the logo (slot
	 * 0), 2 and 3 are the licenses (slots 1 and 2), and 0 fills no slot.
	 */
	private int img_type = 0;

	private RelativeLayout rl_is_integral, rl_is_ask_bill;
	private TextView tv_is_integral, tv_is_ask_bill;
	private RelativeLayout rl_takeout_bussiness_hours;
	/**
	 * Category and region ids are kept as strings, exactly as they are stored under the preference
	 * keys, and submitData sends them without conversion.
	 */
	private String firstName, firstId, againName, againId, provinceName,
			provinceId, cityName, cityId, areaName, areaId;
	// 营业开始、结束时间
	private String start_time = "08:00", end_time = "22:00";
	private Button btn_confirm_takeout_apply;
	private UserBean userBean;
	private int id;
	PreferencesManager manager;
	/**
	 * Both flags hold 1 for yes and 0 for no; they start at 0 and are sent as "0" or "1".
	 */
	private int is_integral, is_piao;
	// 限定图片数量
	String[] imgs = new String[3];
	private HeadImgPopupWindow popupWindow;
	// 是否是首次编辑
	private boolean isFrist = true;
	private int type;
	private Uri uri;
	private String uriStr;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Location is requested here so that a result may already be waiting by the time the
		// locate row is tapped.
		startBaiduLocation();
		getBaiduLocationResult();
		setContentView(R.layout.activity_register_takeout);
		type = getIntent().getIntExtra("type", 0);
		context = this;
		// A stored user record is required: its id becomes the AdminBean id and the upload item
		// id, and its phone becomes the shop's account phone.
		userBean = new UserDBUtils(context).getDbUserData();
		manager = PreferencesManager.getInstance();
		id = userBean.getId();
		findViews();
		setListeners();
		// Preference keys are cleared before setData and the first onResume. Otherwise selections
		// left over from an earlier visit would overwrite the category and region just loaded from
		// the database, which setData puts into them.
		cleanPreferenceData();
		setData();
	}

	/**
	 * 本地缓存加载数据
	 */
	private void setData() {
		// Each saved field is copied only when it is present, so absent values keep the layout
		// defaults or the field defaults such as 08:00-22:00.
		TakeoutShopBean takeoutShopBean = new TakeoutShopDBUtils(context)
				.getDbTakeoutShopData();
		// 如果存入数据库了，再次申请一定要先判断数据库有没有再进行加载数据，否则报空指针
		if (takeoutShopBean != null) {
			if (!StringUtil.isNullOrEmpty(takeoutShopBean.getLogo())) {
				imgs[0] = takeoutShopBean.getLogo();
				ImageTools.setImageSize(iv_seller_takeout_touxiang,
						takeoutShopBean.getLogo(), 200, 200,
						R.drawable.default_head_img);
			}
			// Both a positive id and a name are needed; the id is turned into a string so it
			// matches the form the preference keys use.
			if (takeoutShopBean.getShop_category_father_id() > 0
					&& !StringUtil.isNullOrEmpty(takeoutShopBean
							.getShop_category_father_name())) {
				firstId = takeoutShopBean.getShop_category_father_id() + "";
				firstName = takeoutShopBean.getShop_category_father_name() + "";
				manager.putString("frist_group_shop_category_id", firstId);
				manager.putString("frist_group_shop_category_name", firstName);
			}
			if (takeoutShopBean.getShop_category_son_id() > 0
					&& !StringUtil.isNullOrEmpty(takeoutShopBean
							.getShop_category_son_name())) {
				againId = takeoutShopBean.getShop_category_son_id() + "";
				againName = takeoutShopBean.getShop_category_son_name() + "";
				manager.putString("again_group_shop_category_id", againId);
				manager.putString("again_group_shop_category_name", againName);
			}
			if (!StringUtil.isNullOrEmpty(takeoutShopBean.getName())) {
				et_takeout_seller_name.setText(takeoutShopBean.getName());
			}
			if (!StringUtil.isNullOrEmpty(takeoutShopBean
					.getStart_ship_limit())) {
				et_takeout_send_price.setText(takeoutShopBean
						.getStart_ship_limit());
			}
			if (!StringUtil.isNullOrEmpty(takeoutShopBean.getPhone())) {
				et_takeout_seller_phone.setText(takeoutShopBean.getPhone());
			}
			// Hours are taken only as a pair, so a record with just one of the two times keeps
			// both defaults.
			if (!StringUtil.isNullOrEmpty(takeoutShopBean.getStart_time_open())
					&& !StringUtil.isNullOrEmpty(takeoutShopBean
							.getEnd_time_open())) {
				start_time = takeoutShopBean.getStart_time_open();
				end_time = takeoutShopBean.getEnd_time_open();
				tv_takeout_bussiness_hours.setText("营业时间：" + start_time + "-"
						+ end_time);
			}
			// Only 1 and 0 change the label; any other stored value leaves the layout text in
			// place, but it is still copied into is_piao.
			is_piao = takeoutShopBean.getIs_piao();
			if (is_piao == 1) {
				tv_is_ask_bill.setText("支持索要发票");
			} else if (is_piao == 0) {
				tv_is_ask_bill.setText("不支持索要发票");
			}
			// Coordinates are taken only together with the address, which keeps the text and the
			// position consistent.
			if (!StringUtil.isNullOrEmpty(takeoutShopBean.getAddress())
					&& !StringUtil.isNullOrEmpty(takeoutShopBean.getLongitude())
					&& !StringUtil.isNullOrEmpty(takeoutShopBean.getLatitude())) {
				et_takeout_seller_addr.setText(takeoutShopBean.getAddress());
				longtitude = takeoutShopBean.getLongitude();
				latitude = takeoutShopBean.getLatitude();
			}
			// All six region values must be present; a partial region is ignored, so its
			// preference keys stay cleared.
			if (takeoutShopBean.getProvince_id() > 0
					&& !StringUtil.isNullOrEmpty(takeoutShopBean
							.getProvince_name())
					&& takeoutShopBean.getCity_id() > 0
					&& !StringUtil.isNullOrEmpty(takeoutShopBean.getCity_name())
					&& takeoutShopBean.getArea_id() > 0
					&& !StringUtil.isNullOrEmpty(takeoutShopBean.getArea_name())) {
				provinceId = takeoutShopBean.getProvince_id() + "";
				provinceName = takeoutShopBean.getProvince_name() + "";
				cityId = takeoutShopBean.getCity_id() + "";
				cityName = takeoutShopBean.getCity_name() + "";
				areaId = takeoutShopBean.getArea_id() + "";
				areaName = takeoutShopBean.getArea_name() + "";
				manager.putString("province_id", provinceId);
				manager.putString("province_name", provinceName);
				manager.putString("city_id", cityId);
				manager.putString("city_name", cityName);
				manager.putString("areaId", areaId);
				manager.putString("areaName", areaName);
			}
			// Shows the loaded category and region at once; onResume then redraws them from the
			// keys written above.
			setPreData();
			// Licenses are stored as one string joined by ";", the format submitData writes. For
			// example "a.jpg;b.jpg" gives imgs[1]="a.jpg" and imgs[2]="b.jpg"; parts after the
			// second are ignored and empty parts are skipped. A string without ";" fills only
			// imgs[1], so the second photo must be picked again before submitting.
			if (!StringUtil.isNullOrEmpty(takeoutShopBean.getLincenses())) {
				if (takeoutShopBean.getLincenses().contains(";")) {
					String[] strArr = takeoutShopBean.getLincenses()
							.split(";");
					for (int i = 0; i < strArr.length; i++) {
						if (!StringUtil.isNullOrEmpty(strArr[i])) {
							if (i == 0) {
								imgs[1] = strArr[0];
								ImageTools.setImageSize(
										iv_lincense_photo_one, imgs[1], 400,
										400, R.drawable.default_head_img);

							} else if (i == 1) {
								imgs[2] = strArr[1];
								ImageTools.setImageSize(
										iv_lincense_photo_two, imgs[2], 400,
										400, R.drawable.default_head_img);
							}
						}
					}
				} else {
					imgs[1] = takeoutShopBean.getLincenses();
					ImageTools.setImageSize(iv_lincense_photo_one,
							takeoutShopBean.getLincenses(), 400, 400,
							R.drawable.default_head_img);
				}
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again on return from the picker screens; isFrist tells
		// getPreferenceData whether empty keys may overwrite the fields, and it is false after the
		// first pass.
		getPreferenceData();
		if (isFrist) {
			isFrist = false;
		}
	}

	/**
	 * The subcategory name takes priority over the parent. The region shows only when all three
	 * names are set, joined without separators, so "A", "B", "C" display as "ABC"; otherwise the
	 * label keeps its old text.
	 */
	private void setPreData() {
		if (!StringUtil.isNullOrEmpty(againName)
				&& !StringUtil.isNullOrEmpty(againId)) {
			tv_choose_takeout_type.setText(againName);
		} else if (!StringUtil.isNullOrEmpty(firstName)
				&& !StringUtil.isNullOrEmpty(firstId)) {
			tv_choose_takeout_type.setText(firstName);
		}
		if (!StringUtil.isNullOrEmpty(provinceName)
				&& !StringUtil.isNullOrEmpty(cityName)
				&& !StringUtil.isNullOrEmpty(areaName)) {
			tv_takeou_ssx.setText((provinceName != null ? provinceName : "")
					+ (cityName != null ? cityName : "")
					+ (areaName != null ? areaName : ""));

		}
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// On a successful application the preference keys are cleared so that a later visit does
		// not reuse these selections, and the screen closes after opening RegisterHintActivity.
		case 10001:
			dismissProgressDialog();
			btn_confirm_takeout_apply.setClickable(true);
			jumpToPage(RegisterHintActivity.class);
			cleanPreferenceData();
			finish();
			break;

		case 90002:
			dismissProgressDialog();
			btn_confirm_takeout_apply.setClickable(true);
			showToastMsg("申请外卖商家失败");
			break;

		case UploadThread.TAG_UPLOAD_IMG_SUCCESS:
			try {
				String imageUrls = msg.obj.toString();
				// 如果返回多张图片
				if (imageUrls != null) {
					if (imageUrls.contains(";")) {
						String[] strArr = imageUrls.split(";");

						for (int i = 0; i < strArr.length; i++) {
							for (int j = 0; j < imgs.length; j++) {
								if (!imgs[j].contains("http://")) {
									imgs[j] = strArr[i];
									break;
								}
							}
						}

					} else {
						for (int i = 0; i < imgs.length; i++) {
							if (!imgs[i].contains("http://")) {
								imgs[i] = imageUrls;
								break;
							}
						}

					}
				}

				// Submits only after the slots hold server paths, so the request carries URLs and
				// not device paths.
				submitData();
			} catch (Exception e) {

			}
			break;
		// The progress dialog is closed and the button re-enabled so the user can try again; the
		// toast appears only when a text was attached.
		case UploadThread.TAG_UPLOAD_IMG_ERROR:
			dismissProgressDialog();
			if (msg.obj != null) {
				showToastMsg(msg.obj.toString());
			}
			btn_confirm_takeout_apply.setClickable(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("外卖商家注册");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		mMyTitleView.setBgColor(2);
		iv_seller_takeout_touxiang = (SimpleDraweeView) findViewById(R.id.iv_seller_takeout_touxiang);
		iv_lincense_photo_one = (SimpleDraweeView) findViewById(R.id.iv_lincense_photo_one);
		iv_lincense_photo_two = (SimpleDraweeView) findViewById(R.id.iv_lincense_photo_two);
		rl_takeou_ssx = (RelativeLayout) findViewById(R.id.rl_takeou_ssx);
		rl_choose_takeout_type = (RelativeLayout) findViewById(R.id.rl_choose_takeout_type);

		tv_takeou_ssx = (TextView) findViewById(R.id.tv_takeou_ssx);
		tv_choose_takeout_type = (TextView) findViewById(R.id.tv_choose_takeout_type);
		tv_takeout_bussiness_hours = (TextView) findViewById(R.id.tv_takeout_bussiness_hours);

		ll_takeout_dingwei = (LinearLayout) findViewById(R.id.ll_takeout_dingwei);

		et_takeout_seller_addr = (EditText) findViewById(R.id.et_takeout_seller_addr);
		et_takeout_seller_name = (EditText) findViewById(R.id.et_takeout_seller_name);
		et_takeout_send_price = (EditText) findViewById(R.id.et_takeout_send_price);
		et_takeout_peisongfei = (EditText) findViewById(R.id.et_takeout_peisongfei);
		et_takeout_seller_phone = (EditText) findViewById(R.id.et_takeout_seller_phone);
		et_takeout_boxfee = (EditText) findViewById(R.id.et_takeout_boxfee);
		rl_is_ask_bill = (RelativeLayout) findViewById(R.id.rl_is_ask_bill);
		tv_is_ask_bill = (TextView) findViewById(R.id.tv_is_ask_bill);
		rl_is_integral = (RelativeLayout) findViewById(R.id.rl_is_integral);
		tv_is_integral = (TextView) findViewById(R.id.tv_is_integral);

		btn_confirm_takeout_apply = (Button) findViewById(R.id.btn_confirm_takeout_apply);
		rl_takeout_bussiness_hours = (RelativeLayout) findViewById(R.id.rl_takeout_bussiness_hours);
	}

	@Override
	protected void setListeners() {
		iv_seller_takeout_touxiang.setOnClickListener(this);
		iv_lincense_photo_one.setOnClickListener(this);
		iv_lincense_photo_two.setOnClickListener(this);
		rl_takeou_ssx.setOnClickListener(this);
		rl_choose_takeout_type.setOnClickListener(this);
		ll_takeout_dingwei.setOnClickListener(this);

		rl_is_integral.setOnClickListener(this);
		rl_is_ask_bill.setOnClickListener(this);

		btn_confirm_takeout_apply.setOnClickListener(this);
		rl_takeout_bussiness_hours.setOnClickListener(this);
	}

	/**
	 * chooseType records which question the shared yes/no popup is asking: 1 is invoices and 2 is
	 * points. btn_true and btn_false read it to decide which flag and label to set.
	 */
	private TrueOrFalse tfPop;
	private int chooseType;

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		// 是否支持用户扣去积分
		case R.id.rl_is_integral:
			// Set before the popup is shown so that the answer buttons update the points flag and
			// not the invoice flag.
			chooseType = 2;
			tfPop = new TrueOrFalse(this, this, "是否支持用户使用积分抵扣？");
			tfPop.showAtLocation(findViewById(R.id.rl_is_integral),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.iv_lincense_photo_one:
			// 点击第一张营业执照
			img_type = 2;
			// A new popup is built on each tap and kept in popupWindow so the paizhao and xiangce
			// cases can dismiss it.
			popupWindow = new HeadImgPopupWindow(this, RegisterTakeoutActivity.this);
			popupWindow.showAtLocation(findViewById(R.id.iv_lincense_photo_one),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.iv_lincense_photo_two:
			// 点击第二张营业执照
			img_type = 3;
			popupWindow = new HeadImgPopupWindow(this, RegisterTakeoutActivity.this);
			popupWindow.showAtLocation(findViewById(R.id.iv_lincense_photo_two),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.iv_seller_takeout_touxiang:
			// 点击上传头像
			img_type = 1;
			popupWindow = new HeadImgPopupWindow(this, RegisterTakeoutActivity.this);
			popupWindow.showAtLocation(
					findViewById(R.id.iv_seller_takeout_touxiang),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.rl_choose_takeout_type:
			// 选择外卖商家类型
			intent = new Intent(context, TakeoutCategoryActivity.class);
			intent.putExtra("shop_type", 2);
			// No result is requested; the chosen category is read back from the preference keys in
			// getPreferenceData on the next onResume.
			startActivity(intent);
			break;

		case R.id.rl_takeout_bussiness_hours:
			// 选择营业时间
			LayoutInflater inflater = LayoutInflater.from(context);
			View myView = inflater.inflate(R.layout.dialog_time_choose, null);
			TimePicker timepicker01 = (TimePicker) myView
					.findViewById(R.id.timepicker01);
			TimePicker timepicker02 = (TimePicker) myView
					.findViewById(R.id.timepicker02);

			timepicker01.setIs24HourView(true);

			timepicker02.setIs24HourView(true);

			// Times must be in "HH:mm" form; "08:30" splits into hour 8 and minute 30. Any other
			// form makes Integer.valueOf throw.
			if (start_time != null) {
				String[] startArr = start_time.split(":");
				int start_hour = Integer.valueOf(startArr[0]);
				int start_minute = Integer.valueOf(startArr[1]);

				timepicker01.setCurrentHour(start_hour);
				timepicker01.setCurrentMinute(start_minute);
			}

			if (end_time != null) {
				String[] endArr = end_time.split(":");
				int end_hour = Integer.valueOf(endArr[0]);

				int end_minute = Integer.valueOf(endArr[1]);

				timepicker02.setCurrentHour(end_hour);
				timepicker02.setCurrentMinute(end_minute);
			}

			// start_time changes on every spin, before the dialog is confirmed; the positive
			// button only refreshes the label.
			timepicker01.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

				@Override
				public void onTimeChanged(TimePicker arg0, int hour, int miniute) {
					String hourStr, miniuteStr;
					// Pads to two digits, so 9:05 becomes "09:05", the same format the split above
					// expects.
					if (hour < 10) {
						hourStr = "0" + hour;
					} else {
						hourStr = hour + "";
					}
					if (miniute < 10) {
						miniuteStr = "0" + miniute;
					} else {
						miniuteStr = miniute + "";
					}
					start_time = hourStr + ":" + miniuteStr;
				}
			});

			// Same as the opening picker, but it writes end_time.
			timepicker02.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

				@Override
				public void onTimeChanged(TimePicker arg0, int hour, int miniute) {
					String hourStr, miniuteStr;
					if (hour < 10) {
						hourStr = "0" + hour;
					} else {
						hourStr = hour + "";
					}
					if (miniute < 10) {
						miniuteStr = "0" + miniute;
					} else {
						miniuteStr = miniute + "";
					}
					end_time = hourStr + ":" + miniuteStr;
				}
			});

			new AlertDialog.Builder(context)
					.setView(myView)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface arg0, int arg1) {
							tv_takeout_bussiness_hours.setText("营业时间：" + start_time
									+ "-" + end_time);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
			break;
		case R.id.ll_takeout_dingwei:
			// 点击进行定位
			startBaiduLocation();
			getBaiduLocationResult();
			if (locationInfo_ != null) {
				longtitude = locationInfo_.getLongitude();
				latitude = locationInfo_.getLatitude();
				et_takeout_seller_addr.setText(locationInfo_.getDescribe());
				Log.i("longtitude", longtitude);
				Log.i("latitude", latitude);
			}

			break;
		case R.id.rl_takeou_ssx:
			// 选择省市县
			intent = new Intent(context, Region_Sheng_Activity.class);
			startActivity(intent);

			break;

		// 选择是否索要发票
		case R.id.rl_is_ask_bill:
			// 1 marks the shared popup as the invoice question for the btn_true and btn_false
			// cases.
			chooseType = 1;
			tfPop = new TrueOrFalse(this, this, "是否索要发票？");
			tfPop.showAtLocation(findViewById(R.id.rl_is_ask_bill),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		// 提交注册信息
		case R.id.btn_confirm_takeout_apply:
			// Checks run in the order of the form and stop at the first failure with a toast. The
			// category, region, invoice and points checks test label text, so a label set by
			// setData or setPreData counts as chosen.
			if (StringUtil.isNullOrEmpty(imgs[0])) {
				showToastMsg("请上传商家logo");
				return;
			}
			if (StringUtil
					.isNullOrEmpty(tv_choose_takeout_type.getText().toString())) {
				showToastMsg("请选择您的店铺所属分类");
				return;
			}
			if (StringUtil.isNullOrEmpty(et_takeout_seller_name.getText()
					.toString())) {
				showToastMsg("请输入商家名称");
				return;
			}
			if (StringUtil.isNullOrEmpty(et_takeout_send_price.getText()
					.toString())) {
				showToastMsg("请输入您的起送价");
				return;
			}
			if (StringUtil.isNullOrEmpty(et_takeout_seller_phone.getText()
					.toString())) {
				showToastMsg("请输入您的联系电话");
				return;
			}
			if (StringUtil.isNullOrEmpty(start_time)
					|| StringUtil.isNullOrEmpty(end_time)) {
				showToastMsg("请选择您的营业时间");
				return;
			}
			if (StringUtil.isNullOrEmpty(et_takeout_seller_addr.getText()
					.toString())) {
				showToastMsg("请选择您的店铺地址");
				return;
			}
			if (StringUtil.isNullOrEmpty(tv_takeou_ssx.getText().toString())) {
				showToastMsg("请选择您店铺所属的省市县");
				return;
			}
			if (StringUtil.isNullOrEmpty(tv_is_ask_bill.getText().toString())) {
				showToastMsg("请选择是否索要发票");
				return;
			}
			if (StringUtil.isNullOrEmpty(tv_is_integral.getText().toString())) {
				showToastMsg("请选择是否支持用户使用积分抵扣");
				return;
			}
			// Both license slots are required, which also means no imgs slot can be null in the
			// upload loop below.
			if (StringUtil.isNullOrEmpty(imgs[1])
					|| StringUtil.isNullOrEmpty(imgs[2])) {
				showToastMsg("请上传商家资质照片");
				return;
			}
			// The button is disabled to block a second submit; only handleMsg enables it again.
			showProgressDialog("正在提交资料...", null);
			btn_confirm_takeout_apply.setClickable(false);

			// 只上传本地图片，已是网络地址的不再上传
			List<String> list = new ArrayList<String>();
			// Slots without "http:" are device paths from saveFile. For example, a remote logo
			// plus two new licenses gives a list of 2 paths to upload.
			for (int i = 0; i < imgs.length; i++) {
				if (!imgs[i].contains("http:")) {
					list.add(imgs[i]);
				}
			}

			showProgressDialog("正在提交资料...", null);
			btn_confirm_takeout_apply.setClickable(false);
			// The task's parameters are "1", the user id, then one to three paths; three is the
			// most, because imgs has three slots. With nothing to upload, the form is posted
			// directly.
			if (list != null && list.size() > 0) {
				switch (list.size()) {
				case 1:
					new UploadThread().execute(1 + "", userBean.getId() + "",
							list.get(0));
					break;
				case 2:
					new UploadThread().execute(1 + "", userBean.getId() + "",
							list.get(0), list.get(1));
					break;
				case 3:
					new UploadThread().execute(1 + "", userBean.getId() + "",
							list.get(0), list.get(1), list.get(2));
					break;
				}
			} else {
				submitData();
			}
			break;
		// 拍照
		case R.id.paizhao:
			// Both inherited crop settings are reset before each camera capture and each album
			// pick.
			mHorizontalPadding=0;
			scale=1.0f;
			startCaptureNew();
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		// 相册
		case R.id.xiangce:
			mHorizontalPadding=0;
			scale=1.0f;
			startAlbumNew();
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		// Acts on the question chosen in chooseType; while chooseType is still 0 a tap does
		// nothing.
		case R.id.btn_true:
			switch (chooseType) {
			case 1:// 支持发票
				is_piao = 1;
				if (tfPop != null) {
					tfPop.dismiss();
				}
				tv_is_ask_bill.setText("支持索要发票");
				break;
			case 2:// 支持积分抵扣
				is_integral = 1;
				if (tfPop != null) {
					tfPop.dismiss();
				}
				tv_is_integral.setText("支持用户使用积分抵扣");
				break;
			}

			break;
		// Mirror of btn_true, setting the chosen flag to 0 and the matching "not supported" label.
		case R.id.btn_false:
			switch (chooseType) {
			case 1:// 不支持发票
				is_piao = 0;
				if (tfPop != null) {
					tfPop.dismiss();
				}
				tv_is_ask_bill.setText("不支持索要发票");
				break;
			case 2:// 不支持积分抵扣
				is_integral = 0;
				if (tfPop != null) {
					tfPop.dismiss();
				}
				tv_is_integral.setText("不支持用户使用积分抵扣");
				break;
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Set from the saved shop or from the locate row; when neither happened they are still null
	 * when submitData sends them.
	 */
	private String longtitude, latitude;
	private HashMap map;

	/**
	 * Builds TakeoutUpShopBean from the fields and wraps it in an AdminBean with the user id and
	 * role id. The bean is sent as JSON under the single form key "adminBean". Category and region
	 * are included only when both the id and the name are present.
	 */
	private void submitData() {
		TakeoutUpShopBean shop = new TakeoutUpShopBean();
		if (!StringUtil.isNullOrEmpty(firstId)) {
			shop.setShopCategoryFatherId(firstId);
		}
		if (!StringUtil.isNullOrEmpty(againId)) {
			shop.setShopCategorySonId(againId);
		}
		shop.setName(et_takeout_seller_name.getText().toString());
		shop.setStartShipLimit(et_takeout_send_price.getText().toString());
		shop.setTelePhone(et_takeout_seller_phone.getText().toString());
		// Two phones are sent: the telephone is the contact number typed in the form, and the
		// phone is the account's own number.
		shop.setPhone(userBean.getPhone());
		shop.setStartTimeOpen(start_time);
		shop.setEndTimeOpen(end_time);
		shop.setAddress(et_takeout_seller_addr.getText().toString());
		shop.setLatitude(latitude);
		shop.setLongitude(longtitude);
		if (!StringUtil.isNullOrEmpty(imgs[0])) {
			shop.setLogo(imgs[0]);
		}
		if (!StringUtil.isNullOrEmpty(imgs[1])
				&& !StringUtil.isNullOrEmpty(imgs[2])) {
			// Joined with ";" in the same format that setData splits when it loads a saved shop.
			shop.setLincenses(imgs[1] + ";" + imgs[2]);
		}
		if (!StringUtil.isNullOrEmpty(provinceId)
				&& !StringUtil.isNullOrEmpty(provinceName)) {
			shop.setProvinceId(provinceId + "");
			shop.setProvinceName(provinceName);
		}
		if (!StringUtil.isNullOrEmpty(cityId)
				&& !StringUtil.isNullOrEmpty(cityName)) {
			shop.setCityId(cityId + "");
			shop.setCityName(cityName);
		}
		if (!StringUtil.isNullOrEmpty(areaId)
				&& !StringUtil.isNullOrEmpty(areaName)) {
			shop.setAreaId(areaId + "");
			shop.setAreaName(areaName);
		}
		shop.setIsPiao(is_piao + "");
		shop.setIsIntegral(is_integral + "");
		AdminBean uBean = new AdminBean();
		uBean.setId(id);
		uBean.setRoleId(2);
		uBean.setFoodShopBean(shop);
		String s = GsonUtil.getJson(uBean);
		map = new HashMap();
		map.put("adminBean", s);
		btn_confirm_takeout_apply.setClickable(false);
		// handleMsg re-enables the button in its 10001 and 90002 cases.
		UserApi.postMethod(handler, context, 1, map, null, URLS.APPLAY_SHOPER);

	}

	//拍照/相册上传图片
	@Override
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		// After the base class saves the bitmap, fileName is a local path. It goes into the slot
		// chosen by img_type, and because it lacks "http:" the submit step will upload it. An
		// empty name leaves the slots unchanged.
		super.saveFile(bm, fileName);
		if (!StringUtil.isNullOrEmpty(fileName)) {
			switch (img_type) {
			case 1:
				imgs[0] = fileName;
				ImageTools.setImageSize(
						iv_seller_takeout_touxiang, imgs[0], 400, 400,
						R.drawable.default_head_img);
				break;
			case 2:
				imgs[1] = fileName;
				ImageTools.setImageSize(iv_lincense_photo_one, imgs[1], 400,
						400, R.drawable.default_head_img);
				break;
			case 3:
				imgs[2] = fileName;
				ImageTools.setImageSize(iv_lincense_photo_two, imgs[2], 400,
						400, R.drawable.default_head_img);
				break;
			}
		}
	};

	/**
	 * 获取 SharedPreferences 数据
	 */
	private void getPreferenceData() {
		// On the first resume a pair is copied only when both its id and its name are stored, so
		// values loaded by setData are never blanked.
		if (isFrist) {
			if (!StringUtil
					.isNullOrEmpty(manager.getString(
							"frist_group_shop_category_id", ""))
					&& !StringUtil.isNullOrEmpty(manager.getString(
							"frist_group_shop_category_name", ""))) {
				firstId = manager.getString(
						"frist_group_shop_category_id", "");
				firstName = manager.getString(
						"frist_group_shop_category_name", "");
			}

			if (!StringUtil
					.isNullOrEmpty(manager.getString(
							"again_group_shop_category_id", ""))
					&& !StringUtil.isNullOrEmpty(manager.getString(
							"again_group_shop_category_name", ""))) {
				againId = manager.getString(
						"again_group_shop_category_id", "");
				againName = manager.getString(
						"again_group_shop_category_name", "");
			}

			if (!StringUtil
					.isNullOrEmpty(manager.getString(
							"province_id", ""))
					&& !StringUtil.isNullOrEmpty(manager.getString(
							"province_name", ""))) {
				provinceId = manager.getString(
						"province_id", "");
				provinceName = manager.getString(
						"province_name", "");
			}

			if (!StringUtil.isNullOrEmpty(manager.getString(
					"city_id", ""))
					&& !StringUtil.isNullOrEmpty(manager.getString(
							"city_name", ""))) {
				cityId = manager.getString("city_id", "");
				cityName = manager
						.getString("city_name", "");
			}
			if (!StringUtil.isNullOrEmpty(manager.getString(
					"areaId", ""))
					&& !StringUtil.isNullOrEmpty(manager.getString(
							"areaName", ""))) {
				areaId = manager.getString("areaId", "");
				areaName = manager.getString("areaName",
						"");
			}
		} else {
			// On later resumes every key is copied as it is, and a missing key becomes "".
			// submitData then skips that category or region pair because of its empty checks.
			firstId = manager.getString(
					"frist_group_shop_category_id", "");
			firstName = manager.getString(
					"frist_group_shop_category_name", "");
			againId = manager.getString(
					"again_group_shop_category_id", "");
			againName = manager.getString(
					"again_group_shop_category_name", "");
			provinceId = manager.getString("province_id",
					"");
			provinceName = manager.getString(
					"province_name", "");
			cityId = manager.getString("city_id", "");
			cityName = manager.getString("city_name", "");
			areaId = manager.getString("areaId", "");
			areaName = manager.getString("areaName", "");
		}
		setPreData();
	}

	/**
	 * 清空 首选项 的数据
	 */
	private void cleanPreferenceData() {
		// Removes the same ten keys that setData writes and getPreferenceData reads. It is called
		// in onCreate and after a successful application.
		manager.clearData("frist_group_shop_category_id");
		manager.clearData("frist_group_shop_category_name");
		manager.clearData("again_group_shop_category_id");
		manager.clearData("again_group_shop_category_name");
		manager.clearData("province_id");
		manager.clearData("province_name");
		manager.clearData("city_id");
		manager.clearData("city_name");
		manager.clearData("areaId");
		manager.clearData("areaName");
	}

	@Override
	public void onLeftBtnClick() {
		// The preference keys stay as they are here; the next onCreate clears them.
		finish();
	}

	/**
	 * params[0] is the upload type, params[1] the item id, and the rest are file paths. The reply
	 * is parsed as a ResultBaseBean whose data string is parsed again as an UploadResultBean. The
	 * outcome reaches handleMsg only as a handler message; the returned string is not used because
	 * onPostExecute is not overridden.
	 */
	class UploadThread extends AsyncTask<String, Integer, String> {

		/**
		 * These codes share the handler's "what" values with 10001 and 90002 in handleMsg, so they
		 * must stay distinct from them.
		 */
		public static final int TAG_UPLOAD_IMG_SUCCESS = 11027;
		public static final int TAG_UPLOAD_IMG_ERROR = 11028;

		@Override
		@SuppressLint("NewApi")
		protected String doInBackground(String... params) {
			String type_ = params[0];
			String item_id = params[1];
			Map<String, File> files = new ArrayMap<String, File>();
			if (params.length > 2) {
				for (int i = 2; i < params.length; i++) {
					// Files are keyed by parameter index, so three paths become "image2", "image3"
					// and "image4".
					files.put("image" + i, new File(params[i]));

				}
			}
			String result = "";
			try {
				// Runs on the task's background thread, and the messages below hand the outcome
				// back to the handler.
				result = HttpAssist.uploadFiles("" + type_, files, ""
						+ item_id, RegisterTakeoutActivity.this.context);
				if (!StringUtil.isNullOrEmpty(result)) {
					try {
						LogUtil.showPrint("result：" + result);
						ResultBaseBean rest = (ResultBaseBean) GsonUtil.getObject(
								result.toString(), ResultBaseBean.class);
						if (rest != null) {

							// A null parse result or a missing data field throws here and ends in
							// the catch below, which posts the same error message.
							UploadResultBean resultData = (UploadResultBean) GsonUtil
									.getObject(rest.getData(),
											UploadResultBean.class);
							// When several files are sent, the path arrives as one string, which
							// handleMsg splits on ";".
							if (resultData.getImage_path() != null) {
								String path = resultData.getImage_path();
								Message m = handler.obtainMessage(
										TAG_UPLOAD_IMG_SUCCESS, path);
								m.sendToTarget();
							} else {
								Message m = handler.obtainMessage(
										TAG_UPLOAD_IMG_ERROR, "上传失败！");
								m.sendToTarget();
							}

						} else {
							Message m = handler.obtainMessage(
									TAG_UPLOAD_IMG_ERROR, "上传失败！");
							m.sendToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Message m = handler.obtainMessage(TAG_UPLOAD_IMG_ERROR,
								"上传失败！");
						m.sendToTarget();
					}
				} else {
					Message m = handler.obtainMessage(TAG_UPLOAD_IMG_ERROR,
							"上传失败！");
					m.sendToTarget();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				// A failed transfer posts the same error text as a bad reply, so handleMsg handles
				// both alike.
				handler.obtainMessage(TAG_UPLOAD_IMG_ERROR, "上传失败！").sendToTarget();
			}
			return result;
		}

	}

}
