/*
 * Builds NewsDaoImpl objects tied to an Android Context. Each getInstance_ call creates a new
 * object, and its constructor runs init_. init_ takes the shared DatabaseHelper from
 * OpenHelperManager and asks it for the news Dao. rebind moves an existing object to another
 * context.
 */
package com.dratatix.heb.zhidabus.db.dao.impl;

import android.content.Context;
import android.util.Log;

import com.dratatix.heb.zhidabus.db.DatabaseHelper;
import com.dratatix.heb.zhidabus.model.db.DBNewsModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class NewsDaoImpl_
    extends NewsDaoImpl
{

    private Context context_;
    private Object rootFragment_;
    private DatabaseHelper databaseHelper_;

    private NewsDaoImpl_(Context context) {
        context_ = context;
        init_();
    }

    private NewsDaoImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static NewsDaoImpl_ getInstance_(Context context) {
        return new NewsDaoImpl_(context);
    }

    public static NewsDaoImpl_ getInstance_(Context context, Object rootFragment) {
        return new NewsDaoImpl_(context, rootFragment);
    }

    private void init_() {
        // OpenHelperManager counts each getHelper call on the shared helper, and each call is
        // balanced by a releaseHelper.
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            newsDao = databaseHelper_.getDao(DBNewsModel.class);
        } catch (SQLException e) {
            // The failure is only logged, and newsDao keeps its earlier value, which is null on
            // the first call.
            Log.e("NewsDaoImpl_", "Could not create DAO newsDao", e);
        }
    }

    public void rebind(Context context) {
        // The release comes first, so the helper is closed if its count drops to zero, and init_
        // then opens a fresh one for the new context.
        OpenHelperManager.releaseHelper();
        context_ = context;
        init_();
    }

}
