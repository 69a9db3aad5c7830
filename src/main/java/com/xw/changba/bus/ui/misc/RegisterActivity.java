/*
 * Runs the sign-up screen: the user enters a phone number, asks for a verification code, then
 * submits the number, code and password to AppModel.register. onClick routes the two buttons. The
 * code button first checks that the number is non-empty, and commit runs checkData before
 * register. A successful code send starts the shared TimeCount, which locks the code button for 60
 * seconds with a seconds readout and unlocks it when done. On a successful registration the timer
 * is cancelled and the screen closes.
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
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.api.ApiException;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_register);
        tvGetVFCode = findViewById(R.id.btn_get_vf_code);
        edMobile = findViewById(R.id.ed_mobile);
        edVFCode = findViewById(R.id.ed_vf_code);
        edPassword = findViewById(R.id.ed_password);
        edAffirmPassword = findViewById(R.id.ed_affirm_password);

        tvGetVFCode.setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        // 60000 ms total with 1000 ms ticks gives about 60 steps. It is built once here, so every
        // successful send restarts the same timer.
        timeCount = new TimeCount(60000, 1000);
    }

    TextView tvGetVFCode;
    EditText edMobile,edVFCode,edPassword,edAffirmPassword;
    @Override
    public void onClick(View v) {
        // Dispatches by view id; a click from any other view matches neither branch and does
        // nothing.
        int vId = v.getId();
        if (vId == R.id.btn_get_vf_code) {
            String mobile = edMobile.getText().toString();
            if(TextUtils.isEmpty(mobile)){
                AppUtil.showToast(RegisterActivity.this, "请先输入手机号");
                return;
            }

            sendVFCode(mobile);
        } else if (vId == R.id.btn_commit) {
            if (checkData()) {
                register();
            }
        }
    }

    /**
     * The timer starts only in onNext, so a failed send leaves the button clickable for an
     * immediate retry.
     */
    public void sendVFCode(final String mobile) {
        AppModel.model().sendVerifyCode(mobile, new ProgressSubscriber<String>(this, getString(R.string.network_hint_sending)) {
            @Override
            public void onNext(String s) {
                timeCount.start();
                AppUtil.showToast(RegisterActivity.this, "验证码已发送");
            }

            @Override
            public void onError(Throwable throwable) {
                // super.onError runs first so ProgressSubscriber's own error handling still
                // happens before the extra toast.
                super.onError(throwable);
                AppUtil.showToast(RegisterActivity.this, "验证码发送失败，请稍候重试");
            }
        });
    }

    private void register() {
        String mobile = edMobile.getText().toString();
        String vfCode = edVFCode.getText().toString();
        // Only the first password field is sent; the confirmation field is read only by checkData.
        String password = edPassword.getText().toString();
        AppModel.model().register(mobile, vfCode, password,
                new ProgressSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        AppUtil.showToast(RegisterActivity.this, "注册成功");
                        // Cancelling before finish stops later ticks from writing to the button
                        // after the screen closes.
                        timeCount.cancel();
                        finish();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);

                        // 1000: account already registered
                        if(ex.code == 1000){
                            AppUtil.showToast(RegisterActivity.this, "注册失败，帐号已被注册");
                        }else if (TextUtils.isEmpty(ex.message)) {
                            AppUtil.showToast(RegisterActivity.this, "注册失败");
                        }
                    }
                });
    }

    /**
     * Checks the fields in a fixed order and toasts only the first problem. For example, an empty
     * code with empty passwords reports only the code. The passwords are compared exactly, so any
     * difference in case or spaces fails.
     */
    private boolean checkData() {
        if(TextUtils.isEmpty(edMobile.getText().toString())){
            AppUtil.showToast(this, "请先输入手机号");
            return false;
        }else if(TextUtils.isEmpty(edVFCode.getText().toString())){
            AppUtil.showToast(this, "请输入验证码");
            return false;
        }else if(TextUtils.isEmpty(edPassword.getText().toString())){
            AppUtil.showToast(this, "请输入密码");
            return false;
        }else if(TextUtils.isEmpty(edAffirmPassword.getText().toString())){
            AppUtil.showToast(this, "请输入确认密码");
            return false;
        }else if(! TextUtils.equals(edPassword.getText().toString(), edAffirmPassword.getText().toString())){
            AppUtil.showToast(this, "两次密码输入不一致");
            return false;
        }
        return true;
    }

    /* 定义一个倒计时的内部类 */
    private TimeCount timeCount;

    /**
     * Drives the code button while the wait is running. It disables and relabels the button on
     * each tick, then restores the label and clickability in onFinish.
     */
    private class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tvGetVFCode.setText("获取验证码");
            tvGetVFCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tvGetVFCode.setClickable(false);
            // CountDownTimer ticks once right at start, so the button is disabled at once. Integer
            // division floors the value: 60000 ms shows 60 and 59400 ms shows 59.
            tvGetVFCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}
