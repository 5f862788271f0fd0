/*
 * Describes one shop as a row that ORMLite can store and load. Each field marked @DatabaseField
 * becomes a column, with id as the key, and each getter and setter touches only its own field.
 * Money-like values such as balance, ship_fee, low_price and frozen_money are Strings here, while
 * the cut and limit values are doubles, so callers must convert before doing arithmetic. No method
 * validates its input, and setting one field never updates another.
 */
package com.melladex.guotuanseller.takeout.bean;

import com.j256.ormlite.field.DatabaseField;

/**
 * 外卖店铺bean
 */
public class TakeoutShopBean {
	private static final long serialVersionUID = 12;

	/**
	 * id = true makes this the identifier column that ORMLite uses for lookups, updates and
	 * deletes by id. As an Integer it stays null until set, so those id-based calls depend on it
	 * being assigned first.
	 */
	@DatabaseField(id = true)
	private Integer id;

	/**
	 * With no columnName given, ORMLite names each column after its field, so renaming a field
	 * here changes the column it maps to.
	 */
	@DatabaseField
	private String name;

	@DatabaseField
	private String logo;

	/**
	 * start_ship_limit is a String, while limit, limit1 and limit2 are doubles; nothing here
	 * converts between them.
	 */
	@DatabaseField
	private String start_ship_limit;

	/**
	 * An int field that is never assigned holds 0, so a 0 read back cannot be told apart from a
	 * missing value.
	 */
	@DatabaseField
	private int sell_number;

	@DatabaseField
	private int average_duration;

	@DatabaseField
	private int shop_category_father_id;

	@DatabaseField
	private int shop_category_son_id;

	@DatabaseField
	private String total_star;

	@DatabaseField
	private String ship_star;

	@DatabaseField
	private String phone;

	/**
	 * Coordinates are kept as Strings, so any distance or map use needs parsing first, and a null
	 * or non-numeric value passes through unchecked.
	 */
	@DatabaseField
	private String longitude;

	@DatabaseField
	private String latitude;

	/**
	 * Opening hours are two Strings with no format check. Nothing here compares them with each
	 * other or with the current time.
	 */
	@DatabaseField
	private String start_time_open;

	@DatabaseField
	private String end_time_open;

	/**
	 * balance and frozen_money are Strings, unlike the double amounts in the cut and limit fields,
	 * so arithmetic on them needs parsing first.
	 */
	@DatabaseField
	private String balance;

	@DatabaseField
	private String lincenses;

	@DatabaseField
	private String ps;

	/**
	 * Each region level is stored twice, as an id here and as a name in province_name, city_name
	 * and area_name. Setting one does not update the other, so callers must keep each pair in
	 * step.
	 */
	@DatabaseField
	private int province_id;

	@DatabaseField
	private int city_id;

	@DatabaseField
	private int area_id;

	@DatabaseField
	private String address;

	@DatabaseField
	private int comment_number;

	@DatabaseField
	private String frozen_money;

	@DatabaseField
	private int recommend_sort;

	/**
	 * These names repeat shop_category_father_id and shop_category_son_id in text form, and are
	 * likewise not linked to them.
	 */
	@DatabaseField
	private String shop_category_father_name;

	@DatabaseField
	private String shop_category_son_name;

	@DatabaseField
	private String province_name;

	@DatabaseField
	private String city_name;

	@DatabaseField
	private String area_name;

	/**
	 * ship_fee is a String here but a double in TakeoutOrderListBean, so copying it from a shop to
	 * an order needs an explicit conversion.
	 */
	@DatabaseField
	private String ship_fee;

	@DatabaseField
	private String withdraw_percent;

	@DatabaseField
	private String low_price;

	@DatabaseField
	private int is_piao;
	@DatabaseField
	private String tele_phone;
	/**
	 * cut, cut1 and cut2 pair with limit, limit1 and limit2 by name only. The class keeps no order
	 * among the three pairs and applies no rule relating a cut to its limit.
	 */
	@DatabaseField
	private double cut;

	@DatabaseField
	private double limit;

	@DatabaseField
	private double cut1;

	@DatabaseField
	private double limit1;

	@DatabaseField
	private double cut2;

	@DatabaseField
	private double limit2;

	/**
	 * is_integral and is_piao are ints, not booleans, so what each value means is decided by
	 * callers.
	 */
	@DatabaseField
	private int is_integral;

