/*
 * Read-only message row: title, creation time and content as text, plus an int jump_type that the
 * caller maps to a destination.
 */
package com.melladex.guotuanseller.bean.message;

import com.melladex.guotuanseller.bean.BaseBean;

/**
 * 消息 (row of MessageResp); jump_type goes with a tap to the fragment.
 */
public class MessageBean extends BaseBean {
	private String title;
	private String create_time;
	private String content;
	private int jump_type;

	public String getTitle() {
		return title;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getContent() {
		return content;
	}

	public int getJump_type() {
		return jump_type;
	}
}
