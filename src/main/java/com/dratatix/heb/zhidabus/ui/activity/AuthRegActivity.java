/*
 * Screen that binds an account authorised through another service to a phone number and password.
 * AfterViews reads the auth type, photo, ids and nickname from the launching Intent; the SMS
 * button then requests a code and starts a 60-second resend countdown, and regBtn validates the
 * form before sending the bind request. Both replies return through onFindDataCallBack, keyed 44
 * for the SMS code and 54 for the bind. The SMS reply stores the server's MD5 of the code, which
 * regBtn compares with the MD5 of what the user typed, and onDestroy stops any running countdown.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.json.JsonSmsCodeResult;
import com.dratatix.heb.zhidabus.ui.view.CircleImageView;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.MD5Util;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.StringUtil;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONObject;

/**
 * 微信/支付宝授权绑定用户
 *
 */

@EActivity(R.layout.activity_auth_reg)
public class AuthRegActivity extends BaseActivity implements FinderCallBack {

    private String user_type = "";
    private Timer timer;
    /**
     * isTimer blocks a new SMS request while a countdown runs; num is the seconds left and goes
     * back to 60 when it runs out.
     */
    private boolean isTimer = false;
    private int num = 60;
    /**
     * Server-sent MD5 of the code, empty until an SMS reply with data arrives.
     */
    private String smsCode = "";
    /**
     * Number the last code was sent to; a bind for any other account number is rejected even if
     * the code matches.
     */
    private String phoneNum = "";

    /**
     * Filled from the Intent in AfterViews, where the id and nickname fields are turned to empty
     * when absent so they can go into the bind request.
     */
    private String authType = "";
    private String photoUrl = "";
    private String nickname = "";
    private String alipayId = "";
    private String wxOpenId = "";


    @ViewById(R.id.regBtn)
    Button regBtn;

    @ViewById(R.id.edt_account)
    EditText edt_account;

    @ViewById(R.id.edt_password)
    EditText edt_password;

    @ViewById(R.id.edt_smscode)
    EditText edt_smscode;

    @ViewById(R.id.txt_smscode)
    TextView txt_smscode;

    @ViewById(R.id.frogetPasswordTv)
    TextView frogetPasswordTv;

    @ViewById(R.id.user_photo)
    CircleImageView mUserPhoto;

    @Bean
    FinderController fc;

    @Pref
    Prefs_ prefs;

    @AfterViews
    void AfterViews() {
        Intent intent = getIntent();
        authType = intent.getStringExtra("authType");
        photoUrl = intent.getStringExtra("photoUrl");
        wxOpenId = intent.getStringExtra("wxOpenId");
        alipayId = intent.getStringExtra("alipayId");
        nickname = intent.getStringExtra("nickname");

        // authType "1" picks one title; any other value, a missing extra included, picks the
        // other.
        if ("1".equals(authType)) {
            setTitleText("微信授权绑定");
        } else {
            setTitleText("支付宝授权绑定");
        }

        if (photoUrl!= null && !"".equals(photoUrl)) {
            mUserPhoto.setImageURL(photoUrl);
        }

        if (wxOpenId == null) {
            wxOpenId = "";
        }
        if (alipayId == null) {
            alipayId = "";
        }
        if (nickname == null) {
            nickname = "";
        }

        initView();
    }
    void initView(){

        // Passes the saved text-size preference and a base size of 14 to ChangeTxtSizeUtil for
        // each view.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),regBtn, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),edt_account, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),edt_password, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),frogetPasswordTv, 14);

        // Html.fromHtml renders the font tag so the agreement name shows in red; tapping this view
        // opens the agreement screen.
        String str = " 绑定即表示同意《<font color='#FF0000'>交通App注册协议</font>》";
        frogetPasswordTv.setText(Html.fromHtml(str));

    }

