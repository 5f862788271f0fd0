/*
 * One takeout shop category as a tree node: id, name and categories, a list of the same type, so
 * categories can nest.
 */
package com.melladex.guotuanseller.takeout.bean;

import com.melladex.guotuanseller.bean.BaseBean;

import java.util.List;

/**
 * 外卖店铺分类 with its sub-categories.
 */
public class TakeoutShopCategoryBean extends BaseBean {
	private int id;
	private String name;
	private List<TakeoutShopCategoryBean> categories;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<TakeoutShopCategoryBean> getCategories() {
		return categories;
	}
}
