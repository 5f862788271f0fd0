/*
 * Shows one group-buy order: onCreate reads the order id from the launching Intent and starts
 * location, then getData posts the id and coordinates to the order-detail URL. The reply comes
 * back through handleMsg, which parses it into grouponOrderBean and has setData fill the views.
 * For hotel orders, setData also matches the facility string to icons and names in two parallel
 * lists, which the grid click handler shows in a dialog. Tapping the group-buy block opens the
 * group-buy detail screen with the loaded bean, but only once the reply has arrived.
 */
package com.melladex.guotuanseller.group.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.group.activity.TWGrouponDetailActivity;
import com.melladex.guotuanseller.group.adapter.HotelFacilityAdapter;
import com.melladex.guotuanseller.group.adapter.HotelFacilityDescAdapter;
import com.melladex.guotuanseller.group.bean.GroupOrderBean;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.ImageTools;
import com.melladex.guotuanseller.util.NumberUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Views are looked up in findViews and wired in setListeners, so onCreate must call them in that
 * order, before any data is set.
 */
public class GrouponOrderDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds this activity; it is used as the Context for the request, the adapters and the
	 * Intents.
	 */
	private Context context;
	private Intent intent;
	
	/**
	 * Stays null until the detail reply is parsed; onClick and setData both check it for that
	 * reason.
	 */
	private GroupOrderBean grouponOrderBean;
	/**top_title**/
	private MyTitleView mMyTitleView;
	
	/**groupon_info_part  团购信息**/
	private LinearLayout ll_template;
	private SimpleDraweeView iv_groupbuy_logo;
	private TextView tv_groupon_title;
	private TextView tv_desc,tv_total_money;
	
	/**button**/
	private LinearLayout ll_btn;
	
	/**待支付**/
	private LinearLayout ll_pay_no;
	private Button btn_cancel,btn_pay;
	
	/**待使用**/
	private LinearLayout ll_use_no;
	private Button btn_apply_return;
	
	/**待点评**/
	private LinearLayout ll_comment_no;
	private Button btn_comment;
	
	/**套餐**/
	private WebView web_lay_taocan;
	
	/**订单号**/
	private TextView tv_code,tv_phone,tv_date,tv_num,tv_total_money_new;
	
	/**酒店**/
	private LinearLayout ll_hotel;
	private TextView tv_hotel_ruzhu_time,tv_hotel_lidian_time;
	
	private LinearLayout ll_hotel_desc;
	/**
	 * Icon resource ids, kept index-aligned with list_facility_name; the grid click handler opens
	 * the dialog only while both lists have the same size.
	 */
	private ArrayList<Integer> list_imgs;
	private ArrayList<String> list_facility_name;
	
	private GridView gv_facility;
	private HotelFacilityAdapter hf_adapter;
	private WebView web_lay_goumaixuzhi;  //购买须知
	
	
	/**
	 * Order id from the Intent extra "id"; if the extra is missing it is 0 and is still sent.
	 */
	private int id;  //订单id
	private int shop_id;
	/**
	 * Request parameters for the detail call; it is rebuilt on each getData call.
	 */
	private HashMap map;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupon_activity_order_detail);
		// Location is started before getData because getData reads latitude and longitude from
		// locationInfo_.
		startBaiduLocation();
		getBaiduLocationResult();
		context = this;
		
		findViews();
		setListeners();
		
		id = getIntent().getIntExtra("id", 0);
		shop_id = getIntent().getIntExtra("shop_id", 0);
		getData();
	}

	private void getData(){
		showProgressDialog();
		// Keys sent: "id" as a string, plus the current latitude and longitude.
		map = new HashMap();
		map.put("id", id+"");
		map.put("latitude", locationInfo_.getLatitude());
		map.put("longitude", locationInfo_.getLongitude());
		
		// The 1 passed here is the number handleMsg expects in arg1 before it parses a reply.
		UserApi.postMethod(handler, context, 1, map, null, URLS.GROUPON_ORDER_DETAIL);
	}
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// A 10001 message with arg1 1 carries the reply body in msg.obj; it is turned into a
		// GroupOrderBean with Gson and drawn, and any other arg1 is ignored.
		case 10001:
			switch (msg.arg1) {
			case 1:
				dismissProgressDialog();
				grouponOrderBean = (GroupOrderBean)GsonUtil.getObject(msg.obj.toString(), GroupOrderBean.class);
				setData();
				break;

			default:
				break;
			}
			break;
		// A 90002 message with arg1 1 only closes the progress dialog and leaves the screen
		// unfilled.
		case 90002:
			switch (msg.arg1) {
			case 1:
				dismissProgressDialog();
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}
	
	private void setData(){
		if(grouponOrderBean != null){
			// Type 1 marks a hotel order; a new adapter and new empty lists are made on each call,
			// so a repeated setData does not stack icons.
			if(grouponOrderBean.getType() == 1){  //只有酒店 才显示酒店设施图标
				ll_hotel.setVisibility(View.VISIBLE);
				list_facility_name = new ArrayList<String>();
				list_imgs = new ArrayList<Integer>();
				hf_adapter = new HotelFacilityAdapter(context);
				gv_facility.setAdapter(hf_adapter);
				
				if(!StringUtil.isNullOrEmpty(grouponOrderBean.getFacility())){
					if(searchHotelFacility(grouponOrderBean.getFacility()) != null){
						ll_hotel_desc.setVisibility(View.VISIBLE);
						// The search above has already appended names, so both lists are cleared
						// before the second search refills them; this keeps names and icons the
						// same length.
						list_imgs.clear();
						list_facility_name.clear();
						
						list_imgs.addAll(searchHotelFacility(grouponOrderBean.getFacility()));
						hf_adapter.setIv_list(list_imgs);
						hf_adapter.notifyDataSetChanged();
					}else{
						ll_hotel_desc.setVisibility(View.GONE);
					}
				}else{
					ll_hotel_desc.setVisibility(View.GONE);
				}
			}else{
				ll_hotel.setVisibility(View.GONE);
			}
			
			// At most the first 11 characters are kept: for a "yyyy-MM-dd HH:mm:ss" value that is
			// "yyyy-MM-dd " before the suffix, and a shorter value is kept whole. Both time lines run
			// for every order type, even when ll_hotel is hidden.
			tv_hotel_ruzhu_time.setText(grouponOrderBean.getAccess_time() != null ? grouponOrderBean.getAccess_time().substring(0, Math.min(11, grouponOrderBean.getAccess_time().length()))+"入住" : "入住时间");
			tv_hotel_lidian_time.setText(grouponOrderBean.getLeave_time() != null ? grouponOrderBean.getLeave_time().substring(0, Math.min(11, grouponOrderBean.getLeave_time().length()))+"离店" : "离店时间");
			
			ImageTools.setImageSize(iv_groupbuy_logo, grouponOrderBean.getLogo(), 400, 300, R.drawable.default_four_three);
			tv_groupon_title.setText(grouponOrderBean.getTitle() != null ? grouponOrderBean.getTitle() : "");
			tv_desc.setText(grouponOrderBean.getAbstr() != null ? grouponOrderBean.getAbstr() : "");
			// The header price goes through NumberUtil.doubleTwo, while the order section below
			// concatenates the raw value without that formatting.
			tv_total_money.setText("￥"+NumberUtil.doubleTwo(grouponOrderBean.getPay_money()));
			
			// Shared head block put in front of both HTML fragments: it fixes the viewport to the
			// device width, turns off phone and address auto-detection, and makes every img full
			// width with vertical margins.
			String head = "<head>" +
					"<meta name='viewport' content='width=device-width,initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no'/>" +
					"<meta http-equiv='content-type' content='text/html; charset=UTF-8'>" +
					"<meta charset='utf-8'>" +
					"<meta name='apple-mobile-web-app-capable' content='yes'>" +
					"<meta name='apple-touch-fullscreen' content='yes'>" +
					"<meta name='apple-mobile-web-app-status-bar-style' content='black'>" +
					"<meta name='format-detection' content='telephone=no'>" +
					"<meta name='format-detection' content='address=no'>" +
					"<style type='text/css'>" +
				"img{display: block;margin: 10px 0;data-height:435; width: 100%;}"+
				"</style>" +
					"</head>";
			// With a plain WebViewClient set, link taps load inside this WebView instead of being
			// handed to another app.
			web_lay_taocan.setWebViewClient(new WebViewClient());
			// A null base URL loads the package HTML as standalone markup, decoded as UTF-8.
			web_lay_taocan.loadDataWithBaseURL(null, head+grouponOrderBean.getDetail(), "text/html", "utf-8", null);
			
			web_lay_goumaixuzhi.setWebViewClient(new WebViewClient());
			web_lay_goumaixuzhi.loadDataWithBaseURL(null, head+grouponOrderBean.getIs_describe(), "text/html", "utf-8", null);
			
			tv_code.setText(grouponOrderBean.getCode() != null ? grouponOrderBean.getCode() : "");
			tv_phone.setText(grouponOrderBean.getPhone() != null ? grouponOrderBean.getPhone() : "");
			tv_date.setText(grouponOrderBean.getTime1() != null ? grouponOrderBean.getTime1() : "");
			
			// Concatenating with "" turns the numeric count into text for setText.
			tv_num.setText(grouponOrderBean.getTotal_num()+"");
			tv_total_money_new.setText("￥"+grouponOrderBean.getPay_money());
		}
	}
	
	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("订单详情");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		
		iv_groupbuy_logo = (SimpleDraweeView) findViewById(R.id.iv_groupbuy_logo);
		tv_groupon_title = (TextView) findViewById(R.id.tv_groupon_title);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_total_money = (TextView) findViewById(R.id.tv_total_money);
		
		ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
		ll_pay_no = (LinearLayout) findViewById(R.id.ll_pay_no);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		ll_use_no = (LinearLayout) findViewById(R.id.ll_use_no);
		btn_apply_return = (Button) findViewById(R.id.btn_apply_return);
		ll_comment_no = (LinearLayout) findViewById(R.id.ll_comment_no);
		btn_comment = (Button) findViewById(R.id.btn_comment);
		web_lay_taocan = (WebView) findViewById(R.id.web_lay_taocan);
		ll_template = (LinearLayout) findViewById(R.id.ll_template);
		web_lay_goumaixuzhi = (WebView) findViewById(R.id.web_lay_goumaixuzhi);
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_total_money_new = (TextView) findViewById(R.id.tv_total_money_new);
		ll_hotel = (LinearLayout) findViewById(R.id.ll_hotel);
		tv_hotel_ruzhu_time = (TextView) findViewById(R.id.tv_hotel_ruzhu_time);
		tv_hotel_lidian_time = (TextView) findViewById(R.id.tv_hotel_lidian_time);
		ll_hotel_desc = (LinearLayout) findViewById(R.id.ll_hotel_desc);
		gv_facility = (GridView) findViewById(R.id.gv_facility);
		// A fully transparent selector hides the pressed highlight on facility cells.
		gv_facility.setSelector(new ColorDrawable(0x00000000));
	}

	@Override
	protected void setListeners() {
		mMyTitleView.setLeftBtnListener(new MyTitleView.LeftBtnListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
		ll_template.setOnClickListener(this);
		// Before a hotel reply the lists are null, and for other orders they are never created, so
		// clicks do nothing until icons exist.
		gv_facility.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(list_imgs != null && list_imgs.size() > 0){
					if(list_facility_name != null && list_facility_name.size() == list_imgs.size()) {
						showHotelFactility(list_imgs,list_facility_name);
					}
				}
			}
		});
	}
	
	/**
	 * Returns the icons that match the facility names and appends each matched name to
	 * list_facility_name, so that list must already exist; names with no match are skipped.
	 */
	private List<Integer> searchHotelFacility(String facility){  //所支持的设施
		List<Integer> list = new ArrayList<Integer>();
		// strs and imgs are parallel: the icon for strs[j] is imgs[j], so both arrays must change
		// together.
		String[] strs = new String[]{"无线上网","有线上网","停车场","行李寄存","热水洗浴","电吹 ","洗漱用品","叫醒服务","刷卡消费","餐厅","茶室","咖啡厅"};
		int[] imgs = new int[]{R.drawable.h_wxwifi,R.drawable.h_yxwifi,R.drawable.h_tcc,R.drawable.h_xljc,R.drawable.h_rsxy,R.drawable.h_cfj,
				R.drawable.h_xsyp,R.drawable.h_jxfw,R.drawable.h_skxf,R.drawable.h_ct,R.drawable.h_cs,R.drawable.h_kft};
		
		// For "无线上网;停车场" the split gives two names; they match index 0 and index 2, giving
		// [h_wxwifi, h_tcc], and both names are appended in that order.
		if(facility.contains(";")){
			String[] names = facility.split(";");
			for(int i=0; i<names.length; i++) {
				for(int j=0; j<strs.length; j++) {
					// Both sides are trimmed here, so spaces around the ";" and the trailing space
					// in the sixth entry do not block a match.
					if(names[i].trim().equals(strs[j].trim())) {
						list.add(imgs[j]);
						list_facility_name.add(names[i]);
						break;
					}
				}
			}
		}else{
			// A single name must match an entry exactly, with no trimming; because the entries are
			// all distinct, at most one icon is added.
			for(int j=0; j<strs.length; j++) {
				if(facility.equals(strs[j])){
					list.add(imgs[j]);
					list_facility_name.add(facility);
				}
			}
		}
		
		return list;
	}

	public void showHotelFactility(List<Integer> list,List<String> list_facility_name) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// show() runs before getWindow so that the dialog window exists when its content is
		// replaced with the facility layout.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_show_hotel_facility);
		
		GridView gv_hotel_facility = (GridView) window.findViewById(R.id.gv_hotel_facility);
		gv_hotel_facility.setSelector(new ColorDrawable(0x00000000));
		ImageView btn_over = (ImageView) window.findViewById(R.id.btn_over);
		
		HotelFacilityDescAdapter hf_adapter;
		List<Integer> list_imgs = list;
		// This local adapter shadows the field and takes the names and icons the click handler
		// checked, so the labels line up with the icons.
		hf_adapter = new HotelFacilityDescAdapter(context,list_facility_name);
		hf_adapter.setIv_list(list_imgs);
		gv_hotel_facility.setAdapter(hf_adapter);
		
		// The close image is the only control that dismisses the dialog from inside its own
		// layout.
		btn_over.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_template:
			if(grouponOrderBean != null){
				// The loaded order goes as the "goodBean" extra with type 2; a tap before the
				// reply arrives is ignored.
				intent = new Intent(context, TWGrouponDetailActivity.class);
				intent.putExtra("goodBean", grouponOrderBean);
				intent.putExtra("type", 2);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
}
