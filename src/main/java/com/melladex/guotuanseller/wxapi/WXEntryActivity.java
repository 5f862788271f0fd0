/*
 * A WeChat SDK callback activity; it inherits all behavior from WXCallbackActivity.
 */
package com.melladex.guotuanseller.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	
}
