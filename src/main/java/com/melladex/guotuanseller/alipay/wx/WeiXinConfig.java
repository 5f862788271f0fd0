/*
 * Holds the WeChat Pay app id, merchant number and API key as shared static constants.
 */
package com.melladex.guotuanseller.alipay.wx;

public class WeiXinConfig {
	public static final String APP_ID = "YOUR_WX_APP_ID";
	// 商户号		 财付通商户身份标识
	public static final String	MCH_ID = "YOUR_MCH_ID";
	//API密钥，在商户平台设置
	public static final String	API_KEY = "YOUR_API_KEY";
}
