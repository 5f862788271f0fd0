/*
 * One page of income and expense entries plus total entry and page counts, which let a caller tell
 * whether more pages remain.
 */
package com.melladex.guotuanseller.takeout.bean;

import com.melladex.guotuanseller.bean.BaseBean;

import java.util.List;

/**
 * 收支明细 page.
 */
public class MoneyDetailBeanResp extends BaseBean {
	private List<MoneyDetailBean> data;
	private int total_count;
	private int total_page_count;

	public List<MoneyDetailBean> getData() {
		return data;
	}

	public int getTotal_count() {
		return total_count;
	}

	public int getTotal_page_count() {
		return total_page_count;
	}
}
