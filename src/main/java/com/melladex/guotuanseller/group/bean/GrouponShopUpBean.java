/*
 * Collects the fields of a group-buy shop form through setters only; nothing in the class reads
 * them back. Apart from id, every value is a String, so prices, coordinates and yes/no flags keep
 * the exact text they were set with, no number format or range is checked here, and any field that
 * is never set stays null rather than empty.
 */
package com.melladex.guotuanseller.group.bean;

import com.melladex.guotuanseller.bean.BaseBean;

/**
 * 团购店铺 registration/update, posted inside AdminBean.
 */
public class GrouponShopUpBean extends BaseBean {
	/**
	 * A primitive int, so an id that is never set reads as 0, not as a missing value.
	 */
	private int id;
	private String name;
	private String perPrice;
	private String telePhone;
	private String phone;
	private String address;
	/**
	 * Coordinates are kept as text, with no range or numeric check here.
	 */
	private String latitude;
	private String longitude;
	private String isIntegral;
	private String isDay;
	private String isClock;
	private String logo;
	private String lincenses;
	private String categoryFatherId;
	private String categorySonId;
	/**
	 * Each region level keeps its id and its name in separate fields, and nothing here keeps a
	 * pair consistent, so set both together.
	 */
	private String provinceId;
	private String provinceName;
	private String cityId;
	private String cityName;
	private String areaId;
	private String areaName;
	private String sceneryImage;
	private String otherImage;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPerPrice(String perPrice) {
		this.perPrice = perPrice;
	}

	public void setTelePhone(String telePhone) {
		this.telePhone = telePhone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public void setIsIntegral(String isIntegral) {
		this.isIntegral = isIntegral;
	}

	public void setIsDay(String isDay) {
		this.isDay = isDay;
	}

	public void setIsClock(String isClock) {
		this.isClock = isClock;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setLincenses(String lincenses) {
		this.lincenses = lincenses;
	}

	public void setCategoryFatherId(String categoryFatherId) {
		this.categoryFatherId = categoryFatherId;
	}

	public void setCategorySonId(String categorySonId) {
		this.categorySonId = categorySonId;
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

	public void setSceneryImage(String sceneryImage) {
		this.sceneryImage = sceneryImage;
	}

	public void setOtherImage(String otherImage) {
		this.otherImage = otherImage;
	}
}
