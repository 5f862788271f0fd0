/*
 * Shows the signed-in user's bound bank cards as a paged, pull-to-refresh list whose rows can be
 * deleted. Each resume, pull or retry tap resets to page 1 and calls getData, which posts to the
 * card-list URL with request code 1; load-more raises the page first. Replies come back through
 * handleMsg: what 10001 carries a response body and 90002 a failure, each sorted by the request
 * code in arg1. The page counter, the shared list and the adapter are the state these paths share,
 * and a 9036 message with a card id starts a delete whose success reloads page 1.
 */
package com.melladex.guotuanseller.tixian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.adapter.BankCardListAdapter;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.BankCardBean;
import com.melladex.guotuanseller.bean.BankCardBeanResp;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.melladex.guotuanseller.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BindBankCardListActivity extends BaseActivity implements View.OnClickListener,
		 MyTitleView.LeftBtnListener,XListView.IXListViewListener {
	
	private MyTitleView mMyTitleView;
	
	private Intent intent;
	private Context context;
	private XListView listview;
	private BankCardListAdapter adapter;
	private List<BankCardBean> list;

	private View list_no_data_lay;
	private ImageView list_no_data_imv;
	private TextView list_no_data_tv;
	
	/**
	 * Page number of the request in flight or last shown, starting at 1.
	 */
	private int cureentPage_ = 1;
	/**
	 * Page count from the last successful list reply; compared with cureentPage_ to turn load-more
	 * on or off.
	 */
	private int totalPageCount_;
	private String totalCount_ = "";
	private Button btn_newBankCard ;
	private HashMap map;
	/**
	 * Read from the launching intent's choose_type extra, 0 when absent, and handed to the adapter
	 * together with the intent and this screen's handler.
	 */
	private int choose_type;
	
	UserBean user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_activity_bind_bank);
		
		intent = getIntent();
		context = this;
		choose_type = intent.getIntExtra("choose_type", 0);
		// The user's id from the local database goes into every list and delete request.
		user=new UserDBUtils(this).getDbUserData();
		
		
		// Views must be found before setListeners wires them, and the list and adapter are built
		// here so they exist before onResume's first load replies.
		findViews();
		setListeners();
		
		list = new ArrayList<BankCardBean>();
		adapter = new BankCardListAdapter(this,handler,choose_type,intent);
		listview.setAdapter(adapter);
		
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads from page 1 on every resume, including the return from the add-card screen.
		onRefresh();
		
	}

	private void getData() {

		showProgressDialog();
		// A fresh map per request; pageNo goes in as an Integer while the other values are
		// strings, and the reply returns to handleMsg with arg1 1.
		map = new HashMap();
		map.put("adminId",""+user.getId());
		map.put("pageNo",cureentPage_);
		map.put("type","1");
	
		UserApi.postMethod(handler, context, 1, map, null, URLS.MY_CARD_LIST); 

	
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
				case 10001:
				// The spinners stop before arg1 is checked, so a delete reply also ends any pull
				// or load-more in progress.
				dismissProgressDialog();
				listview.stopRefresh();
				listview.stopLoadMore();
					
				switch (msg.arg1) {
				case 1://绑定银行卡列表
					BankCardBeanResp resp = (BankCardBeanResp)GsonUtil.getObject(msg.obj.toString(), BankCardBeanResp.class);

					if (resp.getData() == null || resp.getData().size() == 0) {// 没有数据
						// An empty page after page 1 changes nothing on screen; the rows already
						// loaded stay.
						if (cureentPage_ == 1) {
							listview.setVisibility(View.GONE);
							list_no_data_lay.setVisibility(View.VISIBLE);
							list_no_data_tv.setText("尚无绑定银行卡，请去绑定");
						}
					} else {
						// Page 1 replaces the whole list, while later pages are appended to it.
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
					
					// E.g. total_page_count 3: after page 2 load-more stays on, after page 3 it
					// turns off; with a count of 0 it turns off at page 1.
					if (cureentPage_ >= totalPageCount_) {
						listview.setPullLoadEnable(false);
					} else {
						listview.setPullLoadEnable(true);
					}
					break;
				case 2://删除
					// After a delete, the list is fetched again from page 1, which replaces it.
					onRefresh();
					
					break;

				default:
					break;
				}
				break;
				case 90002:
				
				switch (msg.arg1) {
					case 1://绑定银行卡列表
						dismissProgressDialog();
						listview.stopRefresh();
						listview.stopLoadMore();
						// A failed first page clears the list and shows the empty state. A failed
						// later page keeps the rows already shown and steps back, so the next
						// load-more asks for it again.
						if (cureentPage_ == 1) {
							list.clear();
							adapter.setData(list);
							adapter.notifyDataSetChanged();

							listview.setVisibility(View.GONE);
							list_no_data_lay.setVisibility(View.VISIBLE);
							list_no_data_tv.setText("尚无绑定银行卡，请去绑定");
						} else {
							cureentPage_--;
						}
						break;
					case 2://删除失败
						dismissProgressDialog();
						if(msg.obj!=null){
							showToastMsg(msg.obj.toString());
						}
						break;
					default:
						break;
				}
				
				break;
				//删除监听
			case 9036:
				// The card id comes in obj; the delete keys the user id as userid, and its reply
				// returns with arg1 2.
				String carid = msg.obj.toString();

				showProgressDialog();
				map = new HashMap();
				map.put("userid",""+user.getId());
				map.put("id",""+carid);
				
				UserApi.postMethod(handler, context, 2, map, null, URLS.DELETE_BANKCARD);
				
				break;

		}
	}

	@Override
	protected void setListeners() {
		listview.setPullRefreshEnable(true);
		// Load-more starts off and is turned on only once a list reply reports more pages than the
		// current one.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
			}
		});
		
		// Tapping the empty-state image retries the load from page 1.
		list_no_data_imv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onRefresh();
				
			}
		});
		
		btn_newBankCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jumpToPage(AccountNewBindCardActivity.class);
			}
		});
	}

	@Override
	protected void findViews() {
		
		mMyTitleView=(MyTitleView)findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("卡号绑定");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		btn_newBankCard = (Button)findViewById(R.id.btn_newBankCard);
		listview = (XListView) findViewById(R.id.xListView);
		list_no_data_lay = (RelativeLayout) findViewById(R.id.list_no_data_lay);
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

	@Override
	public void onLoadMore() {
		// The page is raised before the request; the failure branch in handleMsg lowers it again.
		++cureentPage_;

		getData();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onLeftBtnClick() {
		finish();
		
	}

}
