/*
 * Loads the current seller's takeout shop settings into an edit form, lets the user change them,
 * and posts the result back. onCreate reads the shop id from preferences and the user from the
 * local database, binds views, then getData requests the shop. handleMsg treats arg1 1 as the
 * loaded shop and arg1 2 as a completed save, the same numbers getData and submitData pass to
 * UserApi.postMethod. On confirm, a locally chosen logo is first sent by UploadThread, whose 11027
 * message puts the server path into uriStrhead before submitData runs. Switch state lives in
 * boolean fields that changeIsPiao, changeIsIntegral and changeLimit mirror into images,
 * visibility and int flags.
 */
package com.melladex.guotuanseller.takeout.shop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.AdminBean;
import com.melladex.guotuanseller.bean.ResultBaseBean;
import com.melladex.guotuanseller.bean.UploadResultBean;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.popwin.HeadImgPopupWindow;
import com.melladex.guotuanseller.takeout.bean.TakeoutShopBean;
import com.melladex.guotuanseller.takeout.bean.TakeoutUpShopBean;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.HttpAssist;
import com.melladex.guotuanseller.util.ImageTools;
import com.melladex.guotuanseller.util.LogUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 外卖信息修改
 */
@SuppressLint("NewApi")
public class TakeoutSellerXiugaiActivity extends BaseActivity implements MyTitleView.LeftBtnListener, View.OnClickListener {

