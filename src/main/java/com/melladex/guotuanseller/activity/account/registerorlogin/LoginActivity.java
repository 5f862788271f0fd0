/*
 * Logs a merchant in by phone and password and routes them according to account status. onClick
 * validates the fields and posts the login request. handleMsg parses the reply into a UserBean,
 * saves the user, its group-buying shop and its takeout shop to local databases, stores a shop id
 * in preferences, and opens the screen that matches the status. The static handler_ lets other
 * screens close this one. The two text links open RegisterActivity with type 2 for password
 * recovery or type 1 for sign-up.
 */
package com.melladex.guotuanseller.activity.account.registerorlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.TabsActivity;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.GroupShopDBUtils;
import com.melladex.guotuanseller.db.TakeoutShopDBUtils;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.group.activity.RegisterGroupActivity;
import com.melladex.guotuanseller.group.bean.GrouponShopBean;
import com.melladex.guotuanseller.takeout.activity.RegisterTakeoutActivity;
import com.melladex.guotuanseller.takeout.bean.TakeoutShopBean;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.util.UserUtil;
import com.melladex.guotuanseller.widget.MyTitleView;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements MyTitleView.RightBtnListener,
		View.OnClickListener {
	private Context mContext;

	private MyTitleView mMyTitleView; // 标题栏

	/**
	 * Static so code outside this instance can post to it; it is replaced each time onCreate runs.
	 */
	public static Handler handler_;

	private EditText et_phone;
	private EditText et_pwd;
	private Button btn_login;
	private TextView tv_zhaohuimima, tv_regin;

	private String type;

	private LinearLayout login_weixin; // 微信
	private LinearLayout login_weibo; // 微博
	private LinearLayout login_qq; // qq

	private PreferencesManager perManager;
	private boolean isOpen = false;

	private String phone;

	private String pwd;

	private UserBean user;
	private HashMap map;
	private int residentId;
	private int communityId;
	private String residentName;
	private String communityName;
	private String wxCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mContext = this;
		perManager = PreferencesManager.getInstance();

		findViews();
		setListeners();

		// Only what 1111 with arg1 210 has an effect, and it finishes this screen; other messages
		// are ignored.
		handler_ = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1111:
					int type = msg.arg1;
					if (type == 210) {
						finish();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getShopDetail() {
		user = new UserDBUtils(mContext).getDbUserData();
		map = new HashMap();
		map.put("adminId", user.getId() + "");
		// handleMsg's arg1 case 2 branch is the one that reads a reply tagged 2: it re-saves the
		// user and, when present, the group-buying shop id.
		UserApi.postMethod(handler, mContext, 2, map, null, URLS.GET_SHOPINFO);
	}


	String strSuccess;

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 90002:
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			break;
		case 10001:
			// 请求成功
			dismissProgressDialog();

			if (msg.obj != null) {
				strSuccess = msg.obj.toString();
			}
			// arg1 tells which request the reply belongs to: 1 for the login posted in onClick, 2
			// for getShopDetail.
			switch (msg.arg1) {
			case 1:
				user = (UserBean) GsonUtil.getObject(strSuccess, UserBean.class);
				new UserDBUtils(mContext).userCreateUpdate(true, user, true);
				GrouponShopBean shopbean = user.getGroupon_shop_bean();
				new GroupShopDBUtils(mContext)
						.GroupShopCreateUpdate(true, shopbean);

				TakeoutShopBean takeoutShop = user.getFood_shop_bean();
				new TakeoutShopDBUtils(mContext).takeoutShopCreateUpdate(true,
						takeoutShop);

				PreferencesManager manager = PreferencesManager.getInstance();
				// The group-buying shop id takes priority; the food shop id is stored only when
				// the group-buying shop is missing or has id 0. For example, ids 12 and 30 store
				// 12, while 0 and 30 store 30; if both are 0, nothing is written and any earlier
				// shopId stays.
				if (user.getGroupon_shop_bean() != null
						&& user.getGroupon_shop_bean().getId() != 0) {
					manager.putInt("shopId", user
							.getGroupon_shop_bean().getId());
					Log.i("usershopid----", user.getGroupon_shop_bean().getId()
							+ "");
				} else if (user.getFood_shop_bean() != null
						&& user.getFood_shop_bean().getId() != 0) {
					manager.putInt("shopId", user
							.getFood_shop_bean().getId());
					Log.i("usershopid----", user.getFood_shop_bean().getId()
							+ "");
				}

				// Status 0 or 1 goes to choosing a register type, 2 to the waiting hint, 3 into
				// the main tabs, and 4 back to re-registration; any other value opens nothing and
				// leaves this screen up.
				if (user.getStatus()==0 || user.getStatus()==1) {
					jumpToPage(RegisterSelectTypeActivity.class);
				} else if (user.getStatus() == 2) {
					jumpToPage(RegisterHintActivity.class);
				} else if (user.getStatus() == 3) {
					Intent intent = new Intent(mContext, TabsActivity.class);
					// CLEAR_TOP removes activities above an existing TabsActivity in the task
					// before it is shown.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle b = new Bundle();
					b.putSerializable("guid", "213");
					intent.putExtras(b);
					startActivity(intent);
					// Push setup runs only on this status-3 path, after the tabs start, and this
					// screen then finishes.
					UserUtil.inintJiPush(mContext);
					finish();

				} else if (user.getStatus() == 4) {
					showToastMsg("您的资料未审核通过，请重新填写！");
					// Role 1 reopens the group-buying registration and role 2 the takeout one,
					// both with type 1; other roles only get the toast.
					if (user.getRole_id()==1) {
						Bundle b = new Bundle();
						b.putInt("type", 1);
						jumpToPage(RegisterGroupActivity.class, b, false);
					}else if (user.getRole_id()==2) {
						Bundle b = new Bundle();
						b.putInt("type", 1);
						jumpToPage(RegisterTakeoutActivity.class, b, false);
					}
				}

				// Saved in every status branch, using the values captured when the login button
				// was pressed.
				perManager.putString("phone", phone);
				perManager.putString("pwd", pwd);
				break;
			case 2:
				user = (UserBean) GsonUtil.getObject(strSuccess, UserBean.class);
				// Same user save as the login branch, but it does not touch the shop tables or
				// fall back to the food shop id.
				new UserDBUtils(mContext).userCreateUpdate(true, user, true);
				if (user.getGroupon_shop_bean() != null
						&& user.getGroupon_shop_bean().getId() != 0) {
					perManager.putInt("shopId", user
							.getGroupon_shop_bean().getId());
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

	@Override
	protected void findViews() {

		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("登录");
		mMyTitleView.setBgColor(2);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		
		mMyTitleView.setLeftBtnListener(new MyTitleView.LeftBtnListener() {
			
			@Override
			public void onLeftBtnClick() {
				
				LoginActivity.this.finish();
			}
		});

		et_phone = (EditText) findViewById(R.id.et_login_phone);
		et_pwd = (EditText) findViewById(R.id.et_login_pwd);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_zhaohuimima = (TextView) findViewById(R.id.tv_zhaohuimima);
		tv_regin = (TextView) findViewById(R.id.tv_regin);

	}

	@Override
	protected void setListeners() {
		btn_login.setOnClickListener(this);
		tv_regin.setOnClickListener(this);
		tv_zhaohuimima.setOnClickListener(this);

		et_pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onRightBtnClick() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_login:
			// Captured before validation, so the values saved after a successful login are exactly
			// the ones that were sent.
			phone = et_phone.getText().toString();
			pwd = et_pwd.getText().toString();
			// The checks run in order and stop at the first failure, showing one toast: empty
			// phone, invalid phone format, then empty password.
			if (StringUtil.isNullOrEmpty(et_phone.getText().toString())) {
				showToastMsg("请输入手机号");
			} else if (!StringUtil.isPhoneNum(et_phone.getText().toString())) {
				showToastMsg("请输入正确的手机号");
			} else if (StringUtil.isNullOrEmpty(et_pwd.getText().toString())) {
				showToastMsg("请输入密码");
			} else {
				type = "1";
				// The dialog is dismissed in handleMsg on either the 90002 or the 10001 message.
				showProgressDialog();
				map = new HashMap();
				map.put("phone", phone);
				map.put("password", pwd);
				UserApi.postMethod(handler, mContext, 1, map, null,
						URLS.LOGIN);
			}
			break;
		case R.id.tv_zhaohuimima:
			Intent intent = new Intent(mContext, RegisterActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.tv_regin:
			Intent i = new Intent(mContext, RegisterActivity.class);
			i.putExtra("type", 1);
			startActivity(i);
			break;
		default:
			break;
		}

	}

	
}
