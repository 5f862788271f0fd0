/*
 * Read-only record of one group-buy product as received: identity and shop, text and logo, status
 * flags, appointment and expiry times, prices, sales and comment counts, rating and HTML content.
 */
package com.melladex.guotuanseller.bean;

/**
 * 团购商品.
 * on_shelf is "0"/"1"; detail, is_describe and template are HTML.
 */
public class GrouponGoodBean extends BaseBean {
	private int id;
	private int shop_id;
	private String title;
	private String abstr;
	private String logo;
	private int type;
	private int status;
	/**
	 * Kept as text, unlike the int flags around it, so comparisons must use strings such as "1",
	 * not numbers.
	 */
	private String on_shelf;
	private int is_appointment;
	/**
	 * Times and dates stay the strings that were received; nothing here parses or checks them.
	 */
	private String appointmen_start_time;
	private String appointmen_end_time;
	private String expiry_date;
	private String create_time;
	/**
	 * Prices are doubles, so totals built from them can carry binary rounding, e.g. 0.1 + 0.2
	 * gives 0.30000000000000004.
	 */
	private double now_price;
	private double old_price;
	private int sell_num;
	private int comment_num;
	private float star;
	private String facility;
	/**
	 * Stored as raw HTML strings; a screen must render them rather than show them as plain text.
	 */
	private String detail;
	private String is_describe;
	private String template;

	public int getId() {
		return id;
	}

	public int getShop_id() {
		return shop_id;
	}

	public String getTitle() {
		return title;
	}

	public String getAbstr() {
		return abstr;
	}

	public String getLogo() {
		return logo;
	}

	public int getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public String getOn_shelf() {
		return on_shelf;
	}

	public int getIs_appointment() {
		return is_appointment;
	}

	public String getAppointmen_start_time() {
		return appointmen_start_time;
	}

	public String getAppointmen_end_time() {
		return appointmen_end_time;
	}

	public String getExpiry_date() {
		return expiry_date;
	}

	public String getCreate_time() {
		return create_time;
	}

	public double getNow_price() {
		return now_price;
	}

	public double getOld_price() {
		return old_price;
	}

	public int getSell_num() {
		return sell_num;
	}

	public int getComment_num() {
		return comment_num;
	}

	public float getStar() {
		return star;
	}

	public String getFacility() {
		return facility;
	}

	public String getDetail() {
		return detail;
	}

	public String getIs_describe() {
		return is_describe;
	}

	public String getTemplate() {
		return template;
	}
}
