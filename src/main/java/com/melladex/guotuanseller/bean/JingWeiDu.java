/*
 * One route point. Longitude and latitude are settable doubles, while the date and type strings
 * arrive with the data and have getters only.
 */
package com.melladex.guotuanseller.bean;

/**
 * 路线点: jingdu = longitude, weidu = latitude; type "20".."23".
 */
public class JingWeiDu extends BaseBean {
	private double jingdu;
	private double weidu;
	private String date;
	private String type;

	public double getJingdu() {
		return jingdu;
	}

	public void setJingdu(double jingdu) {
		this.jingdu = jingdu;
	}

	public double getWeidu() {
		return weidu;
	}

	public void setWeidu(double weidu) {
		this.weidu = weidu;
	}

	public String getDate() {
		return date;
	}

	public String getType() {
		return type;
	}
}
