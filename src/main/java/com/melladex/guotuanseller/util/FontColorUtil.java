/*
 * Recolours the whole current text of a TextView by wrapping it in a SpannableString with one
 * foreground colour span, through a lazily created single instance.
 */
package com.melladex.guotuanseller.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class FontColorUtil {
	
	private SpannableString mSpannableString = null;
	private CharSequence mCharSequence = null;
	
	private static FontColorUtil instance_ = null;
	
	private FontColorUtil () {
		
	}
	public static FontColorUtil getInstance() {
		if (instance_ == null) {
			instance_ = new FontColorUtil();
		}
		return instance_;
	}

	/**
	 * 改变字体颜色
	 * @param tv : 被修改的TextView
	 * @param color : 颜色值
	 */
	public void changeTextViewColor(final TextView tv, int color) {
		
		if (tv == null) return;
		mCharSequence = tv.getText();
		
		// Spans already on the text are copied into the new SpannableString, so only the colour is
		// added.
		mSpannableString = new SpannableString(mCharSequence);

		mSpannableString.setSpan(new ForegroundColorSpan(color), 0,
				mCharSequence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv.setText(mSpannableString);
	}
}
