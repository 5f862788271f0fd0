/*
 * Lists the cities under one province for the address picker. In onCreate it reads the intent
 * flags and binds the views, while onStart, on every start, requests the child regions of the
 * "pid" extra from URLS.GET_AREA. The reply arrives in handleMsg, which parses the list, sorts it
 * by the first pinyin letter and builds ListAdapter. ListAdapter also fills the outer alphaIndexer
 * and sections that the letter sidebar uses to jump. A row tap saves a single city and opens
 * Region_Xian_Activity. When "type" is set, checkboxes feed nameList/idList through message 9024,
 * and the save button writes those lists to preferences and closes this activity and
 * Region_Sheng_Activity.
 */
package com.melladex.guotuanseller.activity.account.address;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import java.util.Map;
import java.util.regex.Pattern;

public class Region_City_Activity extends BaseActivity implements View.OnClickListener {

	private List<RegionBean> allRegionBean_lists;
	/**
	 * nameList and idList are kept in step: handleMsg adds to and removes from both together for
	 * the same RegionBean.
	 */
	List<String> nameList;
	List<String> idList;
	private Context context;
	/**
	 * Null until the first ListAdapter is built, so sidebar touches before data arrives are
	 * ignored.
	 */
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	/**
	 * Sized to the whole list, but only the index where each letter run starts gets a value; the
	 * other slots stay null.
	 */
	private String[] sections;
	private MyLetterListView letterListView;// 字母索引表对象
	private OverlayThread overlayThread;
	private BaseAdapter adapter;
	private int home_type;
	/**
	 * area == "true" makes row taps pass type "1" to the next screen. A non-null type shows the
	 * save button, and type "1" shows the row checkboxes.
	 */
	private String area, type;
	private ListView regionList;
	ListAdapter.TopViewHolder topViewHolder;
	private TextView tv_title_shequ, tv_title_baocun;
	private String TAG = "Region_Xian_ListActivity";
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:
			dismissProgressDialog();
			if (msg.obj != null) {
				switch (msg.arg1) {
				case 1:
					// GsonUtil returns null on an unusable reply, in which case the list is left
					// as it was.
					allRegionBean_lists = GsonUtil.getRegionList(msg.obj
							.toString());
					if (allRegionBean_lists != null) {
						allRegionBean_lists = getRegionPinYin(allRegionBean_lists);
						// Collections.sort is stable, so regions that share a first letter keep
						// the order getRegionPinYin returned them in.
						Collections.sort(allRegionBean_lists, comparator);
						setAdapter(allRegionBean_lists);
					}
					break;
				default:
					break;
				}
			}
			break;
		case 90002:
			// Shows the text carried in msg.obj.
			showToastMsg(msg.obj.toString());
			break;
		case 9024:
			RegionBean bean = (RegionBean) msg.obj;
			// A second click on the same row unticks it and takes it out again.
			if (idList.remove(bean.getRegionID())) {
				nameList.remove(bean.getRegionName());
			} else {
				nameList.add(bean.getRegionName());
				idList.add(bean.getRegionID());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// context is first assigned here, not in onCreate, and getRegionLists needs it, so it must
		// be set before hotRegionBeanInit.
		context = this;
		showProgressDialog();
		// Because this runs from onStart, returning from Region_Xian_Activity re-requests and
		// rebuilds the list.
		hotRegionBeanInit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_citylist);
		showProgressDialog();
		home_type = getIntent().getIntExtra("home_type", 0);
		area = getIntent().getStringExtra("area");
		type = getIntent().getStringExtra("type");
		nameList = new ArrayList<String>();
		idList = new ArrayList<String>();
		findViews();
		setListeners();
		initOverlay();
	}

	private ImageView im_title_left;

	@Override
	protected void findViews() {
		im_title_left = (ImageView) findViewById(R.id.im_title_left);
		tv_title_shequ = (TextView) findViewById(R.id.tv_title_shequ);
		tv_title_baocun = (TextView) findViewById(R.id.tv_title_baocun);
		regionList = (ListView) findViewById(R.id.list_view);

		// Placeholder only; hotRegionBeanInit replaces it with the province name from the intent.
		tv_title_shequ.setText("选择省");

		if (type != null) {
			tv_title_baocun.setVisibility(View.VISIBLE);
			tv_title_baocun.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					PreferencesManager manager = PreferencesManager
							.getInstance();
					// The lists are stored in List.toString form, e.g. ids "11" and "12" become
					// "[11, 12]". A row tap, by contrast, stores one bare id under the same key.
					manager.putString("city_name", nameList + "");
					manager.putString("city_id", idList + "");

					// Closes both picker levels through AppManager, returning to whatever opened
					// the province screen.
					AppManager.getAppManager().finishActivity(
							Region_City_Activity.class);
					AppManager.getAppManager().finishActivity(
							Region_Sheng_Activity.class);
				}
			});
		}
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
	}

	@Override
	protected void setListeners() {
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		im_title_left.setOnClickListener(this);
		regionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PreferencesManager manager = PreferencesManager.getInstance();
				Bundle bun = new Bundle();

				// getItem hands back the RegionBean at that position of the sorted list.
				RegionBean obj = (RegionBean) parent.getAdapter().getItem(
						position);
				manager.putString("city_id", obj.getRegionID());
				manager.putString("city_name", obj.getRegionName());
				bun.putString("region_name", obj.getRegionName());
				bun.putString("cityId", obj.getRegionID());
				if (area != null) {
					if (area.equals("true")) {
						bun.putString("type", "1");
					}
				}
				// The next screen always gets home_type 11, whatever this screen's own home_type
				// extra was.
				bun.putInt("home_type", 11);
				jumpToPage(Region_Xian_Activity.class, bun, false);
			}
		});
	}

	/** 热门城市初始化 */
	String pid, province;

	public void hotRegionBeanInit() {
		// getExtras() is dereferenced directly, so this activity must be started with extras.
		pid = getIntent().getExtras().getString("pid");
		province = getIntent().getExtras().getString("region_name");
		LogUtil.showLog("pid", pid);
		AppApplication.check_sheng_ = province;
		tv_title_shequ.setText(AppApplication.check_sheng_);
		// Without a "region_name" extra no request is sent and the list stays empty.
		if (province != null) {
			getRegionLists("2", pid);
		}
	}

	/**
	 * Orders rows by the first character of their pinyin only; for example "beijing" sorts before
	 * "chengdu", and "baoding" vs "beijing" compares equal.
	 */
	Comparator comparator = new Comparator<RegionBean>() {

		@Override
		public int compare(RegionBean lhs, RegionBean rhs) {
			String a = lhs.getPinyi().substring(0, 1);
			String b = rhs.getPinyi().substring(0, 1);
			int flag = a.compareTo(b);
			if (flag == 0) {
				flag = a.compareTo(b);
			}
			return flag;
		}
	};

	private void setAdapter(List<RegionBean> list) {
		adapter = new ListAdapter(this, list, type, handler);
		regionList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void initOverlay() {
	}

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters with no row, such as "Z" when no city starts with Z, are ignored and the
			// list does not move.
			if (alphaIndexer != null && alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				regionList.setSelection(position);
				// Removing the pending runnable first keeps at most one OverlayThread queued, 1.5
				// s after the last letter change.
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
	 * Maps a pinyin string to its index letter. For example, "beijing" gives "B", "-" gives "&", a
	 * blank string gives "#", and "1abc" gives "#" because its first character is not a Latin
	 * letter.
	 */
	private String getAlpha(String str) {
		String sortStr;
		if (str.equals("-")) {
			sortStr = "&";
		} else if (str == null) {
			sortStr = "#";
		} else if (str.trim().length() == 0) {
			sortStr = "#";
		} else {
			char c = str.trim().substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(c + "").matches()) {
				sortStr = (c + "").toUpperCase();
			} else {
				sortStr = "#";
			}
		}
		return sortStr;
	}

	private void getRegionLists(String type, String pid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("fatherId", pid);
		// Requests regions of level "2" whose parent is pid, and isOpen "1" is sent on every call.
		params.put("isOpen", "1");
		UserApi.postMethod(handler, context, 1,
				null, params, URLS.GET_AREA);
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

	/** cell的适配器 */
	public class ListAdapter extends BaseAdapter {

		private Handler handler;
		private LayoutInflater inflater;
		private List<RegionBean> list;
		private String type;
		final int VIEW_TYPE = 3;

		public ListAdapter(Context context, List<RegionBean> list, String type,
				Handler handler) {
			inflater = LayoutInflater.from(context);
			this.list = list;
			this.type = type;
			this.handler = handler;

			// Rebuilds the outer index every time an adapter is created, so it always matches the
			// list in use. Example: pinyins "anhui", "anqing", "beijing" give A→0 and B→2,
			// sections[0]="A" and sections[2]="B".
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				String currentStr = getAlpha(list.get(i).getPinyi());
				String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1)
						.getPinyi()) : " ";
				// A letter is recorded only where it differs from the row above, which relies on
				// the list already being sorted so that each letter forms one run.
				if (!previewStr.equals(currentStr)) {
					String name = getAlpha(list.get(i).getPinyi());
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			int type = 0;
			// Positions 0 and 1 report types 2 and 1 and all others 0, yet getView inflates the
			// same list_item layout for all three, so any recycled view fits.
			if (position == 0) {
				type = 2;
			} else if (position == 1) {
				type = 1;
			}

			return type;
		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item, null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.divide = (TextView) convertView.findViewById(R.id.divide);
				holder.cb_send_area_ssx = (CheckBox) convertView.findViewById(R.id.cb_send_area_ssx);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final RegionBean tag = list.get(position);
			holder.name.setText((list.get(position)).getRegionName());
			String currentStr = getAlpha(list.get(position).getPinyi());
			String previewStr = (position - 1) >= 0 ? getAlpha(list
					.get(position - 1).getPinyi()) : " ";
			// Only the first row of each letter run shows the letter header; the rows after it
			// show the divider instead. A "#" run is labelled "省".
			if (!previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				if (currentStr.equals("#")) {
					currentStr = "省";
				}
				holder.divide.setVisibility(View.GONE);
				holder.alpha.setText(currentStr);
			} else {
				holder.alpha.setVisibility(View.GONE);
				holder.divide.setVisibility(View.VISIBLE);
			}
			// With type null the checkbox keeps whatever visibility the layout gives it.
			if (type != null) {
				if (type.equals("1")) {
					holder.cb_send_area_ssx.setVisibility(View.VISIBLE);
				} else {
					holder.cb_send_area_ssx.setVisibility(View.GONE);
				}
			}

			// The checked state is recomputed from idList on every bind, because a recycled row
			// may still carry another region's state.
			holder.cb_send_area_ssx.setChecked(idList.contains(tag.getRegionID()));
			holder.cb_send_area_ssx.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// The toggle is sent as message 9024 rather than changing the lists here, so
					// nameList and idList are only modified inside handleMsg.
					Message msg = handler.obtainMessage(9024);
					msg.obj = tag;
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
			TextView name;
			TextView alpha;
		}
	}
}
