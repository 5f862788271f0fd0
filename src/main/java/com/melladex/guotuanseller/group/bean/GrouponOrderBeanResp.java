/*
 * One page of group-buy orders, holding GroupOrderBean rows with the overall row and page counts.
 */
package com.melladex.guotuanseller.group.bean;

import com.melladex.guotuanseller.bean.BaseBean;

import java.util.List;

/**
 * 团购订单 page.
 */
public class GrouponOrderBeanResp extends BaseBean {
	private List<GroupOrderBean> data;
	private int total_count;
	private int total_page_count;

	public List<GroupOrderBean> getData() {
		return data;
	}

	public int getTotal_count() {
		return total_count;
	}

	public int getTotal_page_count() {
		return total_page_count;
	}
}
