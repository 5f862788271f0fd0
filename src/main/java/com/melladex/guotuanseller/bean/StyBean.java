/*
 * One filter option. id and name are settable, while checked_ has only a getter, so it stays false
 * unless it is set when the bean is filled.
 */
package com.melladex.guotuanseller.bean;

/**
 * 筛选项 (SatisticsListActivity / FilterAdapter).
 */
public class StyBean extends BaseBean {
	private int id;
	private String name;
	private boolean checked_;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked_() {
		return checked_;
	}
}
