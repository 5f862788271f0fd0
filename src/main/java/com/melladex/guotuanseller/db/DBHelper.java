/*
 * Opens the app's SQLite database file through ORMLite at schema version 1 and defines its six
 * tables, one per bean class. onCreate runs when the file is first made and creates each table;
 * onUpgrade runs when the stored version is lower than DATABASE_VERSION. The DAO utility classes
 * in this package construct it to get their DAOs.
 */
package com.melladex.guotuanseller.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melladex.guotuanseller.bean.CommonParameterBean;
import com.melladex.guotuanseller.bean.ContentBean;
import com.melladex.guotuanseller.bean.community.CommunityBean;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.group.bean.GrouponShopBean;
import com.melladex.guotuanseller.takeout.bean.TakeoutShopBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {

	private final String TAG = "DBHelper";
	private static final String DATABASE_NAME = "guotuanseller.db";
	// 数据库版本
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		// A null cursor factory makes SQLite use its default cursors.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
    public void onCreate(SQLiteDatabase sqlitedb, ConnectionSource connectionSource) {
        // A SQLException is swallowed with no log, so if one createTable fails the tables after it
        // are not created.
        try {
        	TableUtils.createTable(connectionSource,
					UserBean.class);
			TableUtils.createTable(connectionSource,
					CommonParameterBean.class);
			TableUtils.createTable(connectionSource,
					GrouponShopBean.class);
			TableUtils.createTable(connectionSource,
					TakeoutShopBean.class);
			TableUtils.createTable(connectionSource, CommunityBean.class);
			TableUtils.createTable(connectionSource, ContentBean.class);
        } catch (SQLException e) {
        }
    }

    /**
     * oldVer and newVer are not consulted. All six tables are dropped, with errors ignored for
     * missing ones, and then re-created empty, so no data is carried over.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqlitedb, ConnectionSource connectionSource, int oldVer, int newVer) {
        try {
			TableUtils.dropTable(connectionSource,
					UserBean.class, true);
			TableUtils.dropTable(connectionSource,
					CommonParameterBean.class, true);
			TableUtils.dropTable(connectionSource,
					GrouponShopBean.class, true);
			TableUtils.dropTable(connectionSource,
					TakeoutShopBean.class, true);
			TableUtils.dropTable(connectionSource, CommunityBean.class, true);
			TableUtils.dropTable(connectionSource, ContentBean.class, true);
            // Reuses onCreate so a fresh install and an upgrade end with the same six tables.
            onCreate(sqlitedb, connectionSource);
        } catch (SQLException e) {
        }
    }
}
