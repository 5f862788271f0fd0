/*
 * ORMLite entity whose only mapped column is id, which is also its primary key.
 */
package com.melladex.guotuanseller.bean.community;

import com.j256.ormlite.field.DatabaseField;
import com.melladex.guotuanseller.bean.BaseBean;

/**
 * 小区: DAO type of CommunityDBUtils; only the key is mapped.
 */
public class CommunityBean extends BaseBean {
	@DatabaseField(id = true)
	private int id;
}
