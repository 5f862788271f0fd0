/*
 * Every field is read-only except data, so a caller can swap the raw data string for another
 * before passing the bean on.
 */
package com.melladex.guotuanseller.bean;

/**
 * Envelope of every reply: {code, desc, data}; code "1" = success.
 * data is a JSON string (Des3 text for API calls, plain JSON for uploads).
 */
public class ResultBaseBean extends BaseBean {
	private String code;
	private String desc;
	private String data;

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
