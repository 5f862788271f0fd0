/*
 * Shows the seller's account tab: shop logo, name, phone and balance, plus links to balance
 * history, QR code, feedback, about, help and withdrawal-password pages. onResume reloads the user
 * from UserDBUtils and requests shop info for the stored "shopId", using the group-buy endpoint
 * for role 1 and the takeout endpoint for role 2. handleMsg parses the reply under code 10001,
 * using arg1 to choose the bean class, and setData copies the bean into the views. Tapping the
 * avatar opens a camera/album popup. The chosen image returns through saveFile, is displayed at
 * once and uploaded by UploadThread, whose outcome arrives as code 11027 or 11028.
 */
package com.melladex.guotuanseller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.activity.ErWeiMaActivity;
import com.melladex.guotuanseller.activity.account.AboutActivity;
import com.melladex.guotuanseller.activity.account.FeedbackActivity;
import com.melladex.guotuanseller.activity.account.registerorlogin.AggrementActivity;
import com.melladex.guotuanseller.activity.account.set.paypwd.SetPayPwdAlreadyActivity;
import com.melladex.guotuanseller.activity.account.set.paypwd.SetPayPwdFristActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.balance.AllBalanceListActivity;
import com.melladex.guotuanseller.bean.ResultBaseBean;
import com.melladex.guotuanseller.bean.UploadResultBean;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.group.bean.GrouponShopBean;
import com.melladex.guotuanseller.popwin.HeadImgPopupWindow;
import com.melladex.guotuanseller.takeout.bean.TakeoutShopBean;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.HttpAssist;
import com.melladex.guotuanseller.util.ImageTools;
import com.melladex.guotuanseller.util.NumberUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TabOfMyInformationActivity extends BaseActivity implements View.OnClickListener{
 

	private Context context;
	/**
	 * Preference singleton, which supplies the "shopId" value read on each resume.
	 */
	PreferencesManager manager = PreferencesManager.getInstance();
	private Display currDisplay;
	private int displayWidth;
	 
	private SimpleDraweeView iv_account_heading;
	private TextView tv_account_name,tv_community,tv_address, tv_account_zhanghao, tv_account_yuer,tv_hint_pay;
	private RelativeLayout rl_addr, lay_about_us, lay_feedback, lay_myinfo_yuer, lay_myinfo_help, lay_pay_pwd,rl_myinfo_erweima;
	private LinearLayout ll_person_info;
	private int address_type;
	private Intent intent;
	private UserBean user;
	private String headimg;
	private String kefu_number;
	private boolean isPhone;
	private MyTitleView mMyTitleView;
	private HeadImgPopupWindow popupWindow;
	GrouponShopBean shopbean;
	TakeoutShopBean foodshopbean;
	private int shop_id;
	private int user_id;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_tab_account);
		context=this;
		currDisplay = this.getWindowManager().getDefaultDisplay();
		displayWidth = currDisplay.getWidth();
		// user_id is fixed here and used only by the avatar upload. With no stored user it falls
		// back to 1, while onResume reloads user itself.
		user = new UserDBUtils(context).getDbUserData();
		if(user!=null)
			user_id = user.getId();
		else{
			user_id= 1;
		}
		findViews();
		setListeners();

	}

	@Override
	protected void onResume() {
		super.onResume();
		user = new UserDBUtils(context).getDbUserData();
		// A missing "shopId" key yields 0, which is still sent as the request id.
		shop_id = manager.getInt("shopId", 0);
		// Any role other than 1 or 2 sends no request, so no progress dialog is shown.
		if(user.getRole_id()==1)
		getData();
		else if(user.getRole_id()==2)
			getFoodData();
		// Uses the same three-field test as the lay_pay_pwd click, so the label and the target
		// page agree. Password, security question and answer must all be non-empty for the
		// management wording.
		if(StringUtil.isNullOrEmpty(user.getPay_password())|| StringUtil.isNullOrEmpty(user.getSecurity_question())
				||StringUtil.isNullOrEmpty(user.getAnswer())){
			tv_hint_pay.setText("设置提现密码");
		}else{
			tv_hint_pay.setText("提现密码管理");
		}

	}

	private void getData() {
		showProgressDialog();
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", shop_id+"");
		// The tag 1 here, and 2 in getFoodData, match the arg1 cases that handleMsg parses under
		// code 10001.
		UserApi.postMethod(handler, context, 1, param, null, URLS.GET_SHOPINFO);
	}
	private void getFoodData() {
		showProgressDialog();
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", shop_id+"");
		UserApi.postMethod(handler, context, 2, param, null, URLS.GET_FOOD_SHOPINFO);
	}


	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// Each case dismisses the progress dialog opened by getData, getFoodData or saveFile. Code
		// 90002 does nothing else.
		case 10001:
			dismissProgressDialog();
			switch (msg.arg1) {
				case 1:
					// The reply text is parsed by GsonUtil into the bean for that role. setData
					// then renders whichever beans are non-null.
					shopbean = (GrouponShopBean) GsonUtil.getObject(msg.obj.toString(),GrouponShopBean.class);
					setData();break;
				case 2:
					foodshopbean = (TakeoutShopBean) GsonUtil.getObject(msg.obj.toString(),TakeoutShopBean.class);
					setData();
					break;
				default:
					break;}
			break;
		case 90002:
			dismissProgressDialog();
			break;
		case 11027:// 头像已上传
			dismissProgressDialog();
			// Replaces the local file shown in saveFile with the server's image path, at 400 by
			// 400, with the default head image as fallback.
			ImageTools.setImageSize(iv_account_heading, msg.obj.toString(), 400, 400,R.drawable.default_head_img);
			break;
		case 11028:
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			break;
		default:
			break;
		}
	}

	/** 拍照或相册选好的头像：先显示，再上传 */
	@Override
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		// The superclass saves the bitmap first, so the file at fileName exists before it is
		// displayed and handed to the upload task.
		super.saveFile(bm, fileName);
		ImageTools.setImageSize(iv_account_heading, fileName, 400, 400,R.drawable.default_head_img);
		showProgressDialog();
		new UploadThread().execute(fileName);
	}

	class UploadThread extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			Map<String, File> files = new HashMap<String, File>();
			// The file is sent under the form key "image2", along with the user_id fixed in
			// onCreate.
			files.put("image2", new File(params[0]));
			// Any exception in the upload or in either parse step posts 11028 with the failure
			// text instead of 11027.
			try {
				String result = HttpAssist.uploadFiles("1", files, ""+user_id, context);
				// The response is decoded in two steps: first the outer ResultBaseBean, then its
				// data as the UploadResultBean that carries the image path.
				ResultBaseBean rest = (ResultBaseBean) GsonUtil.getObject(result, ResultBaseBean.class);
				UploadResultBean resultData = (UploadResultBean) GsonUtil.getObject(rest.getData(), UploadResultBean.class);
				handler.obtainMessage(11027, resultData.getImage_path()).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				handler.obtainMessage(11028, "上传失败！").sendToTarget();
			}
			return null;
		}
	}

	/**
	 * Both beans can be non-null once replies of both kinds have been parsed. The takeout block
	 * runs second, so its values win. Each balance string must parse as a double before
	 * NumberUtil.doubleTwo formats it.
	 */
	private void setData() {
		if(shopbean!=null){
			ImageTools.setImageSize(iv_account_heading, shopbean.getLogo(), 400, 400,R.drawable.default_head_img);
			tv_account_name.setText(shopbean.getName() != null ? shopbean.getName() + "": "");
			tv_account_zhanghao.setText(shopbean.getPhone() != null ? "账户: " + shopbean.getPhone(): "");
			tv_account_yuer.setText(shopbean.getBalance() != null ? NumberUtil.doubleTwo(Double.valueOf(shopbean.getBalance())) : "");

		}
		if(foodshopbean!=null){
			ImageTools.setImageSize(iv_account_heading, foodshopbean.getLogo(), 400, 400,R.drawable.default_head_img);
			tv_account_name.setText(foodshopbean.getName() != null ? foodshopbean.getName() + "": "");
			tv_account_zhanghao.setText(foodshopbean.getPhone() != null ? "账户: " + foodshopbean.getPhone(): "");
			tv_account_yuer.setText(foodshopbean.getBalance() != null ? NumberUtil.doubleTwo(Double.valueOf(foodshopbean.getBalance())) : "");

		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("个人中心");
		mMyTitleView.setLeftButtonVisibility(View.GONE);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		mMyTitleView.setBgColor(1);
		iv_account_heading = (SimpleDraweeView) findViewById(R.id.iv_account_heading);
		tv_account_name = (TextView) findViewById(R.id.tv_account_name);
		ll_person_info = (LinearLayout) findViewById(R.id.ll_person_info);
		tv_community = (TextView) findViewById(R.id.tv_community);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_account_zhanghao = (TextView) findViewById(R.id.tv_account_zhanghao);
		tv_account_yuer = (TextView) findViewById(R.id.tv_account_yuer);
		lay_about_us = (RelativeLayout) findViewById(R.id.lay_about_us);
		lay_feedback = (RelativeLayout) findViewById(R.id.lay_feedback);
		lay_myinfo_yuer = (RelativeLayout) findViewById(R.id.lay_myinfo_yuer);
		rl_myinfo_erweima = (RelativeLayout) findViewById(R.id.rl_myinfo_erweima);
		lay_myinfo_help = (RelativeLayout) findViewById(R.id.lay_myinfo_help);
		lay_pay_pwd = (RelativeLayout) findViewById(R.id.lay_pay_pwd);
		tv_hint_pay = (TextView) findViewById(R.id.tv_hint_pay);

	}

	@Override
	protected void setListeners() {
		// R.id.paizhao and R.id.xiangce are not registered here. The popup created in onClick
		// receives this activity as both of its arguments.
		iv_account_heading.setOnClickListener(this);
		ll_person_info.setOnClickListener(this);
		rl_myinfo_erweima.setOnClickListener(this);
		lay_about_us.setOnClickListener(this);
		lay_feedback.setOnClickListener(this);
		lay_myinfo_yuer.setOnClickListener(this);
		lay_myinfo_help.setOnClickListener(this);
		lay_pay_pwd.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lay_myinfo_yuer:
				intent = new Intent(context, AllBalanceListActivity.class);
				// The shop bean stays null until the server replies. A bean not yet loaded or an
				// empty balance starts the screen without the "balance" extra.
				if (shopbean != null && user.getRole_id() == 1 && !StringUtil.isNullOrEmpty(shopbean.getBalance())) {
					intent.putExtra("balance", shopbean.getBalance());
				} else if (foodshopbean != null && user.getRole_id() == 2 && !StringUtil.isNullOrEmpty(foodshopbean.getBalance())) {
					intent.putExtra("balance", foodshopbean.getBalance());
				}
				startActivity(intent);
				break;
			case R.id.rl_myinfo_erweima:
				jumpToPage(ErWeiMaActivity.class);
				break;
			case R.id.lay_feedback: {
				Intent intent2 = new Intent(this, FeedbackActivity.class);
				if (shopbean != null && user.getRole_id() == 1) {
					// Reads the name from the bean that matches the role once it has loaded;
					// before that the screen starts without a nickname.
					intent2.putExtra("nickname", shopbean.getName());
				} else if (foodshopbean != null && user.getRole_id() == 2) {
					intent2.putExtra("nickname", foodshopbean.getName());
				}
				startActivity(intent2);
				break;
			}
			case R.id.lay_about_us:
				jumpToPage(AboutActivity.class);
				break;
			case R.id.lay_myinfo_help://帮助中心
				intent = new Intent(context, AggrementActivity.class);
				intent.putExtra("type", 3);//3.帮助标识
				startActivity(intent);
				break;
			case R.id.lay_pay_pwd://提现密码管理
				if (StringUtil.isNullOrEmpty(user.getPay_password()) || StringUtil.isNullOrEmpty(user.getSecurity_question())
						|| StringUtil.isNullOrEmpty(user.getAnswer())) {//未设置提现过密码首次设置密码
					jumpToPage(SetPayPwdFristActivity.class);
				} else {//设置过密码之后管理密码
					jumpToPage(SetPayPwdAlreadyActivity.class);
				}
				break;
			case R.id.iv_account_heading:// 换头像：拍照或相册
				// A new popup is built on each tap and kept in popupWindow so the camera and album
				// cases can dismiss it.
				popupWindow = new HeadImgPopupWindow(this, this);
				popupWindow.showAtLocation(iv_account_heading, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.paizhao:// 拍照
				// Resets the inherited mHorizontalPadding and scale fields before each camera or
				// album start. The popup is dismissed only after the start call returns.
				mHorizontalPadding = 0;
				scale = 1;
				startCaptureNew();
				if (popupWindow != null)
					popupWindow.dismiss();
				break;
			case R.id.xiangce:
				mHorizontalPadding = 0;
				scale = 1;
				startAlbumNew();
				if (popupWindow != null)
					popupWindow.dismiss();
				break;
			default:
				break;
		}
	}


	 
	@Override
	public void onBackPressed() {
		// Back is routed to the inherited exitBy2Click, as in TabOfMoreActivity.
		exitBy2Click();
	}

}
