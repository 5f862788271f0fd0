/*
 * Gathers a takeout shop form through setters only; nothing in the class reads the values back.
 * Every field is a String, so prices, fees, coordinates, times and flags keep the exact text they
 * were given, no format or range is checked, and an unset field stays null. Unlike
 * GrouponShopUpBean there is no id field, and the category fields are named shopCategoryFatherId
 * and shopCategorySonId, so code copying between the two forms must map the names.
 */
package com.melladex.guotuanseller.takeout.bean;

import com.melladex.guotuanseller.bean.BaseBean;

/**
 * 外卖店铺 registration/update, posted inside AdminBean.
 */
public class TakeoutUpShopBean extends BaseBean {
	private String shopCategoryFatherId;
	private String shopCategorySonId;
	private String name;
	private String startShipLimit;
	private String shipFee;
	private String sendScope;
	private String telePhone;
	private String phone;
	/**
	 * Opening times are free text here; nothing checks that the start comes before the end.
	 */
	private String startTimeOpen;
	private String endTimeOpen;
	private String ps;
	private String address;
	/**
	 * Coordinates stored as text with no numeric check.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Each region level has an id and a name set separately, and nothing keeps a pair consistent.
	 */
	private String provinceId;
	private String provinceName;
	private String cityId;
	private String cityName;
	private String areaId;
	private String areaName;
	private String isPiao;
	private String isIntegral;
	private String averageDuration;
	private String logo;
	private String lincenses;
	/**
	 * Three limit fields and three cut fields are stored independently; nothing pairs them by
	 * suffix or checks their order.
	 */
	private String limit;
	private String limit1;
	private String limit2;
	private String cut;
	private String cut1;
	private String cut2;

	public void setShopCategoryFatherId(String shopCategoryFatherId) {
		this.shopCategoryFatherId = shopCategoryFatherId;
	}

	public void setShopCategorySonId(String shopCategorySonId) {
		this.shopCategorySonId = shopCategorySonId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStartShipLimit(String startShipLimit) {
		this.startShipLimit = startShipLimit;
	}

	public void setShipFee(String shipFee) {
		this.shipFee = shipFee;
	}

	public void setSendScope(String sendScope) {
		this.sendScope = sendScope;
	}

	public void setTelePhone(String telePhone) {
		this.telePhone = telePhone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setStartTimeOpen(String startTimeOpen) {
		this.startTimeOpen = startTimeOpen;
	}

	public void setEndTimeOpen(String endTimeOpen) {
		this.endTimeOpen = endTimeOpen;
	}

	public void setPs(String ps) {
		this.ps = ps;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setIsPiao(String isPiao) {
		this.isPiao = isPiao;
	}

	public void setIsIntegral(String isIntegral) {
		this.isIntegral = isIntegral;
	}

	public void setAverageDuration(String averageDuration) {
		this.averageDuration = averageDuration;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setLincenses(String lincenses) {
		this.lincenses = lincenses;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public void setLimit1(String limit1) {
		this.limit1 = limit1;
	}

	public void setLimit2(String limit2) {
		this.limit2 = limit2;
	}

	public void setCut(String cut) {
		this.cut = cut;
	}

	public void setCut1(String cut1) {
		this.cut1 = cut1;
	}

	public void setCut2(String cut2) {
		this.cut2 = cut2;
	}
}
