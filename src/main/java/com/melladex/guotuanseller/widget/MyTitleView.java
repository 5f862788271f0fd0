package com.melladex.guotuanseller.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.R;

/**
 * 标题栏：左按钮、标题、右按钮(图标或文字)。
 * iv_right 是 TextView，放在 RelativeLayout 里：调用方把它的 LayoutParams 转成
 * RelativeLayout.LayoutParams，改成 WRAP_CONTENT 后显示文字。
 */
public class MyTitleView extends RelativeLayout {

	private ImageView iv_left;
	private TextView tv_title;
	public TextView iv_right;

	private LeftBtnListener mLeftBtnListener;
	private RightBtnListener mRightBtnListener;

	public MyTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.my_title_view, this, true);
		iv_left = (ImageView) findViewById(R.id.im_title_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_right = (TextView) findViewById(R.id.im_title_right);

		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLeftBtnListener != null) {
					mLeftBtnListener.onLeftBtnClick();
				}
			}
		});
		// 右按钮的点击由 iv_right 自己派发，调用方可 setClickable(false) 禁用它
		iv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRightBtnListener != null) {
					mRightBtnListener.onRightBtnClick();
				}
			}
		});
		setBgColor(0);
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	public void setLeftButtonVisibility(int visibility) {
		iv_left.setVisibility(visibility);
	}

	public void setRightButtonVisibility(int visibility) {
		iv_right.setVisibility(visibility);
	}

	public void setLeftBackGround(int resId) {
		iv_left.setBackgroundResource(resId);
	}

	public void setRightBackGround(int resId) {
		iv_right.setBackgroundResource(resId);
	}

	public void setRightText(String text) {
		iv_right.setText(text);
	}

	/**
	 * 标题栏配色：1 首页/个人中心(红底白字)，2 登录注册、订单等(深红底白字)，其他为默认(白底黑字)。
	 */
	public void setBgColor(int style) {
		int bg;
		int text;
		if (style == 1) {
			bg = Color.parseColor("#c81010");
			text = Color.WHITE;
		} else if (style == 2) {
			bg = Color.parseColor("#e02e24");
			text = Color.WHITE;
		} else {
			bg = Color.WHITE;
			text = Color.parseColor("#333333");
		}
		setBackgroundColor(bg);
		tv_title.setTextColor(text);
		iv_right.setTextColor(text);
	}

	public void setLeftBtnListener(LeftBtnListener listener) {
		mLeftBtnListener = listener;
	}

	public void setRightBtnListener(RightBtnListener listener) {
		mRightBtnListener = listener;
	}

	public interface LeftBtnListener {
		void onLeftBtnClick();
	}

	public interface RightBtnListener {
		void onRightBtnClick();
	}
}
