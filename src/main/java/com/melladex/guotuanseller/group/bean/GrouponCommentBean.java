/*
 * Read-only comment: user name and header, text, creation time, a float star rating and the joined
 * image URLs.
 */
package com.melladex.guotuanseller.group.bean;

import com.melladex.guotuanseller.bean.BaseBean;

/**
 * 团购评论; images are URLs joined with ";".
 */
public class GrouponCommentBean extends BaseBean {
	private String user_name;
	private String user_header;
	private String content;
	private String create_time;
	private float star;
	/**
	 * Splitting on ";" gives the URL list, e.g. "a;b" yields ["a","b"].
	 */
	private String images;

	public String getUser_name() {
		return user_name;
	}

	public String getUser_header() {
		return user_header;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public float getStar() {
		return star;
	}

	public String getImages() {
		return images;
	}
}
