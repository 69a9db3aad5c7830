/*
 * Creates StationDaoImpl objects tied to a Context. Each constructor runs init_, which takes the
 * shared DatabaseHelper from OpenHelperManager and looks up the Dao for DBStationModel. Each
 * getInstance_ call returns a new instance and adds one more use of the helper.
 */
package com.dratatix.heb.zhidabus.db.dao.impl;

import android.content.Context;
import android.util.Log;

import com.dratatix.heb.zhidabus.db.DatabaseHelper;
import com.dratatix.heb.zhidabus.model.db.DBStationModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class StationDaoImpl_
    extends StationDaoImpl
{

    private Context context_;
    private Object rootFragment_;
    private DatabaseHelper databaseHelper_;

    private StationDaoImpl_(Context context) {
        context_ = context;
        init_();
    }

    private StationDaoImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static StationDaoImpl_ getInstance_(Context context) {
        return new StationDaoImpl_(context);
    }

    public static StationDaoImpl_ getInstance_(Context context, Object rootFragment) {
        return new StationDaoImpl_(context, rootFragment);
    }

    private void init_() {
        // Each getHelper call raises the shared helper's use count by one.
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            stationDao = databaseHelper_.getDao(DBStationModel.class);
        } catch (SQLException e) {
            // The failure is only logged, and stationDao keeps its earlier value, which is null on
            // the first call.
            Log.e("StationDaoImpl_", "Could not create DAO stationDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
        // The helper is taken again before it is released, so the count returns to its old value
        // and the helper stays open across the change of context.
        OpenHelperManager.releaseHelper();
    }

}
