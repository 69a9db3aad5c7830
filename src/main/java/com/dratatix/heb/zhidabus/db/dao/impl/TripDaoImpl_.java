/*
 * Builds TripDaoImpl objects tied to an Android Context. Each getInstance_ call creates a new
 * object whose constructor runs init_. init_ takes the shared DatabaseHelper from
 * OpenHelperManager and asks it for the trip Dao. rebind moves an existing object to another
 * context.
 */
package com.dratatix.heb.zhidabus.db.dao.impl;

import android.content.Context;
import android.util.Log;

import com.dratatix.heb.zhidabus.db.DatabaseHelper;
import com.dratatix.heb.zhidabus.model.db.DBTripModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class TripDaoImpl_
    extends TripDaoImpl
{

    private Context context_;
    private Object rootFragment_;
    private DatabaseHelper databaseHelper_;

    private TripDaoImpl_(Context context) {
        context_ = context;
        init_();
    }

    private TripDaoImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static TripDaoImpl_ getInstance_(Context context) {
        return new TripDaoImpl_(context);
    }

    public static TripDaoImpl_ getInstance_(Context context, Object rootFragment) {
        return new TripDaoImpl_(context, rootFragment);
    }

    private void init_() {
        // Each getHelper call raises the shared helper's use count by one.
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            tripDao = databaseHelper_.getDao(DBTripModel.class);
        } catch (SQLException e) {
            // The failure is only logged, and tripDao keeps its earlier value, which is null on
            // the first call.
            Log.e("TripDaoImpl_", "Could not create DAO tripDao", e);
        }
    }

    public void rebind(Context context) {
        // The release comes first, so if the count drops to zero the helper is closed, and init_
        // then opens a new one for the new context.
        OpenHelperManager.releaseHelper();
        context_ = context;
        init_();
    }

}
