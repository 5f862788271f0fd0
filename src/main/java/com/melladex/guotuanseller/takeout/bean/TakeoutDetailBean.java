/*
 * One dish line of a takeout order: name, chosen specification text, quantity, price and box fee,
 * read-only after parsing.
 */
package com.melladex.guotuanseller.takeout.bean;

import com.melladex.guotuanseller.bean.BaseBean;

/**
 * 外卖订单中的一个菜品.
 */
public class TakeoutDetailBean extends BaseBean {
	private String name;
	private String standard;
	private int number;
	private double price;
	private double box_fee;

	public String getName() {
		return name;
	}

	public String getStandard() {
		return standard;
	}

	public int getNumber() {
		return number;
	}

	public double getPrice() {
		return price;
	}

	public double getBox_fee() {
		return box_fee;
	}
}
