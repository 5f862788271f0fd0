/*
 * Response wrapper whose data field carries the top-level shop categories, each entry bringing its
 * own sub-category list.
 */
package com.melladex.guotuanseller.group.bean;

import com.melladex.guotuanseller.bean.BaseBean;

import java.util.List;

/**
 * 团购店铺分类 list.
 */
public class GrouponShopCategoryBeanResp extends BaseBean {
	private List<GrouponShopCategoryBean> data;

	public List<GrouponShopCategoryBean> getData() {
		return data;
	}
}
