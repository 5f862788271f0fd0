/*
 * A quantity stepper: the inflated layout supplies a minus image, a plus image and a number label.
 * Both click handlers go through changeNum, which updates the label and then reports the new count
 * to the listener. setNum only updates the label and never notifies. The count starts at 1, and
 * the minus button never takes it below 1, though setNum accepts any value.
 */
package com.melladex.guotuanseller.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.R;

/**
 * 数量加减：－ 数量 ＋，最少为 1，每次点击把新数量报给监听。
 */
public class NumberView extends LinearLayout {

	private ImageView iv_delete;
	private ImageView iv_add;
	private TextView tv_num;
	private int num = 1;
	private OnNumberChangeListener onNumberChangeListener;

	public NumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.view_numberview, this, true);
		iv_delete = (ImageView) findViewById(R.id.iv_num_delete);
		iv_add = (ImageView) findViewById(R.id.iv_num_add);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_num.setText(String.valueOf(num));
		iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At 1 a minus tap does nothing and the listener is not called; e.g. 2 becomes 1
				// and fires onChange(1), and a second tap is ignored.
				if (num > 1) {
					changeNum(num - 1);
				}
			}
		});
		iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeNum(num + 1);
			}
		});
	}

	public void setNum(int n) {
		num = n;
		tv_num.setText(String.valueOf(n));
	}

	public void setOnNumberChangeListener(OnNumberChangeListener l) {
		onNumberChangeListener = l;
	}

	private void changeNum(int n) {
		setNum(n);
		if (onNumberChangeListener != null) {
			onNumberChangeListener.onChange(n);
		}
	}

	public interface OnNumberChangeListener {
		void onChange(int number);
	}
}
