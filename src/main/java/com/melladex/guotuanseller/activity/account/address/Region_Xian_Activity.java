/*
 * Lets the user pick a county or district inside a city passed in by the Intent, shown as an
 * alphabetised, letter-indexed list. onStart asks the server for the city's children; the reply
 * reaches handleMsg, which builds pinyin keys, sorts by first letter and installs a ListAdapter
 * that also fills the shared alphaIndexer used by the A–Z side bar. A row tap stores one region in
 * PreferencesManager. When type is "1", row checkboxes send message 9024 to toggle entries in
 * nameList and idList, which the save button stores. Either path finishes this activity and the
 * city and province pickers.
 */
package com.melladex.guotuanseller.activity.account.address;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melladex.guotuanseller.AppApplication;
import com.melladex.guotuanseller.AppManager;
import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.addr.RegionBean;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.LogUtil;
import com.melladex.guotuanseller.widget.MyLetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class Region_Xian_Activity extends BaseActivity implements android.view.View.OnClickListener {

	private ListView regionList;
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	private String[] sections;// 存放存在的汉语拼音首字母
	private OverlayThread overlayThread;
	private BaseAdapter adapter;
	private MyLetterListView letterListView; // A-Z listview
	private String TAG = "Region_Xian_ListActivity";
	ListAdapter.TopViewHolder topViewHolder;
	private List<RegionBean> allRegionBean_lists;
	/**
	 * Names and ids of ticked regions, added and removed together by the 9024 handler so their
	 * indexes stay aligned; created empty in onCreate and kept across onStart reloads, so ticks
	 * come back when the list is rebuilt.
	 */
	List<String> nameList;
	List<String> idList;
	private TextView tv_title_baocun,tv_title_shequ;
	private ImageView im_title_left;
	private Context context;
	private String province;
	private String provinceId;
	private String city;
	private String cityId;
	/**
	 * Overwritten in onCreate by the "type" extra, so it can be null: null hides the save button,
	 * and only "1" shows the row checkboxes.
	 */
	private String type = "0";

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// Shows the text carried in msg.obj as a toast.
		case 90002:
			showToastMsg(msg.obj.toString());
			break;
		// The progress dialog is dismissed even when the reply is null or for another request
		// code.
		case 10001:
			dismissProgressDialog();
			if (msg.obj != null) {
				switch (msg.arg1) {
				case 1:
					// Case 1 pairs with the request code 1 passed to UserApi.postMethod in
					// getRegionLists.
					List<RegionBean> allRegionBean_lists = GsonUtil.getRegionList(msg.obj.toString());
					if (allRegionBean_lists != null) {
						allRegionBean_lists = getRegionPinYin(allRegionBean_lists);
						// The comparator looks only at the first pinyin letter, and
						// Collections.sort is stable, so regions sharing a letter keep the
						// server's order.
						Collections.sort(allRegionBean_lists, comparator);
						setAdapter(allRegionBean_lists);
					}
					break;
				default:
					break;
				}
			}
			break;
		// A checkbox click adds its region, and a click on a ticked one takes it out again.
		case 9024:
			RegionBean tag=(RegionBean)msg.obj;
			// List.remove(Object) returns true only if the id was present, which tells a tick from
			// an untick in one call.
			if (idList.remove(tag.getRegionID())) {
				nameList.remove(tag.getRegionName());
			} else {
				nameList.add(tag.getRegionName());
				idList.add(tag.getRegionID());
			}
			break;
		default:
			break;
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Must be set before hotRegionBeanInit, because getRegionLists passes context to UserApi.
		context = this;
		// onStart runs on every return to the foreground, so the list is fetched and the adapter
		// rebuilt each time.
		showProgressDialog();
		hotRegionBeanInit();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_citylist);
		showProgressDialog();
		cityId=getIntent().getStringExtra("cityId");
		provinceId=getIntent().getStringExtra("provinceId");
		province=getIntent().getStringExtra("province");
		city=getIntent().getStringExtra("region_name");
		type = getIntent().getStringExtra("type");
		LogUtil.showLog("cityId:",cityId);
		nameList=new ArrayList<String>();
		idList=new ArrayList<String>();
		
		findViews();
		setListeners();
		initOverlay();
	}

	@Override
	protected void findViews() {
		im_title_left = (ImageView) findViewById(R.id.im_title_left);
		tv_title_shequ=(TextView) findViewById(R.id.tv_title_shequ);
		tv_title_baocun = (TextView)findViewById(R.id.tv_title_baocun);
		regionList = (ListView) findViewById(R.id.list_view);
		// A non-null type makes the save button visible.
		if (type != null) {
			tv_title_baocun.setVisibility(View.VISIBLE);
			tv_title_baocun.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PreferencesManager manager=PreferencesManager.getInstance();
					// Concatenating with "" stores List.toString, so two picks "X" and "Y" are
					// saved as "[X, Y]", with ids in the same form.
					manager.putString("area_name", ""+nameList);
					manager.putString("area_id", ""+idList);
					// Closes the whole province→city→county chain so control returns to the screen
					// that opened the province picker.
					AppManager.getAppManager().finishActivity(Region_Xian_Activity.class);
					AppManager.getAppManager().finishActivity(Region_City_Activity.class);
					AppManager.getAppManager().finishActivity(Region_Sheng_Activity.class);
				}
			});
		}
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
	}

	@Override
	protected void setListeners() {
		im_title_left.setOnClickListener(this);
		letterListView
		.setOnTouchingLetterChangedListener(new LetterListViewListener());
		regionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A single row tap saves one area under keys distinct from the save button's
				// "area_name" and "area_id".
				Bundle data = new Bundle();
				RegionBean regionBean = (RegionBean) parent.getAdapter().getItem(
						position);
				PreferencesManager manager=PreferencesManager.getInstance();
				manager.putString("areaId", regionBean.getRegionID());
				manager.putString("areaName", regionBean.getRegionName());
				LogUtil.showPrint("areaName"+regionBean.getRegionName());
				LogUtil.showPrint("areaName-------------->"+manager.getString("areaName", "未存入"));
				LogUtil.showPrint("areaId-------------->"+manager.getString("areaId", "未存入"));
				AppManager.getAppManager().finishActivity(Region_Xian_Activity.class);
				AppManager.getAppManager().finishActivity(Region_City_Activity.class);
				AppManager.getAppManager().finishActivity(Region_Sheng_Activity.class);
			}
		});
	}




	public void hotRegionBeanInit() {
		// Publishes the chosen city name globally before it is shown as the title.
		AppApplication.check_city_=city;
		tv_title_shequ.setText(AppApplication.check_city_);
		if(city!=null){
		// "3" is the level sent as type, with the city id as fatherId; without a city name no
		// request is sent.
		getRegionLists("3", cityId);
		}
	}

	// 比较器。
	@SuppressWarnings("rawtypes")
	Comparator comparator = new Comparator<RegionBean>() {
		// A null or empty pinyin string would throw here, so getRegionPinYin must give every
		// region a non-empty key before sorting.
		public int compare(RegionBean o1, RegionBean o2) {
			String cn1 = o1.getPinyi().substring(0, 1);
			String cn2 = o2.getPinyi().substring(0, 1);
			int flag = cn1.compareTo(cn2);
			if (flag == 0)
				flag = cn1.compareTo(cn2);
			return flag;
		}
	};

	/**
	 * Replaces any earlier adapter, which also rebuilds alphaIndexer and sections.
	 */
	private void setAdapter(List<RegionBean> city) {
		adapter = new ListAdapter(this, city,type);
		regionList.setAdapter(adapter);

	}

	/**
	 * Binds the sorted regions to rows, shows a letter header at the first row of each letter
	 * group and, in multi-select mode, a checkbox tied to idList.
	 */
	public class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		final int VIEW_TYPE = 3;
		private List<RegionBean> list;
		private String type = "0";

		public ListAdapter(Context context, List<RegionBean> list,String type) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			this.type = type;
			// Writes the activity's alphaIndexer and sections, mapping each letter to the first
			// position where it starts. For pinyin "anning", "baota", "beilin" this gives A→0 and
			// B→1, with sections[0]="A", sections[1]="B" and sections[2] left null.
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = getAlpha(list.get(i).getPinyi());
				// 上一个汉语拼音首字母，如果不存在为" "
				String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1)
						.getPinyi()) : " ";
						if (!previewStr.equals(currentStr)) {
							String name = getAlpha(list.get(i).getPinyi());
							alphaIndexer.put(name, i);
							sections[i] = name;
						}
			}
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Positions 0 and 1 report their own types, while getView inflates list_item for all rows;
		 * getViewTypeCount returns 3 to cover values 0 to 2.
		 */
		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return 2;
			} else if (position == 1) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.alpha = (TextView) convertView
						.findViewById(R.id.alpha);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.name);

				viewHolder.divide = (TextView) convertView
						.findViewById(R.id.divide);
				viewHolder.cb_send_area_ssx = (CheckBox) convertView
						.findViewById(R.id.cb_send_area_ssx);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final RegionBean tag = list.get(position);
			viewHolder.name.setText(this.list.get(position).getRegionName());

			// Same test as in the constructor: a header shows only when this row's letter differs
			// from the previous row's, and row 0 compares against " ", so it always has one.
			String currentStr = getAlpha(list.get(position).getPinyi());
			String previewStr = (position - 1) >= 0 ? getAlpha(list.get(
					position - 1).getPinyi()) : " ";
					viewHolder.alpha.setVisibility(View.GONE);
					if (!previewStr.equals(currentStr)) {
						viewHolder.alpha.setVisibility(View.VISIBLE);
						// Names with no leading Latin letter group under "#", which is shown to
						// the user as "县区".
						if (currentStr.equals("#")) {
							currentStr = "县区";
						}

						viewHolder.divide.setVisibility(View.VISIBLE);
						viewHolder.alpha.setText(currentStr);
					} else {
						viewHolder.alpha.setVisibility(View.GONE);
						viewHolder.divide.setVisibility(View.VISIBLE);
					}
					// With a null type the checkbox's visibility from the layout is left as it is.
					if (type != null) {
						if (type.equals("1")) {
							viewHolder.cb_send_area_ssx.setVisibility(View.VISIBLE);
						} else {
							viewHolder.cb_send_area_ssx.setVisibility(View.GONE);
						}
					}


					// Rows are recycled, so the tick and the listener are set again on every bind to
					// show and send this position's region.
					viewHolder.cb_send_area_ssx.setChecked(idList.contains(tag.getRegionID()));
					viewHolder.cb_send_area_ssx.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The toggle runs on the handler through message 9024, not here, so
							// idList and nameList change only in handleMsg.
							Message msg=handler.obtainMessage(9024);
							msg.obj=tag;
							msg.sendToTarget();
						}
					});
					return convertView;
		}

		private class ViewHolder {
			TextView alpha;
			TextView name;
			TextView divide;
			CheckBox cb_send_area_ssx;
		}

		private class ShViewHolder {
			EditText editText;
		}

		private class TopViewHolder {
			TextView alpha;
			TextView name;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_title_left:
			finish();
			break;
		default:
			break;
		}

	}

	private void initOverlay() {
	}

	private class LetterListViewListener implements
	MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// Before the list loads, or for a letter with no regions, a touch does nothing;
			// otherwise the list jumps to that letter's first row.
			if (alphaIndexer != null && alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				regionList.setSelection(position);
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1500);
			}
		}

	}

	private class OverlayThread implements Runnable {
		@Override
		public void run() {
		}
	}

	/**
	 * Gives the index key for a pinyin string: the upper-cased first non-blank character if it is
	 * an ASCII letter, "&" for exactly "-", otherwise "#". For example " beilin" gives "B", "1x"
	 * gives "#", and null gives "#".
	 */
	private String getAlpha(String str) {
		if (null == str) {
			return "#";
		}
		if (str.equals("-")) {
			return "&";
		}
		if (str.trim().length() == 0) {
			return "#";
		}
		char c = str.trim().substring(0, 1).charAt(0);
		// 正则表达式匹配
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}

	/**
	 * 获取地区列表
	 */
	private void getRegionLists(String type, String pid) {
		// isOpen is sent as "1" on every request, and fatherId carries the parent's id.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("fatherId", pid);
		params.put("isOpen","1");
		UserApi.postMethod(handler, context, 1, null, params, URLS.GET_AREA);

	}


}
