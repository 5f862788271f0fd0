/*
 * Account record mapped from JSON and into an ORMLite table. Most fields are columns keyed by id,
 * and only the login state, password and logo can be changed here.
 */
package com.melladex.guotuanseller.bean.user;

import com.j256.ormlite.field.DatabaseField;
import com.melladex.guotuanseller.bean.BaseBean;
import com.melladex.guotuanseller.group.bean.GrouponShopBean;
import com.melladex.guotuanseller.takeout.bean.TakeoutShopBean;

/**
 * 登录的商家账号: Gson from the login/register reply, stored by UserDBUtils.
 * The nested shops are not columns; LoginActivity saves them through their own DB utils.
 */
public class UserBean extends BaseBean {
	/**
	 * The column ORMLite uses as the row's identity, so two users with the same id cannot coexist
	 * in the table.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private int role_id;
	@DatabaseField
	private int status;
	@DatabaseField
	private String phone;
	@DatabaseField
	private String pay_password;
	@DatabaseField
	private String security_question;
	@DatabaseField
	private String answer;
	@DatabaseField
	private String create_time;
	@DatabaseField
	private int shop_id;
	/**
	 * Not annotated, so these nested shops live only in memory and are null on a bean loaded from
	 * the table.
	 */
	private GrouponShopBean groupon_shop_bean;
	private TakeoutShopBean food_shop_bean;
	/**
	 * A local column with a setter, unlike the server fields, so the app can flag this account as
	 * logged in or out.
	 */
	@DatabaseField
	private boolean login_state;
	/**
	 * Password and logo have setters but no getters here.
	 */
	@DatabaseField
	private String password;
	@DatabaseField
	private String logo;

	public int getId() {
		return id;
	}

	public int getRole_id() {
		return role_id;
	}

	public int getStatus() {
		return status;
	}

	public String getPhone() {
		return phone;
	}

	public String getPay_password() {
		return pay_password;
	}

	public String getSecurity_question() {
		return security_question;
	}

	public String getAnswer() {
		return answer;
	}

	public String getCreate_time() {
		return create_time;
	}

	public int getShop_id() {
		return shop_id;
	}

	public GrouponShopBean getGroupon_shop_bean() {
		return groupon_shop_bean;
	}

	public TakeoutShopBean getFood_shop_bean() {
		return food_shop_bean;
	}

	public boolean isLogin_state() {
		return login_state;
	}

	public void setLogin_state(boolean login_state) {
		this.login_state = login_state;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
