/*
 * A full-screen confirmation popup shows a title and two buttons over a dimmed background. Both
 * buttons report to one caller-supplied listener. A touch released above the header layout closes
 * the popup.
 */
package com.melladex.guotuanseller.takeout;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melladex.guotuanseller.R;

public class TrueOrFalse extends PopupWindow{
	private View mMenuView;
	private Button btn_true, btn_false;
	private TextView tv_title;
	@SuppressWarnings("deprecation")
	public TrueOrFalse(Activity context,View.OnClickListener itemsOnClick, String title) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwindow_true_or_false, null);
		
		//初始化view
		tv_title = (TextView) mMenuView.findViewById(R.id.tv_title);
		btn_true = (Button) mMenuView.findViewById(R.id.btn_true);
		btn_false = (Button) mMenuView.findViewById(R.id.btn_false);

		tv_title.setText(title);
		// 设置按钮监听
		btn_true.setOnClickListener(itemsOnClick);
		btn_false.setOnClickListener(itemsOnClick);
		
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		
		// ARGB color whose alpha is 0xB0 (176 of 255), which dims the screen behind the popup to
		// about 69% opacity.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The header's top edge in mMenuView coordinates. A release whose y is smaller
				// than it lies in the dimmed area above the dialog and dismisses the popup.
				int height = mMenuView.findViewById(R.id.pop_headimg_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch is consumed, so nothing reaches the views beneath the full-screen
				// popup.
				return true;
			}
		});

	}

}
