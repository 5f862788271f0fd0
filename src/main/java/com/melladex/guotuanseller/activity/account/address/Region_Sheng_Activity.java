/*
 * Shows a list of provinces loaded from the server, grouped under pinyin initials, with a side
 * letter bar that jumps to each group. onStart calls getRegionLists, and the reply comes back
 * through handleMsg case 10001. There the list is given pinyin, sorted by its first letter and
 * wrapped in a new ListAdapter, whose constructor fills alphaIndexer for the letter bar. Tapping a
 * row stores the province in PreferencesManager and opens Region_City_Activity. When a "type"
 * extra is passed, a save button appears, and rows can be ticked into nameList and idList, which
 * save writes to preferences.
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

public class Region_Sheng_Activity extends BaseActivity implements View.OnClickListener{
	private String TAG = "Region_Xian_ListActivity";
	private ListView regionList;
	private BaseAdapter adapter;
	private List<RegionBean> allRegionBean_lists;
	private MyLetterListView letterListView;
	private HashMap<String, Integer> alphaIndexer;
	private OverlayThread overlayThread;
	private String[] sections;
	private Context context;
	private ImageView im_title_left;
	private TextView tv_title_baocun;
	private TextView tv_title_shequ;
	/**
	 * Overwritten in onCreate by the "type" extra, which is null when the caller sets none.
	 * findViews and ListAdapter both test it for null before use.
	 */
	private String type="0";//开启选择功能---仅判断收货地址选择地区功能
	
	/**
	 * Parallel lists of ticked regions, kept in step by case 9024. The save button stores them as
	 * ArrayList text, for example "[a, b]".
	 */
	List<String> nameList;
	List<String> idList;
	
	ListAdapter.TopViewHolder topViewHolder;
	
	private String area;//选择地区
	private int home_type;
	private String city;//选择城市
	
	
	/**
	 * Handles three message codes: 9024 from a row checkbox, 10001 for a server reply, and 90002
	 * for a text to show as a toast.
	 */
	@Override
	protected void handleMsg(Message msg) {
		
		switch (msg.what) {
		
		// Posted by a row checkbox click in ListAdapter. A click on a ticked row takes it out
		// again, so each region is held at most once.
		case 9024:
			RegionBean tag = (RegionBean) msg.obj;
			// remove(Object) returns whether the id was present, which decides between untick and
			// tick. The name is then removed by value, which takes out its first equal entry.
			if (idList.remove(tag.getRegionID())) {
				nameList.remove(tag.getRegionName());
			} else {
				nameList.add(tag.getRegionName());
				idList.add(tag.getRegionID());
			}
			break;
		case 10001:
			// Closes the dialog opened in onCreate before any parsing, so an empty or unparsable
			// reply still clears it.
			dismissProgressDialog();
			if (msg.obj != null) {
				switch (msg.arg1) {
				case 1:
					// arg1 1 matches the request code 1 that getRegionLists passes to
					// UserApi.postMethod.
					List<RegionBean> allRegionBean_lists = GsonUtil.getRegionList(msg.obj.toString());
					if (allRegionBean_lists != null) {
						// Pinyin has to be set before sorting, because the comparator reads
						// getPinyi.
						allRegionBean_lists = getRegionPinYin(allRegionBean_lists);
						Collections.sort(allRegionBean_lists, comparator);
						setAdapter(allRegionBean_lists);
					}
					break;

				}
			}
			break;
		case 90002:
			showToastMsg(msg.obj.toString());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// context must be set before getRegionLists passes it on. onStart runs on every return to
		// this screen, so the list is fetched again each time.
		context=this;
		getRegionLists("1", "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_citylist);
		// Stays open until handleMsg receives code 10001.
		showProgressDialog();
		home_type = getIntent().getIntExtra("home_type", 0);
		area=getIntent().getStringExtra("area");
		city=getIntent().getStringExtra("city");
		// type is read before findViews, which decides from it whether the save button is shown.
		type=getIntent().getStringExtra("type");
		nameList =  new ArrayList<>();
		idList =  new ArrayList<>();
		findViews();
		setListeners();
		initOverlay();

	}

	@Override
	protected void findViews() {
		im_title_left = (ImageView) this.findViewById(R.id.im_title_left);
		tv_title_shequ = (TextView) this.findViewById(R.id.tv_title_shequ);
		tv_title_baocun=(TextView) this.findViewById(R.id.tv_title_baocun);
		regionList = (ListView) this.findViewById(R.id.list_view);
		tv_title_shequ.setText("选择省");
		// Save is offered only when a "type" extra was passed in. It writes both lists as text and
		// closes the screen.
		if(type!=null){
			tv_title_baocun.setVisibility(View.VISIBLE);
			tv_title_baocun.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PreferencesManager manager = PreferencesManager.getInstance();
					manager.putString("privace_nameList", nameList+"");
					manager.putString("privace_idList", idList+"");
					finish();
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PreferencesManager manager = PreferencesManager.getInstance();
				Bundle bun= new Bundle();
					// The adapter's getItem returns the RegionBean at that row.
					RegionBean bean = (RegionBean)parent.getAdapter().getItem(position);
					manager.putString("province_id", bean.getRegionID());
					manager.putString("province_name", bean.getRegionName());
					bun.putString("region_name", bean.getRegionName());
					bun.putString("pid", bean.getRegionID());
					// The strings "true" in the city and area extras are turned into the flags
					// that the next screen receives.
					if(city != null && city.equals("true")){
						bun.putString("type", "1");
					}
					if(area != null && area.equals("true")){
						bun.putString("area", "true");
					}
					// Always 11 here, whatever home_type this screen received.
					bun.putInt("home_type", 11);
					LogUtil.showPrint("province_id-------------->" + manager.getString("province_id", "未存入"));
					LogUtil.showPrint("province_name-------------->" + manager.getString("province_name", "未存入"));
					jumpToPage(Region_City_Activity.class, bun , false);
					
			}
		});
		
	}
	

	
	/**
	 * Resets the index map and the field list, attaches the current adapter again and requests the
	 * list anew.
	 */
	public void hotRegionBeanInit(){
		alphaIndexer = new HashMap<String, Integer>();
		allRegionBean_lists = new ArrayList<RegionBean>();
		regionList.setAdapter(adapter);
		
		getRegionLists("1", "");
		
	}
	//对数据进行排序
	Comparator comparator = new Comparator<RegionBean>() {
		@Override
		public int compare(RegionBean o1, RegionBean o2) {
			String value1=o1.getPinyi().substring(0, 1);
			String value2=o2.getPinyi().substring(0, 1);
			int flag = value1.compareTo(value2);  
	        if (flag == 0) {  
	        	flag = value1.compareTo(value2);  
	        }  
	        return flag; 
		}
	};
	/**
	 * A new adapter is built for each load, so alphaIndexer is rebuilt to match the new list. The
	 * handler lets rows post checkbox messages back to handleMsg.
	 */
	private void setAdapter(List<RegionBean> list) {
		adapter = new ListAdapter(this, list ,type,handler);
		regionList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}



	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// alphaIndexer is filled when the adapter is built. Letters with no group, or touched
			// before the list has come, are ignored.
			if( alphaIndexer != null && alphaIndexer.get(s) != null){
				int position = alphaIndexer.get(s);
				regionList.setSelection(position);
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1500);
			}
		}

	}
	
	private void initOverlay() {
		
	}

	

	
	
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
		
		}

	}

	
	
	/**
	 * Being an inner class, it reads and writes the activity's alphaIndexer, sections and idList,
	 * and uses getAlpha.
	 */
	public class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * Matches the three values, 0 to 2, that getItemViewType returns.
		 */
		final int VIEW_TYPE = 3;
		private List<RegionBean> list;
		private String type="0";
		private Handler handler;

		public ListAdapter(Context context, List<RegionBean> list , String type,Handler handler) {
			inflater = LayoutInflater.from(context);
			this.list = list;
			this.type=type;
			this.handler=handler;

			// For pinyin "anhui", "aomen", "beijing" the initials are A, A, B. That gives
			// alphaIndexer {A:0, B:2}, with sections[0]="A", sections[2]="B" and the other slots
			// null.
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = getAlpha(list.get(i).getPinyi());
				// 上一个汉语拼音首字母，如果不存在为" "
				String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getPinyi()) : " ";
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
		
		/**
		 * Row 0 gets type 2, row 1 gets type 1 and every later row gets type 0.
		 */
		@Override
		public int getItemViewType(int position) {
			int type = 0;
			if (position == 0) {
				type = 2;
			} else if (position == 1) {
				type = 1;
			} else {
				type = 0;
			}
			return type;

		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE;
		}



		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
				
			// A recycled row already carries its ViewHolder in its tag, so findViewById runs only
			// once per inflated row.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item, null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.divide=(TextView) convertView.findViewById(R.id.divide);
				holder.cb_send_area_ssx = (CheckBox)convertView.findViewById(R.id.cb_send_area_ssx);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final RegionBean tag = list.get(position);
			holder.name.setText(list.get(position).getRegionName());
			String currentStr = getAlpha(list.get(position).getPinyi());

			String previewStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1).getPinyi()) : " ";
			// A row shows the letter header only when its initial differs from the row above. The
			// "#" group, for blank or non-letter pinyin, is labelled "省".
			if (!previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				if(currentStr.equals("#")){
					currentStr="省";
				}
				holder.divide.setVisibility(View.GONE);
				holder.alpha.setText(currentStr);
			} else {
				holder.alpha.setVisibility(View.GONE);
				holder.divide.setVisibility(View.VISIBLE);
			}
			// With a null type, the checkbox keeps whatever visibility the layout or a recycled
			// row gave it.
			if(type!= null){
				if(type.equals("1")){
					holder.cb_send_area_ssx.setVisibility(View.VISIBLE);
				}else{
					holder.cb_send_area_ssx.setVisibility(View.GONE);
				}
			}
			// Set again on every bind so that a recycled checkbox shows and posts the region of its
			// current row.
			holder.cb_send_area_ssx.setChecked(idList.contains(tag.getRegionID()));
			holder.cb_send_area_ssx.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// tag is captured for this bind, so the message carries this row's region to
					// handleMsg case 9024.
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
			TextView alpha;
			TextView name;
		}
	}

	

	/**
	 * Returns the upper-cased first character when it is an ASCII letter, so " beijing" gives "B".
	 * It returns "&" for exactly "-" and "#" for a blank string or any other first character.
	 */
	private String getAlpha(String str) {
		String one = "&";
		String two = "-";
		String three = "#";

		if (str.equals(two)) {
			return one;
		} else if (str == null) {
			return three;
		} else if (str.trim().length() == 0) {
			return three;
		}
		char c = str.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return three;
		}

	}
	
	/**
	 * Posts a fixed form of type 1, an empty fatherId and isOpen 1 to URLS.GET_AREA. UserApi
	 * answers on handler.
	 */
	private void getRegionLists(String type ,String pid){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "1");
		map.put("fatherId", "");
		map.put("isOpen", "1");
		UserApi.postMethod(handler,
				context,
				1, null, map, URLS.GET_AREA);
	}

	/**
	 * Only the back icon is registered here; it closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_title_left:
			finish();
			break;
		
		}
	}
	
	
}
