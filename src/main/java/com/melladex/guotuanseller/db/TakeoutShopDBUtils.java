/*
 * Saves and reads TakeoutShopBean rows through a static ORMLite DAO that the first instance
 * creates and later ones reuse. takeoutShopCreateUpdate can clear the table before inserting or
 * updating one shop, and getDbTakeoutShopData returns the first row, or null.
 */
package com.melladex.guotuanseller.db;

import android.content.Context;

import com.melladex.guotuanseller.takeout.bean.TakeoutShopBean;
import com.melladex.guotuanseller.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * 外卖的店铺信息
 * 
 */
public class TakeoutShopDBUtils {

	public static Dao<TakeoutShopBean, Integer> dao = null;
	private DBHelper dbHelper;

	public TakeoutShopDBUtils(Context context) {
		if (dao == null) {
			dbHelper = new DBHelper(context);
			try {
				dao = dbHelper.getDao(TakeoutShopBean.class);

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public Dao.CreateOrUpdateStatus takeoutShopCreateUpdate(boolean isClear,
			TakeoutShopBean data) {
		Dao.CreateOrUpdateStatus createOrUpdateStatus = null;
		try {
			// With isClear true all rows go before the save, so one shop remains.
			if (isClear) {
				DeleteBuilder<TakeoutShopBean, Integer> deleteBuilder = dao
						.deleteBuilder();
				deleteBuilder.delete();
			}
			createOrUpdateStatus = dao.createOrUpdate(data);
			List<TakeoutShopBean> list = dao.queryForAll();
			if (list != null && list.size() > 0) {
				LogUtil.showPrint("list.size0" + list.size());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return createOrUpdateStatus;
	}

	/**
	 * Null when no row exists or the query throws.
	 */
	public TakeoutShopBean getDbTakeoutShopData() {
		TakeoutShopBean currentShop = null;
		try {
			List<TakeoutShopBean> list = dao.queryForAll();
			if (list != null && list.size() > 0) {
				currentShop = list.get(0);
			}
		} catch (SQLException e) {
			LogUtil.showPrint("getDbUserDataSQLException");
		}
		return currentShop;
	}


}
