/*
 * Drives the login screen: phone-and-password login, WeChat sign-in through ShareSDK and Alipay
 * sign-in through OpenAuthTask. Every path ends in a request sent through the finder from fc, with
 * this activity as the FinderCallBack. The WeChat path runs in steps: authorize asks the platform
 * for the user's profile, its listener posts the outcome to handler, and handleMessage sends the
 * open id to the auth-login endpoint. Server replies arrive in onFindDataCallBack or
 * onFailedCallBack, keyed by tag, and either store the returned user in prefs and open the account
 * screen or open the auth registration screen. The fields user_type, user_auth_id, photoUrl and
 * nickname carry state between these steps.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alipay.sdk.app.OpenAuthTask;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.inter.OnLoginListener;
import com.dratatix.heb.zhidabus.model.UserInfo;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.MD5Util;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.StringUtil;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登陆页面
 */
public class LoginActivity extends BaseActivity implements FinderCallBack, Handler.Callback {
    /**
     * Values of msg.what that the platform listener in authorize posts and that handleMessage
     * switches on.
     */
    private static final int MSG_SMSSDK_CALLBACK = 1;
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    /**
     * Both are assigned in LoginActivity_.init_ before super.onCreate runs, so every method here
     * can use them once the activity exists.
     */
    Prefs_ prefs;
    FinderController fc;

    /**
     * AfterViews replaces this with a listener whose two callbacks both return true, so a listener
     * passed to setOnLoginListener before then is overwritten.
     */
    private OnLoginListener signupListener;


    public void setOnLoginListener(OnLoginListener l) {
        signupListener = l;
    }

    /**
     * Runs at the end of LoginActivity_.onViewChanged, after the view fields are bound and prefs
     * is set, so initView can use both.
     */
    void AfterViews() {
        this.setTitleText("登录");
        this.setRightBtnText("注册");
        initView();
        // Records policy consent with MobSDK during view setup, ahead of any ShareSDK platform
        // request from the WeChat button.
        MobSDK.submitPolicyGrantResult(true, null);
        // The anonymous Alipay callback cannot use this to mean the activity, so it passes this
        // field to authLogin instead.
        finderCallBack = this;
        // Created on the UI thread, so messages the platform listener posts from any thread are
        // handled by handleMessage on that thread.
        handler = new Handler(this);
        signupListener = new OnLoginListener() {
            @Override
            public boolean onSignin(String account, HashMap<String, Object> res) {
                return true;
            }

            @Override
            public boolean onSignUp(UserInfo info) {
                return true;
            }
        };
    }

    TextView tvResetPwd;
    EditText edt_account;
    EditText edt_password;


    LinearLayout linearlayout_weixin;
    LinearLayout linearlayout_qq;
    LinearLayout linearlayout_weibo;
    LinearLayout linearlayout_alipay;
    FinderCallBack finderCallBack;
    private Handler handler;
    /**
     * Taken from the platform's stored profile in handleMessage and passed as extras to the
     * registration screen; they stay empty until a WeChat sign-in completes.
     */
    String photoUrl = "";
    String nickname = "";

