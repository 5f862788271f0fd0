/*
 * Holds one shop category as a tree node: an id, a name and sonBeans, a list of the same type, so
 * categories can nest.
 */
package com.melladex.guotuanseller.group.bean;

import com.melladex.guotuanseller.bean.BaseBean;

import java.util.List;

/**
 * 团购店铺分类 with its sub-categories.
 */
public class GrouponShopCategoryBean extends BaseBean {
	private int id;
	private String name;
	private List<GrouponShopCategoryBean> sonBeans;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<GrouponShopCategoryBean> getSonBeans() {
		return sonBeans;
	}
}
