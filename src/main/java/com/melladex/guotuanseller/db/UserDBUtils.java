/*
 * Saves and reads the user record and the groupon shop record through two static ORMLite DAOs set
 * on first construction. Each user save can first delete every row, then writes a value onto the
 * bean (login state, password or logo) before createOrUpdate. getDbUserData returns the first
 * stored user and the static getGroupShopData the first shop. release frees the helper through
 * OpenHelperManager. SQL errors are printed or logged, not thrown.
 */
package com.melladex.guotuanseller.db;

import android.content.Context;

import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.group.bean.GrouponShopBean;
import com.melladex.guotuanseller.util.LogUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class UserDBUtils {

	public static Dao<UserBean, Integer> dao = null;
	public static Dao<GrouponShopBean, Integer> daoGr = null;
	private DBHelper dbHelper;

	public UserDBUtils(Context context) {
		// Each DAO gets its own DBHelper, so when both are null dbHelper ends up pointing at the
		// second one.
		if (dao == null) {
			dbHelper = new DBHelper(context);
			try {
				dao = dbHelper.getDao(UserBean.class);

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// Targets the same table as GroupShopDBUtils, which keeps its own separate DAO field.
		if (daoGr == null) {
			dbHelper = new DBHelper(context);
			try {
				daoGr = dbHelper.getDao(GrouponShopBean.class);

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * loginState is stored in data before saving, so the caller's bean is changed
	 * even if the save then fails.
	 */
	public Dao.CreateOrUpdateStatus userCreateUpdate(boolean isClear,
			UserBean data,boolean loginState) {
		Dao.CreateOrUpdateStatus createOrUpdateStatus = null;
		try {
			if (isClear) {
				DeleteBuilder<UserBean, Integer> deleteBuilder = dao
						.deleteBuilder();
				deleteBuilder.delete();
			}
			data.setLogin_state(loginState);
			createOrUpdateStatus = dao.createOrUpdate(data);
			// Reads the whole table back only to log its size and contents.
			List<UserBean> list = dao.queryForAll();
			if (list != null && list.size() > 0) {
				LogUtil.showPrint("list.size0" + list.size());
				LogUtil.showPrint("list" + list.toString());
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return createOrUpdateStatus;
	}

	public Dao.CreateOrUpdateStatus groupShopCreateUpdate(boolean isClear,
													  GrouponShopBean data) {
		Dao.CreateOrUpdateStatus createOrUpdateStatus = null;
		try {
			// With isClear true every shop row is deleted, so after the save only data remains.
			if (isClear) {
				DeleteBuilder<GrouponShopBean, Integer> deleteBuilder = daoGr
						.deleteBuilder();
				deleteBuilder.delete();
			}
			createOrUpdateStatus = daoGr.createOrUpdate(data);
			List<GrouponShopBean> list = daoGr.queryForAll();
			if (list != null && list.size() > 0) {
				LogUtil.showPrint("list.size0" + list.size());
				LogUtil.showPrint("list" + list.toString());
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return createOrUpdateStatus;
	}

	/**
	 * Static, so it works only after some constructor has set daoGr; returns null when the table
	 * is empty or the query fails.
	 */
	public static GrouponShopBean getGroupShopData() {

		GrouponShopBean currentShop = null;

		try {
			List<GrouponShopBean> list = daoGr.queryForAll();
			if(list != null && list.size() > 0){
				currentShop = list.get(0);
			}
		} catch (SQLException e) {
			LogUtil.showPrint("getDbUserDataSQLException");
		}
		return currentShop;
	}
	/**
	 * Writes pwd onto data before saving; unlike userCreateUpdate it does not read the table back.
	 */
	public Dao.CreateOrUpdateStatus userCreateUpdatePWD(boolean isClear,
			UserBean data, String pwd) {
		Dao.CreateOrUpdateStatus createOrUpdateStatus = null;
		try {
			if (isClear) {
				DeleteBuilder<UserBean, Integer> deleteBuilder = dao
						.deleteBuilder();
				deleteBuilder.delete();
			}

			data.setPassword(pwd);
			createOrUpdateStatus = dao.createOrUpdate(data);

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return createOrUpdateStatus;
	}

	/**
	 * Sets data's logo to img, then saves, clearing the table first when isClear is true.
	 */
	public Dao.CreateOrUpdateStatus userCreateUpdateImg(boolean isClear,
			UserBean data, String img) {
		Dao.CreateOrUpdateStatus createOrUpdateStatus = null;
		try {
			if (isClear) {
				DeleteBuilder<UserBean, Integer> deleteBuilder = dao
						.deleteBuilder();
				deleteBuilder.delete();
			}

			data.setLogo(img);
			createOrUpdateStatus = dao.createOrUpdate(data);

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return createOrUpdateStatus;
	}

	public UserBean getDbUserData() {
		// Starts from a new empty UserBean, so callers get a non-null bean even when no user is
		// stored or the query fails, unlike the other readers, which return null.
		UserBean currentUser = new UserBean();
		try {
			List<UserBean> list = dao.queryForAll();
			if (list != null && list.size() > 0) {
				currentUser = list.get(0);

			}
		} catch (SQLException e) {
			LogUtil.showPrint("getDbUserDataSQLException");
		}
		return currentUser;
	}
	/**
	 * 释放DatabaseHelper
	 */
	public void release() {
		// Only dbHelper is cleared; dao and daoGr stay set, so later instances keep using the
		// existing DAOs.
		OpenHelperManager.releaseHelper();
		dbHelper = null;
	}

}
