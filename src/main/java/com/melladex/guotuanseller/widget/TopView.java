/*
 * One tab of a top tab bar: a label over a line, recoloured by setChecked from two text colours
 * and two line colours. init swaps the built-in colours for resource colours and re-applies the
 * current checked state, so it works before or after setChecked. Keeping only one tab checked at a
 * time is up to the caller.
 */
package com.melladex.guotuanseller.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.R;

/**
 * 顶部选项卡的一项：文字加下划线，选中与否颜色不同。互斥由页面自己处理。
 */
public class TopView extends LinearLayout {

	private TextView tv_text;
	private View bottom_line;

	// 默认：选中白字，未选中红字，下划线红色(页面自己刷红/灰背景)
	private int checkedTextColor = Color.WHITE;
	private int normalTextColor = Color.parseColor("#c81010");
	private int checkedLineColor = Color.parseColor("#c81010");
	private int normalLineColor = Color.parseColor("#c81010");
	/**
	 * Remembered so that init can repaint with the new colours without changing the state.
	 */
	private boolean checked;

	public TopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.top_view_selector, this, true);
		tv_text = (TextView) findViewById(R.id.top_view_text);
		bottom_line = findViewById(R.id.bottom_line);
		// Starts unchecked and painted with the default colours.
		setChecked(false);
	}

	/**
	 * 参数都是 R.color 的资源 id。
	 */
	public void init(int checkedTextColorRes, int normalTextColorRes, int checkedLineColorRes,
			int normalLineColorRes) {
		checkedTextColor = getResources().getColor(checkedTextColorRes);
		normalTextColor = getResources().getColor(normalTextColorRes);
		checkedLineColor = getResources().getColor(checkedLineColorRes);
		normalLineColor = getResources().getColor(normalLineColorRes);
		setChecked(checked);
	}

	public void setText(String text) {
		tv_text.setText(text);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		tv_text.setTextColor(checked ? checkedTextColor : normalTextColor);
		bottom_line.setBackgroundColor(checked ? checkedLineColor : normalLineColor);
	}
}
