/*
 * Holds a map service reply field by field: result code and reason as text, the result payload as
 * a raw string, and an int error code.
 */
package com.melladex.guotuanseller.map.baidu;

import com.melladex.guotuanseller.bean.BaseBean;

/**
 * Filled by hand in GsonUtil.getMapString.
 */
public class ResultMapBean extends BaseBean {
	private String resultcode;
	private String reason;
	private String result;
	private int error_code;

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}
}
