/*
 * Creates StationHistoryDaoImpl objects tied to a Context. Each constructor runs init_, which
 * takes the shared DatabaseHelper from OpenHelperManager and looks up the Dao for
 * DBStationHistoryModel. Each getInstance_ call returns a new instance and adds one more use of
 * the helper.
 */
package com.dratatix.heb.zhidabus.db.dao.impl;

import android.content.Context;
import android.util.Log;

import com.dratatix.heb.zhidabus.db.DatabaseHelper;
import com.dratatix.heb.zhidabus.model.db.DBStationHistoryModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class StationHistoryDaoImpl_
    extends StationHistoryDaoImpl
{

    private Context context_;
    private Object rootFragment_;
    private DatabaseHelper databaseHelper_;

    private StationHistoryDaoImpl_(Context context) {
        context_ = context;
        init_();
    }

    private StationHistoryDaoImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static StationHistoryDaoImpl_ getInstance_(Context context) {
        return new StationHistoryDaoImpl_(context);
    }

    public static StationHistoryDaoImpl_ getInstance_(Context context, Object rootFragment) {
        return new StationHistoryDaoImpl_(context, rootFragment);
    }

    private void init_() {
        // OpenHelperManager counts this use of the shared helper until a matching releaseHelper
        // call.
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            historyDao = databaseHelper_.getDao(DBStationHistoryModel.class);
        } catch (SQLException e) {
            // The failure is only logged, and historyDao keeps the value it held before.
            Log.e("StationHistoryDaoImpl_", "Could not create DAO historyDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
        // init_ has already taken the helper when this release runs, so the net count is unchanged
        // and an open helper is not closed.
        OpenHelperManager.releaseHelper();
    }

}
