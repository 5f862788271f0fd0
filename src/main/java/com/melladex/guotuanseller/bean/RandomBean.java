/*
 * Single-field reply whose content text is read through its getter.
 */
package com.melladex.guotuanseller.bean;

/**
 * 验证码 reply (RegisterActivity).
 */
public class RandomBean extends BaseBean {
	private String content;

	public String getContent() {
		return content;
	}
}
