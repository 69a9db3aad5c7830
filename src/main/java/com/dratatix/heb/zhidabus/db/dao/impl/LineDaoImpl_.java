/*
 * Creates LineDaoImpl instances bound to an Android context. init_ gets the DatabaseHelper from
 * OpenHelperManager and assigns the inherited lineDao. Each getInstance_ call makes a new object,
 * and rebind runs init_ again for another context.
 */
package com.dratatix.heb.zhidabus.db.dao.impl;

import android.content.Context;
import android.util.Log;

import com.dratatix.heb.zhidabus.db.DatabaseHelper;
import com.dratatix.heb.zhidabus.model.db.DBLineModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class LineDaoImpl_
    extends com.dratatix.heb.zhidabus.db.dao.impl.LineDaoImpl
{

    private Context context_;
    private Object rootFragment_;

    private LineDaoImpl_(Context context) {
        context_ = context;
        init_();
    }

    private LineDaoImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static LineDaoImpl_ getInstance_(Context context) {
        return new LineDaoImpl_(context);
    }

    public static LineDaoImpl_ getInstance_(Context context, Object rootFragment) {
        return new LineDaoImpl_(context, rootFragment);
    }

    private DatabaseHelper databaseHelper_;

    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            lineDao = databaseHelper_.getDao(DBLineModel.class);
        } catch (SQLException e) {
            // The failure is only logged, and lineDao keeps its previous value, which is null for
            // a new instance. A NullPointerException from a null lineDao would not be caught by
            // the lookups' SQLException handlers.
            Log.e("LineDaoImpl_", "Could not create DAO lineDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
