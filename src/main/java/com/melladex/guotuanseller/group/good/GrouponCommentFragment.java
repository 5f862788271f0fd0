/*
 * Shows a paged list of comments for one good, filtered by an image type, inside a pull-to-refresh
 * list. onResume and onRefresh reset pageNo to 1 and onLoadMore advances it; each then calls
 * getList, which posts goodId, pageSize, imageType and pageNo with this fragment's handler.
 * Replies come back to handleMsg as what 10001 (data) or 90002 (failure). Page 1 replaces the list
 * and later pages are appended to it, and the server's total page count decides whether load-more
 * stays enabled.
 */
package com.melladex.guotuanseller.group.good;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseFragment;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.group.adapter.GrouponCommentAdapter;
import com.melladex.guotuanseller.group.bean.GrouponCommentBean;
import com.melladex.guotuanseller.group.bean.GrouponCommentBeanResp;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GrouponCommentFragment extends BaseFragment implements XListView.IXListViewListener {
	private View layoutView;
	private Context mContext;
	private XListView xlistview;
	/**
	 * A 1-based page number. handleMsg reads it when a reply arrives to choose between replacing
	 * and appending, so it must still hold the page that was requested.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private int totalPageCount_;
	private String totalCount_ = "";
	private ArrayList<GrouponCommentBean> list;
	private GrouponCommentAdapter adapter;
	/**
	 * Rebuilt on every getList call, so no parameters carry over between requests.
	 */
	private HashMap map;
	private RelativeLayout rl_search, list_no_data_lay;
	private ImageView list_no_data_imv;
	private TextView list_no_data_tv;
	
	private int type_;// 图片类型
	/**
	 * Sent as goodId. It is set by newInstance before the view exists.
	 */
	private int good_id;
	
	
	@Override
	protected void handleMsg(Message msg) {
		GrouponCommentBeanResp resp;
		switch (msg.what) {
		// comment list loaded
		case 10001:
			xlistview.stopLoadMore();
			xlistview.stopRefresh();
			if (msg.obj != null) {
				// msg.obj holds the response as JSON text, which is parsed into the response bean.
				resp = (GrouponCommentBeanResp) GsonUtil.getObject(msg.obj.toString(), GrouponCommentBeanResp.class);
				
				List<GrouponCommentBean> listUserRe = resp.getData();
				// An empty reply for a later page changes nothing on screen. Only an empty page 1
				// clears the list and shows the empty view.
				if (listUserRe == null || listUserRe.size() == 0) {
					if (pageNo == 1) {
						list.clear();
						adapter.setData(list);
						adapter.notifyDataSetChanged();
						xlistview.setVisibility(View.GONE);
						list_no_data_lay.setVisibility(View.VISIBLE);
						list_no_data_tv.setText("尚无该类型的评论");
					}
				} else {
					// Page 1 replaces the whole list, so a refresh never keeps stale rows.
					if (pageNo == 1 && listUserRe.size() > 0) {
						list.clear();
						list.addAll(listUserRe);
						adapter.setData(list);
						adapter.notifyDataSetChanged();
					}

					// Later pages append to the list. For example, page 2 with 10 items after a
					// full page 1 gives 20 rows.
					if (pageNo > 1 && resp.getData().size() > 0) {
						list.addAll(resp.getData());
						adapter.setData(list);
						adapter.notifyDataSetChanged();
					}
					xlistview.setVisibility(View.VISIBLE);
					list_no_data_lay.setVisibility(View.GONE);
				}
				totalCount_ = resp.getTotal_count() + "";
				totalPageCount_ = resp.getTotal_page_count();
				// Disables load-more on the last page. With total_page_count 3, pageNo 3 disables
				// it and pageNo 2 keeps it enabled. A total of 0 also disables it, because 1 >= 0.
				if (pageNo >= totalPageCount_) {
					xlistview.setPullLoadEnable(false);
				} else {
					xlistview.setPullLoadEnable(true);
				}
			}
			break;
		// request failed
		case 90002:
			dismissProgressDialog();
			xlistview.stopRefresh();
			xlistview.stopLoadMore();
			// Undoes the increment from onLoadMore so the next pull retries the same page. For
			// example, a failed page 3 resets pageNo to 2, and the next load-more asks for page 3
			// again.
			if (pageNo > 1) {
				pageNo -= 1;
			} else if (pageNo == 1) {
				// A failed first page empties the list and shows the empty view.
				list.clear();
				adapter.setData(list);
				adapter.notifyDataSetChanged();
				xlistview.setVisibility(View.GONE);
				list_no_data_lay.setVisibility(View.VISIBLE);
				list_no_data_tv.setText("尚无该类型的评论");
			}
			break;
		default:
			break;
		}
	}

	public int getGood_id() {
		return good_id;
	}

	public void setGood_id(int good_id) {
		this.good_id = good_id;
	}

	public int getType_() {
		return type_;
	}

	public void setType_(int type_) {
		this.type_ = type_;
	}
	
	public static GrouponCommentFragment newInstance(int type, int good_id) {
    	GrouponCommentFragment fragment = new GrouponCommentFragment();
        fragment.setType_(type);
        fragment.setGood_id(good_id);
        return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		layoutView = inflater.inflate(R.layout.common_fragment_xlistview, container, false);
		findViews(layoutView);
		setListeners();
		// The list and adapter are created here, so handleMsg only works after the view has been
		// created.
		list = new ArrayList<GrouponCommentBean>();
		adapter = new GrouponCommentAdapter(mContext, handler);
		xlistview.setAdapter(adapter);
		return layoutView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches page 1 on every resume, not only the first.
		pageNo = 1;
		getList();
	}

	private void getList() {
		map = new HashMap();
		map.put("goodId", good_id+"");
		map.put("pageSize", pageSize+"");
		map.put("imageType", type_+"");
		map.put("pageNo", pageNo+"");
		// The reply is delivered to handler and handled in handleMsg.
		UserApi.postMethod(handler, mContext, 5, map, null, URLS.GROUPON_COMMENT_LIST);
	}

	private void setListeners() {
		xlistview.setPullRefreshEnable(true);
		// Load-more stays off until the first reply shows there is more than one page.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(this);
		list_no_data_imv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the empty-view image reloads from page 1.
				onRefresh();
			}
		});
	}

	private void findViews(View view) {
		xlistview = (XListView) view.findViewById(R.id.xlistview);
		rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
		list_no_data_lay = (RelativeLayout) view.findViewById(R.id.list_no_data_lay);
		list_no_data_imv = (ImageView) list_no_data_lay.findViewById(R.id.list_no_data_imv);
		list_no_data_tv = (TextView) list_no_data_lay.findViewById(R.id.list_no_data_tv);
		// This shared layout contains a search bar that this screen does not use.
		rl_search.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		getList();
	}

	@Override
	public void onLoadMore() {
		// The page number is incremented before the request is sent. A 90002 reply rolls it back.
		pageNo++;
		getList();
	}
}
