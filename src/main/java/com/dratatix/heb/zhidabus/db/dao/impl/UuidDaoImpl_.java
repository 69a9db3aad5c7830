/*
 * Creates UuidDaoImpl objects tied to a Context. Each constructor runs init_, which takes the
 * shared DatabaseHelper from OpenHelperManager and looks up the Dao for DBUuidModel. Each
 * getInstance_ call returns a new instance and adds one more use of the helper.
 */
package com.dratatix.heb.zhidabus.db.dao.impl;

import android.content.Context;
import android.util.Log;

import com.dratatix.heb.zhidabus.db.DatabaseHelper;
import com.dratatix.heb.zhidabus.model.db.DBUuidModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class UuidDaoImpl_
    extends UuidDaoImpl
{

    private Context context_;
    private Object rootFragment_;
    private DatabaseHelper databaseHelper_;

    private UuidDaoImpl_(Context context) {
        context_ = context;
        init_();
    }

    private UuidDaoImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static UuidDaoImpl_ getInstance_(Context context) {
        return new UuidDaoImpl_(context);
    }

    public static UuidDaoImpl_ getInstance_(Context context, Object rootFragment) {
        return new UuidDaoImpl_(context, rootFragment);
    }

    private void init_() {
        // Each getHelper call raises the use count that OpenHelperManager keeps for the shared
        // helper by one.
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            uuidDao = databaseHelper_.getDao(DBUuidModel.class);
        } catch (SQLException e) {
            // The failure is only logged, and uuidDao keeps the value it held before.
            Log.e("UuidDaoImpl_", "Could not create DAO uuidDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
        // The helper is taken in init_ before this release, so the count ends where it began and
        // an open helper stays open.
        OpenHelperManager.releaseHelper();
    }

}
