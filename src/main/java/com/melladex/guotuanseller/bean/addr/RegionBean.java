/*
 * Holds one region record as text fields plus a selection flag, all reached through getters and
 * setters. id and name are read and written through getRegionID and getRegionName, and pinyin
 * through getPinyi, though pinyin is also a public field.
 */
package com.melladex.guotuanseller.bean.addr;

import com.melladex.guotuanseller.bean.BaseBean;

public class RegionBean extends BaseBean{
	
	private static final long serialVersionUID = 113416L;
	private String open;
	private String capital;
	private String m_id;
	private String id;
	private String name;
	/**
	 * 城市名的简拼
	 */
	public  String pinyin;
	/**
	 * 是否已经选中
	 */
	private boolean isChecked_;

	
	public String getOpen() {
		return open;
	}
	public void setOpen(String open) {
		this.open = open;
	}
	public String getCapital() {
		return capital;
	}
	public void setCapital(String capital) {
		this.capital = capital;
	}
	public String getM_id() {
		return m_id;
	}
	public void setM_id(String m_id) {
		this.m_id = m_id;
	}
	/**
	 * Reads the field id, which setRegionID writes, so the two accessors work on one value.
	 */
	public String getRegionID() {
		return id;
	}
	public void setRegionID(String regionID) {
		this.id = regionID;
	}
	public String getRegionName() {
		return name;
	}
	public void setRegionName(String regionName) {
		this.name = regionName;
	}
	public String getPinyi() {
		return pinyin;
	}
	public void setPinyi(String pinyi) {
		this.pinyin = pinyi;
	}
	/**
	 * isChecked_ is false until setChecked_ is called.
	 */
	public boolean isChecked_() {
		return isChecked_;
	}
	public void setChecked_(boolean isChecked_) {
		this.isChecked_ = isChecked_;
	}
	@Override
	public String toString() {
		return "RegionBean [id=" + id + ", name=" + name
				+ ", open=" + open + ", capital=" + capital + ", m_id=" + m_id
				+ ", pinyin=" + pinyin + ", isChecked_=" + isChecked_ + "]";
	}

}
