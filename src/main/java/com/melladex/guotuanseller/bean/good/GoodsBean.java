/*
 * One cart line read from data: icon, title, price, spec text and quantity, with a checked flag
 * the list toggles through setChecked.
 */
package com.melladex.guotuanseller.bean.good;

import com.melladex.guotuanseller.bean.BaseBean;

/**
 * 购物车商品 (CartGoodlistAdapter).
 */
public class GoodsBean extends BaseBean {
	private String icon;
	private String good_title;
	private double now_price;
	private String good_standards;
	private int num;
	/**
	 * Defaults to false, so every line starts unselected.
	 */
	private boolean checked;

	public String getIcon() {
		return icon;
	}

	public String getGood_title() {
		return good_title;
	}

	public double getNow_price() {
		return now_price;
	}

	public String getGood_standards() {
		return good_standards;
	}

	public int getNum() {
		return num;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