    @Click({R.id.txt_smscode})
    void txt_smscode() {

        // The field is read without trimming, so surrounding spaces make the 11-character check
        // fail.
        String phoneNum = edt_account.getText().toString();

        // While a countdown runs the tap is ignored, so a second code cannot be requested early.
        if (isTimer) {
            return;
        }
        if (phoneNum.length() != 11 || phoneNum.equals("") || phoneNum == null) {
            Toast.makeText(getApplicationContext(), "请输入正确的11位手机号", Toast.LENGTH_SHORT).show();
        } else {

            if (!StringUtil.isMobile(phoneNum)) {
                ToastUtil.showShort("请输入正确的手机号!");
                return;
            }

            Map<String, Object> map = new HashMap<>();
            map.put("type", "0");
            map.put("phoneNo", phoneNum);
            // Stored only once the request is sent, for the account match in regBtn.
            this.phoneNum = phoneNum;
            fc.getZhidaBusFinder(44).getSmsCode("http://app.busline.example/busQInterfaceHEB/v1.0/sms", this, map);

            // Clears any earlier typed code and greys the button before the countdown starts.
            edt_smscode.setText("");
            txt_smscode.setBackgroundResource(R.drawable.shape_corner_grey_back);
            isTimer = true;
            // A fresh Timer ticks every 1000 ms after a first 1000 ms delay, and each tick runs on
            // the UI thread because it touches views.
            timer = new Timer();
            // 每秒刷新倒计时，结束后恢复重发按钮
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AuthRegActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Counts down from 60: the first tick shows 59, the 60th shows 0, and
                            // the 61st takes num to -1, which stops the countdown, resets num to
                            // 60 and re-enables the button in red, roughly 61 seconds after the
                            // tap.
                            --num;
                            txt_smscode.setText(num + "秒后重发");
                            txt_smscode.setClickable(false);
                            if (num < 0) {
                                // This cancel() is the TimerTask's own, reached through the
                                // enclosing anonymous class; the Timer is also cancelled and
                                // cleared so onDestroy finds nothing left to stop.
                                cancel();
                                num = 60;
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                isTimer = false;
                                txt_smscode.setText("重新发送");
                                txt_smscode.setTextColor(getResources().getColor(R.color.white));
                                txt_smscode.setClickable(true);
                                txt_smscode.setBackgroundResource(R.drawable.shape_corner_red_back);
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }

    }
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    --num;
                    txt_smscode.setText(num + "秒后重发");
                    txt_smscode.setClickable(false);
                    if (num < 0) {
                        task.cancel();
                        num = 60;
                        isTimer = false;
                        txt_smscode.setText("重新发送");
                        txt_smscode.setTextColor(getResources().getColor(R.color.white));
                        txt_smscode.setClickable(true);
                        txt_smscode.setBackgroundDrawable(getResources().
                                getDrawable(R.drawable.shape_corner_red_back_for_resend));
                    }
                }
            });
        }
    };

    @Click({R.id.frogetPasswordTv
    })
    void frogetPasswordTv(){
        // Opens the agreement screen; no result comes back to this activity.
        RegistAgreementActivity_.intent(this)
                .start();
    }
    @Click({R.id.regBtn})
    void regBtn(){
        // Checks run in order and stop at the first failure with a toast: network, phone format,
        // password present, code present, code and number match, then password length 6 to 16.
        if (!AndroidUtil.isNetworkConnected(AuthRegActivity.this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        String account = edt_account.getText().toString().trim();
        String password = edt_password.getText().toString().trim();

        if (!StringUtil.isMobile(account)) {
            ToastUtil.showShort("请输入正确的手机号!");
            return;
        }

        if (password.length() == 0) {
            ToastUtil.showShort("密码不能为空!");
            return;
        }

        if (TextUtils.isEmpty(edt_smscode.getText().toString())) {
            ToastUtil.showShort("请输入验证码!");
            return;
        }
        // Only hashes are compared: the server's codeMD5 against the MD5 of the typed code, and
        // the account must equal the number the code went to, so editing the phone field after
        // sending fails here.
        String md5Smscode =  MD5Util.getMd5(edt_smscode.getText().toString());

        if (!smsCode.equals(md5Smscode) || !phoneNum.equals(account)) {
            ToastUtil.showShort("验证码输入错误!");
            return;
        }
        if (password.length() < 6 || password.length() > 16) {
            ToastUtil.showShort("密码长度为6-16位!");
            return;
        }

        // The password goes out only as its MD5, and sex is fixed at "0".
        Map<String, String> params = new HashMap<>();
        params.put("authType", authType);
        params.put("alipayId", alipayId);
        params.put("userAccount", account);
        params.put("password", MD5Util.getMd5(password));
        params.put("nickname", nickname);
        params.put("wxOpenId", wxOpenId);
        params.put("sex", "0");
        // Either callback closes this dialog.
        startProgressDialog("正在加载...");
        fc.getZhidaBusFinder(54).authReg("http://app.busline.example/busQInterfaceHEB/v1.0/authReg", this, params);

    }

    @Override
    public void onFindDataCallBack(int aspx, Object data) {

        // Called for both request kinds, including the SMS reply, which opened no dialog.
        stopProgressDialog();
        switch (aspx) {
            case 44:

                try {
                    JsonSmsCodeResult mObj = (JsonSmsCodeResult) data;

                    // A reply without data leaves smsCode as it was, so the bind check keeps
                    // failing until a code hash arrives.
                    if (mObj.responseBody.data != null) {
                        smsCode = mObj.responseBody.data.codeMD5;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 54:
                try {
                    // The bind reply is a raw JSON string: resultCode "1" shows success and closes
                    // the screen, "0" shows the server's message and any other code does nothing,
                    // while bad JSON or a missing key shows the generic failure toast.
                    String resString = (String) data;
                    JSONObject result = new JSONObject(resString);
                    String resultCode = result.getString("resultCode");
                    String resultMsg =  result.getString("resultMsg");
                    if("1".equals(resultCode)){
                        ToastUtil.showLong("绑定成功！");
                        String phone_edt = edt_account.getText().toString().trim();
                        Bundle bundle = new Bundle();
                        bundle.putString("fromActivity", "RegisterActivity");
                        bundle.putString("user_account", phone_edt);
                        bundle.putString("user_type", user_type);
                        AuthRegActivity.this.finish();
                    }
                    if("0".equals(resultCode)){
                        ToastUtil.showLong(resultMsg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showLong("绑定失败，请稍后重试");
                }
                break;
        }
    }

    @Override
    public void onFailedCallBack(int aspx, Object data) {
        stopProgressDialog();
        // Failure data is expected to be a message string and is shown unchanged.
        String msg = (String) data;
        ToastUtil.showLong(msg);


    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its ticks do not touch views after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

}