    /**
     * Applies the stored system text size to the reset link and both input fields, passing 14.0F
     * to ChangeTxtSizeUtil with each.
     */
    void initView() {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), tvResetPwd, 14.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), edt_account, 14.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), edt_password, 14.0F);
    }


    /**
     * Both right-button hooks open the registration screen and then defer to the base class
     * handling.
     */
    @Override
    public void onRightClick() {

        Logger.d("点击注册按钮");
        RegistActivity_.intent(LoginActivity.this).start();
        super.onRightClick();
    }

    @Override
    public void onRightClickForLine(View v) {
        Logger.d("点击注册按钮");
        RegistActivity_.intent(LoginActivity.this).start();
        super.onRightClickForLine(v);
    }


    /**
     * Sets user_type "4", which the tag 8 branch later sends, then shows the dialog that
     * handleMessage stops and starts the WeChat profile request.
     */
    void linearlayout_weixin() {
        user_type = "4";
        startProgressDialog("正在加载...");
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        authorize(weChat);

    }

    /**
     * On failure the dialog is closed by openAuthCallback; otherwise it is closed when the finder
     * callbacks receive the server reply.
     */
    void linearlayout_alipay() {
        startProgressDialog("正在加载...");
        getAlipayCode();
    }

    //获取支付宝apiAuthorizationCode
    public void getAlipayCode() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=init");
        new OpenAuthTask(this).execute(
                "__zhidabus__", OpenAuthTask.BizType.AccountAuth,
                param, openAuthCallback, true);
    }

    /**
     * Only code 9000 counts as success. In that case the bundle's auth_code is posted to the
     * Alipay auth endpoint with authType "2"; any other code closes the dialog and shows a toast.
     */
    final OpenAuthTask.Callback openAuthCallback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int code, String s, Bundle bundle) {
            if (code == 9000) {
                String auth_code = bundle.getString("auth_code");
                Map<String, String> map = new HashMap<String, String>();
                map.put("authType", "2");
                map.put("authCode", auth_code);
                Logger.i("准备注册。。。。。。");
                startProgressDialog("正在加载...");
                fc.getZhidaBusFinder(12).authLogin("http://bus-api.example/busQInterfaceHEB/v1.0/alipayUserInfoAuth", finderCallBack, map);
            } else {
                stopProgressDialog();
                ToastUtil.showShort("获取授权失败");
            }
        }
    };


    void linearlayout_qq() {
        user_type = "3";

    }

    void linearlayout_weibo() {
        user_type = "2";

    }

    
    /**
     * With a null platform nothing is registered or requested. Otherwise the listener is attached
     * before showUser, so it is in place when that request reports back.
     */
    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }

        plat.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {
                // The platform name and result map are packed into msg.obj as a two-element array;
                // handleMessage unpacks them in the same order.
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = MSG_AUTH_COMPLETE;
                    msg.obj = new Object[] { platform.getName(), res };
                    handler.sendMessage(msg);
                }
            }

            // The error is posted only for ACTION_USER_INFOR; for any other action it is only
            // printed.
            public void onError(Platform platform, int action, Throwable t) {
                if (action == Platform.ACTION_USER_INFOR) {
                    handler.sendEmptyMessage(MSG_AUTH_ERROR);
                }
                t.printStackTrace();
            }

            public void onCancel(Platform platform, int action) {
                if (action == Platform.ACTION_USER_INFOR) {
                    handler.sendEmptyMessage(MSG_AUTH_CANCEL);
                }
            }
        });
        plat.SSOSetting(true);
        // The outcome of this request reaches the listener above, which forwards only
        // ACTION_USER_INFOR results to handler.
        plat.showUser(null);
    }

    /**
     * Stops the progress dialog first for every message. Returning false lets the Handler run its
     * own handleMessage too, which does nothing because handler is a plain Handler.
     */
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        stopProgressDialog();
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                // 取消授权
                ToastUtil.showShort(R.string.auth_cancel);
            }
            break;
            case MSG_AUTH_ERROR: {
                // 授权失败
                ToastUtil.showShort(R.string.auth_error);
            }
            break;
            case MSG_AUTH_COMPLETE: {
                // 授权成功
                ToastUtil.showShort(R.string.auth_complete);
                // Index 0 holds the platform name and index 1 the result map, as packed by the
                // listener in authorize.
                Object[] objs = (Object[]) msg.obj;
                String platform = (String) objs[0];
                HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                // The platform's local store (getDb) supplies the id, icon and name; the icon and
                // name are kept in photoUrl and nickname for the registration screen.
                Platform plat = ShareSDK.getPlatform(platform);
                if (plat != null) {
                    user_auth_id = plat.getDb().getUserId();
                    photoUrl = plat.getDb().getUserIcon();
                    nickname = plat.getDb().getUserName();
                    Logger.i("user_auth_id = " + user_auth_id);
                    // With an empty or null user id nothing is sent, and the dialog stays closed.
                    if (user_auth_id != null && !"".equals(user_auth_id)) {
                        if (!AndroidUtil.isNetworkConnected(this)) {
                            ToastUtil.showShort("网络异常");
                        } else {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("authType", "1");
                            map.put("wxOpenId", user_auth_id);
                            Logger.i("准备注册。。。。。。");
                            startProgressDialog("正在加载...");
                            // Sends the WeChat open id with authType "1"; the reply arrives
                            // through onFindDataCallBack or onFailedCallBack.
                            fc.getZhidaBusFinder(12).authLogin("http://bus-api.example/busQInterfaceHEB/v1.0/authLogin", this, map);
                        }
                    }
                }
                break;
            }
        }
        return false;
    }

    /**
     * Checks network, phone format, empty password and a length of 6 to 16, in that order, and
     * stops at the first failure with a toast. For example, "abc12" has length 5 and is rejected.
     * The request sends user_type "1" and the MD5 hash of the password, not the password itself.
     */
    void btnLogin() {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {
            // Trimming happens before the checks, so leading or trailing spaces don't count toward
            // the length.
            final String account = edt_account.getText().toString().trim();
            final String password = edt_password.getText().toString().trim();
            if (!StringUtil.isMobile(account)) {
                ToastUtil.showShort("请输入正确的手机号!");
                return;
            }
            if (password.length() == 0) {
                ToastUtil.showShort("密码不能为空!");
                return;
            }
            if (password.length() < 6 || password.length() > 16) {
                ToastUtil.showShort("密码长度为6-16位!");
                return;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_type", "1");
            map.put("user_account", account);
            map.put("password", MD5Util.getMd5(password));

            startProgressDialog("正在加载...");

            fc.getZhidaBusFinder(12).loginUser("http://bus-api.example/busQInterfaceHEB/v1.0/loginUser", this, map);
        }

    }

    void reSetPwd() {
        IsAnswer_.intent(this).start();
    }

    /**
     * user_type is set by the sign-in handlers and user_auth_id by handleMessage; the tag 8 branch
     * of onFindDataCallBack sends both.
     */
    private String user_type;
    private String user_auth_id;

    /**
     * Stops the progress dialog for every tag, then casts obj to String outside the try blocks.
     */
    @Override
    public void onFindDataCallBack(int tag, Object obj) {
        stopProgressDialog();

        String result = (String) obj;
        switch (tag) {
            case 12:
                try {
                    // On resultCode "1" the user is stored and this screen closes; on "0"
                    // resultMsg is shown; any other code shows nothing. JSON errors are caught and
                    // printed.
                    JSONObject jsonObj = new JSONObject(result);
                    String resultCode = jsonObj.getString("resultCode");

                    if ("1".equals(resultCode)) {
                        // The user arrives as a nested JSON string, hence the second parse. All
                        // nine required keys are read before any preference is written, so a
                        // missing key aborts the branch with nothing stored.
                        String user = jsonObj.getString("user");
                        JSONObject userObj = new JSONObject(user);
                        String user_id = userObj.getString("user_id");
                        String user_account = userObj.getString("user_account");
                        String nick_name = userObj.getString("nick_name");
                        String user_sex = userObj.getString("user_sex");
                        String birthday = userObj.getString("birthday");
                        String profession = userObj.getString("profession");
                        String byte_face = userObj.getString("byte_face");
                        // These locals shadow the fields user_type and user_auth_id, so the fields
                        // keep the values from sign-in.
                        String user_type = userObj.getString("user_type");
                        String user_auth_id = userObj.getString("user_auth_id");
                        // The four optional keys default to empty strings, and the checks below
                        // never store an empty string.
                        String tool = "";
                        String trip = "";
                        String work = "";
                        String special = "";
                        if (userObj.has("tool")) {
                            tool = userObj.getString("tool");
                        }
                        if (userObj.has("trip")) {
                            trip = userObj.getString("trip");
                        }
                        if (userObj.has("work")) {
                            work = userObj.getString("work");
                        }
                        if (userObj.has("special")) {
                            special = userObj.getString("special");
                        }

                        // Each value is stored only when non-empty, so an empty value in the reply
                        // leaves the previously stored preference unchanged.
                        if (user_id != null && !"".equals(user_id)) {
                            prefs.userId().put(user_id);
                        }
                        if (user_account != null && !"".equals(user_account)) {
                            prefs.userAccount().put(user_account);
                        }
                        if (nick_name != null && !"".equals(nick_name)) {
                            prefs.nickName().put(nick_name);
                        }
                        if (user_sex != null && !"".equals(user_sex)) {
                            prefs.userSex().put(user_sex);
                        }
                        if (birthday != null && !"".equals(birthday)) {
                            prefs.userBirthday().put(birthday);
                        }
                        if (profession != null && !"".equals(profession)) {
                            prefs.userProfession().put(profession);
                        }
                        if (byte_face != null && !"".equals(byte_face)) {
                            prefs.userFace().put(byte_face);
                        }
                        if (user_type != null && !"".equals(user_type)) {
                            prefs.userType().put(user_type);
                        }
                        if (user_auth_id != null && !"".equals(user_auth_id)) {
                            prefs.userAuthId().put(user_auth_id);
                        }
                        if (tool != null && !"".equals(tool)) {
                            prefs.tool().put(tool);
                        }
                        if (trip != null && !"".equals(trip)) {
                            prefs.trip().put(trip);
                        }
                        if (work != null && !"".equals(work)) {
                            prefs.work().put(work);
                        }
                        if (special != null && !"".equals(special)) {
                            prefs.special().put(special);
                        }
                        // Opens the account screen and finishes this one so Back does not return
                        // to login.
                        MyAccountActivity_.intent(LoginActivity.this).start();
                        finish();
                    }
                    if ("0".equals(resultCode)) {
                        String resultMsg = jsonObj.getString("resultMsg");
                        ToastUtil.showLong(resultMsg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resultCode = jsonObject.getString("resultCode");
                    // resultMsg is read for every reply, so a reply without it throws before the
                    // toasts and the follow-up login request.
                    String resultMsg = jsonObject.getString("resultMsg");
                    if ("1".equals(resultCode)) { // 登录
                        ToastUtil.showLong("正在进行登录");
                        Logger.i("正在进行登录");
                    }
                    if ("0".equals(resultCode)) {
                        ToastUtil.showLong(resultMsg);
                        Logger.i(resultMsg);
                    }

                    // Whatever the result code, a connected device then sends a login request with
                    // the user_type and user_auth_id fields.
                    if (!AndroidUtil.isNetworkConnected(this)) {
                        ToastUtil.showShort("网络异常");
                    } else {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("user_type", user_type);
                        map.put("user_auth_id", user_auth_id);
                        startProgressDialog("正在加载...");
                        fc.getZhidaBusFinder(12).loginUser("http://bus-api.example/busQInterfaceHEB/v1.0/loginUser", this, map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 56:
                // The reply string is passed as the WeChat open id, together with the photo URL
                // that handleMessage stored.
                AuthRegActivity_.intent(LoginActivity.this).extra("authType", "1").extra("wxOpenId", result).extra("photoUrl", photoUrl).start();
                break;
            case 57:
                AuthRegActivity_.intent(LoginActivity.this).extra("authType", "2").extra("alipayId", result).start();
                break;
        }
    }

    /**
     * Stops the dialog for every tag, but only tags 56 and 57 do more. Each shows a toast and
     * still opens the registration screen: for WeChat with nickname and photoUrl, for Alipay with
     * the reply as alipayId.
     */
    @Override
    public void onFailedCallBack(int tag, Object obj) {
        stopProgressDialog();
        String result = (String) obj;
        switch (tag) {
            case 56:
                ToastUtil.showShort("该微信没有绑定！");
                AuthRegActivity_.intent(LoginActivity.this).extra("authType", "1").extra("wxOpenId", result).extra("nickname", nickname).extra("photoUrl", photoUrl).start();
                break;
            case 57:
                ToastUtil.showShort("获取支付宝授权失败！");
                AuthRegActivity_.intent(LoginActivity.this).extra("authType", "2").extra("alipayId", result).start();
                break;
        }
    }
}
