/*
 * Builds CollectDaoImpl instances that are ready to use. Each factory call creates a new object,
 * whose init_ gets the DatabaseHelper for the given context and assigns the inherited collectDao
 * from it. rebind repeats that step with a new context.
 */
package com.dratatix.heb.zhidabus.db.dao.impl;

import android.content.Context;
import android.util.Log;

import com.dratatix.heb.zhidabus.db.DatabaseHelper;
import com.dratatix.heb.zhidabus.model.db.DBCollectModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class CollectDaoImpl_
    extends com.dratatix.heb.zhidabus.db.dao.impl.CollectDaoImpl
{

    private Context context_;
    private Object rootFragment_;

    private CollectDaoImpl_(Context context) {
        context_ = context;
        init_();
    }

    private CollectDaoImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static CollectDaoImpl_ getInstance_(Context context) {
        return new CollectDaoImpl_(context);
    }

    public static CollectDaoImpl_ getInstance_(Context context, Object rootFragment) {
        return new CollectDaoImpl_(context, rootFragment);
    }

    private DatabaseHelper databaseHelper_;

    private void init_() {
        // OpenHelperManager keeps one helper and counts each getHelper call, so construction and
        // each later rebind each add one use.
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            collectDao = databaseHelper_.getDao(DBCollectModel.class);
        } catch (SQLException e) {
            // On failure, collectDao keeps its previous value, which is null for a new instance,
            // and the error is only logged.
            Log.e("CollectDaoImpl_", "Could not create DAO collectDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
