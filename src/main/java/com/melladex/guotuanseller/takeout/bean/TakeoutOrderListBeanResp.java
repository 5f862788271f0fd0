/*
 * One page of takeout orders with total order count and total page count, used to decide whether
 * another page can be requested.
 */
package com.melladex.guotuanseller.takeout.bean;

import com.melladex.guotuanseller.bean.BaseBean;

import java.util.List;

/**
 * 外卖订单 page.
 */
public class TakeoutOrderListBeanResp extends BaseBean {
	private List<TakeoutOrderListBean> data;
	private int total_count;
	private int total_page_count;

	public List<TakeoutOrderListBean> getData() {
		return data;
	}

	public int getTotal_count() {
		return total_count;
	}

	public int getTotal_page_count() {
		return total_page_count;
	}
}
