/*
 * Bank entry read from a reply; only the name is exposed.
 */
package com.melladex.guotuanseller.bean;

/**
 * 银行.
 */
public class BankBean extends BaseBean {
	private String name;

	public String getName() {
		return name;
	}
}
