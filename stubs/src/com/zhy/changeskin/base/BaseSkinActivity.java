// Stand-in for ChangeSkin's BaseSkinActivity (library not served): an AppCompatActivity that registers itself with SkinManager.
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
}
