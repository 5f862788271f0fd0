/*
 * Loads one type of message page by page from the server and shows it in a pull-to-refresh
 * XListView, or shows a no-data layout when there is nothing to display. getData posts type_, the
 * stored user's id and cureentPage_ through UserApi with this fragment's handler. handleMsg treats
 * what 10001 as the list reply and 90002 as a failure. cureentPage_ is shared state: onRefresh
 * resets it to 1 and onLoadMore increments it before requesting. The reply handler uses it to
 * decide between replacing and appending, and compares it with the total page count to turn
 * load-more on or off.
 */
package com.melladex.guotuanseller.activity.mess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseFragment;
import com.melladex.guotuanseller.adapter.MessageListAdapter;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.message.MessageBean;
import com.melladex.guotuanseller.bean.message.MessageResp;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListFragment extends BaseFragment implements XListView.IXListViewListener{

	private LayoutInflater li;
	/**
	 * One-based page number sent with the next request. It is changed before the request goes out
	 * and stepped back if a later page fails.
	 */
	private int cureentPage_ = 1;
	private int totalPageCount_;
	private String totalCount_ = "";
	private XListView listview;
	private List<MessageBean> list;
	private MessageListAdapter adapter;
	private UserBean user;

	View layoutView;

	private Display currDisplay;
	private int displayWidth;

	private View list_no_data_lay;
	private ImageView list_no_data_imv;
	private TextView list_no_data_tv;

	private Activity context;

	private Intent intent;
	private Bundle bundle;
	
	private String cityId="1";
	ImageView iv_pic;
	
	/**
	 * type_ is kept only in the field and is sent as the "type" request value; MessageActivity
	 * passes 0 or 1.
	 */
	public static MessageListFragment newInstance(int type_) {
		MessageListFragment fragment = new MessageListFragment();
		fragment.setType_(type_);
		return fragment;
	}

	public int getType_() {
		return type_;
	}

	public void setType_(int type_) {
		this.type_ = type_;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		li = LayoutInflater.from(context);
		layoutView = inflater.inflate(R.layout.fragment_xlistview, container, false);
		
		// getData dereferences user, so a user record must already be stored locally when this
		// view is created.
		user = new UserDBUtils(context).getDbUserData();
		
		findViews(layoutView);
		setListeners();
		
		list = new ArrayList<MessageBean>();
		// The adapter receives the same handler, so it can post messages such as 10061 into
		// handleMsg.
		adapter = new MessageListAdapter(context, handler);
		listview.setAdapter(adapter);

		getData();
		return layoutView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The user is re-read and page 1 is reloaded on every resume, so returning to the screen
		// replaces the list with a fresh first page.
		user = new UserDBUtils(context).getDbUserData();
		onRefresh();
	}
	
	/**
	 * Each request asks for 10 items of page cureentPage_. The reply is handled asynchronously in
	 * handleMsg, which also dismisses the progress dialog shown here.
	 */
	private void getData() {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type_ + "");
		map.put("id", user.getId() + "");
		map.put("userType", "2");
		map.put("pageNo", cureentPage_ + "");
		map.put("pageSize", "10");
		UserApi.postMethod(handler, context, 1, map, null, URLS.GET_MESSAGE_LIST);
		
	}
	
	protected void setListeners() {
		// Load-more starts off and is turned on only after a reply reports more pages than the
		// current one.
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		// Tapping the no-data image retries from page 1.
		list_no_data_imv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});
	}

	private int type_;

	protected void findViews(View v) {
		listview = (XListView) v.findViewById(R.id.xlistview);
		list_no_data_lay = (RelativeLayout) v
				.findViewById(R.id.list_no_withdraw_lay);
		list_no_data_imv = (ImageView) list_no_data_lay
				.findViewById(R.id.list_no_data_imv);
		list_no_data_tv = (TextView) list_no_data_lay
				.findViewById(R.id.list_no_data_tv);
		list_no_data_tv.setText("尚无该类型消息");
	}

	@Override
	public void onRefresh() {
		cureentPage_ = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		cureentPage_++;
		getData();
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {	
		// Stores arg1 in jump_type and shows a progress dialog; nothing else in this class reads
		// jump_type.
		case 10061:
			jump_type=msg.arg1;
			showProgressDialog("正在跳转...",null);
			break;

		case 10001:
			dismissProgressDialog();
			listview.stopRefresh();
			listview.stopLoadMore();
			// msg.obj holds the response text, which is parsed into MessageResp.
			MessageResp resp = (MessageResp) GsonUtil.getObject(msg.obj.toString(), MessageResp.class);
			if (resp.getData() != null && resp.getData().size() > 0) {

				// Page 1 replaces the list and later pages append to it, so the adapter always
				// holds every loaded page in order.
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
				// An empty reply on page 1 clears the list and shows the no-data view. An empty
				// reply on a later page leaves the shown list unchanged.
				if (cureentPage_ == 1) {
					list.clear();
					adapter.setData(list);
					adapter.notifyDataSetChanged();
					listview.setVisibility(View.GONE);
					list_no_data_lay.setVisibility(View.VISIBLE);
					list_no_data_tv.setText("尚无该类型的消息");
				}
			}

			totalCount_ = resp.getTotal_count() + "";
			totalPageCount_ = resp.getTotal_page_count();

			// Example: with total_page_count 3, load-more stays on after pages 1 and 2 and is
			// turned off after page 3. A total of 0 also turns it off, since 1 >= 0.
			if (cureentPage_ >= totalPageCount_) {
				listview.setPullLoadEnable(false);
			} else {
				listview.setPullLoadEnable(true);
			}
			
			break;
		case 90002:
			dismissProgressDialog();

			listview.stopRefresh();
			listview.stopLoadMore();
			// A failure on page 1 clears the list and shows the no-data view. A failure on a later
			// page keeps what is shown and steps back, so the next load-more asks for it again.
			if (cureentPage_ == 1) {
				list.clear();
				adapter.setData(list);
				adapter.notifyDataSetChanged();
				listview.setVisibility(View.GONE);
				list_no_data_lay.setVisibility(View.VISIBLE);
				list_no_data_tv.setText("尚无该类型的消息");
			} else {
				cureentPage_--;
			}
			break;

		default:
			break;
		}

	}
	private int jump_type;
}
