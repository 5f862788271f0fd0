/*
 * Shows a paged list of the shop's group-buy goods for one shelf status, and lets the seller take
 * goods off the shelf, put them back, extend them or set appointments. onResume and
 * pull-to-refresh reset to page 1, and getData posts a request through UserApi with this
 * fragment's handler. The reply comes back to handleMsg, which fills the shared list and adapter
 * and switches the empty view and load-more on or off. Row actions arrive as messages on the same
 * handler and open a date picker or a confirm dialog. These post shelf or appointment changes, and
 * their replies reload the list and notify GroupMyGoodsActivity. The date field is written by the
 * picker and read when the confirm dialog sends its request.
 */
package com.melladex.guotuanseller.group.good;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseFragment;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.GrouponGoodBean;
import com.melladex.guotuanseller.bean.GrouponGoodListResp;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.group.adapter.GroupGoodListAdapter;
import com.melladex.guotuanseller.util.DateUtil;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.widget.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMyGoodsListFragment extends BaseFragment implements
		XListView.IXListViewListener {

	/**
	 * Static, so it holds the Activity of the most recently created view; requests, the adapter
	 * and the user lookup all use it.
	 */
	private static Context mContext;

	private XListView listview;

	/**
	 * Rows shown by the adapter: cleared and refilled when page 1 arrives, appended to for later
	 * pages.
	 */
	private List<GrouponGoodBean> list;
	private List<GrouponGoodBean> orders;
	
	private ImageView list_no_data_imv;
	private TextView list_no_data_tv;
	private View list_no_data_lay;

	/**
	 * Set only by a 19034 message, to the goods id sent to the calendar screen; the locals named
	 * id in handleMsg and elsewhere shadow it.
	 */
	private int id;
	private Intent intent;

	private UserBean user;

	/**
	 * 1-based page sent as pageNo; onRefresh resets it to 1 and onLoadMore increments it, each
	 * before calling getData.
	 */
	private int cureentPage_ = 1;

	GrouponGoodListResp resp;

	private String totalCount_ = "";
	private HashMap map;
	private HashMap map2;
	private HashMap map3;
	PreferencesManager manager = PreferencesManager.getInstance();
	private GroupGoodListAdapter adapter;
	/**
	 * Taken from the last list reply; load-more stays enabled only while cureentPage_ is below it.
	 */
	private int totalPageCount_;
	private int shop_id;

	/**
	 * Sent as onShelf in every list request.
	 */
	private String status;

	/**
	 * Status has to be set here, because getData reads it on the first onResume.
	 */
	public static GroupMyGoodsListFragment newInstance(String status, Map<String, String> data) {
		GroupMyGoodsListFragment f = new GroupMyGoodsListFragment();
		f.setStatus(status);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

	}

	public List<GrouponGoodBean> getOrders() {
		return orders;
	}

	public void setOrders(List<GrouponGoodBean> orders) {
		this.orders = orders;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	private View layoutView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContext = getActivity();

		layoutView = inflater.inflate(R.layout.fragment_goodorder, container,
				false);

		showProgressDialog();

		// shop_id falls back to 0 when no shopId is stored, and is sent as text in each list
		// request.
		user = new UserDBUtils(mContext).getDbUserData();
		shop_id = manager.getInt("shopId", 0);
		
		findViews(layoutView);
		setListeners();

		// The list must exist before the first reply reaches handleMsg; that request is only made
		// later, from onResume.
		list = new ArrayList<GrouponGoodBean>();

		// The handler is passed in so the adapter can post messages to handleMsg.
		adapter = new GroupGoodListAdapter(mContext, handler);
		listview.setAdapter(adapter);

		return layoutView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 each time the fragment comes back to the foreground, for example
		// after CalendarChooseActivity closes.
		onRefresh();
	}

	/**
	 * Request code 1 marks the reply as a list page in handleMsg; status is fixed at 2, and
	 * onShelf comes from the fragment's status.
	 */
	private void getData() {

		showProgressDialog();
		map = new HashMap();
		map.put("shopId", shop_id + "");
		map.put("onShelf", status);
		map.put("status", 2);
		map.put("pageNo", cureentPage_);
		map.put("pageSize", "15");

		UserApi.postMethod(handler, mContext, 1, map, null,
				URLS.GET_GROUP_GOODS_LIST);

	}

	/**
	 * Handles replies and row actions alike; for what 10001, arg1 matches the request code passed
	 * to UserApi.postMethod.
	 */
	@Override
	protected void handleMsg(Message msg) {
		String id = null;
		switch (msg.what) {
		// 9030 and 9032 both open the date picker: type 1 leads to the extend dialog and type 2 to
		// the put-on dialog, while 9031 goes straight to the take-off confirm.
		case 9030:
			id = msg.obj.toString();
			if (id != null) {
				showDialogDate(id, "1");
			}
			break;
		case 9031:
			id = msg.obj.toString();
			if (id != null) {
				showDialog(id, "下架");
			}
			break;

		case 9032:
			id = msg.obj.toString();
			if (id != null) {
				showDialogDate(id, "2");

			}
			break;

		case 10001:
			dismissProgressDialog();
			switch (msg.arg1) {
			case 1:

				listview.stopRefresh();
				listview.stopLoadMore();
				resp = (GrouponGoodListResp) GsonUtil
						.getObject(msg.obj.toString(), GrouponGoodListResp.class);
				// A reply with no rows shows the empty view only on page 1; an empty later page
				// leaves the rows already shown.
				if (resp.getData() == null || resp.getData().size() == 0) {
					if (cureentPage_ == 1) {
						listview.setVisibility(View.GONE);
						list_no_data_lay.setVisibility(View.VISIBLE);
						list_no_data_tv.setText("尚无商品，\n请联系后台添加");
					}
				} else {
					if (cureentPage_ == 1 && resp.getData().size() > 0) {
						list.clear();
						list.addAll(resp.getData());
						adapter.setData(list);
						adapter.notifyDataSetChanged();
					}
					if (cureentPage_ > 1 && resp.getData().size() > 0) {
						list.addAll(resp.getData());
						adapter.setData(list);
						adapter.notifyDataSetChanged();
					}
					listview.setVisibility(View.VISIBLE);
					list_no_data_lay.setVisibility(View.GONE);

				}
				totalCount_ = resp.getTotal_count() + "";
				totalPageCount_ = resp.getTotal_page_count();

				// Example: with total_page_count 3, loading page 3 disables load-more, while on
				// page 2 it stays on.
				if (cureentPage_ >= totalPageCount_) {
					listview.setPullLoadEnable(false);
				} else {
					listview.setPullLoadEnable(true);
				}
				break;

			// Replies to shelf changes (2, 3) and to the appointment change (4) show the server
			// text, reload page 1, and send what 1110 with arg1 110 to GroupMyGoodsActivity when
			// its static handler is set.
			case 2:
				if (msg.obj != null) {
					showToastMsg(msg.obj.toString());
				}
				onRefresh();
				if (GroupMyGoodsActivity.handler_ != null) {
					Message m = GroupMyGoodsActivity.handler_
							.obtainMessage(1110);
					m.arg1 = 110;
					m.sendToTarget();
				}
				getData();
				break;
			case 3:
				if (msg.obj != null) {
					showToastMsg(msg.obj.toString());
				}
				onRefresh();
				if (GroupMyGoodsActivity.handler_ != null) {
					Message m = GroupMyGoodsActivity.handler_
							.obtainMessage(1110);
					m.arg1 = 110;
					m.sendToTarget();
				}
				break;
			case 4:
				if (msg.obj != null) {
					showToastMsg(msg.obj.toString());
				}
				onRefresh();
				if (GroupMyGoodsActivity.handler_ != null) {
					Message m = GroupMyGoodsActivity.handler_
							.obtainMessage(1110);
					m.arg1 = 110;
					m.sendToTarget();
				}
				
				break;
			}
			break;
		// On 90002 only page 1 resets to the empty view; on a later page the loaded rows and the
		// page counter stay as they are.
		case 90002:
			dismissProgressDialog();
			listview.stopRefresh();
			listview.stopLoadMore();

			if (cureentPage_ == 1) {
				list.clear();
				adapter.setData(list);
				adapter.notifyDataSetChanged();
				listview.setVisibility(View.GONE);
				list_no_data_lay.setVisibility(View.VISIBLE);
				list_no_data_tv.setText("尚无商品，\n请联系后台添加");

			}

			break;
		case 19032:
			id = msg.obj.toString();
			if (id != null) {
				setIsAppointment(id, "1");
			}

			break;
		case 19033:
			id = msg.obj.toString();
			if (id != null) {
				setIsAppointment(id, "0");
			}
			break;
			
		case 19034:
			GrouponGoodBean groupGoodBean = (GrouponGoodBean) msg.obj;
			// The calendar flow starts only for a goods with an id above 0 and both appointment
			// times set; its id is also kept in the id field.
			if (groupGoodBean != null && groupGoodBean.getId() > 0 && groupGoodBean.getAppointmen_start_time() != null
			&& groupGoodBean.getAppointmen_end_time() != null) {
				setIsAppointment("" + groupGoodBean.getId(), "1");
				this.id = groupGoodBean.getId();
			}
			break;
		}

	}

	/**
	 * Type 0 turns appointments off by posting isAppointment 0 with request code 4; any other type
	 * opens CalendarChooseActivity and stores the id in preferences under id.
	 */
	private void setIsAppointment(String id, String type) {
		if (type.equals("0")) {
			Map map = new HashMap();
			map.put("id", id);
			map.put("isAppointment", 0+"");
			UserApi.postMethod(handler, mContext, 4, map, null,
					URLS.SET_GROUP_GOOD_IS_APPOINTMENT);
		}else {
			intent = new Intent(mContext,CalendarChooseActivity.class);
			PreferencesManager sp = PreferencesManager.getInstance();
			startActivity(intent);
			sp.putString("id", id);
		}
		
	}

	protected String date;

	/**
	 * Type chooses both the title and what the right button sends; an unknown type keeps the
	 * layout's own title and the button only closes the dialog.
	 */
	public void showDialog(String id, String type) {

		final AlertDialog dlg = new AlertDialog.Builder(getActivity())
				.create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_delete_order);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);

		if ("上架".equals(type)) {
			tv_title.setText("确定要上线该商品吗？");
		} else if ("下架".equals(type)) {
			tv_title.setText("确定要下线该商品吗？");
		} else if ("延期".equals(type)) {
			tv_title.setText("确定要延期该商品吗？");
		}

		Button left = (Button) window.findViewById(R.id.btn_left);
		Button right = (Button) window.findViewById(R.id.btn_right);

		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 上架 posts onShelf 1 with code 3 and the picked date; 下架 posts onShelf 0 with code
				// 2 and the current time; 延期 posts onShelf 1 with code 2 and the picked date, so
				// the first and last depend on showDialogDate having set date.
				if ("上架".equals(type)) {
					showProgressDialog();
					map3 = new HashMap();
					map3.put("id", id);
					map3.put("onShelf", 1);
					map3.put("expiryDate", date);

					UserApi.postMethod(handler, mContext, 3, map3, null,
							URLS.GET_GROUP_GOODS_UP_DOWN);

				} else if ("下架".equals(type)) {
					showProgressDialog();
					map2 = new HashMap();
					map2.put("id", id);
					map2.put("onShelf", 0);
					map2.put("expiryDate", DateUtil.getCurrentTime());

					UserApi.postMethod(handler, mContext, 2, map2, null,
							URLS.GET_GROUP_GOODS_UP_DOWN);

				} else if ("延期".equals(type)) {
					showProgressDialog();
					map2 = new HashMap();
					map2.put("id", id);
					map2.put("onShelf", 1);
					map2.put("expiryDate", date);

					UserApi.postMethod(handler, mContext, 2, map2, null,
							URLS.GET_GROUP_GOODS_UP_DOWN);

				}

				dlg.dismiss();
			}
		});
	}

	private String monthStr;
	private String dayStr;

	/**
	 * Stores the chosen day in date at 23:59:00 and, on confirm, compares it with today at
	 * 12:00:00 before opening the matching confirm dialog.
	 */
	public void showDialogDate(String id, final String type) {

		AlertDialog dlg = new AlertDialog.Builder(getActivity())
				.create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_date_choose);

		final TextView btn_cancel = (TextView) window
				.findViewById(R.id.tv_data_cancel);
		final TextView btn_confirm = (TextView) window
				.findViewById(R.id.tv_data_confirm);

		DatePicker datepicker = (DatePicker) window
				.findViewById(R.id.datepicker);

		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so March gives 2, which becomes "03" below.
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		String yearStr = "";
		if (year < 10) {
			yearStr = "0" + year;
		} else {
			yearStr = year + "";
		}
		if ((month + 1) < 10) {
			monthStr = "0" + (month + 1);
		} else {
			monthStr = (month + 1) + "";
		}
		if (day < 10) {
			dayStr = "0" + day;
		} else {
			dayStr = day + "";
		}

		String initDate = yearStr + "-" + monthStr + "-" + dayStr
				+ " 12:00:00";
		// The picker opens on today; confirming it untouched picks today.
		date = yearStr + "-" + monthStr + "-" + dayStr + " 23:59:00";
		
		// The listener also gets a 0-based month, hence the increment before padding; each change
		// rewrites date.
		datepicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker arg0, int year, int month,
					int day) {

				month += 1;
				String yearStr = "";
				if (year < 10) {
					yearStr = "0" + year;
				} else {
					yearStr = year + "";
				}
				String monthStr = "";
				if (month < 10) {
					monthStr = "0" + month;
				} else {
					monthStr = month + "";
				}
				String dayStr = "";
				if (day < 10) {
					dayStr = "0" + day;
				} else {
					dayStr = day + "";
				}

				date = yearStr + "-" + monthStr + "-" + dayStr + " 23:59:00";

			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes on only when DateUtil.compare_dateAll returns 1 for (initDate, date);
				// otherwise a toast is shown and the dialog stays open.
				if (DateUtil.compare_dateAll(initDate, date) == 1) {

					if (type.equals("1")) {
						showDialog(id, "延期");
					} else if (type.equals("2")) {
						showDialog(id, "上架");
					}
					dlg.dismiss();
				} else {
					showToastMsg("选择日期不能小于当前日期");
				}
			}
		});

	}
	
	/**
	 * Load-more starts off; the first list reply turns it on when more pages exist.
	 */
	private void setListeners() {

		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);

		// Tapping the empty-state image retries from page 1.
		list_no_data_imv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});
	}

	protected void findViews(View view) {

		listview = (XListView) view.findViewById(R.id.lv_myposts);
		list_no_data_lay = (RelativeLayout) view.findViewById(R.id.list_no_data_lay);
		list_no_data_imv = (ImageView) list_no_data_lay
				.findViewById(R.id.list_no_data_imv);
		list_no_data_tv = (TextView) list_no_data_lay
				.findViewById(R.id.list_no_data_tv);
	}

	@Override
	public void onRefresh() {
		cureentPage_ = 1;
		getData();
	}

	/**
	 * The counter moves on before the request, so handleMsg treats the reply as a later page and
	 * appends it.
	 */
	@Override
	public void onLoadMore() {

		cureentPage_ += 1;
		getData();
	}

}
