/*
 * Lets the user move their account to a new phone number through three server round trips made
 * with FinderController: a captcha image fetched on start and on tapping ll_change, an SMS code
 * request that sends the captcha answer, and the final account change. Every reply comes back
 * through onFindDataCallBack, which picks its branch by the number passed to getZhidaBusFinder (85
 * captcha, 44 SMS, 82 change). The fields uuid, phoneNum and smsCode carry state between the
 * steps. The captcha reply sets uuid, the SMS request sets phoneNum and its reply sets smsCode,
 * and regBtn checks the typed code and number against them before sending the change. After a code
 * is sent, a one-second Timer locks the resend control for about a minute.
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
import android.widget.Toast;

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
import com.xw.vehicle.mgr.common.api.ApiRequestInterceptor;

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

@EActivity(R.layout.activity_changeaccount)
public class ChangeAccountActivity extends BaseActivity implements FinderCallBack {
    @Pref
    Prefs_ prefs;
    @Bean
    FinderController fc;
    @ViewById
    Button regBtn;
    @ViewById
    EditText edt_account;
    @ViewById
    EditText edt_password;
    @ViewById
    EditText edt_smscode;
    @ViewById
    TextView txt_smscode;

    @ViewById
    EditText edt_checkcode;
    @ViewById
    ImageView iv_checkcode;

    @ViewById
    LinearLayout ll_change;

    /**
     * True while a countdown runs; txt_smscode returns at once while it is set, so no second SMS
     * request can go out until the countdown ends.
     */
    private boolean isTimer = false;
    private Timer timer;
    private int num = 60; //倒计时秒数
    /**
     * MD5 of the code, taken from the SMS reply and compared in regBtn with the MD5 of what the
     * user typed; while it is still empty, no typed code can match.
     */
    private String smsCode = "";
    /**
     * Number the last SMS request was sent to; regBtn refuses a submission whose number differs
     * from it.
     */
    private String phoneNum = "";

    private String oldPhone = "";
    /**
     * Taken from the latest captcha reply and sent with the hashed captcha text in the SMS
     * request; each captcha refresh replaces it.
     */
    private String uuid = "";

    @AfterViews
    void AfterViews() {
        setTitleText("更换手机号");
        initView();
        init();
    }

    /**
     * Scales the button and two inputs to the stored text size, then asks for the first captcha;
     * its reply is handled in case 85 of onFindDataCallBack.
     */
    void initView() {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), regBtn, 14);

        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), edt_account, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), edt_password, 14);
        Map<String, String> map = new HashMap<String, String>();
        fc.getZhidaBusFinder(85).getCaptchaImage("http://app.busapp.example/busQInterfaceHEB/v1.0/captchaImage", ChangeAccountActivity.this, map);
    }

    void init() {
        // The launching intent must carry extras; if getExtras() returns null this line throws,
        // and an absent key leaves oldPhone null, which the later TextUtils.isEmpty checks reject.
        oldPhone = this.getIntent().getExtras().getString("oldPhone");

    }

    @Click
    void ll_change(){
        Map<String, String> map = new HashMap<String, String>();
        fc.getZhidaBusFinder(85).getCaptchaImage("http://app.busapp.example/busQInterfaceHEB/v1.0/captchaImage", ChangeAccountActivity.this, map);
    }
    @Click
    void txt_smscode() {           //获取验证码
        String phone = edt_account.getText().toString();
        if (isTimer) {
            return;
        }
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            Toast.makeText(getApplicationContext(), "请输入正确的11位手机号", Toast.LENGTH_SHORT).show();
        } else {
            if (!StringUtil.isMobile(phone)) {
                ToastUtil.showShort("请输入正确的手机号!");
                return;
            }
            if (TextUtils.isEmpty(oldPhone)) {
                ToastUtil.showShort("原手机号为空!");
                return;
            }
            if (phone.equals(oldPhone)) {
                ToastUtil.showShort("新手机号与原手机号相同!");
                return;
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("type", "0");
            map.put("phoneNo", phone);
            map.put("code", MD5Util.getMd5(edt_checkcode.getText().toString()));
            map.put("uuid",uuid);

            // Recorded at request time so regBtn can later detect that the number was edited after
            // the code was requested.
            phoneNum = phone;
            fc.getZhidaBusFinder(44).getSmsCode("http://app.busapp.example/busQInterfaceHEB/v1.0/sms", ChangeAccountActivity.this, map);
        }
    }

    /**
     * Starts the resend lockout. Any earlier timer is cancelled first so that two tasks never
     * decrement num together. From num = 60 the first tick after one second shows 59 and the
     * sixtieth shows 0. The sixty-first drives num to -1, which restores the "重新发送" state and
     * resets num to 60.
     */
    private void changeCodeBg() {        //改变重发验证码背景色，先设为灰色
        txt_smscode.setBackgroundResource(R.drawable.shape_corner_grey_back);
        //设置定时器
        isTimer = true;
        if (timer != null) {
            timer.cancel();
        }
        num = 60;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks arrive on the Timer's own thread, so the view changes are posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        num--;
                        txt_smscode.setText(num + "秒后重发");
                        txt_smscode.setClickable(false);
                        if (num < 0) {
                            // Resolves to the enclosing TimerTask's cancel, since Runnable has
                            // none; the Timer itself is then cancelled and dropped so changeCodeBg
                            // starts clean next time.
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

    @Click
    void regBtn() {     //完成按钮
        // Checks run top to bottom and stop at the first failure. A code sent to 13800000001 fails
        // here if the field now reads 13800000002, because phoneNum no longer matches even when
        // the typed code is right. The password length rule is checked last, after the code.
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {

            String phone = edt_account.getText().toString().trim();
            String password = edt_password.getText().toString().trim();

            if (TextUtils.isEmpty(oldPhone)) {
                ToastUtil.showShort("原手机号为空!");
                return;
            } else if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                Toast.makeText(getApplicationContext(), "请输入正确的11位手机号", Toast.LENGTH_SHORT).show();
                return;
            } else if (phone.equals(oldPhone)) {
                ToastUtil.showShort("新手机号与原手机号相同!");
                return;
            } else if (!StringUtil.isMobile(phone)) {
                ToastUtil.showShort("请输入正确的手机号!");
                return;
            } else if (password.length() == 0) {
                ToastUtil.showShort("密码不能为空!");
                return;
            } else if (TextUtils.isEmpty(edt_smscode.getText().toString())) {
                ToastUtil.showShort("请输入验证码!");
                return;
            } else if (!smsCode.equals(MD5Util.getMd5(edt_smscode.getText().toString())) || !phoneNum.equals(phone)) { //将验证码转成MD5 与返回MD5对比
                ToastUtil.showShort("验证码输入错误!");
                return;
            } else if (password.length() < 6 || password.length() > 16) {
                ToastUtil.showShort("密码长度为6-16位!");
                return;
            } else {

                    Map<String, String> map = new HashMap<String, String>();
                    // The old number identifies the account, the new one goes in modify_account,
                    // and only the MD5 of the password is sent. The progress dialog is closed by
                    // whichever callback arrives.
                    map.put("user_account", oldPhone);
                    map.put("password", MD5Util.getMd5(password));
                    map.put("modify_account", phone);

                    startProgressDialog("正在加载...");
                    fc.getZhidaBusFinder(82).changeAccount("http://app.busapp.example/busQInterfaceHEB/v1.0/modifyUser", ChangeAccountActivity.this, map);

            }
        }
    }

    @Override
    public void onFindDataCallBack(int requestCode, Object data) {
        // Called for every reply, including captcha and SMS replies that opened no dialog.
        stopProgressDialog();
        switch (requestCode) {
            case 44:
                try {
                    JsonSmsCodeResult jsonSmsCodeResult = (JsonSmsCodeResult) data;
                    // smsCode is stored whatever the result code, but only code 200 starts the
                    // countdown; other codes show the server message. A null data block changes
                    // nothing, and parse or cast errors are only printed.
                    if (jsonSmsCodeResult.responseBody.data != null) {
                        smsCode = jsonSmsCodeResult.responseBody.data.codeMD5;
                        int code = jsonSmsCodeResult.responseBody.data.code;
                        String msg = jsonSmsCodeResult.responseBody.data.msg;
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

            case 82:
                try {
                    String strTmp = (String) data;
                    JSONObject jsonObj = new JSONObject(strTmp);
                    String resultCode = jsonObj.getString("resultCode");
                    String resultMsg = jsonObj.getString("resultMsg");
                    // Only "1" counts as success: it returns RESULT_OK to the caller and closes
                    // the screen. "0" shows the server message, and any other value does nothing
                    // visible.
                    if ("1".equals(resultCode)) {
                        ToastUtil.showLong("更换成功！");
                        setResult(RESULT_OK);
                        finish();
                    }

                    if ("0".equals(resultCode)) {
                        ToastUtil.showLong(resultMsg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 85:
                try {
                    String strTmp = (String) data;
                    JSONObject jsonObj = new JSONObject(strTmp);
                    int code = jsonObj.getInt("code");
                    // uuid is read before code is checked, so a non-200 reply that still carries a
                    // uuid replaces the stored one without changing the image.
                    uuid = jsonObj.getString("uuid");
                    String img = jsonObj.getString("img");
                    if (code == 200) {
                        byte[] bytes = Base64.decode(img, Base64.DEFAULT);    //将base64格式字符串转换为byte数组
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);     //将byte数组转换为bitmap
                        iv_checkcode.setImageBitmap(bitmap);   //设置imageview
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailedCallBack(int requestCode, Object error) {
        stopProgressDialog();
        // Expects error to be a String; any other type fails the cast.
        ToastUtil.showLong((String) error);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick reaches the views after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    TimerTask task = new TimerTask() {
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    num--;
                    txt_smscode.setText(num + "秒后重发");
                    txt_smscode.setClickable(false);
                    if (num < 0) {
                        task.cancel();
                        num = 60;
                        isTimer = false;
                        txt_smscode.setText("重新发送");
                        txt_smscode.setTextColor(getResources().getColor(R.color.white));
                        txt_smscode.setClickable(true);
                        txt_smscode.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back_for_resend));
                    }
                }
            });
        }
    };

    void cancelWeiboAuth() {

    }

    /**
     * Blanks every stored profile value listed here, clears the API request token, then calls
     * cancelWeiboAuth.
     */
    void sessionLogout() {
        prefs.userId().put("");
        prefs.userAccount().put("");
        prefs.nickName().put("");
        prefs.userSex().put("");
        prefs.userBirthday().put("");
        prefs.userProfession().put("");
        prefs.userFace().put("");
        prefs.userType().put("");
        prefs.userAuthId().put("");
        prefs.busUserid().put("");
        prefs.tool().put("");
        prefs.work().put("");
        prefs.trip().put("");
        prefs.special().put("");

        ApiRequestInterceptor.getInstance().setToken("");
        cancelWeiboAuth();
    }
}
