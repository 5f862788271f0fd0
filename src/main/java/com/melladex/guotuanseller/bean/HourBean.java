/*
 * Pairs a from_to label with an hour number and a checked flag; getPickerViewText returns from_to
 * unchanged.
 */
package com.melladex.guotuanseller.bean;

public class HourBean extends BaseBean {
	private String from_to;
	private int hour;
	/**
	 * A boxed Boolean that the constructor leaves null until setIsChecked is called, so unboxing
	 * it before then throws.
	 */
	private Boolean isChecked;

	public String getFrom_to() {
		return from_to;
	}

	public void setFrom_to(String from_to) {
		this.from_to = from_to;
	}

	public Boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public HourBean(String from_to, int hour) {
		this.from_to = from_to;
		this.hour = hour;
	}

	public String getPickerViewText() {
		return from_to;
	}

}
