/*
 * Lets the user pick a payment method for an order and starts the payment. The intent extras
 * supply the order type, amount and codes. initData turns them into an order-number prefix,
 * subject and body text, which are stored in fields and map_. Confirm sends pay_type 1 to the
 * Alipay path through the base class and pay_type 2 to WeiXinPayActivity. The static handler_
 * gives code outside this activity a way to close it.
 */
package com.melladex.guotuanseller.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.alipay.AliaPayBean;
import com.melladex.guotuanseller.alipay.wx.WeiXinPayActivity;
import com.melladex.guotuanseller.bean.WeiXinPayBean;
import com.melladex.guotuanseller.widget.MyTitleView;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/** 支付页面  */
public class PaymentActivity extends BaseActivity implements  View.OnClickListener, MyTitleView.LeftBtnListener{

    private MyTitleView mMyTitleView;
	private TextView tv_need_gold;
	private LinearLayout lay_zhifubao;
	private LinearLayout lay_weiixn;
	private LinearLayout lay_card;
	
	private CheckBox cb_zhifubao;
	private CheckBox cb_weixin;
	private CheckBox cb_card;
	
	/**
	 * The pattern always prints two decimals and at least one integer digit, e.g. 5 becomes "5.00"
	 * and 0.5 becomes "0.50".
	 */
	private DecimalFormat df ;
		
	private Button confirm_pay;
	
	private Context mContext;
	private double total_fee;
	private String subject;
	private String sub;
	private String notify_url;
	private String out_trade_no = "";
	private int type_;
	private ListView list_code;
	
	private Intent intent;
	private Bundle bundle;
	private int type;
	private List<String> listCode;
	
	private Double money;
	
	/**
	 * Mirrors the checked checkbox. It starts at 1 to match the setClick(1) call in onCreate.
	 */
	private int pay_type = 1;
	/**
	 * Carries "sub" and "body" set in initData and "price" added in truePayAli. The WeChat path
	 * reads only "sub" and "body".
	 */
	private HashMap<String, String> map_ = new HashMap<String, String>();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        
        mContext = this;
        df = new DecimalFormat("######0.00");
        findViews();
        setListeners();
        setClick(1);
        
        initData();
       
