/*
 * Drives the login, registration, WeChat binding and password reset screens end to end under
 * Robolectric against the stub backend, starting each time from the home screen's lineComment
 * tile. Tests fill views and tap them through the small type and tap helpers, then check toasts,
 * the activities that open and the requests the backend recorded through last(...). captchaAndSms
 * keeps the order the sign-up style screens need: the captcha picture has loaded, phone and
 * captcha are typed, the SMS is requested, and then its code is typed. The backend state carries
 * over from test to test, so the @After method puts back the accounts these tests change.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import static com.dratatix.heb.zhidabus.Launch.app;
import static com.dratatix.heb.zhidabus.Launch.backend;
import static com.dratatix.heb.zhidabus.Launch.open;
import static com.dratatix.heb.zhidabus.Launch.shown;
import static com.dratatix.heb.zhidabus.Launch.toast;
import static com.dratatix.heb.zhidabus.Launch.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.H5OpenAuthActivity;
import com.dratatix.heb.zhidabus.Launch;
import com.dratatix.heb.zhidabus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import stubs.server.State;

/** Jobs 56-61: logging in, registering, binding and resetting a city account. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginJobsTest {
    /**
     * NEW_PHONE is the number job59 registers, and it is removed after each test; WX_ID is the
     * openid that job60 binds to 13800000001.
     */
    private static final String NEW_PHONE = "13700000059", WX_ID = "wx-openid-job60";

    /**
     * Runs after every test, including ones that changed nothing, so each step has to be harmless
     * on untouched data: removing an absent phone, clearing a binding that is already empty,
     * resetting a password that was never changed.
     */
    @After
    public void seededAccountsAgain() {
        State s = backend().state();
        s.users.remove(NEW_PHONE);
        s.user("13800000001").wx_open_id = "";
        // The stored password is the MD5 of the plain text, which is also the form job56 expects
        // in the login request.
        s.user("13900000002").password = State.md5("pass456");
    }

    /** The login screen, reached from the home screen's 个人中心 tile while logged out. */
    private static LoginActivity_ loginScreen() {
        // While logged out, this tile leads to the login screen instead of the account page; open
        // then returns the LoginActivity_ that was started.
        Launch.home().findViewById(R.id.lineComment).performClick();
        return open(LoginActivity_.class);
    }

    /**
     * The cast to TextView works both for EditText fields and for plain text views.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }


    /**
     * Works on a login screen that is already open. A successful login must open
     * MyAccountActivity_ and finish the login screen, and the assert checks both, so use this
     * helper only with credentials that are meant to work.
     */
    private static MyAccountActivity_ logIn(LoginActivity_ login, String phone, String password) {
        type(login, R.id.edt_account, phone);
        type(login, R.id.edt_password, password);
        tap(login, R.id.btnLogin);
        MyAccountActivity_ account = open(MyAccountActivity_.class);
        assertTrue(login.isFinishing());
        return account;
    }

    /** Reads the captcha picture the screen shows, asks for the SMS code and types it as the phone received it. */
    private static void captchaAndSms(Activity screen, String phone) {
        // The captcha code is read from the backend only after the picture has arrived, so the
        // typed code belongs to the picture on screen.
        until(() -> ((ImageView) screen.findViewById(R.id.iv_checkcode)).getDrawable() != null);
        type(screen, R.id.edt_account, phone);
        type(screen, R.id.edt_checkcode, backend().captchaCode());
        tap(screen, R.id.txt_smscode);
        // The countdown text on the button is how the screen shows that the SMS request was
        // accepted; only after that is a code stored for this phone.
        until(() -> ((TextView) screen.findViewById(R.id.txt_smscode)).getText().toString().endsWith("秒后重发"));
        type(screen, R.id.edt_smscode, backend().smsCode(phone));
    }

    @Test
    public void job56_phoneAndPasswordLogInToTheAccountScreen() {
        LoginActivity_ login = loginScreen();
        type(login, R.id.edt_account, "13800000001");
        type(login, R.id.edt_password, "wrong1");
        tap(login, R.id.btnLogin);
        // A wrong password leaves the login screen open, so the logIn call below reuses the same
        // screen.
        toast("密码错误");

        MyAccountActivity_ account = logIn(login, "13800000001", "abc123");
        // The assertion message is the whole shown text, so a failure reports what the account
        // screen displayed.
        assertTrue(shown(account), shown(account).contains("13800000001") && shown(account).contains("冰城乘客"));
        // The client sends the MD5 of the typed password rather than the password itself.
        assertEquals(State.md5("abc123"), backend().last("loginUser").param("password"));
    }

    @Test
    public void job57_wechatSignInCannotBeHadHereAndTheScreenSaysAuthFailed() {
        LoginActivity_ login = loginScreen();
        tap(login, R.id.linearlayout_weixin);
        // No WeChat client is present, so the tap only produces the auth_error toast: no authLogin
        // request reaches the backend and no activity starts.
        toast(app().getString(R.string.auth_error));
        assertNull(backend().last("authLogin"));
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void job58_alipayOpensItsWebSignInWhichCannotBeHadHereAndBackLeavesTheUserLoggedOut() {
        LoginActivity_ login = loginScreen();
        // a phone has been on for longer than the 3 s the Alipay SDK keeps between two starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(login, R.id.linearlayout_alipay);
        // The SDK opens its own web sign-in page, and the url extra points at Alipay's render
        // host.
        H5OpenAuthActivity page = open(H5OpenAuthActivity.class);
        assertTrue(page.getIntent().getStringExtra("url").startsWith("https://render.alipay.com/"));

        // Backing out of the web page sends no user info request and starts nothing, so the userId
        // preference stays empty, which means logged out.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertNull(backend().last("alipayUserInfoAuth"));
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertEquals("", login.prefs.userId().get());

        tap(login, R.id.linearlayout_alipay); // again within 3 s: the SDK refuses it, the screen says so
        toast("获取授权失败");
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void job59_registerWithCaptchaAndSmsCodeThenLogIn() throws Exception {
        LoginActivity_ login = loginScreen();
        tap(login, R.id.rightBtn);
        RegistActivity_ regist = open(RegistActivity_.class);
        captchaAndSms(regist, NEW_PHONE);
        type(regist, R.id.edt_password, "snow2025");
        type(regist, R.id.edt_repassword, "snow2025");

        // On this screen, frogetPasswordTv opens the registration agreement.
        tap(regist, R.id.frogetPasswordTv);
        RegistAgreementActivity_ agreement = open(RegistAgreementActivity_.class);
        String url = shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/register.htm", url);
        try (InputStream in = app().getAssets().open("register.htm")) {
            // The \A delimiter makes Scanner return the whole asset as a single token.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("用户注册协议"));
        }
        agreement.finish();

        // The first tap is made with the agreement box unchecked and must be refused.
        tap(regist, R.id.regBtn);
        toast("请阅读并同意服务协议和隐私保护!");
        ((CheckBox) regist.findViewById(R.id.checkbox)).setChecked(true);
        tap(regist, R.id.regBtn);
        toast("注册成功！");
        assertTrue(regist.isFinishing());

        // The login screen is still open under the finished registration screen, so the new
        // account logs in from it.
        assertTrue(shown(logIn(login, NEW_PHONE, "snow2025")).contains(NEW_PHONE));
    }

    @Test
    public void job59_wrongCaptchaOrSmsCodeIsRefused() {
        LoginActivity_ login = loginScreen();
        tap(login, R.id.rightBtn);
        RegistActivity_ regist = open(RegistActivity_.class);
        until(() -> ((ImageView) regist.findViewById(R.id.iv_checkcode)).getDrawable() != null);
        // Read before anything is typed, and possibly null, so that the assert further down can
        // prove a wrong captcha sent no SMS.
        String sent = backend().smsCode(NEW_PHONE);
        type(regist, R.id.edt_account, NEW_PHONE);
        type(regist, R.id.edt_checkcode, "????");
        tap(regist, R.id.txt_smscode);
        toast("图形验证码错误或已失效");
        assertEquals("no code sent", sent, backend().smsCode(NEW_PHONE));

        // The current drawable object is kept so the wait below can detect a replaced picture by
        // identity.
        Object used = ((ImageView) regist.findViewById(R.id.iv_checkcode)).getDrawable();
        tap(regist, R.id.ll_change); // a new picture
        until(() -> ((ImageView) regist.findViewById(R.id.iv_checkcode)).getDrawable() != used);
        captchaAndSms(regist, NEW_PHONE);
        // Types whichever of the two six-digit codes is not the real one, so the code is always
        // wrong: if the backend sent 000000, 111111 is typed.
        type(regist, R.id.edt_smscode, "000000".equals(backend().smsCode(NEW_PHONE)) ? "111111" : "000000");
        type(regist, R.id.edt_password, "snow2025");
        type(regist, R.id.edt_repassword, "snow2025");
        tap(regist, R.id.regBtn);
        toast("验证码输入错误!");
        // The refused registration created no user.
        assertNull(backend().state().user(NEW_PHONE));
    }

    @Test
    public void job60_unboundWechatIdIsBoundToThePhoneAccountThenLogsIn() {
        LoginActivity_ login = loginScreen();
        // the step after a WeChat sign-in (which can't be had here): LoginActivity asks authLogin with the openid
        Map<String, String> wx = new HashMap<>();
        wx.put("authType", "1");
        wx.put("wxOpenId", WX_ID);
        // Calling finder 12 directly, with the login screen as the callback, stands in for the
        // WeChat result; an openid that is not bound gets the toast and opens AuthRegActivity_.
        login.fc.getZhidaBusFinder(12).authLogin("http://bus-api.example/busQInterfaceHEB/v1.0/authLogin", login, wx);
        toast("该微信没有绑定！");
        AuthRegActivity_ bind = open(AuthRegActivity_.class);
        assertTrue(shown(bind).contains("微信授权绑定"));

        type(bind, R.id.edt_account, "13800000001");
        tap(bind, R.id.txt_smscode);
        // Waits until the backend holds a code for this phone.
        until(() -> backend().smsCode("13800000001") != null);
        long typed = System.currentTimeMillis() + 1500; // the SMS arrives, the user reads and types it
        until(() -> System.currentTimeMillis() > typed);
        type(bind, R.id.edt_smscode, backend().smsCode("13800000001"));
        type(bind, R.id.edt_password, "abc123");
        // The openid is bound to the existing account only after its password is accepted; the
        // backend records it as the authReg wxOpenId.
        tap(bind, R.id.regBtn);
        toast("绑定成功！");
        assertTrue(bind.isFinishing());
        assertEquals(WX_ID, backend().last("authReg").param("wxOpenId"));

        // The same call made again now finds the binding and goes straight to the account screen.
        login.fc.getZhidaBusFinder(12).authLogin("http://bus-api.example/busQInterfaceHEB/v1.0/authLogin", login, wx);
        assertTrue(shown(open(MyAccountActivity_.class)).contains("冰城乘客"));
    }

    @Test
    public void job61_resetPasswordWithCaptchaAndSmsThenLogInWithTheNewOne() {
        LoginActivity_ login = loginScreen();
        tap(login, R.id.tvResetPwd);
        // The reset link opens IsAnswer_, which shows the 重置密码 title.
        IsAnswer_ reset = open(IsAnswer_.class);
        assertTrue(shown(reset).contains("重置密码"));
        captchaAndSms(reset, "13900000002");
        type(reset, R.id.edt_password, "river789");
        type(reset, R.id.edt_repassword, "river789");
        tap(reset, R.id.regBtn);
        toast("密码重置成功");
        assertTrue(reset.isFinishing());

        type(login, R.id.edt_account, "13900000002");
        // After the reset, the old password is refused on the same login screen.
        type(login, R.id.edt_password, "pass456");
        tap(login, R.id.btnLogin);
        toast("密码错误");
        assertTrue(shown(logIn(login, "13900000002", "river789")).contains("松花江"));
    }
}
