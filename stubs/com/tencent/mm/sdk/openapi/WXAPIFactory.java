// Stand-in for the WeChat SDK's WXAPIFactory and the WeChat app behind it (billing): no money moves.
// sendReq answers at once, as WeChat does, by starting <package>.wxapi.WXPayEntryActivity with the
// response in its extras; that activity's handleIntent hands it to onResp. The answer is errCode -2
// (the user cancelled) unless a test has called WXAPIFactory.setStandInPaid(true), then 0 (paid).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	private static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	private static boolean standInPaid;

	/** Tests only: true makes every later payment answer paid (errCode 0), false cancelled (-2). */
	public static void setStandInPaid(boolean paid) {
		standInPaid = paid;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				String pkg = context.getPackageName();
				Intent intent = new Intent();
				intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
				intent.putExtra(EXTRA_COMMAND_TYPE, req.getType());
				intent.putExtra(EXTRA_ERR_CODE, standInPaid ? 0 : -2);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
					return false;
				}
				final int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return type;
					}
				};
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
