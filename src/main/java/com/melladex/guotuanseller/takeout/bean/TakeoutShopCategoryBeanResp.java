/*
 * Response wrapper whose data field lists the top-level takeout shop categories with their
 * sub-categories.
 */
package com.melladex.guotuanseller.takeout.bean;

import com.melladex.guotuanseller.bean.BaseBean;

import java.util.List;

/**
 * 外卖店铺分类 list.
 */
public class TakeoutShopCategoryBeanResp extends BaseBean {
	private List<TakeoutShopCategoryBean> data;

	public List<TakeoutShopCategoryBean> getData() {
		return data;
	}
}
