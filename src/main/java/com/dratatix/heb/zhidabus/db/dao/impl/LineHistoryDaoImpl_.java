/*
 * Creates LineHistoryDaoImpl instances whose inherited historyDao is assigned by init_, from the
 * DatabaseHelper for the context. Each factory call builds a new object, and rebind swaps the
 * context and runs init_ again.
 */
package com.dratatix.heb.zhidabus.db.dao.impl;

import android.content.Context;
import android.util.Log;

import com.dratatix.heb.zhidabus.db.DatabaseHelper;
import com.dratatix.heb.zhidabus.model.db.DBLineHistoryModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class LineHistoryDaoImpl_
    extends com.dratatix.heb.zhidabus.db.dao.impl.LineHistoryDaoImpl
{

    private Context context_;
    private Object rootFragment_;

    private LineHistoryDaoImpl_(Context context) {
        context_ = context;
        init_();
    }

    private LineHistoryDaoImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static LineHistoryDaoImpl_ getInstance_(Context context) {
        return new LineHistoryDaoImpl_(context);
    }

    public static LineHistoryDaoImpl_ getInstance_(Context context, Object rootFragment) {
        return new LineHistoryDaoImpl_(context, rootFragment);
    }

    private DatabaseHelper databaseHelper_;

    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            historyDao = databaseHelper_.getDao(DBLineHistoryModel.class);
        } catch (SQLException e) {
            // The failure is only logged, and historyDao keeps its previous value, which is null
            // for a new instance.
            Log.e("LineHistoryDaoImpl_", "Could not create DAO historyDao", e);
        }
    }

    public void rebind(Context context) {
        // Releasing before init_ lowers the use count by one, and init_ then raises it again. If
        // this was the last use, OpenHelperManager closes the helper, and init_ gets a newly
        // created one.
        OpenHelperManager.releaseHelper();
        context_ = context;
        init_();
    }

}
