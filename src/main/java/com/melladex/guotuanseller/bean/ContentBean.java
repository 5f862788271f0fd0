/*
 * ORMLite-mapped record with an int primary key id and three string columns for apk content, image
 * and url, read and written through plain getters and setters.
 */
package com.melladex.guotuanseller.bean;

import com.j256.ormlite.field.DatabaseField;

/**
 * It declares no serialVersionUID, so Java computes one from the class shape, and that value
 * changes whenever fields change.
 */
public class ContentBean extends BaseBean {
	@DatabaseField(id = true)
	private int id;

	@DatabaseField
	private String apk_content;

	@DatabaseField
	private String apk_img;

	@DatabaseField
	private String apk_url;

	public String getApk_url() {
		return apk_url;
	}

	public void setApk_url(String apk_url) {
		this.apk_url = apk_url;
	}

	public String getApk_img() {
		return apk_img;
	}

	public void setApk_img(String apk_img) {
		this.apk_img = apk_img;
	}

	public String getApk_content() {
		return apk_content;
	}

	public void setApk_content(String apk_content) {
		this.apk_content = apk_content;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
