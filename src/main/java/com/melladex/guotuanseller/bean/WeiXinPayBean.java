/*
 * Order handed to WeiXinPayActivity: price, order number, detail, subject and type, each with a
 * getter and a setter.
 */
package com.melladex.guotuanseller.bean;

/**
 * 微信订单 passed as "pay"; price is in cents.
 */
public class WeiXinPayBean extends BaseBean {
	/**
	 * A string so it goes into total_fee unchanged; it must be whole cents, e.g. "100" is 1.00.
	 */
	private String price;
	private String order_number;
	private String detail;
	private String sub;
	private int type_;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getSub() {
		return sub;
	}

	public void setSub(String sub) {
		this.sub = sub;
	}

	public int getType_() {
		return type_;
	}

	public void setType_(int type_) {
		this.type_ = type_;
	}
}
