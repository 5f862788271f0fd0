/*
 * Single-field code reply; the content string is its only value.
 */
package com.melladex.guotuanseller.bean;

/**
 * 验证码 reply (SetPayPwdFristActivity).
 */
public class SmsCodeBean extends BaseBean {
	private String content;

	public String getContent() {
		return content;
	}
}
