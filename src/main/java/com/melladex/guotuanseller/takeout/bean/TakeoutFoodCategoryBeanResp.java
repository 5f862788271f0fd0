/*
 * Response wrapper whose data field lists the food categories, each already carrying its dishes.
 */
package com.melladex.guotuanseller.takeout.bean;

import com.melladex.guotuanseller.bean.BaseBean;

import java.util.List;

/**
 * 菜品分类 list, each with its foods.
 */
public class TakeoutFoodCategoryBeanResp extends BaseBean {
	private List<TakeoutFoodCategoryBean> data;

	public List<TakeoutFoodCategoryBean> getData() {
		return data;
	}
}
