/*
 * Describes one goods specification: its id and name, a plain value string, the list of possible
 * values and the value currently checked. All of it is set and read through accessors. Nothing
 * here checks that checkedValue is one of stand_values, so callers that set one keep the two in
 * step.
 */
package com.melladex.guotuanseller.bean.good;

import com.melladex.guotuanseller.bean.BaseBean;

import java.util.List;

/**
 * 商品的规格集
 */
public class GoodsStandard extends BaseBean{

	private static final long serialVersionUID = 34531L;
	/**
	 * 标准的id
	 */
	private String id;
	/**
	 * 标准的名字，例如  外卖套餐，
	 */
	private String standard_name;
	/**
	 * 标准值的名字
	 */
	private String standard_value;	
	/**
	 * 标准的值的集合
	 */
	private List<GoodsStandardValue> stand_values;
	/**
	 * 选中的值
	 */
	private GoodsStandardValue checkedValue;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStandard_name() {
		return standard_name;
	}
	public void setStandard_name(String standard_name) {
		this.standard_name = standard_name;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made through it show in this bean;
	 * null until setStand_values is called.
	 */
	public List<GoodsStandardValue> getStand_values() {
		return stand_values;
	}
	public void setStand_values(List<GoodsStandardValue> stand_values) {
		this.stand_values = stand_values;
	}
	public GoodsStandardValue getCheckedValue() {
		return checkedValue;
	}
	public void setCheckedValue(GoodsStandardValue checkedValue) {
		this.checkedValue = checkedValue;
	}
	
	public String getStandard_value() {
		return standard_value;
	}
	public void setStandard_value(String standard_value) {
		this.standard_value = standard_value;
	}
	@Override
	public String toString() {
		// Prints stand_values and checkedValue through their own toString, so the output grows
		// with the list.
		return "GoodsStandard [id=" + id + ", standard_name=" + standard_name + ", standard_value=" + standard_value
				+ ", stand_values=" + stand_values + ", checkedValue=" + checkedValue + "]";
	}

	
}
