/*
 * Saves and reads CommonParameterBean rows through an ORMLite DAO kept in a static field, so the
 * first instance creates it and later instances reuse it. paramsCreateUpdate can empty the table,
 * then inserts or updates one bean; getDbParamsData returns the first row. SQL errors are printed
 * or logged, and callers get null instead of an exception.
 */
package com.melladex.guotuanseller.db;

import android.content.Context;

import com.melladex.guotuanseller.bean.CommonParameterBean;
import com.melladex.guotuanseller.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * 参数表
 *
 */
public class CommonParamsDBUtils {

    public static Dao<CommonParameterBean, Integer> dao = null;
    private DBHelper dbHelper;

    public CommonParamsDBUtils(Context context){
        // Only the first construction builds a DBHelper; if getDao fails, dao stays null and the
        // next constructor tries again.
        if (dao == null) {
            dbHelper = new DBHelper(context);
            try {
                dao = dbHelper.getDao(CommonParameterBean.class);

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    public Dao.CreateOrUpdateStatus paramsCreateUpdate(boolean isClear, CommonParameterBean data){
        Dao.CreateOrUpdateStatus createOrUpdateStatus = null;
        try {
            // With isClear true every row is deleted first, so after the save the table holds only
            // data.
            if(isClear){
                DeleteBuilder<CommonParameterBean, Integer> deleteBuilder = dao
                        .deleteBuilder();
                deleteBuilder.delete();
            }
            createOrUpdateStatus = dao.createOrUpdate(data);
            List<CommonParameterBean> list = dao.queryForAll();
            if (list != null && list.size() > 0) {
                LogUtil.showPrint("list.size0" + list.size());
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return createOrUpdateStatus;
    }

    /**
     * Returns null when the table is empty or the query fails; with several rows, the first from
     * queryForAll is returned.
     */
    public CommonParameterBean getDbParamsData(){
        CommonParameterBean currentParams = null;
        try {
            List<CommonParameterBean> list = dao.queryForAll();
            if(list != null && list.size() > 0){
                currentParams = list.get(0);
            }
        } catch (SQLException e) {
            LogUtil.showPrint("getDbUserDataSQLException");
        }
        return currentParams;
    }
}
