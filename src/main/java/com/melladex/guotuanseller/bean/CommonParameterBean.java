/*
 * Holds app-wide parameter strings as one ORMLite-mapped record keyed by an int id. Through
 * BaseBean it is also Serializable, so it can be passed whole between components.
 */
package com.melladex.guotuanseller.bean;

import com.j256.ormlite.field.DatabaseField;

public class CommonParameterBean extends BaseBean {
	/**
	 * A fixed serialVersionUID keeps Java serialization of this class stable across builds, as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 111211L;
	/**
	 * id = true makes this field the table's primary key, so ORMLite identifies the stored row by
	 * it; two objects with the same id refer to the same row.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String apk_content;

	@DatabaseField
	private String apk_img;

	@DatabaseField
	private String kefu_number;
	@DatabaseField
	private String app_download_shop;

	/**
	 * The version number and its explanation are kept as strings; nothing here parses or compares
	 * them.
	 */
	@DatabaseField
	private String app_version_number_shop_a;
	@DatabaseField
	private String app_explain_shop_a;
	@DatabaseField
	private String erweima_url;

	@DatabaseField
	private String merchant_support_and_help;

	@DatabaseField
	private String merchant_withdraw_explain;
	@DatabaseField
	private String merchant_register_protocol;
	@DatabaseField
	private String business_phone;
	@DatabaseField
	private String business_number;

	/**
	 * The accessors assign and return fields as they are, with no copying or checks, and null is
	 * accepted for every String field.
	 */
	public String getMerchant_register_protocol() {
		return merchant_register_protocol;
	}

	public void setMerchant_register_protocol(String merchant_register_protocol) {
		this.merchant_register_protocol = merchant_register_protocol;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getApk_content() {
		return apk_content;
	}

	public void setApk_content(String apk_content) {
		this.apk_content = apk_content;
	}

	public String getApk_img() {
		return apk_img;
	}

	public void setApk_img(String apk_img) {
		this.apk_img = apk_img;
	}

	public String getKefu_number() {
		return kefu_number;
	}

	public void setKefu_number(String kefu_number) {
		this.kefu_number = kefu_number;
	}

	public String getApp_download_shop() {
		return app_download_shop;
	}

	public void setApp_download_shop(String app_download_shop) {
		this.app_download_shop = app_download_shop;
	}

	public String getApp_version_number_shop_a() {
		return app_version_number_shop_a;
	}

	public void setApp_version_number_shop_a(String app_version_number_shop_a) {
		this.app_version_number_shop_a = app_version_number_shop_a;
	}

	public String getApp_explain_shop_a() {
		return app_explain_shop_a;
	}

	public void setApp_explain_shop_a(String app_explain_shop_a) {
		this.app_explain_shop_a = app_explain_shop_a;
	}

	public String getErweima_url() {
		return erweima_url;
	}

	public void setErweima_url(String erweima_url) {
		this.erweima_url = erweima_url;
	}

	public String getMerchant_support_and_help() {
		return merchant_support_and_help;
	}

	public void setMerchant_support_and_help(String merchant_support_and_help) {
		this.merchant_support_and_help = merchant_support_and_help;
	}

	public String getMerchant_withdraw_explain() {
		return merchant_withdraw_explain;
	}

	public void setMerchant_withdraw_explain(String merchant_withdraw_explain) {
		this.merchant_withdraw_explain = merchant_withdraw_explain;
	}

	public String getBusiness_phone() {
		return business_phone;
	}

	public void setBusiness_phone(String business_phone) {
		this.business_phone = business_phone;
	}

}
