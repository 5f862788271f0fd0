/*
 * Read-only record of one bound bank card: id, name, bank name, card number and opening branch,
 * with getters only.
 */
package com.melladex.guotuanseller.bean;

/**
 * 已绑定的银行卡.
 */
public class BankCardBean extends BaseBean {
	private int id;
	private String name;
	private String bank_name;
	private String card_id;
	private String open_branch;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getBank_name() {
		return bank_name;
	}

	public String getCard_id() {
		return card_id;
	}

	public String getOpen_branch() {
		return open_branch;
	}
}
