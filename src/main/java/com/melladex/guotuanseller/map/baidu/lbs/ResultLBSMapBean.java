/*
 * Holds an LBS reply field by field: error number and message as text, with the returned data kept
 * as an unparsed string.
 */
package com.melladex.guotuanseller.map.baidu.lbs;

import com.melladex.guotuanseller.bean.BaseBean;

/**
 * Filled by hand in GsonUtil.getLBSMapString.
 */
public class ResultLBSMapBean extends BaseBean {
	private String errNum;
	private String retMsg;
	private String retData;

	public void setErrNum(String errNum) {
		this.errNum = errNum;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

	public void setRetData(String retData) {
		this.retData = retData;
	}
}
