/*
 * Settings screen. One click handler routes each row to password reset, mobile change, cache
 * clearing or logout. It shows the app version and the cache size on open. After a successful
 * clear the size is read again. Clearing the cache and logging out each ask for confirmation in a
 * dialog first.
 */
package com.xw.changba.bus.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.ui.BaseActivity;
import com.xw.changba.bus.ui.misc.UpdatePwdActivity;
import com.xw.dialog.lib.WarnDialog;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.api.ApiRequestInterceptor;
import com.xw.vehicle.mgr.common.prefs.LoginInfoPrefs;
import com.xw.vehicle.mgr.common.util.DataCleanManager;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_setting);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.ll_resetPwd).setOnClickListener(this);
        findViewById(R.id.ll_modifyMobile).setOnClickListener(this);
        findViewById(R.id.ll_clearCache).setOnClickListener(this);
        findViewById(R.id.ll_update).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);

        ((TextView)findViewById(R.id.tv_app_version)).setText(AppUtil.getAppVersionName(this));
        ((TextView)findViewById(R.id.tv_app_cache)).setText(DataCleanManager.getDisSizeStr(getCacheDir()));
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view's id to one of the five rows or buttons wired in initViews. Any
        // other id does nothing.
        int id = v.getId();
        if(id == R.id.ll_resetPwd){
            startActivity(UpdatePwdActivity.actionResetPwd(SettingActivity.this));

        }else if(id == R.id.ll_modifyMobile){
            startActivity(new Intent(SettingActivity.this, ModifyMobileActivity.class));

        }else if(id == R.id.ll_clearCache){
            WarnDialog.submitWarn(this, "确定清除缓存？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reads the cache size again only when cleaning succeeds, so the shown size
                    // matches what is left on disk.
                    if(DataCleanManager.cleanInternalCache(SettingActivity.this)){
                        AppUtil.showToast(SettingActivity.this, "缓存清除成功");
                        ((TextView)findViewById(R.id.tv_app_cache)).setText(DataCleanManager.getDisSizeStr(getCacheDir()));
                    }else AppUtil.showToast(SettingActivity.this, "缓存清除失败");
                }
            }).show();
        }else if(id == R.id.btn_logout){
            // Logout runs only when the confirmation dialog reports a click.
            WarnDialog.logout(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logout();

                }
            }).show();
        }
    }

    public void logout() {
        // Shows a loading dialog while the session is cleared and the login screen opens.
        showLoadingDialog();
        // the session ends as the module keeps it: the token and the saved login; then its login screen
        ApiRequestInterceptor.getInstance().clear();
        LoginInfoPrefs.getInstance(this).clearLoginInfo();
        AppModel.model().toLoginActivity(this);
    }

}
