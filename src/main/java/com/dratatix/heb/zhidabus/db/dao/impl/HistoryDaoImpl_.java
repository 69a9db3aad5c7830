/*
 * Creates HistoryDaoImpl instances whose inherited historyDao is filled in by init_, from the
 * DatabaseHelper that OpenHelperManager returns for the context. Each getInstance_ call builds a
 * new object, and rebind runs init_ again for a different context.
 */
package com.dratatix.heb.zhidabus.db.dao.impl;

import android.content.Context;
import android.util.Log;

import com.dratatix.heb.zhidabus.db.DatabaseHelper;
import com.dratatix.heb.zhidabus.model.db.DBHistoryModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class HistoryDaoImpl_
    extends com.dratatix.heb.zhidabus.db.dao.impl.HistoryDaoImpl
{

    private Context context_;
    private Object rootFragment_;

    private HistoryDaoImpl_(Context context) {
        context_ = context;
        init_();
    }

    private HistoryDaoImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static HistoryDaoImpl_ getInstance_(Context context) {
        return new HistoryDaoImpl_(context);
    }

    public static HistoryDaoImpl_ getInstance_(Context context, Object rootFragment) {
        return new HistoryDaoImpl_(context, rootFragment);
    }

    private DatabaseHelper databaseHelper_;

    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            historyDao = databaseHelper_.getDao(DBHistoryModel.class);
        } catch (SQLException e) {
            // The failure is only logged; historyDao keeps its previous value, which is null on a
            // new instance.
            Log.e("HistoryDaoImpl_", "Could not create DAO historyDao", e);
        }
    }

    public void rebind(Context context) {
        // The context is replaced before init_ runs, so the helper lookup uses the new one.
        context_ = context;
        init_();
    }

}
