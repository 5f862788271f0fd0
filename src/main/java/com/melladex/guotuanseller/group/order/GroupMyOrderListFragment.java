/*
 * Shows one status-filtered, paged list of group-buy orders for the shop stored in preferences,
 * and lets the seller confirm or cancel an order from it. getData posts the shop, status and page
 * number, and the replies come back to handleMsg. There, page 1 replaces the rows, later pages
 * append to them, and the reported page count turns load-more on or off. The adapter is given this
 * fragment's handler; messages 11111 and 11112 carry an order id and open a confirmation dialog
 * whose right button posts the accept or refuse request. A reply to that request asks
 * GroupOrderActivity.handler_ to refresh every tab.
 */
package com.melladex.guotuanseller.group.order;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseFragment;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.GrouponGoodBean;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.group.adapter.GroupOrderListAdapter;
import com.melladex.guotuanseller.group.bean.GroupOrderBean;
import com.melladex.guotuanseller.group.bean.GrouponOrderBeanResp;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMyOrderListFragment extends BaseFragment implements XListView.IXListViewListener {

	/**
	 * Static, so every instance shares it and each onCreateView replaces it with its own activity;
	 * getData and agreeOrRefuse pass it to UserApi.
	 */
	private static Context context;
	private View layoutView;
	private XListView listview;
	private View list_no_data_lay;
	private TextView list_no_data_tv;
	private ImageView list_no_data_imv;
	/**
	 * 1-based page last requested; onLoadMore raises it before the request and the failure path
	 * lowers it back.
	 */
	private int cureentPage_=1;
	private String totalCount_ = "";
	/**
	 * Page count from the last list reply; load-more stays enabled only while cureentPage_ is
	 * below it.
	 */
	private int totalPageCount_;
	private GroupOrderListAdapter adapter;
	private UserBean user;
	private List<GrouponGoodBean> orders;
	private Intent intent;
	private int shop_id;
	/**
	 * Rows from page 1 up to the current page, the same list handed to the adapter on each update.
	 */
	private List<GroupOrderBean> list;
	private String status;
	protected String date;
	private String dayStr;
	private String monthStr;
	private String expiry_date;
    PreferencesManager manager = PreferencesManager.getInstance();

	
	/**
	 * Only status is kept, also in the arguments, which a fragment rebuilt by the system gets back;
	 * param is never read. status goes unchanged into the "status" request field, including "".
	 */
	public static GroupMyOrderListFragment newInstance(String status , Map<String,String> param){
		GroupMyOrderListFragment fragment = new GroupMyOrderListFragment();
		fragment.setStatus(status);
		Bundle args = new Bundle();
		args.putString("status", status);
		fragment.setArguments(args);
		
		return fragment;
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
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		status = getArguments().getString("status");
		layoutView = inflater.inflate(R.layout.fragment_goodorder, container,
				false);
		showProgressDialog();
		user = new UserDBUtils(context).getDbUserData();
		findViews(layoutView);
		setListeners();
		// The list and adapter must exist before getData, since the reply branch writes into both.
		list = new ArrayList<GroupOrderBean>();
		adapter = new GroupOrderListAdapter(context, handler);
		listview.setAdapter(adapter);
		showProgressDialog();
		getData();
		return layoutView;
	}
	/**
	 * shop_id is read from preferences here, so each resume requests page 1 again for the stored
	 * shop.
	 */
	public void onResume() {
		super.onResume();
		shop_id = manager.getInt("shopId", 0);
		cureentPage_ = 1;
		getData();
	}

	private void getData() {
		// pageSize goes as the string "15" while shopId and pageNo go as numbers; request code 1
		// routes the reply to the arg1 == 1 branches of handleMsg.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("shopId", shop_id);
		param.put("status", status);
		param.put("pageNo", cureentPage_);
		param.put("pageSize", "15");
		UserApi.postMethod(handler, context, 1, param, null,
				URLS.GET_GROUP_ORDERS_LIST);
	}
	/**
	 * what selects the outcome (10001 is a reply body to parse, 90002 the failure path), and arg1
	 * is the request code given to UserApi.postMethod: 1 for the order list, 2 for accept or
	 * refuse.
	 */
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:
			switch (msg.arg1) {
			case 1:
				dismissProgressDialog();
				listview.stopRefresh();
				listview.stopLoadMore();
				// msg.obj holds the response JSON text, parsed whole into GrouponOrderBeanResp.
				GrouponOrderBeanResp resp = (GrouponOrderBeanResp)GsonUtil.getObject(msg.obj.toString(), GrouponOrderBeanResp.class);
				if(resp.getData()!=null&&resp.getData().size()!=0){
					if (cureentPage_ == 1&&resp.getData().size()>0) {
						list.clear();
						list.addAll(resp.getData());
						adapter.setData(list);
						adapter.notifyDataSetChanged();
					}
					// Later pages append, so with 15 rows a page, pages 1 to 3 bring the list to
					// at most 45 rows.
					if (cureentPage_ > 1&&resp.getData().size() > 0) {
						list.addAll(resp.getData());
						adapter.setData(list);
						adapter.notifyDataSetChanged();
					}

					listview.setVisibility(View.VISIBLE);
					list_no_data_lay.setVisibility(View.GONE);
				}else{
					// An empty later page leaves the shown rows and the visibility as they are.
					if(cureentPage_==1){
						listview.setVisibility(View.GONE);
						list_no_data_lay.setVisibility(View.VISIBLE);
						list_no_data_tv.setText("尚无订单");
					}
				}
				totalCount_ = resp.getTotal_count() + "";
				totalPageCount_ = resp.getTotal_page_count();

				// Example: with total_page_count 3, page 2 keeps load-more on and page 3 turns it
				// off; a count of 0 on page 1 also turns it off.
				if (cureentPage_ >= totalPageCount_) {
					listview.setPullLoadEnable(false);
				}else {
					listview.setPullLoadEnable(true);
				}
				break;
			case 2:
				if (msg.obj!= null)
					showToastMsg(msg.obj.toString());
				// handler_ is only set in GroupOrderActivity.onCreate, so the null check covers
				// any host where that has not run.
				if(GroupOrderActivity.handler_!=null){
					Message message = GroupOrderActivity.handler_.obtainMessage(1110);
					message.arg1 = 110;
					message.sendToTarget();
				}
				break;
			default:
				break;
			}
			break;
		case 90002:
			dismissProgressDialog();
			switch (msg.arg1) {
			case 1:
				listview.stopRefresh();
				listview.stopLoadMore();
				// A failure on a later page leaves the loaded rows in place and steps back, so the
				// next load-more asks for it again.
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
					case 2:
					// A failed accept or refuse only shows the message; no tab is refreshed.
					if (msg.obj != null)
						showToastMsg(msg.obj.toString());
					break;
			default:
				break;
			}
			break;
		case 11111:
			// msg.obj carries the order id; 11111 leads to the cancel dialog and 11112 to the
			// confirm dialog.
			String orderId = msg.obj.toString();
			if (orderId!= null)
				showDialog(orderId,"取消接单");
			break;
		case 11112:
			String orderId2= msg.obj.toString();
			if (orderId2 != null)
				showDialog(orderId2,"确认接单");
			break;
		default:
			break;
		}

	}
	  /**
     * 提示是否取消或确认接单对话框
     */
    public void showDialog(final String orderId , final String type){
        // The window's content view is set after show() because AlertDialog installs its own
        // layout when first shown and would replace a view set before.
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_delete_order);
        	TextView tv_title=(TextView) window.findViewById(R.id.tv_title);
			// Any type other than the two literals leaves the title as the layout has it.
			if("取消接单".equals(type)){
				tv_title.setText("确定要取消接单吗？");
			}else if("确认接单".equals(type)){
				tv_title.setText("确定要确认接单吗？");
			}


        Button left= (Button) window.findViewById(R.id.btn_left);
        Button right= (Button) window.findViewById(R.id.btn_right);
        left.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                dlg.dismiss();

            }
        });
        right.setOnClickListener(new android.view.View.OnClickListener() {

            @SuppressWarnings("unchecked")
            public void onClick(View v) {
            // Cancel sends type "2" and confirm sends type "1"; any other type string only closes
            // the dialog.
            if("取消接单".equals(type)){
				agreeOrRefuse(orderId,"2");
			}else if("确认接单".equals(type)){
				agreeOrRefuse(orderId,"1");
			}
                dlg.dismiss();
            }
        });
    }
	private void agreeOrRefuse(String orderId, String type) {
		// Request code 2 sends the reply to the arg1 == 2 branches of handleMsg.
		showProgressDialog();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("id", orderId);
		param.put("type", type);
		UserApi.postMethod(handler, context, 2, param, null,
				URLS.GROUP_ORDER_AGREE_OR_REFUSE);
	}

	private void setListeners() {
		// Load-more starts off and is enabled only once a list reply reports more pages; tapping
		// the empty-state image reloads page 1.
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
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
		list_no_data_imv = (ImageView) list_no_data_lay.findViewById(R.id.list_no_data_imv);
		list_no_data_tv = (TextView) list_no_data_lay.findViewById(R.id.list_no_data_tv);
	}

	@Override
	public void onRefresh() {
		// Restarts at page 1, so the next reply replaces the rows instead of appending.
		cureentPage_ = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		// Raised before the request so the reply is treated as a later page and appended.
		cureentPage_++;
		getData();
	}
}