	private EditText et_takeout_qisongjia, et_takeout_peisongfei, et_takeout_addr, et_average_duration;
	private ImageView iv_is_piao, iv_is_integral,iv_limit_new,iv_limit_one,iv_limit_two;
	private SimpleDraweeView iv_account_takeout_xiugai_img;
	private TextView tv_account_takeout_xiugai_name,tv_takeout_xiugai_time;
	private MyTitleView mMyTitleView;
	private Context context;
	private Button btn_takeout_confirm_xiugai;
	private int shop_id;
	private UserBean userBean;
	private int id;
	private HeadImgPopupWindow popupWindow;
	/**
	 * Holds the logo to send: the loaded logo URL, then a local file path once saveFile runs, then
	 * the server path after an upload succeeds. Empty means no logo is set on the outgoing shop.
	 */
	private String uriStrhead = "";
	PreferencesManager manager = PreferencesManager.getInstance();
	private boolean isPiao = false;
	private boolean isIntegral;
	private boolean isLimitOne;
	private boolean isLimitTwo;
	private boolean isLimitNew;
	/**
	 * Int copies (0 or 1) of isPiao and isIntegral that submitData sends. They are written only by
	 * changeIsPiao and changeIsIntegral, so those must run after every flag change.
	 */
	private int isPiaoStr,isIntegralStr;
	private EditText et_takeout_xiugai_beizhu;
	private EditText et_takeout_xiugai_phone;
	private EditText et_takeout_peisongfanwei;
	/**
	 * Defaults shown until the loaded shop supplies non-null hours; the time dialog parses both
	 * values as "hour:minute".
	 */
	private String start_time="08:00";
	private String end_time="22:00";
	/**
	 * Null until the load response arrives; submitData reads several unchanged fields straight
	 * from it.
	 */
	TakeoutShopBean foodshopbean;
	private LinearLayout ll_limit_input_new;
	private EditText  et_limit_new;
	private EditText  et_cut_new;
	private LinearLayout ll_limit_input_one;
	private EditText  et_limit_one;
	private EditText  et_cut_one;
	private LinearLayout ll_limit_input_two;
	private EditText  et_limit_two;
	private EditText  et_cut_two;
	private RelativeLayout rl_limit_switch_new;
	private RelativeLayout rl_limit_switch_one;
	private RelativeLayout rl_limit_switch_two;
	private EditText et_box_money;
	/**
	 * Filled on each confirm from the three limit and cut input pairs, or "0" for a tier whose
	 * switch is off.
	 */
	private String limit;
	private String cut;
	private String limit1;
	private String cut1;
	private String limit2;
	private String cut2;


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.takeout_activity_takeout_store_xiugai);
		context = this;
		// Read here and again in getData, which re-reads the preference before each request.
		shop_id = manager.getInt("shopId", 0);
        UserDBUtils db = new UserDBUtils(context);
        userBean = db.getDbUserData();
        // This user id becomes the AdminBean id in submitData.
        id = userBean.getId();
		findViews();
		setListeners();
		// Runs after findViews and setListeners because the response fills those views through
		// setData.
		getData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void getData(){		
		showProgressDialog();
		shop_id = manager.getInt("shopId", 0);
		HashMap map = new HashMap<>();
		// The shop id is sent as a string under "id"; 0 is sent when no id was stored.
		map.put("id", shop_id+"");
		UserApi.postMethod(handler, context,1, map, null, URLS.GET_FOOD_SHOPINFO);
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// Code 10001 carries a server reply; arg1 tells which request it answers.
		case 10001:
			dismissProgressDialog();
			switch (msg.arg1) {
			case 1:
				// The raw JSON is parsed into the shop bean before the form is filled from it.
				foodshopbean = (TakeoutShopBean) GsonUtil.getObject(msg.obj.toString(),TakeoutShopBean.class);
				setData();
				break;
			case 2:
				showToastMsg("修改成功");
				// A successful save closes the screen, so the user never sees the form again after
				// saving.
				finish();
				break;
			default:
				break;
			}
			break;
		// Upload success: the server path replaces the local file path, so submitData sends the
		// remote logo rather than the device path.
		case 11027://图片上传
			try {
				uriStrhead = msg.obj.toString();
				submitData();
			} catch (Exception e) {
			}
			break;
		// Upload failure shows the message UploadThread attached, and the shop data is not
		// submitted.
		case 11028://图片上传
			dismissProgressDialog();
			if(msg.obj!=null){
				showToastMsg(msg.obj.toString());
			}
			break;
		case 90002:
		dismissProgressDialog();
		showToastMsg("失败");
		break;
		default:
			break;
		}
	}

	private void setData(){
		if(foodshopbean!=null){
			// uriStrhead is replaced only for a non-empty logo, so a shop without one keeps "" and
			// confirm skips the upload.
			if(!StringUtil.isNullOrEmpty(foodshopbean.getLogo())){
				uriStrhead = foodshopbean.getLogo();
			}
			ImageTools.setImageSize(iv_account_takeout_xiugai_img,foodshopbean.getLogo(), 400, 400,R.drawable.default_head_img);
			tv_account_takeout_xiugai_name.setText(foodshopbean.getName()!=null ? foodshopbean.getName() : "");
			et_takeout_qisongjia.setText(foodshopbean.getStart_ship_limit()!=null ? foodshopbean.getStart_ship_limit() : "");
			et_takeout_peisongfei.setText(foodshopbean.getShip_fee()!=null ? foodshopbean.getShip_fee() : "");
			et_average_duration.setText(foodshopbean.getAverage_duration()+""!=null ? foodshopbean.getAverage_duration()+"" : "");
			et_takeout_addr.setText(foodshopbean.getAddress()+""!=null ? foodshopbean.getAddress()+"" : "");
			// The literal text "null" in the note is shown as an empty field, like a real null or
			// empty value.
			if(!StringUtil.isNullOrEmpty(foodshopbean.getPs())){
				if(!foodshopbean.getPs().equals("null")){
					et_takeout_xiugai_beizhu.setText(foodshopbean.getPs()+""!=null ? foodshopbean.getPs()+"" : "");
				}else{
					et_takeout_xiugai_beizhu.setText("");
				}
			}else{
				et_takeout_xiugai_beizhu.setText("");
			}
			et_takeout_xiugai_phone.setText(foodshopbean.getTele_phone()+""!=null ? foodshopbean.getTele_phone()+"" : "");
			if(foodshopbean.getStart_time_open()!=null){
				start_time = foodshopbean.getStart_time_open();
			}
			if(foodshopbean.getEnd_time_open()!=null){
				end_time =foodshopbean.getEnd_time_open();
			}
			tv_takeout_xiugai_time.setText(start_time+"-"+end_time);
			// Only 1 turns the switch on; any other stored value shows it off.
			if(foodshopbean.getIs_piao()==1){
				isPiao = true;
			}else{
				isPiao = false;
			}
			changeIsPiao();
			if(foodshopbean.getIs_integral()==1){
				isIntegral = true;
			}else{
				isIntegral = false;
			}
			changeIsIntegral();
			// A tier counts as set only when both numbers are positive. Example: limit 30 and cut
			// 5 switch it on with "30" and "5" in the fields; limit 30 and cut 0 leave it off with
			// empty fields.
			if(foodshopbean.getLimit()>0 && foodshopbean.getCut()>0){
				isLimitNew = true;
				et_limit_new.setText(foodshopbean.getLimit()+"");
				et_cut_new.setText(foodshopbean.getCut()+"");
			}
			if(foodshopbean.getLimit1()>0 && foodshopbean.getCut1()>0){
				isLimitOne = true;
				et_limit_one.setText(foodshopbean.getLimit1()+"");
				et_cut_one.setText(foodshopbean.getCut1()+"");
			}
			if(foodshopbean.getLimit2()>0 && foodshopbean.getCut2()>0){
				isLimitTwo = true;
				et_limit_two.setText(foodshopbean.getLimit2()+"");
				et_cut_two.setText(foodshopbean.getCut2()+"");
			}
			// All three tiers are refreshed, so tiers left off also get the closed image and
			// hidden inputs.
			changeLimit(1);
			changeLimit(2);
			changeLimit(3);
		}
	}
	
	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) this.findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("修改设置");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		
		et_takeout_qisongjia = (EditText) findViewById(R.id.et_takeout_qisongjia);
		et_takeout_peisongfei = (EditText) findViewById(R.id.et_takeout_peisongfei);
		et_box_money = (EditText) findViewById(R.id.et_box_money);
		et_average_duration = (EditText) findViewById(R.id.et_average_duration);
		et_takeout_addr = (EditText) findViewById(R.id.et_takeout_addr);
		iv_is_piao = (ImageView) findViewById(R.id.iv_is_piao);
		iv_is_integral = (ImageView) findViewById(R.id.iv_is_integral);
		btn_takeout_confirm_xiugai = (Button) findViewById(R.id.btn_confirm_xiugai);
		iv_account_takeout_xiugai_img = (SimpleDraweeView) findViewById(R.id.iv_account_takeout_xiugai_img);
		tv_account_takeout_xiugai_name = (TextView) findViewById(R.id.tv_account_takeout_xiugai_name);
		et_takeout_xiugai_beizhu = (EditText) this.findViewById(R.id.et_takeout_xiugai_beizhu);
		et_takeout_xiugai_phone = (EditText) this.findViewById(R.id.et_takeout_xiugai_phone);
		et_takeout_peisongfanwei = (EditText) this.findViewById(R.id.et_takeout_peisongfanwei);
		tv_takeout_xiugai_time = (TextView) this.findViewById(R.id.tv_takeout_xiugai_time);
		rl_limit_switch_new = (RelativeLayout) this.findViewById(R.id.rl_limit_switch_new);
		ll_limit_input_new = (LinearLayout) this.findViewById(R.id.ll_limit_input_new);
		iv_limit_new = (ImageView) this.findViewById(R.id.iv_limit_new);
		et_limit_new = (EditText) this.findViewById(R.id.et_limit_new);
		et_cut_new = (EditText) this.findViewById(R.id.et_cut_new);
		rl_limit_switch_one = (RelativeLayout) this.findViewById(R.id.rl_limit_switch_one);
		ll_limit_input_one = (LinearLayout) this.findViewById(R.id.ll_limit_input_one);
		iv_limit_one = (ImageView) this.findViewById(R.id.iv_limit_one);
		et_limit_one = (EditText) this.findViewById(R.id.et_limit_one);
		et_cut_one = (EditText) this.findViewById(R.id.et_cut_one);
		rl_limit_switch_two = (RelativeLayout) this.findViewById(R.id.rl_limit_switch_two);
		ll_limit_input_two = (LinearLayout) this.findViewById(R.id.ll_limit_input_two);
		iv_limit_two = (ImageView) this.findViewById(R.id.iv_limit_two);
		et_limit_two = (EditText) this.findViewById(R.id.et_limit_two);
		et_cut_two = (EditText) this.findViewById(R.id.et_cut_two);
	}

	@Override
	protected void setListeners() {
		iv_is_piao.setOnClickListener(this);
		iv_is_integral.setOnClickListener(this);
		btn_takeout_confirm_xiugai.setOnClickListener(this);
		iv_account_takeout_xiugai_img.setOnClickListener(this);
		tv_takeout_xiugai_time.setOnClickListener(this);
		rl_limit_switch_new.setOnClickListener(this);
		rl_limit_switch_one.setOnClickListener(this);
		rl_limit_switch_two.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_is_integral:
			if(isIntegral){
				isIntegral = false;
			}else{
				isIntegral = true;
			}
			changeIsIntegral();
			break;
		// The camera and album entries reach this listener because the popup is built with this
		// activity as its click listener. Both set the inherited mHorizontalPadding and scale
		// fields and close the popup.
		case R.id.paizhao:			
			mHorizontalPadding = 0;
			scale = 1.0f;
			startCaptureNew();
			if(popupWindow!=null){
				popupWindow.dismiss();
			}
			break;
		case R.id.xiangce:
			mHorizontalPadding = 0;
			scale = 1.0f;
			startAlbumNew();
			if(popupWindow!=null){
				popupWindow.dismiss();
			}
			break;
		case R.id.iv_account_takeout_xiugai_img:
			// A new popup is made on each tap, and the field keeps the latest one so the camera
			// and album cases can dismiss it.
			popupWindow = new HeadImgPopupWindow(this, this);
			popupWindow.showAtLocation(findViewById(R.id.iv_account_takeout_xiugai_img), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.iv_is_piao:
			if(isPiao){
				isPiao = false;
			}else{
				isPiao = true;
			}
			changeIsPiao();
			break;
		case R.id.rl_limit_switch_new:
			if(isLimitNew){
				isLimitNew = false;
			}else{
				isLimitNew = true;
			}
			changeLimit(1);
			break;
		case R.id.rl_limit_switch_one:
			if(isLimitOne){
				isLimitOne = false;
			}else{
				isLimitOne = true;
			}
			changeLimit(2);
			break;
		case R.id.rl_limit_switch_two:
			if(isLimitTwo){
				isLimitTwo = false;
			}else{
				isLimitTwo = true;
			}
			changeLimit(3);
			break;
		case R.id.tv_takeout_xiugai_time:
			View  myView = LayoutInflater.from(context).inflate(R.layout.dialog_time_choose,null);
			TimePicker timepicker01 = (TimePicker) myView.findViewById(R.id.timepicker01);
			TimePicker timepicker02 = (TimePicker) myView.findViewById(R.id.timepicker02);
			timepicker01.setIs24HourView(true);
			timepicker02.setIs24HourView(true);
			// The stored time must have the "hour:minute" form. For example, "08:00" splits into
			// hour 8 and minute 0 for the first picker.
			if(start_time!=null){
				String []startArr = start_time.split(":");
				int start_hour = Integer.valueOf(startArr[0]);
				int start_minute = Integer.valueOf(startArr[1]);
				timepicker01.setCurrentHour(start_hour);
				timepicker01.setCurrentMinute(start_minute);
			}
			if(end_time!=null){
					String []endArr = end_time.split(":");
				int end_hour = Integer.valueOf(endArr[0]);
				int end_minute = Integer.valueOf(endArr[1]);
				timepicker02.setCurrentHour(end_hour);
				timepicker02.setCurrentMinute(end_minute);
			}
			// The fields are updated live as the picker turns, with zero padding: hour 9 and
			// minute 5 become "09:05".
			timepicker01.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				public void onTimeChanged(TimePicker arg0, int arg1, int arg2) {
					String hourStr = "";
					String miniuteStr = "";
					if(arg1<10){
						hourStr = "0"+arg1;
					}else{
						hourStr = ""+arg1;
					}
					if(arg2<10){
						miniuteStr = "0"+arg2;
					}else{
						miniuteStr = ""+arg2;
					}
					start_time = hourStr+":"+miniuteStr;
				}
			});
			timepicker02.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				public void onTimeChanged(TimePicker arg0, int arg1, int arg2) {
					String hourStr = "";
					String miniuteStr = "";
					if(arg1<10){
						hourStr = "0"+arg1;
					}else{
						hourStr = ""+arg1;
					}
					if(arg2<10){
						miniuteStr = "0"+arg2;
					}else{
						miniuteStr = ""+arg2;
					}
					end_time = hourStr+":"+miniuteStr;
				}
			});
			// Cancel puts back the times the dialog opened with.
			final String startBefore = start_time;
			final String endBefore = end_time;
			// The buttons only show or restore the times, because the pickers have already written
			// start_time and end_time.
			Dialog dialog = new AlertDialog.Builder(context)
			.setView(myView)
			.setPositiveButton("确定", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					tv_takeout_xiugai_time.setText(start_time+"-"+end_time);
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						start_time = startBefore;
						end_time = endBefore;
				}
			})
			.create();
			dialog.show();
			break;
		// A switched-off tier sends "0" for both numbers. This matches setData, which treats a
		// zero tier as off when the shop is loaded again.
		case R.id.btn_confirm_xiugai:
			if(isLimitNew){
				limit = et_limit_new.getText().toString().trim();
				cut = et_cut_new.getText().toString().trim();
			}else{
				limit = "0";
				cut = "0";
			}
			if(isLimitOne){
				limit1 = et_limit_one.getText().toString().trim();
				cut1 = et_cut_one.getText().toString().trim();
			}else{
				limit1 = "0";
				cut1 = "0";
			}
			if(isLimitTwo){
				limit2 = et_limit_two.getText().toString().trim();
				cut2 = et_cut_two.getText().toString().trim();
			}else{
				limit2 = "0";
				cut2 = "0";
			}
			// The progress dialog stays up until the save reply or an upload failure dismisses it.
			showProgressDialog();
			if(!StringUtil.isNullOrEmpty(uriStrhead)){
				if(!uriStrhead.contains("http://") && !uriStrhead.contains("res://drawable-hdpi/")){
					new UploadThread().execute("1", userBean.getId()+"", uriStrhead);
				}else{
					submitData();
				}
			}else{
				submitData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the switch image and the int flag in step with isIntegral; setData and the click
	 * handler both call it after changing the flag.
	 */
	private void changeIsIntegral(){
		if(!isIntegral){
			iv_is_integral.setBackgroundResource(R.drawable.close);
			isIntegralStr = 0;
		}else{
			iv_is_integral.setBackgroundResource(R.drawable.open);
			isIntegralStr = 1;
		}
	}
	
	/**
	 * Rebuilt on every submit and holds only the serialized "adminBean" entry.
	 */
	private HashMap map;
	/**
	 * Needs foodshopbean to be loaded first. Category ids, name, coordinates and region values are
	 * copied from the loaded shop unchanged, while the rest comes from the form or from the switch
	 * fields.
	 */
	private void submitData(){		
		TakeoutUpShopBean shop = new TakeoutUpShopBean();
		shop.setShopCategoryFatherId(foodshopbean.getShop_category_father_id()+"");
		shop.setShopCategorySonId(foodshopbean.getShop_category_son_id()+"");
		shop.setName(foodshopbean.getName());
		shop.setStartShipLimit(et_takeout_qisongjia.getText().toString());
		// The loaded shop carries no delivery range, so an empty field sends none rather than
		// clearing the stored one.
		if(!StringUtil.isNullOrEmpty(et_takeout_peisongfanwei.getText().toString())){
			shop.setSendScope(et_takeout_peisongfanwei.getText().toString());
		}
		shop.setShipFee(et_takeout_peisongfei.getText().toString());
		shop.setTelePhone(et_takeout_xiugai_phone.getText().toString());
		shop.setPhone(userBean.getPhone());
		shop.setStartTimeOpen(start_time);
		shop.setEndTimeOpen(end_time);
		shop.setPs(et_takeout_xiugai_beizhu.getText().toString());
		shop.setAddress(et_takeout_addr.getText().toString());
		shop.setLatitude(foodshopbean.getLatitude());
		shop.setLongitude(foodshopbean.getLongitude());
		shop.setProvinceId(""+foodshopbean.getProvince_id());
		shop.setProvinceName(foodshopbean.getProvince_name());
		shop.setCityId(""+foodshopbean.getCity_id());
		shop.setCityName(foodshopbean.getCity_name());
		shop.setAreaId(""+foodshopbean.getArea_id());
		// The flags are sent as "0" or "1" strings taken from the int copies, not from the
		// booleans.
		shop.setIsPiao(""+isPiaoStr);
		shop.setIsIntegral(""+isIntegralStr);
		shop.setAreaName(foodshopbean.getArea_name());
		shop.setAverageDuration(et_average_duration.getText().toString());
		// With an empty uriStrhead no logo is set on the outgoing shop.
		if(!StringUtil.isNullOrEmpty(uriStrhead)){
			shop.setLogo(uriStrhead);
		}
		shop.setLimit(limit);
		shop.setCut(cut);
		shop.setLimit1(limit1);
		shop.setCut1(cut1);
		shop.setLimit2(limit2);
		shop.setCut2(cut2);
		
		// The shop is wrapped in an AdminBean with the user's id and role 2, then sent as JSON in
		// one form field.
		AdminBean uBean = new AdminBean();
		uBean.setId(id);
		uBean.setRoleId(2);
		uBean.setFoodShopBean(shop);
		String json = GsonUtil.getJson(uBean);

		map = new HashMap();
		map.put("adminBean", json);
		UserApi.postMethod(handler, context,2, map,
				null, URLS.APPLAY_SHOPER);
	}
	
	/**
	 * Takes the upload type, an item id and one or more file paths, sends the files, and reports
	 * back to the handler with message 11027 (the image path) or 11028 (a failure text).
	 */
	class UploadThread extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String type_ = params[0];
			String item_id = params[1];
			Map<String, File> files  = new ArrayMap<>();
			// The files are keyed by their index in the argument list, so the first file is
			// "image2". For example, execute("1", "42", "/a.jpg") builds {"image2":
			// File("/a.jpg")}.
			if(params.length>2){
				for (int i = 2; i < params.length; i++) {
					files.put("image"+i, new File(params[i]));
				}
			}
			String result = "";
			try {
				result = HttpAssist.uploadFiles(""+type_, files, ""+item_id,context);
				if(!StringUtil.isNullOrEmpty(result)){
					try {
						LogUtil.showPrint("result："+result);
						// The reply is parsed twice: first the wrapper, then its data string as
						// the upload result that holds the image path.
						ResultBaseBean rest = (ResultBaseBean) GsonUtil.getObject(result.toString(), ResultBaseBean.class);
						if(rest!=null){
							UploadResultBean resultData = (UploadResultBean) GsonUtil.getObject(rest.getData(), UploadResultBean.class);
							if(resultData.getImage_path()!=null){
								String path = resultData.getImage_path();
								Message msg_ = handler.obtainMessage(11027,path);   
								msg_.sendToTarget();
							}else{
								Message msg_ = handler.obtainMessage(11028,"上传失败！");   
								msg_.sendToTarget();
							}
						}else{
							Message msg_ = handler.obtainMessage(11028,"上传失败！");   
							msg_.sendToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Message msg_ = handler.obtainMessage(11028,"上传失败！");   
						msg_.sendToTarget();
					}
				}else{
					Message msg_ = handler.obtainMessage(11028,"上传失败！");   
					msg_.sendToTarget();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				handler.obtainMessage(11028, "上传失败！").sendToTarget();
			}
			return result;
		}
	}

	@Override
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		super.saveFile(bm, fileName);
		if(!StringUtil.isNullOrEmpty(fileName)){
			ImageTools.setImageSize(iv_account_takeout_xiugai_img,fileName, 400, 400,R.drawable.default_head_img);
			uriStrhead = fileName;
		}
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
	
	/**
	 * Same pattern as changeIsIntegral, for the isPiao switch and isPiaoStr.
	 */
	private void changeIsPiao(){
		if(!isPiao){
			iv_is_piao.setBackgroundResource(R.drawable.close);
			isPiaoStr = 0;
		}else{
			iv_is_piao.setBackgroundResource(R.drawable.open);
			isPiaoStr = 1;
		}
	}

	/**
	 * Types 1, 2 and 3 map to the _new, _one and _two switches. Hiding the inputs keeps their
	 * text, so turning a tier back on shows the earlier values, and confirm reads them only while
	 * the switch is on.
	 */
	private void changeLimit(int type){
		switch (type) {
		case 1:
			if(!isLimitNew){
				iv_limit_new.setBackgroundResource(R.drawable.close);
				ll_limit_input_new.setVisibility(View.GONE);
			}else{
				iv_limit_new.setBackgroundResource(R.drawable.open);
				ll_limit_input_new.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			if(!isLimitOne){
				iv_limit_one.setBackgroundResource(R.drawable.close);
				ll_limit_input_one.setVisibility(View.GONE);
			}else{
				iv_limit_one.setBackgroundResource(R.drawable.open);
				ll_limit_input_one.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			if(!isLimitTwo){
				iv_limit_two.setBackgroundResource(R.drawable.close);
				ll_limit_input_two.setVisibility(View.GONE);
			}else{
				iv_limit_two.setBackgroundResource(R.drawable.open);
				ll_limit_input_two.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
}
