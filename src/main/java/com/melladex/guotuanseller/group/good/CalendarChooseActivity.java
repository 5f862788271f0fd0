/*
 * Lets the user mark a booking range on a month grid and posts it to the server. The activity owns
 * today, month, startDay and endDay, and the inner adapter reads them on every redraw, so each
 * change is followed by showMonth, showChosen or notifyDataSetChanged to keep grid and labels in
 * step. Every day cell is a clone of month, so it shares month's midnight time and settings and
 * can be compared with equals, before and after. Confirm posts only once both ends are chosen, and
 * the screen closes on the success reply.
 */
package com.melladex.guotuanseller.group.good;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.widget.MyTitleView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 预约日期: picks the first and the last bookable day of a group-buy goods on a month calendar
 * and sends them with isAppointment=1. The goods id is the preference "id" written by
 * GroupMyGoodsListFragment; that list reloads itself when it comes back.
 */
public class CalendarChooseActivity extends BaseActivity implements
		MyTitleView.LeftBtnListener {

	private Context mContext;
	private MyTitleView mMyTitleView;
	private ImageView iv_last_month;
	private ImageView iv_next_month;
	private TextView tv_date;
	private GridView gv_calendar;
	private TextView tv_start_time;
	private TextView tv_end_time;
	private Button btn_confirm;

	private CalendarAdapter adapter;
	/**
	 * Formats chosen days for the labels and for the request; the time of day is appended by hand
	 * in setAppointment.
	 */
	private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
	/** 今天0点，之前的日期不能选 */
	private Calendar today;
	/** 当前显示月份的1号 */
	private Calendar month;
	/**
	 * Null until chosen; startDay is always set before endDay, and endDay is never before
	 * startDay.
	 */
	private Calendar startDay;
	private Calendar endDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_main);
		mContext = this;

		today = Calendar.getInstance();
		// Cutting the time to midnight makes today's own cell compare equal rather than before, so
		// today stays selectable.
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		month = (Calendar) today.clone();
		// Keeping day 1 lets add(MONTH, n) move whole months without clamping, which a day such as
		// the 31st would hit in shorter months.
		month.set(Calendar.DAY_OF_MONTH, 1);

		findViews();
		setListeners();
		showMonth();
		showChosen();
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("预约日期");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setRightButtonVisibility(View.GONE);

		iv_last_month = (ImageView) findViewById(R.id.iv_last_month);
		iv_next_month = (ImageView) findViewById(R.id.iv_next_month);
		tv_date = (TextView) findViewById(R.id.tv_date);
		gv_calendar = (GridView) findViewById(R.id.gv_calendar);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);

		adapter = new CalendarAdapter();
		gv_calendar.setAdapter(adapter);
	}

	@Override
	protected void setListeners() {
		iv_last_month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 不能翻到本月之前
				if (month.after(today)) {
					// month is the 1st at midnight, so it is after today only when a later month
					// is shown; on the 1st of the current month it equals today and this arrow
					// does nothing.
					month.add(Calendar.MONTH, -1);
					showMonth();
				}
			}
		});
		iv_next_month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				month.add(Calendar.MONTH, 1);
				showMonth();
			}
		});
		gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Padding cells before the 1st return null from getItem, so taps on them are
				// ignored.
				Calendar day = (Calendar) adapter.getItem(arg2);
				if (day == null) {
					return;
				}
				if (day.before(today)) {
					showToastMsg("选择日期不能小于当前日期");
					return;
				}
				// 第一次点开始日期，第二次点结束日期；结束日期早于开始日期时重新开始
				if (startDay == null || endDay != null || day.before(startDay)) {
					// Example: with nothing chosen, tapping the 10th sets start; tapping the 10th
					// again sets end, a one-day range since equal is not before; a third tap
					// restarts with that day as start.
					startDay = day;
					endDay = null;
				} else {
					endDay = day;
				}
				showChosen();
				adapter.notifyDataSetChanged();
			}
		});
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (startDay == null || endDay == null) {
					showToastMsg("请选择预约的开始日期和结束日期");
					return;
				}
				setAppointment();
			}
		});
	}

	private void showMonth() {
		tv_date.setText(month.get(Calendar.YEAR) + "年"
				+ (month.get(Calendar.MONTH) + 1) + "月");
		// Uses the same test as the back-arrow click handler, so the red arrow shows exactly when
		// going back is allowed.
		if (month.after(today)) {
			iv_last_month.setImageResource(R.drawable.last_month_red);
		} else {
			iv_last_month.setImageResource(R.drawable.last_month_white);
		}
		adapter.notifyDataSetChanged();
	}

	private void showChosen() {
		tv_start_time.setText("开始日期：" + (startDay != null ? dayFormat.format(startDay.getTime()) : ""));
		tv_end_time.setText("结束日期：" + (endDay != null ? dayFormat.format(endDay.getTime()) : ""));
	}

	private void setAppointment() {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		// The goods id comes from preferences; if it is missing, an empty id is sent.
		map.put("id", PreferencesManager.getInstance().getString("id", ""));
		map.put("isAppointment", "1");
		// The start is sent from the beginning of its day and the end up to 23:59 of its day, so
		// both chosen days fall inside the range.
		map.put("appointmenStartTime", dayFormat.format(startDay.getTime()) + " 00:00:00");
		map.put("appointmenEndTime", dayFormat.format(endDay.getTime()) + " 23:59:00");
		UserApi.postMethod(handler, mContext, 1, map, null,
				URLS.SET_GROUP_GOOD_IS_APPOINTMENT);
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:
			// Only arg1 1 closes the screen, after showing the server text if any; other arg1
			// values just hide the progress dialog.
			dismissProgressDialog();
			switch (msg.arg1) {
			case 1:
				if (msg.obj != null) {
					showToastMsg(msg.obj.toString());
				}
				finish();
				break;
			}
			break;
		case 90002:
			dismissProgressDialog();
			// The screen stays open here, so the user can confirm again.
			showToastMsg(msg.obj.toString());
			break;
		}
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	/**
	 * Days of the shown month, Sunday first; the cells before the 1st are empty (item null).
	 */
	class CalendarAdapter extends BaseAdapter {

		private LayoutInflater li = LayoutInflater.from(CalendarChooseActivity.this);

		/**
		 * Empty cells before the 1st: DAY_OF_WEEK minus SUNDAY gives 0 for Sunday up to 6 for
		 * Saturday, matching a Sunday-first grid.
		 */
		private int firstCell() {
			return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		}

		@Override
		public int getCount() {
			// Example: a 31-day month whose 1st is a Wednesday gives 3 empty cells plus 31 days,
			// 34 cells.
			return firstCell() + month.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		@Override
		public Object getItem(int position) {
			if (position < firstCell()) {
				return null;
			}
			// A fresh clone per call, so startDay and endDay can hold it; in the example month,
			// position 3 gives day 1.
			Calendar day = (Calendar) month.clone();
			day.set(Calendar.DAY_OF_MONTH, position - firstCell() + 1);
			return day;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = li.inflate(R.layout.common_calendar_gridview_item, null);
				holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Calendar day = (Calendar) getItem(position);
			if (day == null) {
				holder.tv_day.setText("");
				// Blank cells clear text and background so a recycled day cell shows nothing.
				holder.tv_day.setBackgroundColor(Color.TRANSPARENT);
				return convertView;
			}
			holder.tv_day.setText(day.get(Calendar.DAY_OF_MONTH) + "");
			// equals works because every day is a clone of month with the same midnight time; a
			// null startDay or endDay never matches.
			if (day.equals(startDay) || day.equals(endDay)) {
				// 开始、结束日期
				holder.tv_day.setTextColor(Color.parseColor("#ffffff"));
				holder.tv_day.setBackgroundColor(Color.parseColor("#e22219"));
			} else if (startDay != null && endDay != null && day.after(startDay)
					&& day.before(endDay)) {
				// 中间的日期
				holder.tv_day.setTextColor(Color.parseColor("#e22219"));
				holder.tv_day.setBackgroundColor(Color.parseColor("#fbdad8"));
			} else if (day.before(today)) {
				// Past days are only greyed here; the click handler is what refuses them.
				holder.tv_day.setTextColor(Color.parseColor("#cccccc"));
				holder.tv_day.setBackgroundColor(Color.TRANSPARENT);
			} else {
				holder.tv_day.setTextColor(Color.parseColor("#333333"));
				holder.tv_day.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_day;
		}
	}
}
