/*
 * Changes the account's mobile number in two rounds that share one code field and one submit
 * button. First the current number, which is pre-filled, is checked with a verification code.
 * After that succeeds, nextStep resets the form, and the same button submits a new number with its
 * code. After the number changes, the saved login and the request token are cleared and the login
 * screen opens. A 60-second countdown locks the get-code button after each code is sent.
 */
package com.xw.changba.bus.ui.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.ui.BaseActivity;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.api.ApiException;
import com.xw.vehicle.mgr.common.api.ApiRequestInterceptor;
import com.xw.vehicle.mgr.common.bean.User;
import com.xw.vehicle.mgr.common.prefs.LoginInfoPrefs;
import com.xw.vehicle.mgr.common.prefs.UserInfoPrefs;

public class ModifyMobileActivity extends BaseActivity {
    private EditText et_vfCode;
    private EditText et_mobile;
    private Button submitBtn;
    private TextView getVFCodeBtn;
    private TimeCount timeCount;
    /**
     * Chooses which round the submit button runs: false checks the old number, true submits the
     * new one. Only nextStep sets it, so it never returns to false.
     */
    private boolean checkOldMobileCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_modify_mobile);
        // Runs 60 seconds with a tick each second, and each tick updates the button's countdown
        // text.
        timeCount = new TimeCount(60000, 1000);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelled so that no tick touches the button after the activity is destroyed.
        timeCount.cancel();
        super.onDestroy();
    }

    private void initViews() {
        User user = UserInfoPrefs.getInstance(getApplicationContext()).getUser();

        et_mobile = (EditText) findViewById(R.id.et_mobile);
        // Starts from the stored user's current number, because the first round verifies that
        // number.
        et_mobile.setText(user.mobile);

        et_vfCode = (EditText) findViewById(R.id.et_vfCode);
        submitBtn = (Button) findViewById(R.id.btn_submit);
        getVFCodeBtn = (TextView) findViewById(R.id.tv_getCode);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = et_mobile.getText().toString().trim();
                String vCode = et_vfCode.getText().toString().trim();
                // The same two field values go to a different request depending on the current
                // round.
                if (!checkOldMobileCompleted) {
                    checkVerifyCode(mobile, vCode);
                } else {
                    changeMobile(mobile,vCode);
                }
            }
        });
        getVFCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = et_mobile.getText().toString().trim();
                getVFCode(mobile);
            }
        });
    }

    private void nextStep() {
        // Moves the form to the second round and empties both fields for the new number and its
        // code.
        checkOldMobileCompleted = true;
        et_mobile.setHint("请输入新手机号");
        submitBtn.setText("确认更换");
        et_mobile.setText("");
        et_vfCode.setText("");
        // cancel() alone does not call onFinish, so onFinish is then called directly to give back
        // the button text and make it clickable right away for the new number.
        timeCount.cancel();
        timeCount.onFinish();
    }

    private void getVFCode(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            AppUtil.showToast(this, "请输入手机号");
            return;
        }
        AppModel.model().sendVerifyCode(mobile,
                new ProgressSubscriber<String>(this, getString(R.string.network_hint_sending)) {
                    @Override
                    public void onNext(String s) {
                        // The countdown starts only after the send succeeds, so a failed send
                        // leaves the button usable.
                        timeCount.start();
                        AppUtil.showToast(ModifyMobileActivity.this, "验证码已发送");
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        AppUtil.showToast(ModifyMobileActivity.this, "验证码发送失败，请稍候重试");

                    }
                });
    }

    private void checkVerifyCode(String mobile, String vCode) {
        if (TextUtils.isEmpty(mobile)) {
            AppUtil.showToast(this, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(vCode)) {
            AppUtil.showToast(this, "请输入验证码");
            return;
        }
        AppModel.model().checkVerifyCode(mobile, vCode,
                new ProgressSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        // Only a successful check moves the form to the new-number round. A
                        // failure keeps the user on the old number.
                        nextStep();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        AppUtil.showToast(ModifyMobileActivity.this, "验证码校验失败，请稍候重试");

                    }
                });
    }

    private void changeMobile(String mobile, String vCode) {
        if (TextUtils.isEmpty(mobile)) {
            AppUtil.showToast(this, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(vCode)) {
            AppUtil.showToast(this, "请输入验证码");
            return;
        }
        AppModel.model().changeMobile(mobile, vCode,
                new ProgressSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        AppUtil.showToast(ModifyMobileActivity.this, "手机号更换成功");
                        LoginInfoPrefs.getInstance(ModifyMobileActivity.this).clearLoginInfo();
                        // with the token kept the login screen would go straight back to the home
                        ApiRequestInterceptor.getInstance().clear();
                        AppModel.model().toLoginActivity(ModifyMobileActivity.this);
                        finish();
                    }
                });
    }


    /**
     * Countdown for the get-code button. Each tick keeps the button unclickable and shows the
     * seconds left. Finishing restores the label and makes the button clickable again.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getVFCodeBtn.setClickable(false);
            // Integer division drops the fraction, for example 59400 ms / 1000 shows 59.
            getVFCodeBtn.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            getVFCodeBtn.setText("获取验证码");
            getVFCodeBtn.setClickable(true);
        }
    }
}
