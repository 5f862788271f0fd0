// Stand-in for Umeng Social's WXCallbackActivity (WeChat share/login callback): a plain Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
