/*
 * Creates PBusHistoryDaoImpl objects tied to a Context. Each constructor runs init_, which takes
 * the shared DatabaseHelper from OpenHelperManager and looks up the Dao for DBPBusHistoryModel.
 * Each getInstance_ call returns a new instance and adds one more use of the helper.
 */
package com.dratatix.heb.zhidabus.db.dao.impl;

import android.content.Context;
import android.util.Log;

import com.dratatix.heb.zhidabus.db.DatabaseHelper;
import com.dratatix.heb.zhidabus.model.db.DBPBusHistoryModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class PBusHistoryDaoImpl_
    extends PBusHistoryDaoImpl
{

    private Context context_;
    private Object rootFragment_;
    private DatabaseHelper databaseHelper_;

    private PBusHistoryDaoImpl_(Context context) {
        context_ = context;
        init_();
    }

    private PBusHistoryDaoImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static PBusHistoryDaoImpl_ getInstance_(Context context) {
        return new PBusHistoryDaoImpl_(context);
    }

    public static PBusHistoryDaoImpl_ getInstance_(Context context, Object rootFragment) {
        return new PBusHistoryDaoImpl_(context, rootFragment);
    }

    private void init_() {
        // Each getHelper call raises OpenHelperManager's use count on the shared helper by one.
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            historyDao = databaseHelper_.getDao(DBPBusHistoryModel.class);
        } catch (SQLException e) {
            // The failure is only logged, and historyDao keeps whatever value it held before.
            Log.e("PBusHistoryDaoImpl_", "Could not create DAO historyDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
        // init_ takes the helper before this release, so the count goes up and back down. An open
        // helper therefore stays open while the context is switched.
        OpenHelperManager.releaseHelper();
    }

}
