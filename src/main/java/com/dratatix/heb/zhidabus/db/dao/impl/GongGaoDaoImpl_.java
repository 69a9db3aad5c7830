/*
 * Creates GongGaoDaoImpl instances bound to a context. Each factory call builds a new object,
 * whose init_ gets the DatabaseHelper from OpenHelperManager and assigns the inherited newsDao.
 * rebind switches the instance to a new context.
 */
package com.dratatix.heb.zhidabus.db.dao.impl;

import android.content.Context;
import android.util.Log;

import com.dratatix.heb.zhidabus.db.DatabaseHelper;
import com.dratatix.heb.zhidabus.model.db.DBGongGaoModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class GongGaoDaoImpl_
    extends com.dratatix.heb.zhidabus.db.dao.impl.GongGaoDaoImpl
{

    private Context context_;
    private Object rootFragment_;

    private GongGaoDaoImpl_(Context context) {
        context_ = context;
        init_();
    }

    private GongGaoDaoImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static GongGaoDaoImpl_ getInstance_(Context context) {
        return new GongGaoDaoImpl_(context);
    }

    public static GongGaoDaoImpl_ getInstance_(Context context, Object rootFragment) {
        return new GongGaoDaoImpl_(context, rootFragment);
    }

    private DatabaseHelper databaseHelper_;

    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            newsDao = databaseHelper_.getDao(DBGongGaoModel.class);
        } catch (SQLException e) {
            // If getDao fails, newsDao keeps its previous value, and only a log entry records the
            // failure.
            Log.e("GongGaoDaoImpl_", "Could not create DAO newsDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
        // The release runs after init_ has acquired the helper again, so the use count goes up by
        // one and then back down, and the helper stays open while the context is switched.
        OpenHelperManager.releaseHelper();
    }

}
