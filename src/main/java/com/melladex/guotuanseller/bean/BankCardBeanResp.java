/*
 * One page of bound bank cards: the rows in data, plus the overall row and page counts used for
 * paging.
 */
package com.melladex.guotuanseller.bean;

import java.util.List;

/**
 * 已绑定银行卡 page.
 */
public class BankCardBeanResp extends BaseBean {
	private List<BankCardBean> data;
	private int total_count;
	private int total_page_count;

	public List<BankCardBean> getData() {
		return data;
	}

	public int getTotal_count() {
		return total_count;
	}

	public int getTotal_page_count() {
		return total_page_count;
	}
}
