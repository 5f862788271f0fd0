package com.melladex.guotuanseller.util;

import android.content.Context;

public class UIUtil {

	public static int dip2px(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
