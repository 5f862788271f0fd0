/*
 * Read-only group-buy order as received: ids and int status flags, product and shop text, buyer
 * contact and code, stay dates, HTML content, and money and count totals.
 */
package com.melladex.guotuanseller.group.bean;

import com.melladex.guotuanseller.bean.BaseBean;

/**
 * 团购订单.
 * detail, is_describe and template are HTML; access_time/leave_time are hotel dates.
 */
public class GroupOrderBean extends BaseBean {
	private int id;
	/**
	 * Status and the is_ flags are plain ints; nothing here limits their values, so callers decide
	 * what each number means.
	 */
	private int status;
	private int is_return;
	private int is_appointment;
	private int type;
	private String title;
	private String abstr;
	private String logo;
	private String shop_name;
	private String user_name;
	private String phone;
	/**
	 * The code is a string, so any leading zeros in it are kept.
	 */
	private String code;
	private String time1;
	/**
	 * Dates stay unparsed strings; any night count or comparison must parse them first.
	 */
	private String access_time;
	private String leave_time;
	private String facility;
	private String detail;
	private String is_describe;
	private String template;
	/**
	 * Amounts are doubles, so display should round, e.g. format 19.900000000000002 to two places
	 * as 19.90.
	 */
	private double pay_money;
	private double sum;
	private double total_money;
	private int total_num;

	public int getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public int getIs_return() {
		return is_return;
	}

	public int getIs_appointment() {
		return is_appointment;
	}

	public int getType() {
		return type;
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

	public String getShop_name() {
		return shop_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getPhone() {
		return phone;
	}

	public String getCode() {
		return code;
	}

	public String getTime1() {
		return time1;
	}

	public String getAccess_time() {
		return access_time;
	}

	public String getLeave_time() {
		return leave_time;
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

	public double getPay_money() {
		return pay_money;
	}

	public double getSum() {
		return sum;
	}

	public double getTotal_money() {
		return total_money;
	}

	public int getTotal_num() {
		return total_num;
	}
}
