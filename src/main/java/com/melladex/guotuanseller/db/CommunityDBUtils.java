/*
 * Saves and reads CommunityBean rows through one ORMLite DAO held in a static field, shared by
 * every instance. comunityCreateUpdate can clear the table and then inserts or updates one bean;
 * getDbCommunityData returns the first row. SQL errors are caught and printed or logged, so the
 * methods return null on failure.
 */
package com.melladex.guotuanseller.db;

import android.content.Context;

import com.melladex.guotuanseller.bean.community.CommunityBean;
import com.melladex.guotuanseller.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class CommunityDBUtils {

    public static Dao<CommunityBean, Integer> dao = null;
    private DBHelper dbHelper;

    public CommunityDBUtils(Context context){
        // The DAO is built once per process; later instances skip this and leave dbHelper null.
        if (dao == null) {
            dbHelper = new DBHelper(context);
            try {
                dao = dbHelper.getDao(CommunityBean.class);

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    public Dao.CreateOrUpdateStatus comunityCreateUpdate(boolean isClear, CommunityBean data){
        Dao.CreateOrUpdateStatus createOrUpdateStatus = null;
        try {
            // Deleting all rows before createOrUpdate keeps at most this one community stored.
            if(isClear){
                DeleteBuilder<CommunityBean, Integer> deleteBuilder = dao
                        .deleteBuilder();
                deleteBuilder.delete();
            }
            createOrUpdateStatus = dao.createOrUpdate(data);
            List<CommunityBean> list = dao.queryForAll();
            if (list != null && list.size() > 0) {
                LogUtil.showPrint("list.size0" + list.size());
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return createOrUpdateStatus;
    }

    /**
     * Null when no row exists or the query throws; otherwise the first row returned by
     * queryForAll.
     */
    public CommunityBean getDbCommunityData(){
        CommunityBean currentCommunity = null;
        try {
            List<CommunityBean> list = dao.queryForAll();
            if(list != null && list.size() > 0){
                currentCommunity = list.get(0);
            }
        } catch (SQLException e) {
            LogUtil.showPrint("getDbUserDataSQLException");
        }
        return currentCommunity;
    }
}
