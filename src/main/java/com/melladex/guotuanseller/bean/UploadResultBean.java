/*
 * Single-field upload reply. To get each URL, split image_path on ";", e.g. "a;b" yields two.
 */
package com.melladex.guotuanseller.bean;

/**
 * data of an upload reply: the stored picture URL(s), joined with ";".
 */
public class UploadResultBean extends BaseBean {
	private String image_path;

	public String getImage_path() {
		return image_path;
	}
}
