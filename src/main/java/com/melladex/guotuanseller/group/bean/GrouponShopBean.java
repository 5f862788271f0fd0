/*
 * Shop record mapped from JSON and into an ORMLite table, with every field a column keyed by id.
 * It exposes getters only, so values come in through mapping rather than code.
 */
package com.melladex.guotuanseller.group.bean;

import com.j256.ormlite.field.DatabaseField;
import com.melladex.guotuanseller.bean.BaseBean;

/**
 * 团购店铺: Gson from the shop replies (and nested in UserBean), stored by GroupShopDBUtils.
 * lincenses, scenery_image and other_image hold image URLs joined with ";".
 */
public class GrouponShopBean extends BaseBean {
	/**
	 * Primary key column, so there is one row per shop id.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String name;
	@DatabaseField
	private String logo;
	@DatabaseField
	private String phone;
	@DatabaseField
	private String tele_phone;
	@DatabaseField
	private String address;
	/**
	 * Coordinates are strings and must be parsed, e.g. with Double.parseDouble, before any map
	 * use; a null or blank value would throw there.
	 */
	@DatabaseField
	private String latitude;
	@DatabaseField
	private String longitude;
	/**
	 * Money values are strings too, kept exactly as received with no rounding.
	 */
	@DatabaseField
	private String per_price;
	@DatabaseField
	private String balance;
	@DatabaseField
	private String create_time;
	/**
	 * Each category level is an id paired with its name; both are stored, so the name shows
	 * without another lookup.
	 */
	@DatabaseField
	private int category_father_id;
	@DatabaseField
	private String category_father_name;
	@DatabaseField
	private int category_son_id;
	@DatabaseField
	private String category_son_name;
	/**
	 * Province, city and area follow the same id-plus-name pattern.
	 */
	@DatabaseField
	private int province_id;
	@DatabaseField
	private String province_name;
	@DatabaseField
	private int city_id;
	@DatabaseField
	private String city_name;
	@DatabaseField
	private int area_id;
	@DatabaseField
	private String area_name;
	/**
	 * Joined URL strings; splitting "a;b;c" on ";" gives three images.
	 */
	@DatabaseField
	private String lincenses;
	@DatabaseField
	private String scenery_image;
	@DatabaseField
	private String other_image;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getPhone() {
		return phone;
	}

	public String getTele_phone() {
		return tele_phone;
	}

	public String getAddress() {
		return address;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getPer_price() {
		return per_price;
	}

	public String getBalance() {
		return balance;
	}

	public String getCreate_time() {
		return create_time;
	}

	public int getCategory_father_id() {
		return category_father_id;
	}

	public String getCategory_father_name() {
		return category_father_name;
	}

	public int getCategory_son_id() {
		return category_son_id;
	}

	public String getCategory_son_name() {
		return category_son_name;
	}

	public int getProvince_id() {
		return province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public int getCity_id() {
		return city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public int getArea_id() {
		return area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public String getLincenses() {
		return lincenses;
	}

	public String getScenery_image() {
		return scenery_image;
	}

	public String getOther_image() {
		return other_image;
	}
}
