/*
 * Lists one category of a shop's images in a grid, fetched from the server, and lets the user
 * delete one. On every resume it reads the shop id from preferences and posts a shop-info request.
 * The reply reaches handleMsg, is parsed into a GrouponShopBean, and changList splits the chosen
 * image field into single URLs: status "1" picks the scenery images and "2" picks the other
 * images. A message with what 8001 carries an image URL and sends a delete request; a successful
 * delete reloads the list. Replies share one handler, and arg1 tells the load request (1) from the
 * delete (2).
 */
package com.melladex.guotuanseller.group.activity.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseFragment;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.group.adapter.SceneseAdapter;
import com.melladex.guotuanseller.group.bean.GrouponShopBean;
import com.melladex.guotuanseller.popwin.HeadImgPopupWindow;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupShopSceneListFragment extends BaseFragment implements XListView.IXListViewListener,View.OnClickListener{

	/**
	 * Static, so it is shared by every instance; each onCreateView overwrites it with its own
	 * activity.
	 */
	private static Context mContext;
	private View layoutView;

	private String status;
	SceneseAdapter adapter;
	private HeadImgPopupWindow popupWindow;
	private GridView gv_groupshop_scenes;
	
	private UserBean user;
	
	private View list_no_data_lay;
	private ImageView list_no_data_imv;
	private TextView list_no_data_tv;
	/**
	 * Read from the "shopId" preference on each resume, and 0 if none is stored.
	 */
	private int shop_id;
	
	PreferencesManager manager = PreferencesManager.getInstance();
	private Intent intent;
	GrouponShopBean shopbean;
	private String img_url;
	public GroupShopSceneListFragment() {

	}
	
	/**
	 * Only status is kept, also in the arguments, which a fragment rebuilt by the system gets back.
	 * It picks which image field is listed and which imageType a delete request sends.
	 */
	public static GroupShopSceneListFragment newInstance(String status,
			Map<String, String> data) {
		GroupShopSceneListFragment fragment = new GroupShopSceneListFragment();
		fragment.setStatus(status);
		Bundle args = new Bundle();
		args.putString("status", status);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The list handed to the adapter, cleared and refilled in place from data2 on each successful
	 * load.
	 */
	List<String> data1;
	private int cureentPage_ = 1;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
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
		mContext = getActivity();
		// Read back from the arguments because a fragment rebuilt by the system keeps only its
		// arguments, not the field set by newInstance.
		status = getArguments().getString("status");
		layoutView = inflater
				.inflate(R.layout.fragment_group_scenery, container, false);
		showProgressDialog();
		user = new UserDBUtils(mContext).getDbUserData();
		findViews(layoutView);
		setListeners();
		data1 = new ArrayList<String>();
		// Built before any load, so data2 may still be null here; the real rows arrive later
		// through setData. Messages the adapter posts on this handler are processed by handleMsg.
		adapter = new SceneseAdapter(mContext, status, handler,data2);
		return layoutView;
	}

	@Override
	public void onResume() {
		super.onResume();
		shop_id = manager.getInt("shopId", 0);
		// Reloading on every resume refreshes the grid whenever this fragment comes back into
		// view, for example after another activity closes.
		onRefresh();
	}
	private void getData() {
		showProgressDialog();
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", shop_id+"");
		// Request code 1, so the reply comes back with arg1 1 and is parsed as shop info.
		UserApi.postMethod(handler, mContext, 1, param, null,
				URLS.GET_SHOPINFO);
	}
	
	
	private void getDeleteImg() {
		showProgressDialog();
		Map<String, String> param = new HashMap<String, String>();
		param.put("adminId", user.getId()+"");
		param.put("image", img_url+"");
		// Status "1" sends imageType 2 and status "2" sends imageType 3; any other status sends no
		// imageType.
		if(status.equals("1")){
			param.put("imageType", "2");
		}else if(status.equals("2")){
			param.put("imageType", "3");
		}
		// Request code 2, so the reply comes back with arg1 2 and triggers the success toast and a
		// reload.
		UserApi.postMethod(handler, mContext, 2, param, null,
				URLS.DELETE_GROUP_IMG);
	}
	
	List<String> data2 ;
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// Opens the image popup, anchored at the bottom centre of the grid view, which is looked
		// up through the hosting activity.
		case 9154:
			popupWindow = new HeadImgPopupWindow(getActivity(),
					GroupShopSceneListFragment.this);
			popupWindow.showAtLocation(
					(View) ((Activity) mContext).findViewById(R.id.gv_groupshop_scenes),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case 90002:
			dismissProgressDialog();
			switch (msg.arg1) {

			// On what 90002 with arg1 1, the grid is hidden and the empty panel is shown.
			case 1:
				gv_groupshop_scenes.setVisibility(View.GONE);
				list_no_data_lay.setVisibility(View.VISIBLE);
				break;
			case 2:
			
				break;
			default:
				break;
			}
			break;
		case 10001:
			dismissProgressDialog();
			switch (msg.arg1) {

			case 1:
				shopbean = (GrouponShopBean) GsonUtil.getObject(msg.obj.toString(), GrouponShopBean.class);
				if(shopbean!=null){
					// When the bean is parsed but the status is neither "1" nor "2", no branch
					// runs and the views keep their previous state.
					if(status.equals("1")){
						changList(shopbean.getScenery_image());
						if(data2!=null&&data2.size()>0){
							data1.clear();
							data1.addAll(data2);
							adapter.setData(data1);
							adapter.notifyDataSetChanged();
							// The adapter is set again on each load as well as notified.
							gv_groupshop_scenes.setAdapter(adapter);
							gv_groupshop_scenes.setVisibility(View.VISIBLE);
							list_no_data_lay.setVisibility(View.GONE);
						}else{
							gv_groupshop_scenes.setVisibility(View.GONE);
							list_no_data_lay.setVisibility(View.VISIBLE);
						}
					}else if(status.equals("2")){
						changList(shopbean.getOther_image());
						if(data2!=null&&data2.size()>0){
							data1.clear();
							data1.addAll(data2);
							adapter.setData(data1);
							adapter.notifyDataSetChanged();
							gv_groupshop_scenes.setAdapter(adapter);
							gv_groupshop_scenes.setVisibility(View.VISIBLE);
							list_no_data_lay.setVisibility(View.GONE);
						}else{
							gv_groupshop_scenes.setVisibility(View.GONE);
							list_no_data_lay.setVisibility(View.VISIBLE);
						}
					}
					
				}else{
					gv_groupshop_scenes.setVisibility(View.GONE);
					list_no_data_lay.setVisibility(View.VISIBLE);
				}
				
				break;
			case 2:
				showToastMsg("成功");
				getData();
				break;
			default:
				break;
			}
			break;
		case 8001:
			// The message object's text is used as the image URL for the delete request.
			img_url = msg.obj.toString();
			getDeleteImg();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a new data2 on every call, so a null input leaves an empty list and the caller shows
	 * the empty panel. Example: "a.jpg;;b.jpg" becomes "a.jpg;b.jpg" and then splits into [a.jpg,
	 * b.jpg]. A value with no semicolon is added as a single entry. String.split drops trailing
	 * empty strings, so "a;b;" gives [a, b].
	 */
	private void changList(String data){
		data2 = new ArrayList<String>();
		if(data!=null){
			if(data.contains(";;")){
				data = data.replace(";;", ";");
				if(data.contains(";")){
					String[] strArr = data.split(";");
					for(int i=0;i<strArr.length;i++){
						data2.add(strArr[i]);
					}
				}else{
					data2.add(data);
				}
					
			}else{
				if(data.contains(";")){
					String[] strArr = data.split(";");
					for(int i=0;i<strArr.length;i++){
						data2.add(strArr[i]);
					}
				}else{
					if(!StringUtil.isNullOrEmpty(data))
						data2.add(data);
				}
					
				
			}
		}
		
	}

	
	protected void findViews(View view) {
		gv_groupshop_scenes = (GridView) view.findViewById(R.id.gv_groupshop_scenes);
		list_no_data_lay = (RelativeLayout) view
				.findViewById(R.id.list_no_data_lay);
		list_no_data_imv= (ImageView) list_no_data_lay
				.findViewById(R.id.list_no_data_imv);
		list_no_data_tv= (TextView) list_no_data_lay
				.findViewById(R.id.list_no_data_tv);
		// The empty panel is shown whenever the grid is hidden: on an empty list, an unparsed
		// reply, or what 90002.
		list_no_data_tv.setText("暂无该类型的实景图");
	}
	
	private void setListeners() {
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onRefresh() {
		// Resetting the page counter before fetching; getData itself sends only the shop id.
		cureentPage_ = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		cureentPage_ = cureentPage_ + 1;
		getData();
	}

}
