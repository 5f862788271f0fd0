/*
 * Saves and reads GrouponShopBean rows through a static ORMLite DAO that the first instance
 * creates. GroupShopCreateUpdate can clear the table, then inserts or updates one shop;
 * getDbGroupShopData returns the first row. UserDBUtils.daoGr reaches the same table through a
 * separate DAO field. SQL errors are printed or logged rather than thrown.
 */
package com.melladex.guotuanseller.db;

import android.content.Context;

import com.melladex.guotuanseller.group.bean.GrouponShopBean;
import com.melladex.guotuanseller.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class GroupShopDBUtils {

    public static Dao<GrouponShopBean, Integer> dao = null;
    private DBHelper dbHelper;

    public GroupShopDBUtils(Context context){
        // Later instances reuse the static DAO and never build their own DBHelper.
        if (dao == null) {
            dbHelper = new DBHelper(context);
            try {
                dao = dbHelper.getDao(GrouponShopBean.class);

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    public Dao.CreateOrUpdateStatus GroupShopCreateUpdate(boolean isClear, GrouponShopBean data){
        Dao.CreateOrUpdateStatus createOrUpdateStatus = null;
        try {
            // isClear true deletes every shop row so that only data remains after the save.
            if(isClear){
                DeleteBuilder<GrouponShopBean, Integer> deleteBuilder = dao
                        .deleteBuilder();
                deleteBuilder.delete();
            }
            createOrUpdateStatus = dao.createOrUpdate(data);
            List<GrouponShopBean> list = dao.queryForAll();
            if (list != null && list.size() > 0) {
                LogUtil.showPrint("list.size0" + list.size());
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return createOrUpdateStatus;
    }

    /**
     * Null when the table is empty or the query throws; otherwise the first stored shop.
     */
    public GrouponShopBean getDbGroupShopData(){
        GrouponShopBean currentShop = null;
        try {
            List<GrouponShopBean> list = dao.queryForAll();
            if(list != null && list.size() > 0){
                currentShop = list.get(0);
            }
        } catch (SQLException e) {
            LogUtil.showPrint("getDbUserDataSQLException");
        }
        return currentShop;
    }
}
