package com.melladex.guotuanseller;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 新浪微博分享的回调中转
 */
public class WBShareActivity extends WBShareCallBackActivity{

}
