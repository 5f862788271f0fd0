/*
 * Sends a signed POST request and reports the result to a Handler. The request body is a JSON
 * object of a timestamp plus the entries of map, signed with a public key and sent as "sign". The
 * entries of mapOther are added as plain parameters. On success, code "1" data is decrypted with
 * Des3. The outcome goes to the handler as what 10001 for success or 90002 for any error, with
 * arg1 set to the caller's type.
 */
package com.melladex.guotuanseller.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melladex.guotuanseller.bean.ResultBaseBean;
import com.melladex.guotuanseller.util.DateUtil;
import com.melladex.guotuanseller.util.FinalHttp;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.LogUtil;
import com.melladex.guotuanseller.util.Util;
import com.melladex.guotuanseller.util.rsa.Des3;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi {

	/**
	 * This single static message is shared by every request and is overwritten in each callback
	 * just before it is sent.
	 */
	static Message msg_ = null;

	public static void postMethod(final Handler handler, Context context,
			final int type, Map map, Map mapOther, final String url) {
		final FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();

		JSONObject jsonObject = new JSONObject();
		try {
			Date date = new Date();
			String time = DateUtil.parseDate2Str(date,
					DateUtil.YYYYMMDDHHMMSS);
			// The time under key "T" is inside the signed text, so each request is signed over a
			// different string.
			jsonObject.put("T", "" + time);

			if (map != null) {
				Set<?> set = map.keySet();
				for (Object key : set) {
					// A null value throws here, and only JSONException is caught.
					jsonObject.put(key.toString(), map.get(key).toString());
				}
			}
			String jsonStr = jsonObject.toString();
			LogUtil.showLog("加密url", jsonStr);

			String signStr = Util.signPublic(jsonStr,
					"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDdbugCfgYYqo1Xe/mt/wW9dkSmNYIRw4WqwbY7sdsao98jBOWqLd1BlZrIlUnJ7eYsbgTrh1q+uOKqRobQgbsOwdqs2gDSWqaBaNrrY4oxeCHOUy42Y+m4+UbAKNGHuJnrpGFuok3TDaVCqYM1HsJd8L6Xs2Bc/WiLk0fmz1FwaQIDAQAB");
			params.put("sign", signStr);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// These parameters are not signed, and a null value throws while the request is being
		// built.
		if (mapOther != null) {
			Set<?> set = mapOther.keySet();
			for (Object key : set) {
				params.put(key.toString(), mapOther.get(key).toString());
			}
		}

		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtil.showPrint(url + ":" + t);
				LogUtil.showPrint("url:" + url);
				LogUtil.showPrint(url + ":" + "onSuccess:" + t);
				try {

					ResultBaseBean result = (ResultBaseBean) GsonUtil
							.getObject(t.toString(), ResultBaseBean.class);

					if (result != null) {
						// Only code "1" counts as success. Without data, the desc text is sent as
						// the obj under 10001.
						if (result.getCode().equals("1")) {
							if (result.getData() != null) {
								result.setData(Des3.decode(result.getData()));
								LogUtil.showPrint("解密后的数据:"
										+ result.getData());

								msg_ = handler.obtainMessage(
										10001,
										result.getData());
							} else {
								msg_ = handler
										.obtainMessage(
												10001,
												result.getDesc());
							}
						} else {
							msg_ = handler.obtainMessage(
									90002,
									result.getDesc());
						}
					} else {
						msg_ = handler.obtainMessage(
								90002,
								"暂无数据，请检查网络或稍候再试");
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg_ = handler.obtainMessage(90002,
							"抱歉，加载失败，我们仍需努力。");
				}
				// arg1 carries the caller's type, so one handler can tell apart the replies to
				// several requests.
				msg_.arg1 = type;
				msg_.sendToTarget();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				LogUtil.showPrint("onFailure:" + "errorNo=" + errorNo
						+ " strMsg=" + strMsg + " url=" + url);
				// Transport failures use the same 90002 code as server errors, with a fixed
				// network message.
				msg_ = handler.obtainMessage(90002,
						"网络异常，请检查您的网络！");
				msg_.arg1 = type;
				msg_.sendToTarget();
			};
		});

	}

}
