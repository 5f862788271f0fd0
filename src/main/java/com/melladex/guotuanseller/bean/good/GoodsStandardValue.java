/*
 * One value of a goods specification, with a selection flag that defaults to false and changes
 * through setCheched.
 */
package com.melladex.guotuanseller.bean.good;

import com.melladex.guotuanseller.bean.BaseBean;

/**
 * 商品规格的值; cheched = selected.
 */
public class GoodsStandardValue extends BaseBean {
	private String standard_value;
	private boolean cheched;

	public String getStandard_value() {
		return standard_value;
	}

	public boolean isCheched() {
		return cheched;
	}

	public void setCheched(boolean cheched) {
		this.cheched = cheched;
	}
}
