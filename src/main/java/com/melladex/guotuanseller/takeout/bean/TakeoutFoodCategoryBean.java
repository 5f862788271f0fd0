/*
 * One food category with its dishes, plus a checked flag that is false after parsing.
 */
package com.melladex.guotuanseller.takeout.bean;

import com.melladex.guotuanseller.bean.BaseBean;

import java.util.List;

/**
 * 菜品分类 with its foods; checked is the selection in the left list (not from the server).
 */
public class TakeoutFoodCategoryBean extends BaseBean {
	private int id;
	private String name;
	private List<TakeoutFoodBean> foods;
	private boolean checked;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<TakeoutFoodBean> getFoods() {
		return foods;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Sets this category only; clearing the other categories' flags is up to the caller.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
