/*
 * Holds one carousel entry; only its image string is exposed.
 */
package com.melladex.guotuanseller.bean;

/**
 * 首页轮播图: image is the picture URL.
 */
public class ScrollAdBean extends BaseBean {
	private String image;

	public String getImage() {
		return image;
	}
}
