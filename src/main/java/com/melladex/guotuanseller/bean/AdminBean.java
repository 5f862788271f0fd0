/*
 * Write-only request bean for an admin account. It carries the id, role id, security question and
 * answer, and the nested takeout and group-buy shop payloads, all filled through setters.
 */
package com.melladex.guotuanseller.bean;

import com.melladex.guotuanseller.group.bean.GrouponShopUpBean;
import com.melladex.guotuanseller.takeout.bean.TakeoutUpShopBean;

/**
 * Posted as "adminBean" (shop registration/update, security question).
 */
public class AdminBean extends BaseBean {
	private int id;
	private int roleId;
	private String securityQuestion;
	private String answer;
	/**
	 * The two shop beans are set independently, and either one stays null unless its setter is
	 * called.
	 */
	private TakeoutUpShopBean foodShopBean;
	private GrouponShopUpBean grouponShopBean;

	public void setId(int id) {
		this.id = id;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public void setSecurityQuestion(String securityQuestion) {
		this.securityQuestion = securityQuestion;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setFoodShopBean(TakeoutUpShopBean foodShopBean) {
		this.foodShopBean = foodShopBean;
	}

	public void setGrouponShopBean(GrouponShopUpBean grouponShopBean) {
		this.grouponShopBean = grouponShopBean;
	}
}
