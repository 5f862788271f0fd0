/*
 * One page of group-buy products: the rows in data, plus the overall row and page counts used for
 * paging.
 */
package com.melladex.guotuanseller.bean;

import java.util.List;

/**
 * 团购商品 page.
 */
public class GrouponGoodListResp extends BaseBean {
	private List<GrouponGoodBean> data;
	private int total_count;
	private int total_page_count;

	public List<GrouponGoodBean> getData() {
		return data;
	}

	public int getTotal_count() {
		return total_count;
	}

	public int getTotal_page_count() {
		return total_page_count;
	}
}
