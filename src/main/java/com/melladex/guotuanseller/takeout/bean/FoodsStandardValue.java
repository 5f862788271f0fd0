/*
 * One dish specification with boxed id and price, so either can be null and code unboxing getPrice
 * to a double must check for null first; the id has no setter.
 */
package com.melladex.guotuanseller.takeout.bean;

import com.melladex.guotuanseller.bean.BaseBean;

/**
 * 菜品规格 (name + price); read from TakeoutFoodBean and posted inside Food.
 */
public class FoodsStandardValue extends BaseBean {
	private Integer id;
	private String name;
	private Double price;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}
}
