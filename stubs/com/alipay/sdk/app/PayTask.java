// Stand-in for the Alipay SDK's PayTask (billing): no money moves. pay() answers at once with the SDK's
// result string for "user cancelled" (resultStatus 6001), unless a test has called
// PayTask.setStandInPaid(true), then with the one for "paid" (resultStatus 9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static boolean standInPaid;

	/** Tests only: true makes every later payment answer paid (9000), false cancelled (6001). */
	public static void setStandInPaid(boolean paid) {
		standInPaid = paid;
	}

	/**
	 * The activity is ignored; the SDK shows Alipay's payment pages over it.
	 */
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		if (standInPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
