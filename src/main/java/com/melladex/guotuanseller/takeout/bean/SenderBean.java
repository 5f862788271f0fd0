/*
 * Courier record of id, name and phone; toString yields only the name, so any view that renders
 * the object as text shows that name.
 */
package com.melladex.guotuanseller.takeout.bean;

import com.melladex.guotuanseller.bean.BaseBean;

/**
 * 配送员. The courier picker (OptionsPickerView) shows toString(), so it returns the name.
 */
public class SenderBean extends BaseBean {
	private int id;
	private String name;
	private String phone;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	@Override
	public String toString() {
		return name;
	}
}
