/*
 * Shows a shop's order list page by page and lets the rows trigger order operations and courier
 * dispatch. Each request goes through UserApi.postMethod with the shared handler and a tag: 1 for
 * the list, 2 for couriers, 3 for dispatch and 6 for an order operation. handleMsg routes the
 * replies by that tag in arg1, under what 10001 on success and 90002 on failure. cureentPage_ is
 * the shared paging cursor: onResume and onRefresh reset it to 1, onLoadMore raises it, and a
 * failed later page lowers it again. Dispatch needs a set order of steps: a 9035 message stores
 * the order code and fetches the couriers, their reply opens a picker, and the choice posts the
 * dispatch.
 */
package com.melladex.guotuanseller.takeout.neworder;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.takeout.adapter.FoodOrderListAdapter;
import com.melladex.guotuanseller.takeout.bean.SenderBean;
import com.melladex.guotuanseller.takeout.bean.SenderBeanResp;
import com.melladex.guotuanseller.takeout.bean.TakeoutOrderListBean;
import com.melladex.guotuanseller.takeout.bean.TakeoutOrderListBeanResp;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.melladex.guotuanseller.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewOrderListActivity extends BaseActivity implements View.OnClickListener, MyTitleView.LeftBtnListener, XListView.IXListViewListener{

	private MyTitleView mMyTitleView;
	private View layoutView;
	private Context mContext;
	private XListView listview;
	private View list_no_data_lay;
	private ImageView list_no_data_imv;
	private TextView list_no_data_tv;
	private FoodOrderListAdapter adapter;

	private List<TakeoutOrderListBean> list;
	protected int current;
	protected String send_name;
	protected String send_phone;
	/**
	 * The last picked courier's id, name and phone are set together in the picker callback, and
	 * only the name and phone are put in the dispatch request.
	 */
	protected Integer send_id;
	private int shop_id;
	/**
	 * order_id is sent as "id" by operateOrder, while order_code is sent as "order" by PaiDan;
	 * each is overwritten by the message that starts its request.
	 */
	private String order_id;
	private String order_code;
	private List<SenderBean> list_send;
	private ArrayList<String> list_sendpname;
	/**
	 * A 1-based page number sent as pageNo and checked against totalPageCount_ after every list
	 * reply.
	 */
	private int cureentPage_ = 1;
	PreferencesManager manager = PreferencesManager.getInstance();
	private int totalPageCount_;
	private String totalCount_ = "";
	private int order_type;
	/**
	 * This keeps whatever handleMsg last stored, and operateOrder adds it to the request only when
	 * it is non-empty.
	 */
	private String rejectReason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeout_activity_xlistview);
		mContext=this;
		findViews();
		setListeners();
		list = new ArrayList<TakeoutOrderListBean>();
		// The adapter is given this activity's handler, and handleMsg reacts to messages 9033 to
		// 9035 and 10061 that carry an order in obj.
		adapter = new FoodOrderListAdapter(mContext,handler);
		listview.setAdapter(adapter);

	}
	/**
	 * Reloads on every return to this screen, from page 1.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		cureentPage_ = 1;
		getData();
	}
	private void getData() {
		// The shop id is read again on each load and falls back to 1 if it is unset; operateOrder
		// and the courier request reuse the stored value.
		shop_id = manager.getInt("shopId", 1);
		showProgressDialog();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("shopId", shop_id);//店铺id
		map.put("shopStatus", 1);//订单状态
		map.put("pageNo",cureentPage_ );//页码
		// pageSize goes as the string "15" while pageNo goes as an int.
		map.put("pageSize", "15");//每页数量
		UserApi.postMethod(handler, mContext, 1, map, null, URLS.GET_FOOD_ORDERS_LIST);
	}
	private void operateOrder() {
		showProgressDialog();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("shopId", shop_id);//店铺id
		map.put("id", order_id);//订单id
		// handleMsg sets order_type before each call: 2 for 9033 and for 10061 with arg1 1, and 1
		// for 9034.
		map.put("order", order_type);
		if(!StringUtil.isNullOrEmpty(rejectReason)){
			map.put("rejectReason", rejectReason);//拒单原因
		}
		UserApi.postMethod(handler, mContext, 6, map, null, URLS.GET_FOOD_ORDERS_MAKE);
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// Both 9033 and 9034 carry the order id as obj; they differ only in the order value that
		// is sent.
		case 9033:
			order_id = msg.obj.toString();
			order_type = 2;
			operateOrder();
			break;
		case 9034:
			order_type = 1;
			order_id = msg.obj.toString();
			operateOrder();
			break;
		case 9035:
			// The code is kept for PaiDan, and the courier list is requested under tag 2, whose
			// success reply opens the picker.
			order_code = msg.obj.toString();
			showProgressDialog();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("shopId", shop_id);//店铺Id
			UserApi.postMethod(handler, mContext, 2, map, null, URLS.GET_TAKEOUT_SNEDER_LIST);
			break;
		// Here obj is a whole TakeoutOrderListBean, and both the id and the reject reason are
		// taken from it.
		case 10061:
			switch (msg.arg1) {
			case 1:

				order_type = 2;
				TakeoutOrderListBean bean = (TakeoutOrderListBean) msg.obj;
				order_id = bean.getId() + "";
				rejectReason = bean.getReject_reason();
				operateOrder();

				break;
			}
			break;
		case 90002://失败
			switch (msg.arg1) {
			case 1:
				dismissProgressDialog();
				listview.stopRefresh();
				listview.stopLoadMore();
				// A failed first page empties the list and shows the placeholder. A failed later
				// page keeps the rows already shown and steps back, so the next load-more asks for
				// it again.
				if(cureentPage_==1){
					list.clear();
					adapter.setData(list);
					adapter.notifyDataSetChanged();
					listview.setVisibility(View.GONE);
					list_no_data_lay.setVisibility(View.VISIBLE);
					list_no_data_tv.setText("尚无订单");
				}else{
					cureentPage_--;
				}
				break;
			case 2://配送员列表接口
				dismissProgressDialog();
				if(msg.obj!=null){
					showToastMsg(msg.obj.toString());
				}
				break;
			case 3:
				dismissProgressDialog();
				if(msg.obj!=null){
					showToastMsg(msg.obj.toString());
				}
				break;
			case 4:
			case 6://接单、拒单
				dismissProgressDialog();
				if(msg.obj!=null){
					showToastMsg(msg.obj.toString());
				}
				break;
			}
			break;
		case 10001://成功
			switch (msg.arg1) {
			case 1:
				dismissProgressDialog();	
				listview.stopRefresh();
				listview.stopLoadMore();
				TakeoutOrderListBeanResp resp = (TakeoutOrderListBeanResp) GsonUtil.getObject(msg.obj.toString(),
						TakeoutOrderListBeanResp.class);
				// A non-empty page 1 replaces the list and a later page appends to it. An empty
				// page 1 shows the placeholder, and an empty later page leaves the rows as they
				// are.
				if(resp.getData()!=null&&resp.getData().size()!=0){
					if( cureentPage_==1&&resp.getData().size()>0){
						list.clear();
						list.addAll(resp.getData());
						adapter.setData(list);
						adapter.notifyDataSetChanged();
					}
					if(cureentPage_>1&&resp.getData().size()>0){
						list.addAll(resp.getData());
						adapter.setData(list);
						adapter.notifyDataSetChanged();
					}
					listview.setVisibility(View.VISIBLE);
					list_no_data_lay.setVisibility(View.GONE);
				}else{
					if(cureentPage_==1){
						listview.setVisibility(View.GONE);
						list_no_data_lay.setVisibility(View.VISIBLE);
						list_no_data_tv.setText("尚无订单");
					}
				}
				totalCount_ = resp.getTotal_count()+"";
				totalPageCount_ = resp.getTotal_page_count();
				// Load-more stays on only while pages remain. Page 2 of 3 enables it, page 3 of 3
				// disables it, and a total of 0 pages disables it from page 1.
				if(cureentPage_>=totalPageCount_) 
					listview.setPullLoadEnable(false);
				else
					listview.setPullLoadEnable(true);
				break;
			case 2://配送员列表接口
				dismissProgressDialog();
				SenderBeanResp send_resp = (SenderBeanResp) GsonUtil.getObject(msg.obj.toString(),
						SenderBeanResp.class);
				if(send_resp!=null){
					list_send = send_resp.getData();
					list_sendpname = new ArrayList<String>();
					if(list_send!=null&&list_send.size()>0){
						for (int i = 0; i < send_resp.getData().size(); i++) {
							list_sendpname.add(list_send.get(i).getName());
						}
					}else{
						showToastMsg("本店暂无快递员，请点击自由抢单");
					}
				}
				// This is called even when there are no couriers; getPickPop then shows nothing,
				// so only the toast appears.
				getPickPop();
				break;
			case 3://派单结果
				showToastMsg("成功");
				// The progress dialog is left up here, and the list reply from this page-1 reload
				// dismisses it.
				onRefresh();
				break;
			case 6:
				if(msg.obj!=null){
					showToastMsg(msg.obj.toString());
				}
				// As in case 3, the dialog is left for the reload's list reply to dismiss.
				onRefresh();
				break;
			}
			break;
		}
	}
	private void getPickPop() {
		// With no couriers or no reply data no picker opens, so no dispatch can follow.
		if(list_send!=null&&list_send.size()>0){
			OptionsPickerView<SenderBean> pvView = new OptionsPickerView<SenderBean>(mContext);
			pvView.setTitle("选择快递员");
			// The cast needs the reply's data list to be an ArrayList.
			pvView.setPicker((ArrayList<SenderBean>)list_send);
			pvView.show();
			pvView.setCyclic(false);
			pvView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

				@Override
				public void onOptionsSelect(int options1, int option2, int options3) {
					// options1 indexes list_send directly, because the picker was built from that
					// same list.
					current = options1;											
					send_id = list_send.get(options1).getId();
					send_name = list_send.get(options1).getName();
					send_phone = list_send.get(options1).getPhone();
					PaiDan();
				}
			});
		}
	}
	/**
	 * 确认派单
	 */
	protected void PaiDan() {
		// This sends order_code from the last 9035 message together with the courier chosen in the
		// picker, under tag 3.
		showProgressDialog();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("order", order_code);
		map.put("name", send_name);
		map.put("phone", send_phone);
		UserApi.postMethod(handler, mContext, 3, map, null, URLS.GET_TAKEOUT_SNEDER_ORDER);
	}
	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("我的订单");
		mMyTitleView.setBgColor(2);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		listview = (XListView) findViewById(R.id.takeout_new_order_xlistview);
		list_no_data_lay = (RelativeLayout) findViewById(R.id.list_no_data_lay);
		list_no_data_imv = (ImageView) list_no_data_lay.findViewById(R.id.list_no_data_imv);
		list_no_data_tv = (TextView) list_no_data_lay.findViewById(R.id.list_no_data_tv);

	}

	@Override
	protected void setListeners() {
		listview.setPullRefreshEnable(true);
		// Load-more starts off and is turned on only when a list reply shows that more pages
		// remain.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		// Tapping the placeholder image retries from page 1.
		list_no_data_imv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onRefresh();
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
	@Override
	public void onLeftBtnClick() {
		finish();
	}
	@Override
	public void onRefresh() {
		cureentPage_ = 1;
		getData();
	}
	@Override
	public void onLoadMore() {
		// The page is raised before the request, and the failure branch lowers it back if the
		// request fails.
		cureentPage_++;
		getData();
	}
	
}
