/*
 * Logs in with a phone number and a verification code. The login button is enabled only while the
 * terms checkbox is ticked, and the terms label opens the agreement page. The account-login button
 * finishes this screen. Sending a code starts a 60-second TimeCount that locks the send button. A
 * successful login saves the user and login info, opens MainActivity's ride view and finishes. The
 * mobile field is shared by the send and login paths.
 */
package com.xw.changba.bus.ui.misc;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.xw.vehicle.mgr.common.bean.User;
import com.xw.vehicle.mgr.common.prefs.LoginInfoPrefs;
import com.xw.vehicle.mgr.common.prefs.UserInfoPrefs;

public class VerifierCodeActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifier);
        timeCount = new TimeCount(60000, 1000);

        TextView mTosTextView = findViewById(R.id.verifier_tos_tv);
        mTosTextView.setOnClickListener(this);
        // Builds the agreement label with the app name from getAppName.
        mTosTextView.setText("同意《" + getAppName(this) + "》用户协议");
        // Declared final so the anonymous checkbox listener below can use it.
        final TextView verifier_login_btn = findViewById(R.id.verifier_login_btn);
        verifier_login_btn.setOnClickListener(this);

        SmoothCheckBox mTosSCB = findViewById(R.id.verifier_tos_scb);
        mTosSCB.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                // Enabled state and background change together, so the gray style always goes with
                // a disabled button.
                verifier_login_btn.setEnabled(isChecked);
                if (isChecked) {
                    verifier_login_btn.setBackground(getResources().getDrawable(R.drawable.common_selector_blue_button));
                } else {
                    verifier_login_btn.setBackground(getResources().getDrawable(R.drawable.common_gray_btn));
                }
            }
        });
        findViewById(R.id.account_login_btn).setOnClickListener(this);
        verifiy_ed = findViewById(R.id.verifiy_ed);
        sendVerifiyCode = findViewById(R.id.send_veridier_btn);
        sendVerifiyCode.setOnClickListener(this);
        verifier_phone_ed = findViewById(R.id.verifier_phone_ed);

    }

    @Override
    protected void onDestroy() {
        // Cancel before super so pending ticks do not touch sendVerifiyCode after destruction.
        timeCount.cancel();
        super.onDestroy();
    }

    private EditText verifier_phone_ed, verifiy_ed;
    /**
     * Written by both getVerifyCode and the login branch, and read in the login onNext, so it
     * holds the most recently read number.
     */
    private String mobile;


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.account_login_btn) {
            finish();
        } else if (vId == R.id.verifier_tos_tv) {
            startActivity(WebViewActivity.actionTosProtocol(VerifierCodeActivity.this));
        } else if (vId == R.id.send_veridier_btn) {
            getVerifyCode();
        } else if (vId == R.id.verifier_login_btn) {
            // Trimming makes a spaces-only entry count as empty.
            mobile = verifier_phone_ed.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                AppUtil.showToast(VerifierCodeActivity.this, "请输入手机号");
                return;
            }

            final String verifiyCode = verifiy_ed.getText().toString().trim();
            if (TextUtils.isEmpty(verifiyCode)) {
                AppUtil.showToast(VerifierCodeActivity.this, "请输入验证码");
                return;
            }
            AppModel.model().verifyCodeLogin(mobile, verifiyCode, new ProgressSubscriber<User>(VerifierCodeActivity.this, getString(R.string.network_hint_login)) {
                @Override
                public void onNext(User user) {
                    UserInfoPrefs.getInstance(getApplicationContext()).saveUser(user);
                    // The verification code is passed as the second argument to saveLoginInfo.
                    LoginInfoPrefs.getInstance(getApplicationContext()).saveLoginInfo(mobile,verifiyCode);
                    AppUtil.showToast(VerifierCodeActivity.this, "登录成功");
                    // MainActivity is started before finish so the user lands on the ride view,
                    // not the previous screen.
                    startActivity(MainActivity.actionRideView(VerifierCodeActivity.this));
                    finish();
                }

                @Override
                protected void onError(ApiException ex) {
                    super.onError(ex);
                    // A generic toast appears only when the exception has no message; otherwise
                    // only super.onError runs.
                    if (TextUtils.isEmpty(ex.message)) {
                        AppUtil.showToast(VerifierCodeActivity.this, "登录失败");
                    }
                }
            });
        }
    }

    /**
     * Reads and checks the number itself, so this works from any caller, not only the click
     * handler.
     */
    public void getVerifyCode() {
        mobile = verifier_phone_ed.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            AppUtil.showToast(VerifierCodeActivity.this, "请输入手机号");
            return;
        }
        AppModel.model().sendVerifyCode(mobile, new ProgressSubscriber<String>(VerifierCodeActivity.this, getString(R.string.network_hint_sending)) {
            @Override
            public void onNext(String s) {
                timeCount.start();
                AppUtil.showToast(VerifierCodeActivity.this, "验证码已发送");
            }

            // Overrides the ApiException variant, so the timer stays idle and the button stays
            // usable after a failed send.
            @Override
            protected void onError(ApiException ex) {
                super.onError(ex);
                AppUtil.showToast(VerifierCodeActivity.this, "验证码发送失败，请稍候重试");

            }
        });
    }

    private TextView sendVerifiyCode;
    private TimeCount timeCount;

    /**
     * Locks the send button while the wait runs; started only from getVerifyCode's onNext.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            sendVerifiyCode.setClickable(false);
            // The first tick at start shows 60; 45800 ms floors to 45.
            sendVerifiyCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            sendVerifiyCode.setText("获取验证码");
            sendVerifiyCode.setClickable(true);
        }
    }
}
