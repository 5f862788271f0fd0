/*
 * One income or expense entry: its text and its amount, stored in integral as a double.
 */
package com.melladex.guotuanseller.takeout.bean;

import com.melladex.guotuanseller.bean.BaseBean;

/**
 * 收支明细.
 */
public class MoneyDetailBean extends BaseBean {
	private String content;
	private double integral;

	public String getContent() {
		return content;
	}

	public double getIntegral() {
		return integral;
	}
}
