/*
 * Runs password reset and password recovery through one screen: a phone number, a verification
 * code and the new password twice, sent to AppModel.updatePwd. The two static Intent factories
 * differ only in the action extra, and that extra affects nothing but the banner title. Sending a
 * code starts a 60-second TimeCount that locks the code button. After a successful update the
 * stored password is cleared, the login screen opens, and this screen finishes. onDestroy cancels
 * the timer.
 */
package com.xw.changba.bus.ui.misc;

import android.content.Context;
import android.content.Intent;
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
import com.xw.vehicle.mgr.common.prefs.LoginInfoPrefs;
import com.xw.vehicle.mgr.common.widget.BannerView;

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * EXTRA_ACTION_KEY holds one of the two action values below; onCreate reads it back to choose
     * the title.
     */
    private static final String EXTRA_ACTION_KEY = "extra_action_key";
    private static final String EXTRA_ACTION_RESET_PWD = "extra_action_reset_pwd";
    private static final String EXTRA_ACTION_FORGET_PWD = "extra_action_forget_pwd";

    /**
     * Callers should launch through one of these factories, because onCreate expects an extras
     * bundle with the action key.
     */
    public static Intent actionResetPwd(Context context) {
        Intent intent = new Intent(context, UpdatePwdActivity.class);
        intent.putExtra(EXTRA_ACTION_KEY, EXTRA_ACTION_RESET_PWD);
        return intent;
    }

    public static Intent actionForgetPwd(Context context) {
        Intent intent = new Intent(context, UpdatePwdActivity.class);
        intent.putExtra(EXTRA_ACTION_KEY, EXTRA_ACTION_FORGET_PWD);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_get_pwd);
        tvGetVFCode = findViewById(R.id.btn_get_vf_code);
        edMobile = findViewById(R.id.ed_mobile);
        edVFCode = findViewById(R.id.ed_vf_code);
        edPassword = findViewById(R.id.ed_password);
        edAffirmPassword = findViewById(R.id.ed_affirm_password);

        tvGetVFCode.setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        timeCount = new TimeCount(60000, 1000);
        Bundle extra = getIntent().getExtras();
        // The extras are used without a null check, which holds when the activity is launched
        // through the factories above.
        String action_key = extra.getString(EXTRA_ACTION_KEY);

        BannerView bannerView = findViewById(R.id.banner_view);
        // Any value other than the forget action, including a missing key, gives the reset title.
        bannerView.setTitle(TextUtils.equals(action_key, EXTRA_ACTION_FORGET_PWD) ? "找回密码" : "重置密码");
    }

    @Override
    protected void onDestroy() {
        // Cancel before super so no pending tick updates tvGetVFCode after the activity is
        // destroyed.
        timeCount.cancel();
        super.onDestroy();
    }

    private TextView tvGetVFCode;
    private EditText edMobile, edVFCode, edPassword, edAffirmPassword;

    /**
     * The timer starts only on a successful send; a failure shows a retry toast and leaves the
     * button usable.
     */
    public void getVFCode(final String mobile) {
        AppModel.model().sendVerifyCode(mobile, new ProgressSubscriber<String>(this, getString(R.string.network_hint_sending)) {
            @Override
            public void onNext(String s) {
                timeCount.start();
                AppUtil.showToast(UpdatePwdActivity.this, "验证码已发送");
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                AppUtil.showToast(UpdatePwdActivity.this, "验证码发送失败，请稍候重试");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_get_vf_code) {
            String mobile = edMobile.getText().toString();
            // The number is checked here before the request; getVFCode itself does no validation.
            if(TextUtils.isEmpty(mobile)){
                AppUtil.showToast(UpdatePwdActivity.this, "请输入手机号");
                return;
            }
            getVFCode(mobile);
        } else if (vId == R.id.btn_commit) {
            if (checkData()) {
                setPassword();
            }
        }
    }

    private void setPassword() {
        String mobile = edMobile.getText().toString();
        String vfCode = edVFCode.getText().toString();
        String password = edPassword.getText().toString();
        // Both modes send the same request; the action extra does not change it.
        AppModel.model().updatePwd(mobile, vfCode, password,
                  new ProgressSubscriber<String>(this) {
            @Override
            public void onNext(String s) {
                AppUtil.showToast(UpdatePwdActivity.this, "密码设置成功");
                // The saved password no longer matches the account, so it is cleared before the
                // login screen opens and this screen finishes.
                LoginInfoPrefs.getInstance(UpdatePwdActivity.this).clearPassword();
                AppModel.model().toLoginActivity(UpdatePwdActivity.this);
                finish();
            }

            @Override
            protected void onError(ApiException ex) {
                super.onError(ex);
                // Unlike registration, this always adds a generic failure toast after
                // super.onError, whatever the code or message.
                AppUtil.showToast(UpdatePwdActivity.this, "操作失败");
            }
        });
    }

    /**
     * Same order as registration: number, code, password, confirmation, then exact equality. Only
     * the first failure is reported.
     */
    private boolean checkData() {
        if(TextUtils.isEmpty(edMobile.getText().toString())){
            AppUtil.showToast(this, "请输入手机号");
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
     * Locks the code button during the wait and restores it on finish. It is started only from
     * getVFCode's onNext.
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
            // The first tick comes at start and shows 60; later ones floor, so 30500 ms shows 30.
            tvGetVFCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
