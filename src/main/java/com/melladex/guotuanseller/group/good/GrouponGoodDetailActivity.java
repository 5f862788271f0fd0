/*
 * Shows one group-buy product: onResume sends three requests through UserApi (product detail, shop
 * detail, first page of comments), and handleMsg routes each reply by its request code into
 * setGoodData, setShopData or addComments, which fill the views that findViews looks up once. The
 * product id comes from the launching intent and the shop id from PreferencesManager. For type-2
 * products, a facility grid is built from a semicolon-separated facility string, and tapping that
 * grid opens a dialog with the same icons and names. The template row opens a detail screen only
 * after both the product and shop replies have arrived.
 */
package com.melladex.guotuanseller.group.good;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.GrouponGoodBean;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.group.activity.TWGrouponDetailActivity;
import com.melladex.guotuanseller.group.adapter.CommentGridViewImgAdapter;
import com.melladex.guotuanseller.group.adapter.HotelFacilityAdapter;
import com.melladex.guotuanseller.group.adapter.HotelFacilityDescAdapter;
import com.melladex.guotuanseller.group.bean.GrouponCommentBean;
import com.melladex.guotuanseller.group.bean.GrouponCommentBeanResp;
import com.melladex.guotuanseller.group.bean.GrouponShopBean;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.ImageTools;
import com.melladex.guotuanseller.util.NumberUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.util.UIUtil;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GrouponGoodDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set by the reply to request 1 and stays null until then; onClick checks it before opening
	 * the template screen.
	 */
	private GrouponGoodBean goodBean;
	private GrouponShopBean shopBean;

	private MyTitleView mMyTitleView;
	private SimpleDraweeView iv_groupbuy_logo;
	private TextView tv_group_title;
	private TextView tv_group_desc;
	private TextView tv_group_price;
	private TextView tv_group_old_price;
	private TextView tv_group_count;
	private TextView tv_shop_name;
	private TextView tv_shop_address;
	private TextView tv_juli;
	private LinearLayout ll_shop_addr;
	private LinearLayout ll_phone;
	private WebView web_lay_taocan;
	private LinearLayout ll_template;
	private WebView web_lay_goumaixuzhi;
	private LinearLayout ll_comment;// 用户评论，有则显示，无则隐藏
	private RatingBar rb_group_shop_comment;
	private ListView listview_comment;
	private LinearLayout ll_comments;
	private LinearLayout ll_comments_jinru;
	private TextView tv_comment_cord;
	private TextView tv_comment_count;

	private LinearLayout lay_group_good_shop_info;

	private LinearLayout ll_is_appoint_and_hotel;// 视图控制，是否预约、酒店描述
	private LinearLayout ll_hotel_desc;
	private GridView gv_facility;
	private HotelFacilityAdapter hf_adapter;

	/**
	 * Icons and names are kept as parallel lists of equal length; the facility grid's click
	 * handler opens the dialog only when their sizes match.
	 */
	private ArrayList<Integer> list_imgs;
	private ArrayList<String> list_facility_name;

	private UserBean user;
	private Intent intent;
	private int id;
	private int shop_id;
	private Context mContext;
	private int userId;
	/**
	 * 用来封装要发给服务器的数据
	 */
	private HashMap map;

	/**
	 * Supplies the shop id on every resume, so the shop request always uses the currently stored
	 * value.
	 */
	PreferencesManager manager = PreferencesManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupon_activity_good_detail);

		startBaiduLocation();
		getBaiduLocationResult();
		mContext = this;
		// A missing extra leaves id at 0, and getData still sends all requests with that value.
		id = getIntent().getIntExtra("groupbuygoodsid", 0);

		findViews();

		setListeners();
	}

	/**
	 * Reading the shop id and reloading here, rather than in onCreate, refreshes all three
	 * sections each time the screen comes back into view.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		shop_id = manager.getInt("shopId", 0);
		getData();
	}

	/**
	 * Each request gets its own new map, so replacing the map field for the next request never
	 * changes the parameters of one already handed to postMethod.
	 */
	private void getData() {
		map = new HashMap<>();
		map.put("id", id + "");
		UserApi.postMethod(handler, mContext, 1, map, null,
				URLS.GROUPON_GOOD_DETAIL);

		map = new HashMap<>();
		map.put("id", shop_id + "");
		UserApi.postMethod(handler, mContext, 2, map, null,
				URLS.GROUPON_SHOP_DETAIL);

		map = new HashMap<>();
		map.put("goodId", id + "");
		// Asks for only the first three comments; the full list is reached through the row that
		// opens GrouponCommentActivity.
		map.put("pageSize", "3");
		map.put("pageNo", "1");
		UserApi.postMethod(handler, mContext, 5, map, null,
				URLS.GROUPON_COMMENT_LIST);
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:
			switch (msg.arg1) {
			case 1:
				// Only the product and shop replies dismiss the progress dialog; the comment reply
				// leaves it alone.
				dismissProgressDialog();

				goodBean = (GrouponGoodBean) GsonUtil.getObject(msg.obj
						.toString(), GrouponGoodBean.class);
				setGoodData();
				break;
			case 2:
				dismissProgressDialog();

				shopBean = (GrouponShopBean) GsonUtil.getObject(msg.obj
						.toString(), GrouponShopBean.class);
				setShopData();
				break;
			case 5:
				GrouponCommentBeanResp commentBeanResp = (GrouponCommentBeanResp) GsonUtil
						.getObject(msg.obj.toString(),
								GrouponCommentBeanResp.class);
				// The comment section is shown only when the reply parses and holds at least one
				// comment; otherwise the whole block is hidden.
				if (commentBeanResp != null &&commentBeanResp.getData() != null
						&& commentBeanResp.getData().size() > 0) {
					ll_comment.setVisibility(View.VISIBLE);
					addComments(commentBeanResp.getData());
				} else {
					ll_comment.setVisibility(View.GONE);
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

	private void setShopData() {
		// Missing name or address falls back to fixed placeholder text, so the fields are never
		// left blank; nothing changes if the reply did not parse.
		if (shopBean != null) {
			tv_shop_name
					.setText(shopBean.getName() != null ? shopBean.getName()
							: "国团商家");

			tv_shop_address
					.setText(shopBean.getAddress() != null ? shopBean
							.getAddress() : "国团商家地址");
		}
	}

	private void setGoodData() {
		if (goodBean != null) {

			// Only type 2 builds the facility grid and may show the appointment block; every other
			// type hides both.
			if (goodBean.getType() == 2) {
				if (goodBean.getIs_appointment() == 1) {
					ll_is_appoint_and_hotel.setVisibility(View.VISIBLE);
				} else {
					ll_is_appoint_and_hotel.setVisibility(View.GONE);
				}
				// The lists and adapter are rebuilt on every product reply, so a reload after
				// resume starts from empty lists instead of appending.
				list_facility_name = new ArrayList<>();
				list_imgs = new ArrayList<>();
				hf_adapter = new HotelFacilityAdapter(mContext);
				gv_facility.setAdapter(hf_adapter);

				if (!StringUtil.isNullOrEmpty(goodBean.getFacility())) {
					// searchHotelFacility fills list_facility_name as a side effect, so clearing
					// the names between this call and the second one leaves exactly one set of
					// names, matching list_imgs one to one, which the grid's click check needs.
					if (searchHotelFacility(goodBean.getFacility()) != null) {
						list_imgs.clear();
						list_facility_name.clear();
						list_imgs
								.addAll(searchHotelFacility(goodBean.getFacility()));
						hf_adapter.setIv_list(list_imgs);
						hf_adapter.notifyDataSetChanged();
					} else {
						ll_hotel_desc.setVisibility(View.GONE);
					}
				} else {
					ll_hotel_desc.setVisibility(View.GONE);
				}

			} else {
				ll_is_appoint_and_hotel.setVisibility(View.GONE);
				ll_hotel_desc.setVisibility(View.GONE);
			}

			ImageTools.setImageSize(iv_groupbuy_logo, goodBean.getLogo(), 400,
					300, R.drawable.default_four_three);
			tv_group_title.setText(goodBean.getTitle() != null ? goodBean
					.getTitle() : "");

			tv_group_desc.setText(goodBean.getAbstr() != null ? goodBean
					.getAbstr() : "");

			tv_group_price.setText("￥"
					+ NumberUtil.doubleTwo(goodBean.getNow_price()));

			tv_group_old_price.setText("￥"
					+ NumberUtil.doubleTwo(goodBean.getOld_price()));

			// 设置中间横线
			tv_group_old_price.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);

			tv_group_count.setText("已售" + goodBean.getSell_num() + "件");

			// The header fixes the viewport to the device width with zoom off and stretches each
			// image to full width; it is put in front of both HTML fragments below.
			String head = "<head><meta name='viewport' content='width=device-width,initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no'/>"
					+ "<meta http-equiv='content-type' content='text/html; charset=UTF-8'><meta charset='utf-8'>"
					+ "<meta name='apple-mobile-web-app-capable' content='yes'>"
					+ "<meta name='apple-touch-fullscreen' content='yes'>"
					+ "<meta name='apple-mobile-web-app-status-bar-style' content='black'>"
					+ "<meta name='format-detection' content='telephone=no'>"
					+ "<meta name='format-detection' content='address=no'>"
					+ "<style type='text/css'>img{display: block;margin: 10px 0;data-height:435; width: 100%;}</style>"
					+ "</head>";

			// Setting a plain WebViewClient keeps link navigation inside the WebView instead of
			// passing it to an external browser.
			web_lay_taocan.setWebViewClient(new WebViewClient());
			web_lay_taocan.loadDataWithBaseURL(null, head + goodBean.getDetail(),
					"text/html", "utf-8", null);

			web_lay_goumaixuzhi.setWebViewClient(new WebViewClient());
			web_lay_goumaixuzhi.loadDataWithBaseURL(null, head
					+ goodBean.getIs_describe(), "text/html", "utf-8", null);

			// The same star value drives both the rating bar and the numeric score text.
			rb_group_shop_comment.setRating(goodBean.getStar());

			tv_comment_cord.setText(goodBean.getStar() + "分");
			tv_comment_count.setText("查看全部" + goodBean.getComment_num()
					+ "条评价");
		}
	}

	/**
	 * Maps facility names to icon resources through two parallel arrays that share an index: a
	 * name at index j gets the icon at index j. With a separator, each part is trimmed before
	 * comparing, and input order is kept: "停车场; 餐厅" matches indices 2 and 9 and gives h_tcc then
	 * h_ct, while the untrimmed parts are recorded as names. Unknown names are skipped. The result
	 * can be empty but is never null.
	 */
	private List<Integer> searchHotelFacility(String s) {

		List<Integer> list = new ArrayList<>();
		String facilityNames[] = { "无线上网", "有线上网", "停车场", "行李寄存", "热水洗浴", "电吹风",
				"洗漱用品", "叫醒服务", "刷卡消费", "餐厅", "茶室", "咖啡厅" };
		int facilityImgs[] = { R.drawable.h_wxwifi, R.drawable.h_yxwifi,
				R.drawable.h_tcc, R.drawable.h_xljc, R.drawable.h_rsxy,
				R.drawable.h_cfj, R.drawable.h_xsyp, R.drawable.h_jxfw,
				R.drawable.h_skxf, R.drawable.h_ct, R.drawable.h_cs,
				R.drawable.h_kft };
		if (s.contains(";")) {
			String parts[] = s.split(";");
			for (int i = 0; i < parts.length; i++) {
				for (int j = 0; j < facilityNames.length; j++) {
					if (parts[i].trim().equals(facilityNames[j].trim())) {
						list.add(facilityImgs[j]);
						list_facility_name.add(parts[i]);
						break;
					}
				}
			}
		} else {
			// Without a separator the whole string is compared untrimmed, and at most one entry
			// can match because the table names are distinct.
			for (int j = 0; j < facilityNames.length; j++) {
				if (s.equals(facilityNames[j])) {
					list.add(facilityImgs[j]);
					list_facility_name.add(s);
				}
			}
		}

		return list;
	}

	/**
	 * Lists every facility in a dialog, whichever grid cell was tapped; the close button is the
	 * only control that dismisses it from inside.
	 */
	public void showHotelFactility(List<Integer> list, final List<String> list_facility_name) {

		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window's content is replaced, so the custom layout
		// overrides the one AlertDialog installs when first shown.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_show_hotel_facility);
		GridView gv_hotel_facility = (GridView) window
				.findViewById(R.id.gv_hotel_facility);
		// A transparent selector removes the tap highlight from grid cells.
		gv_hotel_facility.setSelector(new ColorDrawable(Color.TRANSPARENT));

		ImageView btn_over = (ImageView) window.findViewById(R.id.btn_over);
		final HotelFacilityDescAdapter hf_adapter;
		final List<Integer> list_imgs;
		list_imgs = list;
		hf_adapter = new HotelFacilityDescAdapter(mContext,
				list_facility_name);
		hf_adapter.setIv_list(list_imgs);
		gv_hotel_facility.setAdapter(hf_adapter);

		btn_over.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("商品详情");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		mMyTitleView.setRightButtonVisibility(View.GONE);

		iv_groupbuy_logo = (SimpleDraweeView) findViewById(R.id.iv_groupbuy_logo);
		tv_group_title = (TextView) findViewById(R.id.tv_group_title);
		tv_group_desc = (TextView) findViewById(R.id.tv_group_desc);
		tv_group_price = (TextView) findViewById(R.id.tv_group_price);
		tv_group_old_price = (TextView) findViewById(R.id.tv_group_old_price);
		tv_group_count = (TextView) findViewById(R.id.tv_group_count);

		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
		tv_juli = (TextView) findViewById(R.id.tv_juli);
		ll_shop_addr = (LinearLayout) findViewById(R.id.ll_shop_addr);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		web_lay_taocan = (WebView) findViewById(R.id.web_lay_taocan);
		ll_template = (LinearLayout) findViewById(R.id.ll_template);

		web_lay_goumaixuzhi = (WebView) findViewById(R.id.web_lay_goumaixuzhi);

		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		rb_group_shop_comment = (RatingBar) findViewById(R.id.rb_group_shop_comment);
		listview_comment = (ListView) findViewById(R.id.listview_comment);
		ll_comments = (LinearLayout) findViewById(R.id.ll_comments);

		ll_comments_jinru = (LinearLayout) findViewById(R.id.ll_comments_jinru);

		lay_group_good_shop_info = (LinearLayout) findViewById(R.id.lay_group_good_shop_info);
		// The shop info block is hidden from the start; setShopData still fills its text views.
		lay_group_good_shop_info.setVisibility(View.GONE);
		tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
		tv_comment_cord = (TextView) findViewById(R.id.tv_comment_cord);

		ll_is_appoint_and_hotel = (LinearLayout) findViewById(R.id.ll_is_appoint_and_hotel);

		ll_hotel_desc = (LinearLayout) findViewById(R.id.ll_hotel_desc);
		gv_facility = (GridView) findViewById(R.id.gv_facility);
		gv_facility.setSelector(new ColorDrawable(Color.TRANSPARENT));

	}

	/**
	 * 添加评论
	 * 
	 * @param data
	 */
	private void addComments(List<GrouponCommentBean> data) {

		// Clearing first stops each reload after resume from stacking a second copy of the
		// comments.
		ll_comments.removeAllViews();

		// Each comment inflates a fresh row; nothing is reused, so the holder only gathers views
		// for this one pass.
		for (GrouponCommentBean commentBean : data) {
			ViewHolder holder = new ViewHolder();
			View convertView = LayoutInflater.from(mContext).inflate(
					R.layout.groupon_item_comment, null);

			holder.iv_user_logo = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_user_logo);
			holder.iv_only_one = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_only_one);
			holder.tv_user_name = (TextView) convertView
					.findViewById(R.id.tv_user_name);

			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.rb_star = (RatingBar) convertView
					.findViewById(R.id.rb_star);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			holder.gv_photo = (GridView) convertView
					.findViewById(R.id.gv_photo);

			ImageTools
					.setImageSize(holder.iv_user_logo, commentBean.getUser_header(),
							400, 300,
							R.drawable.default_four_three_big);

			holder.tv_user_name
					.setText(commentBean.getUser_name() != null ? commentBean
							.getUser_name() : "国团用户");

			holder.tv_time
					.setText(commentBean.getCreate_time() != null ? commentBean
							.getCreate_time() : "");
			holder.tv_content.setText(commentBean.getContent() != null ? commentBean
					.getContent() : "");

			holder.rb_star.setRating(commentBean.getStar());

			// 判断是否有图片，如果有图片有几张则加载到相应的view中

			if (StringUtil.isNullOrEmpty(commentBean.getImages())) {
				// 图片没有为空值，则不用显示出来了
				holder.iv_only_one.setVisibility(View.GONE);
				holder.gv_photo.setVisibility(View.GONE);
			} else if (commentBean.getImages().contains(";")) {
				String[] strImage = commentBean.getImages().split(";");

				List<String> images = new ArrayList<String>();

				for (int i = 0; i < strImage.length; i++) {
					if (!StringUtil.isNullOrEmpty(strImage[i])) {
						images.add(strImage[i]);
					}
				}

				// Two or more images use the grid, 200dp wide; height is 100dp for exactly two and
				// 200dp for three or more.
				if (images.size() > 1) {
					holder.iv_only_one.setVisibility(View.GONE);
					holder.gv_photo.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.gv_photo
							.getLayoutParams();

					param.width = UIUtil.dip2px(mContext, 200);
					if (images.size() > 2) {
						param.height = UIUtil.dip2px(mContext, 200);
					} else {
						param.height = UIUtil.dip2px(mContext, 100);
					}

					holder.gv_photo.setLayoutParams(param);
					CommentGridViewImgAdapter adapter = new CommentGridViewImgAdapter(
							mContext);
					holder.gv_photo.setAdapter(adapter);
					adapter.setImages(images);
					adapter.notifyDataSetChanged();
				} else if (images.size() == 1) {
					ImageTools.setImageSize(holder.iv_only_one,
							images.get(0), 500, 500,
							R.drawable.default_big_normal_loadfail);
				} else {
					// 只有分隔符，没有图片
					holder.iv_only_one.setVisibility(View.GONE);
					holder.gv_photo.setVisibility(View.GONE);
				}

			} else {
				// No separator means the whole string is one image URL, shown in the single-image
				// view.
				holder.gv_photo.setVisibility(View.GONE);
				if (!StringUtil.isNullOrEmpty(commentBean.getImages())) {
					holder.iv_only_one.setVisibility(View.VISIBLE);
					ImageTools
							.setImageSize(holder.iv_only_one,
									commentBean.getImages(),
									500,
									500,
									R.drawable.default_big_normal_loadfail);
				} else {
					holder.iv_only_one.setVisibility(View.GONE);
				}
			}

			ll_comments.addView(convertView);

		}

	}

	/**
	 * Groups the views of one inflated comment row while addComments fills it.
	 */
	class ViewHolder {
		public SimpleDraweeView iv_user_logo;
		public SimpleDraweeView iv_only_one;
		public TextView tv_user_name;
		public TextView tv_content;
		public RatingBar rb_star; // 评价星级 星级Bar
		public TextView tv_time;

		public GridView gv_photo;

		public TextView tv_group_count;
	}

	@Override
	protected void setListeners() {
		mMyTitleView.setLeftBtnListener(new MyTitleView.LeftBtnListener() {

			@Override
			public void onLeftBtnClick() {
				GrouponGoodDetailActivity.this.finish();
			}
		});

		ll_comments_jinru.setOnClickListener(this);
		ll_template.setOnClickListener(this);
		ll_shop_addr.setOnClickListener(this);
		ll_phone.setOnClickListener(this);

		// The list check prevents a dialog before a type-2 product has loaded, and when no names
		// or icons matched.
		gv_facility.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (list_imgs != null && list_imgs.size() > 0
						&& list_facility_name != null
						&& list_facility_name.size() == list_imgs.size()) {
					showHotelFactility(list_imgs, list_facility_name);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_template:
			// Needs both replies loaded; the product bean is passed on with type 1.
			if (goodBean != null && shopBean != null) {
				intent = new Intent(mContext, TWGrouponDetailActivity.class);
				intent.putExtra("goodBean", goodBean);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
			break;

		case R.id.ll_comments_jinru:
			// Passes only the product id, so the comment list opens even before any reply has
			// arrived.
			intent = new Intent(mContext, GrouponCommentActivity.class);
			intent.putExtra("good_id", id);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
