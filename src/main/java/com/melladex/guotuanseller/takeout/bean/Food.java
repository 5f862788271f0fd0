/*
 * Write-only form of a dish: ids, name, description, icon, price, box fee and its specification
 * list are set one by one and never read back here.
 */
package com.melladex.guotuanseller.takeout.bean;

import com.melladex.guotuanseller.bean.BaseBean;

import java.util.List;

/**
 * 菜品 posted as "order" (an id means edit).
 */
public class Food extends BaseBean {
	private String id;
	/**
	 * A primitive int, so a shop id that is never set reads as 0.
	 */
	private int shopId;
	private String categoryId;
	private String name;
	private String descr;
	private String icon;
	private double price;
	private double boxFee;
	/**
	 * Stores the list passed to the setter, whose elements are the same type TakeoutFoodBean
	 * returns.
	 */
	private List<FoodsStandardValue> foodStandardBeans;

	public void setId(String id) {
		this.id = id;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setBoxFee(double boxFee) {
		this.boxFee = boxFee;
	}

	public void setFoodStandardBeans(List<FoodsStandardValue> foodStandardBeans) {
		this.foodStandardBeans = foodStandardBeans;
	}
}
