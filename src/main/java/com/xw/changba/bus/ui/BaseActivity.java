package com.xw.changba.bus.ui;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.xw.changba.bus.R;
import com.xw.dialog.lib.LoadingDialog;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the commuter-bus screens: texts get the app font through Calligraphy, and a loading
 * dialog can be shown while a screen waits for data.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Shows the loading dialog, made on first use. A second call while it shows does nothing.
     */
    protected void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setLoadingText(getString(R.string.network_loading_hint));
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The application's label as the launcher shows it.
     */
    protected String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }
}
