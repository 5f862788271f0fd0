/*
 * One statistics row: a time label and its target value, both kept as text.
 */
package com.melladex.guotuanseller.takeout.bean;

import com.melladex.guotuanseller.bean.BaseBean;

/**
 * 统计的一天: time and target (orders or money).
 */
public class TongJiDetailBean extends BaseBean {
	private String time;
	private String target;

	public String getTime() {
		return time;
	}

	public String getTarget() {
		return target;
	}
}
