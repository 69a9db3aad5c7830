/*
 * Handles sign-in. onCreate wires the buttons and fills the fields from saved login info, then
 * does one of two things: it goes straight to the main screen when a token is already held, or it
 * starts an automatic login when the launching intent carries an account or a bus user id. A
 * manual login passes the checks in onClick and then runs login, which on success stores both the
 * user and the credentials; autoLogin stores only the user. Both success paths open the main ride
 * view and finish this screen, and both error paths use the same toast rules.
 */
package com.xw.changba.bus.ui.misc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.ui.BaseActivity;
import com.xw.changba.bus.ui.MainActivity;
import com.xw.changba.bus.ui.checkbox.SmoothCheckBox;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.api.ApiException;
import com.xw.vehicle.mgr.common.api.ApiRequestInterceptor;
import com.xw.vehicle.mgr.common.bean.User;
import com.xw.vehicle.mgr.common.prefs.LoginInfoPrefs;
import com.xw.vehicle.mgr.common.prefs.UserInfoPrefs;
import com.xw.vehicle.mgr.common.widget.BannerView;

/**
 *  login activity
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_login);

        // Final so that the terms checkbox listener below can enable or disable it.
        final TextView btn_login = (TextView) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        findViewById(R.id.forget_password).setOnClickListener(this);
        findViewById(R.id.verifier_password).setOnClickListener(this);

        TextView tosTv = (TextView) findViewById(R.id.tos_tv);
        tosTv.setOnClickListener(this);
        tosTv.setText("同意《" + getAppName(this) + "》用户协议");

        SmoothCheckBox tos_scb = (SmoothCheckBox) findViewById(R.id.tos_scb);

        // The login button follows the terms checkbox: it is enabled with the blue selector when
        // checked and disabled with the gray drawable when not.
        tos_scb.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                btn_login.setEnabled(isChecked);
                if (isChecked) {
                    btn_login.setBackground(getResources().getDrawable(R.drawable.common_selector_blue_button));
                } else {
                    btn_login.setBackground(getResources().getDrawable(R.drawable.common_gray_btn));
                }
            }
        });

        BannerView mBannerView = (BannerView) findViewById(R.id.banner_view);
        mBannerView.setRightBtn("注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        mBannerView.setRightBtnColor(getResources().getColor(R.color.colorPrimaryDark));

        // Credentials saved by an earlier successful manual login are put back into the fields.
        String username = LoginInfoPrefs.getInstance(LoginActivity.this).getUserName();
        String password = LoginInfoPrefs.getInstance(LoginActivity.this).getPassword();
        ((EditText) findViewById(R.id.edUserName)).setText(username);
        ((EditText) findViewById(R.id.edPassword)).setText(password);

        // A non-empty token means a session already exists, so the screen closes and the main view
        // opens without the form being used; the extras below are then ignored.
        if (!TextUtils.isEmpty(ApiRequestInterceptor.getInstance().getTokenId())) {
            finish();
            startActivity(MainActivity.actionRideView(LoginActivity.this));
        } else {
            Intent intent = getIntent();
            String busUserid = intent.getStringExtra("busUserid");
            String userAccount = intent.getStringExtra("userAccount");
            // Either extra alone is enough to trigger autoLogin; with neither, the user has to log
            // in by hand.
            if (!TextUtils.isEmpty(userAccount) || !TextUtils.isEmpty(busUserid)) {
                autoLogin(userAccount, busUserid);
            }
        }

    }

    @Override
    public void onClick(View v) {

        // Both inputs are trimmed, so entries of only whitespace count as empty and stop here with
        // a toast before any request is made.
        if (v.getId() == R.id.btn_login) {
            final String username = ((EditText) findViewById(R.id.edUserName)).getText().toString().trim();
            final String psw = ((EditText) findViewById(R.id.edPassword)).getText().toString().trim();
            if (TextUtils.isEmpty(username)) {
                AppUtil.showToast(LoginActivity.this, "请输入帐号");
                return;
            }
            if (TextUtils.isEmpty(psw)) {
                AppUtil.showToast(LoginActivity.this, "请输入密码");
                return;
            }

            login(username, psw);
        } else if (v.getId() == R.id.forget_password) {
            startActivity(UpdatePwdActivity.actionForgetPwd(this));
        } else if (v.getId() == R.id.verifier_password) {
            startActivity(new Intent(LoginActivity.this, VerifierCodeActivity.class));
        } else if (v.getId() == R.id.tos_tv) {
            startActivity(WebViewActivity.actionTosProtocol(this));
        }
    }

    /**
     * Runs the login request behind a progress dialog; the username and password are kept so they
     * can be saved and used to fill the fields on the next visit.
     */
    public void login(final String username, final String psw) {

        AppModel.model().login(username, psw, new ProgressSubscriber<User>(this, getString(R.string.network_hint_login)) {
            @Override
            public void onNext(User o) {
                UserInfoPrefs.getInstance(getApplicationContext()).saveUser(o);
                LoginInfoPrefs.getInstance(getApplicationContext()).saveLoginInfo(username, psw);

                AppUtil.showToast(LoginActivity.this, "登录成功");
                startActivity(MainActivity.actionRideView(LoginActivity.this));
                finish();
            }

            // After the superclass handling, code 1001 gets an account-not-found toast and an
            // empty message gets a generic failure toast; a non-empty message with any other code
            // adds no toast here.
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                if (e.code == 1001) {
                    AppUtil.showToast(LoginActivity.this, "登录失败，帐号不存在");
                } else if (TextUtils.isEmpty(e.message)) {
                    AppUtil.showToast(LoginActivity.this, "登录失败");
                }
            }
        });
    }

    /**
     * Logs in with the account and bus user id passed by the launching intent; either one may be
     * null or empty, since only one has to be present.
     */
    public void autoLogin(String username, String busUserid) {
        AppModel.model().autoLogin(username, busUserid, new ProgressSubscriber<User>(this, getString(R.string.network_hint_login)) {
            @Override
            public void onNext(User o) {
                UserInfoPrefs.getInstance(getApplicationContext()).saveUser(o);
                AppUtil.showToast(LoginActivity.this, "登录成功");
                startActivity(MainActivity.actionRideView(LoginActivity.this));
                finish();
            }

            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                // The loading dialog is dismissed explicitly here, and then the same toast rules
                // as in login are applied.
                dismissLoadingDialog();

                if (e.code == 1001) {
                    AppUtil.showToast(LoginActivity.this, "登录失败，帐号不存在");
                } else if (TextUtils.isEmpty(e.message)) {
                    AppUtil.showToast(LoginActivity.this, "登录失败");
                }
            }
        });
    }
}
