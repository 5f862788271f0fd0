/*
 * Screen for adding a takeout food item (type 0) or editing one passed in the intent (type 1). It
 * collects a picture, name, description, box fee, and either one price or a list of name/price
 * standards, then checks them on confirm. A newly picked picture is first uploaded by
 * UploadThread, whose 11027 message carries the server path into submitData, which posts the food
 * as JSON. In edit mode the title's right button posts a delete instead. handleMsg is the meeting
 * point: the standard dialog, the adapter's handler, the upload task and the API replies all
 * arrive there by message code, sharing list_tandards, updatePositon and headimg.
 */
package com.melladex.guotuanseller.takeout.food;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.ResultBaseBean;
import com.melladex.guotuanseller.bean.UploadResultBean;
import com.melladex.guotuanseller.popwin.HeadImgPopupWindow;
import com.melladex.guotuanseller.takeout.adapter.FoodStandardAdapter;
import com.melladex.guotuanseller.takeout.bean.Food;
import com.melladex.guotuanseller.takeout.bean.FoodsStandardValue;
import com.melladex.guotuanseller.takeout.bean.TakeoutFoodBean;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.HttpAssist;
import com.melladex.guotuanseller.util.ImageTools;
import com.melladex.guotuanseller.util.LogUtil;
import com.melladex.guotuanseller.util.NumberUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.util.UIUtil;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class TakeoutFoodXiugaiActivity extends BaseActivity implements MyTitleView.LeftBtnListener,
        View.OnClickListener, MyTitleView.RightBtnListener {
	SimpleDraweeView iv_tianjia_food_img;
	private MyTitleView mMyTitleView;
	private Context context;
	private EditText et_takeout_food_name, et_takeout_food_desc,
			et_takeout_food_oldPrice, et_takeout_food_nowprice,et_box_fee;
	private Button btn_confirm_food_xiugai;
	private LinearLayout lay_price;
	private TextView tv_add,tv_add1;
	private String headimg;
	private int shopId;
	private HeadImgPopupWindow popupWindow;
	PreferencesManager manager = PreferencesManager.getInstance();
	TakeoutFoodBean foodBean;
	private int type; // 0 添加 1修改
	private int category_id;// 添加需要的标签ID

	private LinearLayout lay_standard;
	private ListView lv_standard;
	private FoodStandardAdapter standardAdapter;
	/**
	 * Standards being edited. While non-empty, the single price field is hidden and cleared, and
	 * submitData sends this list instead of a price.
	 */
	private ArrayList<FoodsStandardValue> list_tandards;
	/**
	 * One-based position of the standard being edited, taken from msg.arg1 of 2064. Zero means the
	 * next 15963 appends. Add buttons and a finished replace reset it to 0.
	 */
	private int updatePositon;
	private HashMap map;
	private HashMap map2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeout_activity_food_xiugai);
		context = this;
		// With no extra, type is 0, so the screen opens in add mode.
		type = getIntent().getIntExtra("type", 0);
		// Only edit mode reads this. setData, submitData and onRightBtnClick take the id, icon and
		// fields from it.
		foodBean = (TakeoutFoodBean) getIntent().getSerializableExtra("foodBean");
		shopId = manager.getInt("shopId", 0);
		category_id = getIntent().getIntExtra("category_id", 0);
		// findViews reads type for titles and the delete button, so type must already be set.
		// setData runs last because it fills the views found here.
		findViews();
		setListeners();
		list_tandards = new ArrayList<FoodsStandardValue>();
		standardAdapter = new FoodStandardAdapter(context, handler);
		lv_standard.setAdapter(standardAdapter);
		setData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void handleMsg(Message msg) {

		switch (msg.what) {
		// Confirmed standard from the dialog. If updatePositon is between 1 and the list size and
		// that slot is not null, the slot is replaced in a rebuilt list; otherwise the standard is
		// appended. Example: updatePositon 2 with three entries puts it at index 1 and keeps the
		// other two.
		case 15963:
			FoodsStandardValue standards = (FoodsStandardValue) msg.obj;
			if (updatePositon > 0
					&& list_tandards.size() >= updatePositon
					&& list_tandards.get(updatePositon - 1) != null) {
				List<FoodsStandardValue> listnew = new ArrayList<FoodsStandardValue>();
				for (int i = 0; i < list_tandards.size(); i++) {
					if (i == updatePositon - 1) {
						listnew.add(standards);
					} else {
						listnew.add(list_tandards.get(i));
					}
				}
				list_tandards.clear();
				list_tandards.addAll(listnew);
				updatePositon = 0;
			} else {
				list_tandards.add(standards);
			}
			is_show_standard();
			break;
		case 8002:
			// Removes the standard by equals first, so the screen updates at once. A server
			// delete, request code 4, is posted only when the standard has a non-zero id, so
			// standards added in this session and never saved are just dropped.
			FoodsStandardValue standard = (FoodsStandardValue) msg.obj;
			list_tandards.remove(standard);
			is_show_standard();
			if (standard != null 
					&& standard.getId()!=null && standard.getId()!=0) {
				showProgressDialog("正在删除...", null);
				HashMap map = new HashMap();
				map.put("id", standard.getId() + "");
				UserApi.postMethod(handler, context, 4, map, null,
						URLS.DELETE_FOOD_STANDARD);
			}
			break;
		// Row edit request: remember its one-based position in arg1, then open the dialog
		// prefilled with that standard.
		case 2064:
			FoodsStandardValue standard2 = (FoodsStandardValue) msg.obj;
			updatePositon = msg.arg1;
			showAddDialog(handler,standard2);
			break;
		case 10001:
			dismissProgressDialog();
			// arg1 is the request code given to UserApi.postMethod: 1 for submitData and 3 for
			// onRightBtnClick. Code 4 (standard delete) has no branch here.
			switch (msg.arg1) {
			case 1:
				btn_confirm_food_xiugai.setClickable(true);
				showToastMsg("成功");
				// After a successful save, the stored category_id preference is cleared.
				manager.clearData("category_id");
				finish();
				break;
			case 2:
				btn_confirm_food_xiugai.setClickable(true);
				showToastMsg("修改成功");
			finish();
				break;
			case 3:
				showToastMsg("删除成功");
				finish();
				break;

			default:
				break;
			}
			break;
		case 11027:
			try {
				// The uploaded server path replaces the local one, so submitData sends it as the
				// icon, and a retry will not upload again.
				headimg = msg.obj.toString();
				submitData();
			} catch (Exception e) {
			}

			break;
		// Upload failure text from UploadThread. The button is enabled again for a retry.
		case 11028:
			dismissProgressDialog();
			if (msg.obj != null) {
				showToastMsg(msg.obj.toString());
			}
			btn_confirm_food_xiugai.setClickable(true);
			break;
		// Generic request failure: closes the progress dialog and lets the user press confirm
		// again.
		case 90002:
			dismissProgressDialog();
			btn_confirm_food_xiugai.setClickable(true);
			showToastMsg("失败");
			break;
		default:
			break;

		}

	}

	private void setData() {
		// Only edit mode prefills. Zero or negative prices and fees leave their fields empty.
		// Prices are shown to two decimals through NumberUtil.
		if (type == 1) {
			ImageTools.setImageSize(iv_tianjia_food_img, foodBean.getIcon(),
					400, 400, R.drawable.normal_loading);
			if (!StringUtil.isNullOrEmpty(foodBean.getName()))
				et_takeout_food_name.setText(foodBean.getName() != null ? foodBean.getName() : "");
			if (foodBean.getPrice() > 0)
				et_takeout_food_nowprice.setText(foodBean.getPrice()+""!=null? 
						NumberUtil.doubleTwo(foodBean.getPrice()) + "":"");
			if (foodBean.getOld_price() > 0)
				et_takeout_food_oldPrice.setText(foodBean.getOld_price()+""!=null? 
						NumberUtil.doubleTwo(foodBean.getOld_price()) + "":"");
			if (foodBean.getBox_fee() > 0)
				et_box_fee.setText(NumberUtil.doubleTwo(foodBean.getBox_fee())
						+ "");
			if (!StringUtil.isNullOrEmpty(foodBean.getDescr()))
				et_takeout_food_desc.setText(foodBean.getDescr() != null ? foodBean.getDescr() : "");

			// The standards list is used only when the item is flagged with is_standard 1 and
			// actually carries a list; otherwise the single price layout shows.
			if (foodBean.getIs_standard() == 1
					&& foodBean.getFood_standard_beans() != null) {

				list_tandards.clear();
				list_tandards.addAll(foodBean.getFood_standard_beans());
				is_show_standard();
			} else {
				lay_price.setVisibility(View.VISIBLE);
				tv_add.setVisibility(View.VISIBLE);
				lay_standard.setVisibility(View.GONE);
				// This writes the raw double text over the two-decimal text set above, for example
				// "12.5" instead of the formatted value.
				if (foodBean.getPrice() > 0)
					et_takeout_food_nowprice.setText(foodBean.getPrice() + "");
			}

		}
	}

	/**
	 * Switches between the single price layout and the standards list by list size. The price
	 * field is cleared so no stale single price shows if the list later empties.
	 */
	private void is_show_standard() {
		if (list_tandards != null && list_tandards.size() > 0) {
			et_takeout_food_nowprice.setText("");
			lay_price.setVisibility(View.GONE);
			tv_add.setVisibility(View.GONE);
			lay_standard.setVisibility(View.VISIBLE);
			standardAdapter.setData(list_tandards);
			standardAdapter.notifyDataSetChanged();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lv_standard
					.getLayoutParams();
			// The list height is set to fit every row. Example: at a density where 55dp is 110px,
			// three standards give 109 × 3 = 327px.
			params.height = (UIUtil.dip2px(context, 55) - 1)
					* list_tandards.size();
			lv_standard.setLayoutParams(params);
		} else {
			lay_price.setVisibility(View.VISIBLE);
			tv_add.setVisibility(View.VISIBLE);
			lay_standard.setVisibility(View.GONE);
		}
	}

	public void showAddDialog(final Handler handler,final FoodsStandardValue standardValue) {
		// The window content is set after show(). Clearing FLAG_ALT_FOCUSABLE_IM lets the soft
		// keyboard open for the dialog's EditTexts.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();

		final Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_add_food_standard);
		dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		final EditText et_standard = (EditText) window
				.findViewById(R.id.et_standard);
		final EditText et_price = (EditText) window
				.findViewById(R.id.et_price);
		ImageView iv_guan = (ImageView) window.findViewById(R.id.iv_guan);
		Button btn = (Button) window.findViewById(R.id.btn);
		// A non-null standard means edit: its name and any positive price are prefilled. Null
		// opens an empty dialog for a new standard.
		if (standardValue != null) {
			if (standardValue.getPrice() > 0){
				et_price.setText(standardValue.getPrice()+"");
			}
			if (!StringUtil.isNullOrEmpty(standardValue.getName())) {
				et_standard.setText(standardValue.getName());
			}
		}
		

		et_price.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			// Keeps the price text parseable as a double, which the confirm button relies on. Text
			// such as "." or "-" fails to parse and is cleared; that clear re-enters this method
			// with empty text and returns early.
			public void afterTextChanged(Editable s) {
				if (StringUtil.isNullOrEmpty(et_price.getText()
						.toString()))
					return;
				// 不是合法数字时清空输入
				try {
					double money = Double.parseDouble(et_price.getText()
							.toString());
					
				} catch (Exception e) {
					et_price.setText("");
				}
			}
		});
		iv_guan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: standard name, price present, then price not negative.
				// Parsing here does not throw, because the watcher already removed unparseable
				// text.
				if (StringUtil.isNullOrEmpty(et_standard.getText()
						.toString())) {
					showToastMsg("请输入商品规格");
				} else if (StringUtil.isNullOrEmpty(et_price.getText()
						.toString())) {
					showToastMsg("请输入商品价格");
				} else if (Double.parseDouble(et_price.getText()
						.toString())  < 0) {
					showToastMsg("请输入合理的商品价格");
				} else {
					// The standard being edited is changed in place and sent back, so case 15963
					// writes the same object back into its slot.
					if(standardValue != null){
						standardValue.setName(et_standard.getText()
								.toString());
						
						standardValue.setPrice(Double
								.parseDouble(et_price.getText().toString()));
						Message msg = handler.obtainMessage(
								15963,
								standardValue);
						msg.sendToTarget();
					}else{
						// A new standard has no id, so deleting it later through 8002 makes no
						// server call.
						FoodsStandardValue standardValue = new FoodsStandardValue();
						standardValue.setName(et_standard.getText()
								.toString());
						standardValue.setPrice(Double
								.parseDouble(et_price.getText().toString()));
						Message msg = handler.obtainMessage(
								15963,
								standardValue);
						msg.sendToTarget();
					}
					dlg.dismiss();
				}

			}
		});

	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back);

		// Only edit mode gets the right "删除" button, which leads to onRightBtnClick.
		if (type == 0) {
			mMyTitleView.setRightButtonVisibility(View.GONE);
		} else if (type == 1) {
			mMyTitleView.setRightButtonVisibility(View.VISIBLE);
			mMyTitleView.setRightBtnListener(this);
			mMyTitleView.setRightText("删除");
			// 修改右面view(text)大小
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mMyTitleView.iv_right
					.getLayoutParams();
			params1.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			params1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			mMyTitleView.iv_right.setLayoutParams(params1);
		}
		iv_tianjia_food_img = (SimpleDraweeView) findViewById(R.id.iv_tianjia_food_img);
		et_takeout_food_name = (EditText) findViewById(R.id.et_takeout_food_name);
		et_takeout_food_nowprice = (EditText) findViewById(R.id.et_takeout_food_nowprice);
		et_box_fee = (EditText) findViewById(R.id.et_box_fee);
		et_takeout_food_desc = (EditText) findViewById(R.id.et_takeout_food_desc);
		et_takeout_food_oldPrice = (EditText) findViewById(R.id.et_takeout_food_oldPrice);
		btn_confirm_food_xiugai = (Button) findViewById(R.id.btn_confirm_food_xiugai);
		lay_price = (LinearLayout) findViewById(R.id.lay_price);
		if (type == 0) {
			mMyTitleView.setTitle("添加商品");
			btn_confirm_food_xiugai.setText("确定添加");
		} else if (type == 1) {
			mMyTitleView.setTitle("修改商品");
			btn_confirm_food_xiugai.setText("确定修改");
		}
		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_add1 = (TextView) findViewById(R.id.tv_add1);
		lay_standard = (LinearLayout) findViewById(R.id.lay_standard);
		lv_standard = (ListView) findViewById(R.id.lv_standard);
	}

	@Override
	protected void setListeners() {
		iv_tianjia_food_img.setOnClickListener(this);
		btn_confirm_food_xiugai.setOnClickListener(this);
		tv_add.setOnClickListener(this);
		tv_add1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 拍照
		case R.id.paizhao:
			mHorizontalPadding = 0;
			scale = 1;
			startCaptureNew();
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		// 相册
		case R.id.xiangce:
			mHorizontalPadding = 0;
			scale = 1;
			startAlbumNew();
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		// 选择商品图片
		case R.id.iv_tianjia_food_img:
			popupWindow = new HeadImgPopupWindow(this, this);
			popupWindow.showAtLocation(findViewById(R.id.iv_tianjia_food_img),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.tv_add:
		case R.id.tv_add1:
			// A new standard is appended, whatever edit dialog was closed before.
			updatePositon = 0;
			showAddDialog(handler,null);
			break;
		case R.id.btn_confirm_food_xiugai:
			// Add mode needs a newly picked picture. Edit mode also accepts the food's existing
			// icon. With a null foodBean in edit mode, the picture check is skipped.
			if (type != 1) {
				if (StringUtil.isNullOrEmpty(headimg)) {
					showToastMsg("请上传外卖照片");
					return;
				}
			} else {
				if (foodBean != null) {
					if (StringUtil.isNullOrEmpty(headimg)
							&& StringUtil.isNullOrEmpty(foodBean.getIcon())) {
						showToastMsg("请上传外卖照片");
						return;
					}
				}

			}

			if (StringUtil.isNullOrEmpty(et_takeout_food_name.getText().toString())) {
				showToastMsg("请填写外卖名字");
				return;
			}
			if (StringUtil.isNullOrEmpty(et_takeout_food_desc.getText().toString())) {
				showToastMsg("请填写外卖描述");
				return;
			}
			if (StringUtil.isNullOrEmpty(et_box_fee.getText().toString())) {
				showToastMsg("请填写外卖商品的餐盒费");
				return;
			}
			// A single price is required only when no standards are listed.
			if (list_tandards != null && list_tandards.size() > 0) {

			} else {
				if (StringUtil.isNullOrEmpty(et_takeout_food_nowprice.getText().toString())) {
					showToastMsg("请填写外卖商品单价");
					return;
				}
			}
			showProgressDialog();
			// Blocked until a response arrives. Cases 1 and 2 of 10001, 90002 and 11028 make it
			// clickable again.
			btn_confirm_food_xiugai.setClickable(false);
			// A picked image is uploaded first, and submitData then runs from the 11027 message
			// with the server path. One already uploaded is not sent again.
			if (!StringUtil.isNullOrEmpty(headimg) && !headimg.contains("http://")) {
				UploadThread upload = new UploadThread();
				upload.execute("1", shopId + "", headimg);
			} else {
				//链接后台
				submitData();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the Food sent to the server. Standards take precedence over the price field. Category
	 * id is set only when positive, and an empty box fee becomes 0. Both add and edit post to the
	 * same URL with request code 1; edit mode adds the food id and keeps the old icon when no new
	 * picture was picked.
	 */
	private void submitData() {
		HashMap map = new HashMap();
		Food food = new Food();
		if (list_tandards != null && list_tandards.size() > 0) {
			food.setFoodStandardBeans(list_tandards);
		} else {
			if (StringUtil.isNullOrEmpty(et_takeout_food_nowprice.getText().toString())) {
				showToastMsg("请输入商品价格");
				return;
			}
			food.setPrice(Double.parseDouble(et_takeout_food_nowprice.getText().toString()));
		}
		showProgressDialog();
		if (category_id > 0) {
			food.setCategoryId(category_id + "");
		}
		food.setDescr(et_takeout_food_desc.getText().toString() );
		food.setName(et_takeout_food_name.getText().toString());
		food.setShopId(shopId);
		if (StringUtil.isNullOrEmpty(et_box_fee.getText().toString())) {
			food.setBoxFee(0);
		} else {
			food.setBoxFee(Double.parseDouble(et_box_fee.getText().toString()));
		}
		if (type == 1 && foodBean != null) {
			food.setId(foodBean.getId() + "");
			if (StringUtil.isNullOrEmpty(headimg)) {
				food.setIcon(foodBean.getIcon());
			} else {
				food.setIcon(headimg);
			}
		} else {
			food.setIcon(headimg);
		}
		// The whole food goes as one JSON string under the "order" form key.
		map.put("order", GsonUtil.getJson(food));
		UserApi.postMethod(handler, context,
				1, map, null,
				URLS.ADD_TAKEOUT_FOOD);
	}

	@Override
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		super.saveFile(bm, fileName);
		if (!StringUtil.isNullOrEmpty(fileName)) {
			ImageTools.setImageSize(iv_tianjia_food_img, fileName, 400, 400,
					R.drawable.default_normal_loadfail);
			headimg = fileName;
		}

	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	/** 执行上传 */
	class UploadThread extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String uploadType = params[0];
			String item_id = params[1];
			Map<String, File> files = new ArrayMap<String, File>();
			if (params.length > 2) {
				for (int i = 2; i < params.length; i++) {
					files.put("image" + i, new File(params[i]));
				}
			}
			String result = "";
			try {
				result = HttpAssist.uploadFiles(uploadType + "", files, item_id
						+ "", context);
				if (!StringUtil.isNullOrEmpty(result)) {
					try {
						LogUtil.showPrint("result：" + result);
						ResultBaseBean rest = (ResultBaseBean) GsonUtil
								.getObject(result.toString(),
										ResultBaseBean.class);
						if (rest != null) {
							UploadResultBean resultData = (UploadResultBean) GsonUtil
									.getObject(rest.getData(),
											UploadResultBean.class);
							if (resultData.getImage_path() != null) {
								String path = resultData.getImage_path();
								Message msg = handler.obtainMessage(
										11027, path);
								msg.sendToTarget();

							} else {
								Message msg = handler.obtainMessage(
										11028, "上传失败！");
								msg.sendToTarget();
							}

						} else {
							Message msg = handler.obtainMessage(
									11028, "上传失败！");
							msg.sendToTarget();
						}

					} catch (Exception e) {
						e.printStackTrace();
						Message msg = handler.obtainMessage(11028,
								"上传失败！");
						msg.sendToTarget();
					}

				} else {
					Message msg = handler.obtainMessage(11028,
							"上传失败！");
					msg.sendToTarget();
				}

			} catch (IOException e) {
				e.printStackTrace();
				handler.obtainMessage(11028, "上传失败！").sendToTarget();
			}
			return result;
		}
	}

	@Override
	public void onRightBtnClick() {
		showProgressDialog();
		HashMap map = new HashMap();
		map.put("id", foodBean.getId() + "");
		UserApi.postMethod(handler, context, 3, map, null,
				URLS.TAKEOUT_SHOP_FOODS_DELETE);
	}

}
