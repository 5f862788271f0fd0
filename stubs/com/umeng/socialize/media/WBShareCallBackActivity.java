// Stand-in for Umeng Social's WBShareCallBackActivity (Sina Weibo share callback): a plain Activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
