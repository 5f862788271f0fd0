/*
 * Response wrapper whose data field lists the couriers to choose from.
 */
package com.melladex.guotuanseller.takeout.bean;

import com.melladex.guotuanseller.bean.BaseBean;

import java.util.List;

/**
 * 配送员 list.
 */
public class SenderBeanResp extends BaseBean {
	private List<SenderBean> data;

	public List<SenderBean> getData() {
		return data;
	}
}
