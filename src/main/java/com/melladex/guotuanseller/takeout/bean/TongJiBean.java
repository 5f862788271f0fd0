/*
 * Statistics reply: a total kept as text and the per-day rows in detail_beans, both read-only
 * after parsing.
 */
package com.melladex.guotuanseller.takeout.bean;

import com.melladex.guotuanseller.bean.BaseBean;

import java.util.List;

/**
 * 统计: sum of the month and the daily rows.
 */
public class TongJiBean extends BaseBean {
	private String sum;
	private List<TongJiDetailBean> detail_beans;

	public String getSum() {
		return sum;
	}

	public List<TongJiDetailBean> getDetail_beans() {
		return detail_beans;
	}
}
