/*
 * Holds four String figures, money and order values for a day and for a month, whose getters and
 * setters only pass values through; it extends BaseBean.
 */
package com.melladex.guotuanseller.takeout.bean;

import com.melladex.guotuanseller.bean.BaseBean;

public class TongjiTitleBean extends BaseBean {
	
	/**
	 * All four are Strings, so sums or comparisons need parsing first, and an unset figure reads
	 * as null.
	 */
	private String day_money;
	private String day_order;
	private String month_money;
	private String month_order;
	
	public String getDay_money() {
		return day_money;
	}
	public void setDay_money(String day_money) {
		this.day_money = day_money;
	}
	public String getDay_order() {
		return day_order;
	}
	public void setDay_order(String day_order) {
		this.day_order = day_order;
	}
	public String getMonth_money() {
		return month_money;
	}
	public void setMonth_money(String month_money) {
		this.month_money = month_money;
	}
	public String getMonth_order() {
		return month_order;
	}
	public void setMonth_order(String month_order) {
		this.month_order = month_order;
	}
	

}
