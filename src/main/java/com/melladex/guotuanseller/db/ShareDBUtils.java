/*
 * Saves and reads ContentBean rows through a static ORMLite DAO created by the first instance and
 * shared afterwards. contentCreateUpdate can clear the table, then inserts or updates one bean;
 * getDbContentData returns the first row. SQL errors are printed or logged, so failures show up as
 * a null result.
 */
package com.melladex.guotuanseller.db;

import android.content.Context;

import com.melladex.guotuanseller.bean.ContentBean;
import com.melladex.guotuanseller.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class ShareDBUtils {

    public static Dao<ContentBean, Integer> dao = null;
    private DBHelper dbHelper;

    public ShareDBUtils(Context context){
        // Built only while dao is null, so a failed getDao is retried by the next constructor.
        if (dao == null) {
            dbHelper = new DBHelper(context);
            try {
                dao = dbHelper.getDao(ContentBean.class);

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    public Dao.CreateOrUpdateStatus contentCreateUpdate(boolean isClear, ContentBean data){
        Dao.CreateOrUpdateStatus createOrUpdateStatus = null;
        try {
            // Clearing first leaves the table holding only the bean saved next.
            if(isClear){
                DeleteBuilder<ContentBean, Integer> deleteBuilder = dao
                        .deleteBuilder();
                deleteBuilder.delete();
            }
            createOrUpdateStatus = dao.createOrUpdate(data);
            List<ContentBean> list = dao.queryForAll();
            if (list != null && list.size() > 0) {
                LogUtil.showPrint("list.size0" + list.size());
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return createOrUpdateStatus;
    }

    /**
     * Returns null for an empty table or a failed query, else the first row.
     */
    public ContentBean getDbContentData(){
        ContentBean currentContent = null;
        try {
            List<ContentBean> list = dao.queryForAll();
            if(list != null && list.size() > 0){
                currentContent = list.get(0);
            }
        } catch (SQLException e) {
            LogUtil.showPrint("getDbUserDataSQLException");
        }
        return currentContent;
    }
}
