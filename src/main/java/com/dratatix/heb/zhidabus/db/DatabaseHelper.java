/*
 * Opens the app's SQLite database through ORMLite and defines its schema as nine model tables.
 * onCreate creates each table on first open. onUpgrade drops them all and calls onCreate, so any
 * version change wipes stored history, favourites, news and the rest. SQLExceptions are only
 * printed, so the caller is not told when a table fails.
 */
package com.dratatix.heb.zhidabus.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dratatix.heb.zhidabus.model.db.DBCollectModel;
import com.dratatix.heb.zhidabus.model.db.DBGongGaoModel;
import com.dratatix.heb.zhidabus.model.db.DBHistoryModel;
import com.dratatix.heb.zhidabus.model.db.DBLineHistoryModel;
import com.dratatix.heb.zhidabus.model.db.DBLineModel;
import com.dratatix.heb.zhidabus.model.db.DBNewsModel;
import com.dratatix.heb.zhidabus.model.db.DBPBusHistoryModel;
import com.dratatix.heb.zhidabus.model.db.DBStationHistoryModel;
import com.dratatix.heb.zhidabus.model.db.DBUuidModel;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "Zhida.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which here
	 * deletes all stored data.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		// Passing null selects the default cursor factory.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// All createTable calls share one try, so an exception stops the tables after it from
		// being created.
		try {
			TableUtils.createTable(connectionSource, DBHistoryModel.class);
			TableUtils.createTable(connectionSource, DBCollectModel.class);
			// 新闻存储
			TableUtils.createTable(connectionSource, DBNewsModel.class);

			TableUtils.createTable(connectionSource, DBUuidModel.class);

			TableUtils.createTable(connectionSource, DBLineModel.class);

			// 换乘搜索
			TableUtils.createTable(connectionSource, DBPBusHistoryModel.class);
			TableUtils.createTable(connectionSource, DBLineHistoryModel.class);
			TableUtils.createTable(connectionSource, DBStationHistoryModel.class);
			
			//首页公告
			TableUtils.createTable(connectionSource, DBGongGaoModel.class);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// 删除历史
			TableUtils.dropTable(connectionSource, DBHistoryModel.class, true);
			TableUtils.dropTable(connectionSource, DBCollectModel.class, true);
			TableUtils.dropTable(connectionSource, DBNewsModel.class, true);
			TableUtils.dropTable(connectionSource, DBUuidModel.class, true);
			TableUtils.dropTable(connectionSource, DBLineModel.class, true);

			// 换乘搜索
			TableUtils.dropTable(connectionSource, DBPBusHistoryModel.class,
					true);
			TableUtils.dropTable(connectionSource, DBLineHistoryModel.class,
					true);
			TableUtils.dropTable(connectionSource,
					DBStationHistoryModel.class, true);
			TableUtils.dropTable(connectionSource, DBGongGaoModel.class, true);

			// Recreating after the drops gives an empty schema. oldVersion and newVersion are
			// never read, so every upgrade path behaves the same.
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
