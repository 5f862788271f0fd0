/*
 * Shows one page-by-page list of takeout orders for the shop status given at creation, and lets
 * the seller accept, reject or dispatch an order to a courier. onRefresh and onLoadMore set the
 * page, and getData posts request 1. Every server reply comes back through handleMsg, where arg1
 * matches the request id passed to UserApi.postMethod. Accept and reject both go through
 * operateOrder as request 6. Dispatch first fetches the courier list as request 2, shows a picker,
 * then sends request 3 from PaiDan. The handler cases and the request builders share state through
 * fields: the page number, shop_id, order_id, order_code, order_type and rejectReason.
 */
package com.melladex.guotuanseller.takeout.order;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseFragment;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.takeout.adapter.FoodOrderListAdapter;
import com.melladex.guotuanseller.takeout.bean.SenderBean;
import com.melladex.guotuanseller.takeout.bean.SenderBeanResp;
import com.melladex.guotuanseller.takeout.bean.TakeoutOrderListBean;
import com.melladex.guotuanseller.takeout.bean.TakeoutOrderListBeanResp;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeoutOrderListFragment extends BaseFragment implements XListView.IXListViewListener{

	private View layoutView;
	private View list_no_data_lay;
	private XListView listview;
	private FoodOrderListAdapter adapter;
	private List<TakeoutOrderListBean> list;

	/**
	 * One-based page number. onRefresh resets it to 1 and onLoadMore adds 1. A failed load of any
	 * later page takes 1 off again.
	 */
	private int cureentPage_ = 1;
	/**
	 * Page count from the last list reply. It is compared with the current page to turn load-more
	 * on or off.
	 */
	private int totalPageCount_;
	private String totalCount_ = "";

	private UserBean user;
	private ImageView list_no_data_imv;
	private TextView list_no_data_tv;
	private static Context context;
	
	/**
	 * Only status is kept; getData sends it as shopStatus.
	 */
	public static TakeoutOrderListFragment newInstance(int status,Map<String, String> data) {
		TakeoutOrderListFragment fragment = new TakeoutOrderListFragment();
		fragment.setStatus(status);
		return fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	private int status;
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Stored in a static field, which later requests and the courier picker use as their
		// Context.
		context = getActivity();
		layoutView = inflater.inflate(R.layout.fragment_goodorder, container,
				false);
		showProgressDialog();
		user = new UserDBUtils(context).getDbUserData();
		
		findViews(layoutView);
		setListeners();
		
		list = new ArrayList<TakeoutOrderListBean>();
		// The adapter gets the same handler whose messages handleMsg processes.
		adapter = new FoodOrderListAdapter(context, handler);
		listview.setAdapter(adapter);
		return layoutView;
	}

	@Override
	public void onResume() {
		super.onResume();
		onRefresh();
		getData();
	}
	
	PreferencesManager manager = PreferencesManager.getInstance();
	private int shop_id;
	
	private void getData() {
		showProgressDialog();
		// shop_id is read here with a default of 1 and kept in a field. The courier-list and
		// operateOrder requests reuse it, so they depend on getData having run first.
		shop_id =  manager.getInt("shopId", 1);
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("shopId", shop_id);
		params.put("shopStatus", status);
		params.put("pageNo", cureentPage_);
		// pageNo goes as an int, but pageSize goes as the string "15".
		params.put("pageSize", "15");
		UserApi.postMethod(handler, context, 1, params, null,
				URLS.GET_FOOD_ORDERS_LIST);
	}
	
	String order_code;
	int send_id;
	
	private int order_type;// 1 接单 2-拒绝
	private String rejectReason;
	
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 9034://接单
			order_type=1;
			order_id=msg.obj.toString();
			operateOrder();
			break;
		case 9035://获取派单员列表
			// order_code is held until a courier is picked, and then PaiDan sends it.
			order_code=msg.obj.toString();
			showProgressDialog();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("shopId", shop_id);
			UserApi.postMethod(handler, context, 2, params, null,
					URLS.GET_TAKEOUT_SNEDER_LIST);
			break;
		case 10061://拒绝订单
			switch (msg.arg1) {
			case 1:
				 order_type=2;
				// A reject message carries the whole order bean, so both the id and the reject
				// reason are read from it.
				TakeoutOrderListBean bean=(TakeoutOrderListBean) msg.obj;
				order_id=bean.getId()+"";
				rejectReason=bean.getReject_reason();
				operateOrder();
				break;

			default:
				break;
			}
			break;
		// Both the refresh header and the load-more footer are stopped before branching, so the
		// pull indicators finish whichever request replied.
		case 10001:
			dismissProgressDialog();
			listview.stopRefresh();
			listview.stopLoadMore();
			switch (msg.arg1) {
			case 1://全部订单列表接口调用成功返回
				TakeoutOrderListBeanResp resp = (TakeoutOrderListBeanResp) GsonUtil.getObject(msg.obj.toString(),
                        TakeoutOrderListBeanResp.class);
				// A non-empty page 1 replaces the rows, and a later non-empty page appends. For
				// example, 15 rows from page 1 plus 7 from page 2 leave 22 rows.
				if (resp.getData() != null && resp.getData().size() != 0) {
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
				} else {
					// An empty reply only shows the empty panel on page 1. An empty later page
					// leaves the rows already shown in place.
					if (cureentPage_ == 1) {
						listview.setVisibility(View.GONE);
						list_no_data_lay.setVisibility(View.VISIBLE);
						list_no_data_tv.setText("尚无订单");
					}
				}
				
				totalCount_ = String.valueOf(resp.getTotal_count());
				totalPageCount_ = resp.getTotal_page_count();
				
				// Load-more stays on only while pages remain. For example, with total_page_count
				// 3, reaching page 3 turns it off.
				if (cureentPage_ >= totalPageCount_) {
					listview.setPullLoadEnable(false);
				} else {
					listview.setPullLoadEnable(true);
				}
				
				break;
			case 2://派单
				SenderBeanResp send_resp = (SenderBeanResp) GsonUtil.getObject(msg.obj.toString(),
                        SenderBeanResp.class);
				if (send_resp!=null) {
					list_send=send_resp.getData();
					// Courier names are collected in the same order as list_send.
					list_sendpname=new ArrayList<>();
					if (list_send!=null&&list_send.size()>0) {
						for (int i = 0; i < send_resp.getData().size(); i++) {
							list_sendpname.add(list_send.get(i).getName());
						}
					}else {
						showToastMsg("暂无数据");
					}
				}
				// This is called even when the list is empty; getPickPop then shows nothing.
				getPickPop();
				break;
			// A successful dispatch reloads page 1 and sends message 1110 with arg1 110 to
			// TakeoutOrderActivity's handler, if that handler exists.
			case 3: {//派单成功
				showToastMsg("成功");
				onRefresh();
				if (TakeoutOrderActivity.handler_ != null) {
					Message m = TakeoutOrderActivity.handler_.obtainMessage(1110);
					m.arg1 = 110;
					m.sendToTarget();
				}
				break;
			}
			// This is the reply to operateOrder. It shows any text the server sent, then refreshes
			// and notifies the activity the same way as case 3.
			case 6: {
				if (msg.obj != null) {
					showToastMsg(msg.obj.toString());
				}
				onRefresh();
				if (TakeoutOrderActivity.handler_ != null) {
					Message m = TakeoutOrderActivity.handler_.obtainMessage(1110);
					m.arg1 = 110;
					m.sendToTarget();
				}
				break;
			}

			default:
				break;
			}
			break;
		case 90002:
			dismissProgressDialog();
			
			switch (msg.arg1) {
			case 1://全部订单列表接口调用失败返回
				listview.stopRefresh();
				listview.stopLoadMore();
				// A failed page 1 clears the list and shows the empty panel. A failure on a later
				// page keeps the rows already loaded and steps back, so the next load-more asks for
				// it again.
				if (cureentPage_ == 1) {
				
					list.clear();
					adapter.setData(list);
					adapter.notifyDataSetChanged();
					listview.setVisibility(View.GONE);
					list_no_data_lay.setVisibility(View.VISIBLE);
					list_no_data_tv.setText("尚无订单");
				} else {
					cureentPage_--;
				}
				break;
			// The courier-list failure shows a toast. Failures of requests 3 and 6 only close the
			// progress dialog.
			case 2:
				showToastMsg("失败");
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	protected void findViews(View view) {
		listview = (XListView) view.findViewById(R.id.lv_myposts);
		// The empty-state image and text are looked up inside the empty panel, not in the whole
		// layout.
		list_no_data_lay = (RelativeLayout) view.findViewById(R.id.list_no_data_lay);
		list_no_data_imv = (ImageView) list_no_data_lay.findViewById(R.id.list_no_data_imv);
		list_no_data_tv = (TextView) list_no_data_lay.findViewById(R.id.list_no_data_tv);
	}

	private void setListeners() {
		listview.setPullRefreshEnable(true);
		// Load-more starts off, and the first list reply decides whether to turn it on.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		// Tapping the empty-state image reloads page 1.
		list_no_data_imv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TakeoutOrderListFragment.this.onRefresh();
			}
		});
	}

	@Override
	public void onRefresh() {
		cureentPage_ = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		cureentPage_ += 1;
		getData();
	}
	protected String date;
	private String send_phone;
	private String send_name;
	private List<String> list_sendpname;
	private int current=0;
	private List<SenderBean> list_send;
	
	/**
	 * The picker lists the SenderBean entries. The selected index options1 picks the courier from
	 * list_send, whose name and phone are then passed to PaiDan.
	 */
	private void getPickPop() {
		if (list_send!=null&&list_send.size()>0) {
			OptionsPickerView<SenderBean> pvView = new OptionsPickerView<SenderBean>(context);
			pvView.setTitle("选择快递员");
			pvView.setPicker((ArrayList<SenderBean>) list_send);
			pvView.show();
			pvView.setCyclic(false);
			pvView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2, int options3) {
					current = options1;
					
					send_id=list_send.get(options1).getId();
					send_name=list_send.get(options1).getName();
					send_phone=list_send.get(options1).getPhone();
					PaiDan();
				}
			});
		}
	}

	String order_id;

	/**
	 * Request 6 sends order_type as "order", where 1 means accept and 2 means reject. rejectReason
	 * is added only when it is non-empty.
	 */
	private void operateOrder() {
		showProgressDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("shopId", shop_id);
		params.put("id", order_id);
		params.put("order", order_type);
		if (!StringUtil.isNullOrEmpty(rejectReason))
			params.put("rejectReason", rejectReason);
		UserApi.postMethod(handler, context, 6, params, null,
				URLS.GET_FOOD_ORDERS_MAKE);//操作订单
	}
	
	/**
	 * Request 3 sends the order_code saved by case 9035 together with the chosen courier's name
	 * and phone. send_id is not part of the request.
	 */
	private void PaiDan() {
		showProgressDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("order", order_code);
		params.put("name", send_name);
		params.put("phone", send_phone);
		
		UserApi.postMethod(handler, context, 3, params, null,
				URLS.GET_TAKEOUT_SNEDER_ORDER);
	}
	
}
