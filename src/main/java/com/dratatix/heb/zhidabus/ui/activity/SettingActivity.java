/*
 * Settings screen that shows the app version, reflects the stored theme and text-size preferences
 * on its icons and labels, toggles the button-text preference, opens the size, skin and QR code
 * screens, checks for updates, and logs the user out. afterViews and onResume both call refreshUI,
 * so preference changes made on other screens show up when the user returns. An update check runs
 * in a fixed order: updateLayout checks the network, then testPermission, then okPermission (right
 * away or from onRequestPermissionsResult). okPermission sends a finder request with code 40, and
 * the result arrives in onFindDataCallBack or onFailedCallBack, which both close the progress
 * dialog.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.ActivityController;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.json.JsonCheckVersionResult;
import com.dratatix.heb.zhidabus.update.UpdateManager;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;
import com.xw.vehicle.mgr.common.api.ApiRequestInterceptor;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EActivity
public class SettingActivity extends BaseActivity implements FinderCallBack {

    @ViewById
    TextView currentVersion;

    @ViewById
    ImageView showBtn;

    @Pref
    Prefs_ prefs;

    @ViewById
    TextView showBtnTxt;

    @ViewById
    TextView currentSize;

    @ViewById
    TextView changeTextSize;

    @ViewById
    ImageView changeTextSizeIv;

    @ViewById
    ImageView changeSkinIv;

    @ViewById
    ImageView versionUpdateIv;

    @ViewById
    TextView currentSkin;

    @ViewById
    Button logoutBtn;

    /**
     * The id is given explicitly because the field name differs from the layout id.
     */
    @ViewById(R.id.setting_down_qr_code)
    RelativeLayout downQrImg;

    /**
     * Supplies the finder used for the version check; the code 40 passed to getZhidaBusFinder is
     * the same value onFindDataCallBack tests to recognise the reply.
     */
    @Bean
    FinderController fc;

    /**
     * Labels resized as a group from a base size of 18 in refreshUI and in the size dialog's
     * confirm handler.
     */
    List<TextView> textViews;

    /**
     * Same as textViews but resized from a base size of 16.
     */
    List<TextView> textViews16;

    /**
     * Runs once the views are injected: it sets the title "Settings", shows the version as "V"
     * plus the version name (for example "V2.1"), and picks the toggle icon before applying theme
     * and size.
     */
    @AfterViews
    void afterViews() {

        setTitleText("设置");

        String versionName = AndroidUtil.getVersionName(this);
        currentVersion.setText("V" + versionName);

        if (prefs.isOpenBtnTxt().get()) {
            showBtn.setImageResource(R.mipmap.open_btn);
        } else {
            showBtn.setImageResource(R.mipmap.close_btn);
        }

        refreshUI();
    }

    /**
     * Theme codes "d", "r" and "b" each select a matching icon set, skin label and logout
     * background; any other value leaves the layout defaults. Size codes "m", "l" and "xl" map to
     * the labels small, medium and large. The stored size code is then passed to ChangeTxtSizeUtil
     * with a base size for each view group.
     */
    void refreshUI() {
        switch (prefs.currentTheme().get()) {
            case "d":
                currentSkin.setText("亮蓝");
                changeTextSizeIv.setImageResource(R.mipmap.txtsize);
                changeSkinIv.setImageResource(R.mipmap.theme);
                versionUpdateIv.setImageResource(R.mipmap.update);
                logoutBtn.setBackgroundResource(R.drawable.bg_blue);

                break;
            case "r":
                currentSkin.setText("红");
                changeTextSizeIv.setImageResource(R.mipmap.txtsize_red);
                changeSkinIv.setImageResource(R.mipmap.theme_red);
                versionUpdateIv.setImageResource(R.mipmap.update_red);
                logoutBtn.setBackgroundResource(R.drawable.bg_red);
                break;
            case "b":
                currentSkin.setText("商务蓝");
                changeTextSizeIv.setImageResource(R.mipmap.txtsize_db);
                changeSkinIv.setImageResource(R.mipmap.theme_db);
                versionUpdateIv.setImageResource(R.mipmap.update_db);
                logoutBtn.setBackgroundResource(R.drawable.bg_db);
                break;
        }

        switch (prefs.sysTxtSize().get()) {
            case "m":
                currentSize.setText("小");
                break;
            case "l":
                currentSize.setText("中");
                break;
            case "xl":
                currentSize.setText("大");
                break;
        }

        // Base sizes: title 20, right button 14, the two label lists 18 and 16, logout button 18;
        // the size dialog's confirm handler repeats the same set, so both places must change
        // together.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);

        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);

        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews, 18);

        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews16, 16);

        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), logoutBtn, null, 18);

    }

    /**
     * Refreshing here lets changes saved in ChangeSizeActivity or ChangeSkinActivity appear on
     * return; on first start this runs after afterViews, so refreshUI runs twice.
     */
    @Override
    protected void onResume() {
        super.onResume();

        refreshUI();
    }

    @Click
    void sizeLayout() {

        ChangeSizeActivity_.intent(SettingActivity.this).start();
    }

    @Click
    void downQrImg() {

        QrCodeActivity_.intent(SettingActivity.this).start();
    }

    /**
     * Checks the network before permissions, so an offline user sees "network error" and never
     * gets a permission prompt.
     */
    @Click
    void updateLayout() {

        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }

        testPermission();

    }

    /**
     * Reached only once both storage permissions are granted. It shows a progress dialog, sends
     * the platform name and the current version name as parameters, and registers this activity as
     * the callback.
     */
    void okPermission() {
        startProgressDialog("正在检查更新...");

        Map<String, String> params = new HashMap<String, String>();
        params.put("plateform", "Android");
        params.put("version_no", UpdateManager.getVerName(getApplicationContext()));

        fc.getZhidaBusFinder(40)
                .getCheckVersion("http://api.example/busQInterfaceHEB/v1.0/getCheckVersion", this, params);
    }

    /**
     * Flips the stored flag and shows the icon for the new value; the change is saved at once,
     * with no confirm step.
     */
    @Click
    void btnTxtLayout() {

        if (prefs.isOpenBtnTxt().get()) {
            prefs.isOpenBtnTxt().put(false);
            showBtn.setImageResource(R.mipmap.close_btn);
        } else {
            prefs.isOpenBtnTxt().put(true);
            showBtn.setImageResource(R.mipmap.open_btn);
        }

    }

    @Click
    void skinLayout() {
        ChangeSkinActivity_.intent(SettingActivity.this).start();
    }

    /**
     * Asks for confirmation first; tapping outside is disabled, so the user must pick confirm or
     * cancel.
     */
    @Click
    void logoutBtn() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setMessage("您确定要退出？");
        builder.setPositiveButton("确定", new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // All activities are closed through ActivityController before the stored session
                // data is cleared.
                ActivityController.closeAllActivity();
                sessionLogout();
            }
        });
        builder.setNeutralButton("取消", new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Signs the user out locally: every stored user field is overwritten with an empty string, and
     * the token on the shared ApiRequestInterceptor is set to empty, so later requests go out
     * without the old token.
     */
    void sessionLogout() {

        prefs.userId().put("");
        prefs.busUserid().put("");
        prefs.userAccount().put("");
        prefs.nickName().put("");
        prefs.userSex().put("");
        prefs.userBirthday().put("");
        prefs.userProfession().put("");
        prefs.userFace().put("");
        prefs.userType().put("");
        prefs.userAuthId().put("");
        prefs.tool().put("");
        prefs.work().put("");
        prefs.trip().put("");
        prefs.special().put("");

        ApiRequestInterceptor.getInstance().setToken("");

        //微博注销
        cancelWeiboAuth();

    }

    void cancelWeiboAuth() {
    }

    /**
     * Builds an in-place text-size picker. Each option saves its size code and updates the label
     * and highlight right away, but the text is resized only when the confirm button is pressed.
     * If the dialog is dismissed by tapping outside, the new size is saved but not applied until
     * the next refreshUI.
     */
    void showChooseSizeDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_change_size);

        dialog.setCanceledOnTouchOutside(true);

        Button button = (Button) dialog.findViewById(R.id.confirmBtn);
        final TextView small = (TextView) dialog.findViewById(R.id.small);
        final TextView medium = (TextView) dialog.findViewById(R.id.medium);
        final TextView big = (TextView) dialog.findViewById(R.id.big);

        // Highlights the option that matches the stored size when the dialog opens; an unknown
        // size code leaves all three backgrounds unchanged.
        switch (prefs.sysTxtSize().get()) {
            case "m":
                setDialogBg(small,medium,big);
                break;
            case "l":
                chooseMediumBg(small,medium,big);
                break;
            case "xl":
                chooseBigBg(small,medium,big);
                break;
        }

        small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                prefs.sysTxtSize().put("m");

                currentSize.setText("小");

                setDialogBg(small,medium,big);

            }
        });

        medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                prefs.sysTxtSize().put("l");

                currentSize.setText("中");

                chooseMediumBg(small,medium,big);
            }
        });

        big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                prefs.sysTxtSize().put("xl");

                currentSize.setText("大");

                chooseBigBg(small,medium,big);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);

                ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);

                ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews, 18);

                ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews16, 16);

                ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), logoutBtn, null, 18);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Marks small as selected and the other two as unselected, using drawables for the current
     * theme; chooseMediumBg and chooseBigBg follow the same pattern for the other options. An
     * unknown theme code changes nothing.
     */
    void setDialogBg (TextView small,TextView medium,TextView big) {
        switch (prefs.currentTheme().get()) {
            case "d":
                small.setBackgroundResource(R.drawable.sk_size_sel);
                medium.setBackgroundResource(R.drawable.sk_size_change);
                big.setBackgroundResource(R.drawable.sk_size_change);
                break;
            case "r":
                small.setBackgroundResource(R.drawable.sk_size_sel_red);
                medium.setBackgroundResource(R.drawable.sk_size_change_red);
                big.setBackgroundResource(R.drawable.sk_size_change_red);
                break;
            case "b":
                small.setBackgroundResource(R.drawable.sk_size_sel_db);
                medium.setBackgroundResource(R.drawable.sk_size_change_db);
                big.setBackgroundResource(R.drawable.sk_size_change_db);
                break;
        }
    }

    void chooseMediumBg(TextView small,TextView medium,TextView big) {
        switch (prefs.currentTheme().get()) {
            case "d":
                small.setBackgroundResource(R.drawable.sk_size_change);
                medium.setBackgroundResource(R.drawable.sk_size_sel);
                big.setBackgroundResource(R.drawable.sk_size_change);
                break;
            case "r":
                small.setBackgroundResource(R.drawable.sk_size_change_red);
                medium.setBackgroundResource(R.drawable.sk_size_sel_red);
                big.setBackgroundResource(R.drawable.sk_size_change_red);
                break;
            case "b":
                small.setBackgroundResource(R.drawable.sk_size_change_db);
                medium.setBackgroundResource(R.drawable.sk_size_sel_db);
                big.setBackgroundResource(R.drawable.sk_size_change_db);
                break;
        }
    }

    void chooseBigBg (TextView small,TextView medium,TextView big) {
        switch (prefs.currentTheme().get()) {
            case "d":
                small.setBackgroundResource(R.drawable.sk_size_change);
                medium.setBackgroundResource(R.drawable.sk_size_change);
                big.setBackgroundResource(R.drawable.sk_size_sel);
                break;
            case "r":
                small.setBackgroundResource(R.drawable.sk_size_change_red);
                medium.setBackgroundResource(R.drawable.sk_size_change_red);
                big.setBackgroundResource(R.drawable.sk_size_sel_red);
                break;
            case "b":
                small.setBackgroundResource(R.drawable.sk_size_change_db);
                medium.setBackgroundResource(R.drawable.sk_size_change_db);
                big.setBackgroundResource(R.drawable.sk_size_sel_db);
                break;
        }
    }

    /**
     * Closes the progress dialog first, whatever the result. For request 40, resultCode "0" means
     * no update: the server message is shown, or "already the latest version" if the message is
     * empty. Code "1" passes versionData to UpdateManager, and any other code shows nothing. The
     * cast assumes the finder delivers a JsonCheckVersionResult for code 40.
     */
    @Override
    public void onFindDataCallBack(int method, Object obj) {
        stopProgressDialog();

        if (method == 40) {

            JsonCheckVersionResult data = (JsonCheckVersionResult) obj;

            if ("0".equals(data.responseBody.result.resultCode)) {

                if (!TextUtils.isEmpty(data.responseBody.result.resultMsg)) {
                    Toast.makeText(getApplicationContext(),
                            data.responseBody.result.resultMsg,
                            Toast.LENGTH_SHORT).
                            show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "已经是最新版本",
                            Toast.LENGTH_SHORT).
                            show();
                }
            } else if ("1".equals(data.responseBody.result.resultCode)) {

                new UpdateManager(this).checkUpdateInfo(data.responseBody.result.versionData);

            }
        }

    }

    /**
     * Expects obj to be the error text; if the cast to String throws, the catch shows a generic
     * "failed to get data" message instead.
     */
    @Override
    public void onFailedCallBack(int method, Object obj) {
        stopProgressDialog();
        try {
            ToastUtil.showShort((String) obj);
            Logger.d("失败了。得瑟啊？");
        } catch (Exception e) {
            ToastUtil.showShort("数据获取失败！");
        }
    }

    /**
     * Request code for the storage permission prompt, matched in onRequestPermissionsResult.
     */
    public static final int REQUESTPERMISSION = 1;

    /**
     * Both read and write storage must be granted to continue right away; otherwise both are
     * requested together, and the flow resumes asynchronously in onRequestPermissionsResult.
     */
    public void testPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission
                .READ_EXTERNAL_STORAGE) == PackageManager
                .PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            okPermission();

        } else {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission
                            .READ_EXTERNAL_STORAGE, Manifest.permission
                            .WRITE_EXTERNAL_STORAGE},
                    REQUESTPERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUESTPERMISSION:
                // Checks the actual grant state instead of reading grantResults. If either
                // permission was denied, the update check silently stops, with no message shown.
                if ((ActivityCompat.checkSelfPermission(this, Manifest.permission
                        .READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        && (ActivityCompat.checkSelfPermission(this, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

                    okPermission();
                }

        }
        // Called for every request code, including REQUESTPERMISSION.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
