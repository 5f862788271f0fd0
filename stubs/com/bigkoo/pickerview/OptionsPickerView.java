// Stand-in for Android-PickerView 2.x's OptionsPickerView: a dialog listing item.toString() of each option
// (the first one chosen at the start, as the wheel was); 确定 reports the chosen index, 取消 closes.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

public class OptionsPickerView<T> {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final Context context;
	private String title;
	private ArrayList<T> items = new ArrayList<T>();
	private int selected;
	private OnOptionsSelectListener listener;

	public OptionsPickerView(Context context) {
		this.context = context;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPicker(ArrayList<T> optionsItems) {
		items = optionsItems;
	}

	// 列表不循环滚动，无事可做
	public void setCyclic(boolean cyclic) {
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
		listener = optionsSelectListener;
	}

	public void show() {
		String[] texts = new String[items.size()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = String.valueOf(items.get(i));
		}
		selected = 0;
		new AlertDialog.Builder(context).setTitle(title)
				.setSingleChoiceItems(texts, 0, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selected = which;
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onOptionsSelect(selected, 0, 0);
						}
					}
				})
				.setNegativeButton("取消", null).show();
	}
}
