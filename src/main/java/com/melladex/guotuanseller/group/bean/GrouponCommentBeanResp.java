/*
 * One page of group-buy comments: the rows in data, plus the total row and page counts used for
 * paging.
 */
package com.melladex.guotuanseller.group.bean;

import com.melladex.guotuanseller.bean.BaseBean;

import java.util.List;

/**
 * 团购评论 page.
 */
public class GrouponCommentBeanResp extends BaseBean {
	private List<GrouponCommentBean> data;
	private int total_count;
	private int total_page_count;

	public List<GrouponCommentBean> getData() {
		return data;
	}

	public int getTotal_count() {
		return total_count;
	}

	public int getTotal_page_count() {
		return total_page_count;
	}
}