	public int getIs_integral() {
		return is_integral;
	}

	public void setIs_integral(int is_integral) {
		this.is_integral = is_integral;
	}

	public double getLimit() {
		return limit;
	}

	public void setLimit(double limit) {
		this.limit = limit;
	}

	public double getCut() {
		return cut;
	}

	public void setCut(double cut) {
		this.cut = cut;
	}

	public double getLimit1() {
		return limit1;
	}

	public void setLimit1(double limit1) {
		this.limit1 = limit1;
	}

	public double getCut1() {
		return cut1;
	}

	public void setCut1(double cut1) {
		this.cut1 = cut1;
	}

	public double getLimit2() {
		return limit2;
	}

	public void setLimit2(double limit2) {
		this.limit2 = limit2;
	}

	public double getCut2() {
		return cut2;
	}

	public void setCut2(double cut2) {
		this.cut2 = cut2;
	}

	public String getShop_category_father_name() {
		return shop_category_father_name;
	}

	public void setShop_category_father_name(String shop_category_father_name) {
		this.shop_category_father_name = shop_category_father_name;
	}

	public String getShop_category_son_name() {
		return shop_category_son_name;
	}

	public void setShop_category_son_name(String shop_category_son_name) {
		this.shop_category_son_name = shop_category_son_name;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIs_piao() {
		return is_piao;
	}

	public void setIs_piao(int is_piao) {
		this.is_piao = is_piao;
	}

	public String getStart_ship_limit() {
		return start_ship_limit;
	}

	public void setStart_ship_limit(String start_ship_limit) {
		this.start_ship_limit = start_ship_limit;
	}

	public int getSell_number() {
		return sell_number;
	}

	public void setSell_number(int sell_number) {
		this.sell_number = sell_number;
	}

	public int getAverage_duration() {
		return average_duration;
	}

	public void setAverage_duration(int average_duration) {
		this.average_duration = average_duration;
	}

	public int getShop_category_father_id() {
		return shop_category_father_id;
	}

	public void setShop_category_father_id(int shop_category_father_id) {
		this.shop_category_father_id = shop_category_father_id;
	}

	public int getShop_category_son_id() {
		return shop_category_son_id;
	}

	public void setShop_category_son_id(int shop_category_son_id) {
		this.shop_category_son_id = shop_category_son_id;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getStart_time_open() {
		return start_time_open;
	}

	public void setStart_time_open(String start_time_open) {
		this.start_time_open = start_time_open;
	}

	public String getEnd_time_open() {
		return end_time_open;
	}

	public void setEnd_time_open(String end_time_open) {
		this.end_time_open = end_time_open;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTotal_star() {
		return total_star;
	}

	public void setTotal_star(String total_star) {
		this.total_star = total_star;
	}

	public String getShip_star() {
		return ship_star;
	}

	public void setShip_star(String ship_star) {
		this.ship_star = ship_star;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getLincenses() {
		return lincenses;
	}

	public void setLincenses(String lincenses) {
		this.lincenses = lincenses;
	}

	public String getPs() {
		return ps;
	}

	public void setPs(String ps) {
		this.ps = ps;
	}

	public int getProvince_id() {
		return province_id;
	}

	public void setProvince_id(int province_id) {
		this.province_id = province_id;
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public int getArea_id() {
		return area_id;
	}

	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getComment_number() {
		return comment_number;
	}

	public void setComment_number(int comment_number) {
		this.comment_number = comment_number;
	}

	public String getFrozen_money() {
		return frozen_money;
	}

	public void setFrozen_money(String frozen_money) {
		this.frozen_money = frozen_money;
	}

	public int getRecommend_sort() {
		return recommend_sort;
	}

	public void setRecommend_sort(int recommend_sort) {
		this.recommend_sort = recommend_sort;
	}

	public String getShip_fee() {
		return ship_fee;
	}

	public void setShip_fee(String ship_fee) {
		this.ship_fee = ship_fee;
	}

	public String getWithdraw_percent() {
		return withdraw_percent;
	}

	public void setWithdraw_percent(String withdraw_percent) {
		this.withdraw_percent = withdraw_percent;
	}

	public String getLow_price() {
		return low_price;
	}

	public void setLow_price(String low_price) {
		this.low_price = low_price;
	}

	public String getTele_phone() {
		return tele_phone;
	}

	public void setTele_phone(String tele_phone) {
		this.tele_phone = tele_phone;
	}

}
