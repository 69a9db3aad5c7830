// Stand-in for ChangeSkin's BaseSkinActivity (library not served): an AppCompatActivity that SkinManager skins while it is open.
package com.zhy.changeskin.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zhy.changeskin.SkinManager;

public class BaseSkinActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().register(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SkinManager.getInstance().apply(this);
    }

    @Override
    protected void onDestroy() {
        SkinManager.getInstance().unregister(this);
        super.onDestroy();
    }
}