        // handler_ is static and reassigned on each onCreate, so it refers to the most recently
        // created instance. A message with what 1111 and arg1 210 closes that screen; any other
        // message is ignored.
        handler_ = new Handler(){
        	@Override
        	public void handleMessage(Message msg) {
        		super.handleMessage(msg);
        		switch (msg.what) {
        			case 1111:
						if (msg.arg1 == 210) {
							finish();
						} 
        				break;
        		}
        	}
        	
        };
    }
    
    public static Handler handler_ = null;
    
    private void initData(){
    		
    	intent = getIntent();
    	bundle = intent.getExtras();
    	// Requires extras holding a serializable List<String> under "codes" plus "money" and
    	// "type"; getExtras() must not be null here.
    	listCode = (List<String>) bundle.getSerializable("codes");
    	// getDouble returns 0.0 when "money" is absent, so money is boxed from a number here and
    	// is not null afterwards.
    	money = bundle.getDouble("money");
    	type_ = type = bundle.getInt("type");
    	
    	// Stores the order type under "pay_type", not the payment method chosen on this screen.
    	PreferencesManager.getInstance().putInt("pay_type", type);
    	// Type 1, 2 or 3 sets the order-number prefix (WY_, CW_ or SD_) and the subject and body
    	// text. Any other type leaves the prefix empty and map_ without "sub" or "body".
    	switch (type) {
		case 1:
			map_.put("sub", "\u9417\u2540\u7b1f\u7490\ufe40\u5d1f\u93c0\ue219\u7caf");
			map_.put("body", "\u9417\u2540\u7b1f\u7490\ufe40\u5d1f\u93c0\ue219\u7caf");
			
			out_trade_no = "WY_";
			
			break;
		case 2:
			map_.put("sub", "\u934b\u6ec6\u6e85\u7490\u7845\u5904\u9357\u66df\u656e\u951f?");
			map_.put("body", "\u934b\u6ec6\u6e85\u7490\u7845\u5904\u9357\u66df\u656e\u951f?");
			
			out_trade_no = "CW_";
			
			break;
		case 3:
			map_.put("sub", "\u59d8\u5bf8\u6578\u7490\u7845\u5904\u9357\u66df\u656e\u951f?");
			map_.put("body", "\u59d8\u5bf8\u6578\u7490\u7845\u5904\u9357\u66df\u656e\u951f?");
			
			out_trade_no = "SD_";
			
			break;
		}
    	
    	if(listCode!=null&&listCode.size()>0){
    		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) list_code.getLayoutParams();
    		// Sizes the list to 51dp per code so every row shows at once; the list is disabled and
    		// cannot scroll or take focus.
    		params.height = dip2px(mContext, 51)*listCode.size();
    		list_code.setLayoutParams(params);
    		// Each code is appended with a trailing dash, e.g. type 1 with codes A and B gives
    		// "WY_A-B-".
    		for (int i = 0; i < listCode.size(); i++) {
    			out_trade_no = out_trade_no+listCode.get(i)+"-";
			}
    	}
    	
    	// The amount is shown through df after a fixed prefix string.
    	tv_need_gold.setText("\u951f?"+df.format(money));
    }
    
    
	@Override
	protected void handleMsg(Message msg) {
		
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("\u7481\u3220\u5d1f\u93c0\ue219\u7caf");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.fanhui_main);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		
		tv_need_gold = (TextView) findViewById(R.id.tv_need_gold);
		
		lay_zhifubao = (LinearLayout) findViewById(R.id.lay_zhifubao);
		lay_weiixn = (LinearLayout) findViewById(R.id.lay_weiixn);
		lay_card = (LinearLayout) findViewById(R.id.lay_card);
		
		cb_zhifubao = (CheckBox) findViewById(R.id.cb_zhifubao);
		cb_weixin = (CheckBox) findViewById(R.id.cb_weixin);
		cb_card = (CheckBox) findViewById(R.id.cb_card);
		
		list_code = (ListView) findViewById(R.id.list_code);
		
		confirm_pay = (Button) findViewById(R.id.confirm_pay);
		
		
		list_code.setEnabled(false);
		list_code.setFocusable(false);

	}
	
	/**
	 * Keeps exactly one checkbox checked for 1 (Alipay), 2 (WeChat) or 3 (card); any other value
	 * leaves them unchanged.
	 */
	private void setClick(int i) {
		switch (i) {
		case 1:
			cb_zhifubao.setChecked(true);
			cb_weixin.setChecked(false);
			cb_card.setChecked(false);
			break;
		case 2:
			cb_zhifubao.setChecked(false);
			cb_weixin.setChecked(true);
			cb_card.setChecked(false);
			break;
		case 3:
			cb_zhifubao.setChecked(false);
			cb_weixin.setChecked(false);
			cb_card.setChecked(true);
			break;

		}

	}
	

	@Override
	protected void setListeners() {
		lay_zhifubao.setOnClickListener(this);
		lay_weiixn.setOnClickListener(this);
		lay_card.setOnClickListener(this);
		confirm_pay.setOnClickListener(this);
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_zhifubao:// 支付宝
			setClick(1);
			pay_type = 1;
			break;
		case R.id.lay_weiixn:// 微信支付
			setClick(2);
			pay_type = 2;
			break;
		case R.id.lay_card:// 银联支付
			setClick(3);
			pay_type = 3;
			break;
		case R.id.confirm_pay:
			// Dispatch depends on pay_type, not on which checkbox is checked, so setClick and
			// pay_type must always be updated together.
			switch (pay_type) {
				case 1:
					truePayAli();
					break;
				
				case 2:
					truePayWX();
					break;

				default:
					break;
			}
			break;

		}
	}
	
	private void truePayAli(){
		AliaPayBean aliaPayBean = new AliaPayBean();
		// The order number is the prefix built in initData, then "_" and the current time in
		// milliseconds, e.g. "WY_A-B-_" followed by the millisecond count.
		aliaPayBean.setOut_tra_no(out_trade_no+"_"+new Date().getTime());
		// The price is the Double's own string form, e.g. 12.5 gives "12.5", or "0" when money is
		// null.
		map_.put("price", ((money==null) ? 0+"" : money+""));
		aliaPayBean.setAlipayData_(map_);
		aliaPayBean.setType(type_+"");
		// The bean is handed to setpaymentAli_ before checkPay runs, and both come from the base
		// class.
		setpaymentAli_(aliaPayBean);
		checkPay();
	}

	private void truePayWX(){
		WeiXinPayBean weiXinPayBean = new WeiXinPayBean();
		float price = 0;
		if(money!=null){
			// Converts the amount to cents as a float, e.g. money 12.5 gives 1250.0, which is sent
			// as "1250".
			price = Float.parseFloat(money+"")*100;
		}
		// 分为单位，四舍五入避免浮点误差少算一分
		weiXinPayBean.setPrice(Math.round(price) + "");
		String sub = map_.get("sub");
		String body = map_.get("body");
		weiXinPayBean.setOrder_number(out_trade_no+"_"+new Date().getTime());
		weiXinPayBean.setDetail(body);
		weiXinPayBean.setSub(sub);
		weiXinPayBean.setType_(type_);
		Bundle b = new Bundle();
		b.putSerializable("pay", weiXinPayBean);
		// The WeChat flow runs in WeiXinPayActivity, which receives the bean serialized under the
		// key "pay".
		jumpToPage(WeiXinPayActivity.class, b, false);
		
	}
}
