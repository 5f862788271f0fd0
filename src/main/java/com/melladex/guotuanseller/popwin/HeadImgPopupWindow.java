/*
 * Shows a full-screen popup with a photo-source menu over a dimmed backdrop. The two source
 * buttons share the caller's listener, so the caller tells them apart by view id and must dismiss
 * the window itself, while cancel and taps above the menu close it here.
 */
package com.melladex.guotuanseller.popwin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.melladex.guotuanseller.R;

/**
 * 底部弹出的选图菜单：拍照(R.id.paizhao)、相册(R.id.xiangce)交给调用方的点击监听，取消只关掉自己。
 */
public class HeadImgPopupWindow extends PopupWindow {
	private View mMenuView;
	private Button btn_paizhao, btn_xiangce, btn_cancel;

	@SuppressWarnings("deprecation")
	public HeadImgPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwin_headimg, null);

		btn_paizhao = (Button) mMenuView.findViewById(R.id.paizhao);
		btn_xiangce = (Button) mMenuView.findViewById(R.id.xiangce);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		// 拍照、相册由调用方处理(按 id 区分)
		btn_paizhao.setOnClickListener(itemsOnClick);
		btn_xiangce.setOnClickListener(itemsOnClick);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		this.setContentView(mMenuView);
		// Filling the screen lets the dim background cover everything and lets mMenuView receive
		// taps outside the menu panel.
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// Focusable so the window takes key input, such as back, while it is open.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// 半透明黑色背景
		this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
		// 点到菜单上方的空白处关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's top in mMenuView coordinates, the same frame event.getY uses, so a
				// smaller y lies in the dimmed area above the menu.
				int height = mMenuView.findViewById(R.id.pop_headimg_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Consumes every touch so nothing reaches the screen beneath.
				return true;
			}
		});
	}
}
