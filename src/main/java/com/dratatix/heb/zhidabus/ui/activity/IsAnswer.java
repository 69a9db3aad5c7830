/*
 * Resets an account password after the user proves control of a phone number with a captcha and an
 * SMS code. Setting up the views loads a captcha image, and each response replaces the stored
 * uuid; requesting an SMS sends the phone, the MD5 of the captcha text and that uuid. A successful
 * SMS response stores the server's code hash and starts a 60-second resend countdown. Submitting
 * validates locally, compares the hashed entry against that stored hash and phone, then posts the
 * account and MD5 password. Every answer returns through onFindDataCallBack, which branches on
 * request codes 11, 44 and 85.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.json.JsonSmsCodeResult;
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

@EActivity(R.layout.activity_isanswer)
public class IsAnswer extends BaseActivity implements FinderCallBack {
    /**
     * Supplies the finder for each request; the number passed to getZhidaBusFinder comes back as
     * requestCode in onFindDataCallBack, so it must match a case of that switch.
     */
    @Bean
    FinderController fc;
    /**
     * Runs once the view fields are bound, so initView can use them.
     */
    @AfterViews
    void AfterViews() {

        setTitleText("重置密码");
        initView();


    }

    @ViewById(R.id.regBtn)
    Button regBtn;

    @Pref
    Prefs_ prefs;

    @ViewById(R.id.edt_account)
    EditText edt_account;
    @ViewById(R.id.edt_password)
    EditText edt_password;
    @ViewById(R.id.edt_repassword)
    EditText edt_repassword;

    @ViewById(R.id.edt_smscode)
    EditText edt_smscode;

    @ViewById(R.id.txt_smscode)
    TextView txt_smscode;

    @ViewById(R.id.edt_checkcode)
    EditText edt_checkcode;

    @ViewById(R.id.iv_checkcode)
    ImageView iv_checkcode;

    @ViewById(R.id.ll_change)
    LinearLayout ll_change;

    /**
     * Loads a fresh captcha; its response replaces uuid, so the next SMS request is tied to the
     * image now shown.
     */
    @Click(R.id.ll_change)
    void ll_change() {
        HashMap<String, String> map = new HashMap<>();
        fc.getZhidaBusFinder(85)
                .getCaptchaImage("http://app.bus.example/busQInterfaceHEB/v1.0/captchaImage", IsAnswer.this,
                        map);
    }

    @Click(R.id.txt_smscode)
    void txt_smscode() {
        String phone = edt_account.getText().toString();
        // While a countdown runs, taps are ignored.
        if (isTimer) {
            return;
        }
        if (!StringUtil.isMobile(phone)) {
            ToastUtil.showShort("请输入正确的手机号!");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", "0");
        map.put("phoneNo", phone);
        map.put("code", MD5Util.getMd5(edt_checkcode.getText().toString()));
        // The uuid tells the server which captcha image the hashed answer belongs to.
        map.put("uuid", uuid);
        // Recorded so regBtn can reject a code sent to a different number than the one being
        // reset.
        phoneNum = phone;
        fc.getZhidaBusFinder(44)
                .getSmsCode("http://app.bus.example/busQInterfaceHEB/v1.0/sms", this, map);
    }

    /**
     * Set only after a successful SMS response and cleared when the countdown ends.
     */
    private boolean isTimer = false;
    private int num = 60;
    /**
     * Holds the server's MD5 of the SMS code; empty until an SMS response with data arrives.
     */
    private String smsCode = "";
    private String phoneNum = "";
    private Timer timer;
    private String uuid = "";

    // Greys out the resend button and counts down once per second before it can be used again
    private void changeCodeBg() {
        txt_smscode.setBackgroundResource(R.drawable.shape_corner_grey_back);
        isTimer = true;
        // Any earlier timer is stopped so only one countdown updates the label.
        if (timer != null) {
            timer.cancel();
        }
        num = 60;
        timer = new Timer();
        // The first tick comes after one second, then one per second; each tick is posted to the
        // UI thread because views may only be changed there.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        num--;
                        txt_smscode.setText(num + "秒后重发");
                        txt_smscode.setClickable(false);
                        // With num starting at 60, ticks show 59 down to 0, and the 61st tick
                        // brings num to -1, which restores the button about 61 seconds after the
                        // SMS succeeded.
                        if (num < 0) {
                            // A Runnable has no cancel, so this cancels the enclosing TimerTask.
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
        }, 1 * 1000, 1 * 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops ticks from being posted to an activity that is being destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    void initView() {

        // Each field's size is derived from the stored text-size preference with 14 as its base.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), regBtn, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), edt_account, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), edt_password, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), edt_repassword, 14);
        HashMap<String, String> map = new HashMap<>();
        // Loads the first captcha, whose uuid the first SMS request needs.
        fc.getZhidaBusFinder(85)
                .getCaptchaImage("http://app.bus.example/busQInterfaceHEB/v1.0/captchaImage", IsAnswer.this,
                        map);
    }

    @Click(R.id.regBtn)
    void regBtn() {
        // Checks run in order and the first failure shows a toast and stops: network, phone
        // format, empty fields, SMS code, lengths, then matching passwords.
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {
            String phone = edt_account.getText().toString().trim();
            String password = edt_password.getText().toString().trim();
            String rePassword = edt_repassword.getText().toString().trim();
            if (!StringUtil.isMobile(phone)) {
                ToastUtil.showShort("请输入正确的手机号!");
                return;
            }
            if (password.length() == 0) {
                ToastUtil.showShort("密码不能为空!");
                return;
            }
            if (rePassword.length() == 0) {
                ToastUtil.showShort("确认密码不能为空!");
                return;
            }
            if (TextUtils.isEmpty(edt_smscode.getText().toString())) {
                ToastUtil.showShort("请输入验证码!");
                return;
            }
            // The code counts only if its MD5 matches the stored hash and the phone is unchanged;
            // e.g. a code sent to one number and then used with an edited number is rejected.
            if (!smsCode.equals(MD5Util.getMd5(edt_smscode.getText().toString())) ||
                    !phoneNum.equals(phone)) {
                ToastUtil.showShort("验证码输入错误!");
                return;
            }
            // Lengths apply to the trimmed text, so "  abc12 " counts as 5 characters and fails.
            if (password.length() >= 6 && password.length() <= 16) {
            } else {
                ToastUtil.showShort("密码长度为6-16位!");
                return;
            }
            if (rePassword.length() >= 6 && rePassword.length() <= 16) {
            } else {
                ToastUtil.showShort("确认密码长度为6-16位！");
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("user_account", phone);
            if (password.equals(rePassword)) {
                // Only the MD5 of the new password is sent.
                map.put("password", MD5Util.getMd5(password));
            } else {
                ToastUtil.showShort("两次输入的密码不一致!");
                return;
            }
            // Dismissed in both onFindDataCallBack and onFailedCallBack.
            startProgressDialog("正在加载...");
            fc.getZhidaBusFinder(11).updatePassword(
                    "http://app.bus.example/busQInterfaceHEB/v1.0/updatePassword", this, map);
        }

    }


    @Override
    public void onFindDataCallBack(int requestCode, Object response) {
        // The progress dialog is dismissed for every request code, including those that never
        // showed one.
        stopProgressDialog();
        switch (requestCode) {
            case 11:

                String body = (String) response;
                try {
                    JSONObject json = new JSONObject(body);
                    String resultCode = json.getString("resultCode");
                    String resultMsg = json.getString("resultMsg");
                    // Result "1" shows the message and closes the screen; "0" shows it and stays;
                    // any other code does nothing.
                    if ("1".equals(resultCode)) {
                        ToastUtil.showLong(resultMsg);
                        finish();
                    }
                    if ("0".equals(resultCode)) {
                        ToastUtil.showLong(resultMsg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 44:
                try {
                    JsonSmsCodeResult result = (JsonSmsCodeResult) response;
                    if (result.responseBody.data != null) {

                        // The hash is stored before the status check, so it is replaced even when
                        // the server reports an error.
                        smsCode = result.responseBody.data.codeMD5;
                        int code = result.responseBody.data.code;
                        String msg = result.responseBody.data.msg;
                        // Only status 200 starts the countdown; otherwise the server's message is
                        // shown.
                        if (code != 200) {
                            ToastUtil.showLong(msg);
                        } else {
                            changeCodeBg();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 85:
                try {
                    String body2 = (String) response;
                    JSONObject json = new JSONObject(body2);
                    int statusCode = json.getInt("code");
                    // uuid is replaced before the status check, so it changes even when no image
                    // is shown.
                    uuid = json.getString("uuid");
                    String img = json.getString("img");
                    if (statusCode == 200) {
                        // The image arrives as Base64 text and is decoded into a bitmap.
                        byte[] decode = Base64.decode(img, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        iv_checkcode.setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailedCallBack(int requestCode, Object message) {
        stopProgressDialog();
        // The failure message is expected to be a String; any other type fails this cast.
        ToastUtil.showShort((String) message);
    }
}
