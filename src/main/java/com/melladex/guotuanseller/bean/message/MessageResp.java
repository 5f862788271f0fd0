/*
 * One page of messages: the rows in data and the total row and page counts, which a list uses to
 * tell whether more pages remain.
 */
package com.melladex.guotuanseller.bean.message;

import com.melladex.guotuanseller.bean.BaseBean;

import java.util.List;

/**
 * 消息 page.
 */
public class MessageResp extends BaseBean {
	private List<MessageBean> data;
	private int total_count;
	private int total_page_count;

	public List<MessageBean> getData() {
		return data;
	}

	public int getTotal_count() {
		return total_count;
	}

	public int getTotal_page_count() {
		return total_page_count;
	}
}
