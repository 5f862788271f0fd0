/*
 * Read-only dish record from a category's food list: identity, text, icon, current and previous
 * price, box fee, sales count, review status, shelf and specification flags, and a specification
 * list of the same FoodsStandardValue type that Food posts.
 */
package com.melladex.guotuanseller.takeout.bean;

import com.melladex.guotuanseller.bean.BaseBean;

import java.util.List;

/**
 * 菜品. status: 2 审核成功, 3 审核失败, else 审核中; on_shelf/is_standard: 1 = yes.
 */
public class TakeoutFoodBean extends BaseBean {
	private int id;
	private String name;
	private String descr;
	private String icon;
	private double price;
	private double old_price;
	private double box_fee;
	private int sell_number;
	private int status;
	/**
	 * These flags are ints, so test them against 1 rather than as booleans; any other value means
	 * no.
	 */
	private int on_shelf;
	private int is_standard;
	private List<FoodsStandardValue> food_standard_beans;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescr() {
		return descr;
	}

	public String getIcon() {
		return icon;
	}

	public double getPrice() {
		return price;
	}

	public double getOld_price() {
		return old_price;
	}

	public double getBox_fee() {
		return box_fee;
	}

	public int getSell_number() {
		return sell_number;
	}

	public int getStatus() {
		return status;
	}

	public int getOn_shelf() {
		return on_shelf;
	}

	public int getIs_standard() {
		return is_standard;
	}

	public List<FoodsStandardValue> getFood_standard_beans() {
		return food_standard_beans;
	}
}
