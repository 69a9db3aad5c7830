package com.xw.changba.bus.ui;

import static com.dratatix.heb.zhidabus.Launch.app;
import static com.dratatix.heb.zhidabus.Launch.backend;
import static com.dratatix.heb.zhidabus.Launch.shown;
import static com.dratatix.heb.zhidabus.Launch.toast;
import static com.dratatix.heb.zhidabus.Launch.until;
import static com.xw.changba.bus.Commuter.PASSWORD;
import static com.xw.changba.bus.Commuter.PHONE;
import static com.xw.changba.bus.Commuter.allowPermissions;
import static com.xw.changba.bus.Commuter.codeAndPassword;
import static com.xw.changba.bus.Commuter.fillIn;
import static com.xw.changba.bus.Commuter.logIn;
import static com.xw.changba.bus.Commuter.next;
import static com.xw.changba.bus.Commuter.type;
import static com.xw.changba.bus.Commuter.welcome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.xw.changba.bus.Commuter;
import com.xw.changba.bus.R;
import com.xw.changba.bus.ui.misc.LoginActivity;
import com.xw.changba.bus.ui.misc.UpdatePwdActivity;
import com.xw.changba.bus.ui.misc.ValueCardActivity;
import com.xw.changba.bus.ui.misc.VerifierCodeActivity;
import com.xw.changba.bus.ui.misc.WebViewActivity;
import com.xw.vehicle.mgr.common.api.ApiRequestInterceptor;
import com.xw.vehicle.mgr.common.prefs.LoginInfoPrefs;
import com.xw.vehicle.mgr.common.prefs.UserInfoPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.util.Scanner;

import stubs.server.BackendStub;

/** Jobs 37-42 and 55: entering the commuter-bus module, its home, its sign-in, register, reset, session expiry. */
@RunWith(RobolectricTestRunner.class)
public class CommuterEntryJobsTest {
    /**
     * Read once, before any test has shifted time, so it is the fixed base from which every offset
     * is taken.
     */
    private static final Clock CLOCK = backend().state().clock;

    /**
     * Runs after every test, including a failing one, so a shifted clock never carries into the
     * next test.
     */
    @After
    public void clockAgain() {
        backend().state().clock = CLOCK;
    }

    /** Three hours on: the login's token (two hours) has run out. */
    private static void threeHoursLater() {
        // The offset is taken from CLOCK rather than from the current clock, so calling this twice
        // still gives three hours, not six. A token issued at time T runs to T+2h, and the stub
        // now reads T+3h.
        backend().state().clock = Clock.offset(CLOCK, Duration.ofHours(3));
    }

    @Test
    public void job38_moduleHomeShowsItsFourTabs() {
        MainActivity home = Commuter.home();
        // The home tab has started loading once the stub has recorded this request, so its texts
        // can be read afterwards.
        until(() -> backend().last("/Order/userTicketDetailsList") != null);
        // All four tab labels must appear. The failure message is the whole shown text, so a
        // failing run prints what was on screen.
        assertTrue(shown(home), shown(home).contains("乘车") && shown(home).contains("订票")
                && shown(home).contains("需求") && shown(home).contains("我的"));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("app:fragment:home").isVisible());
        // These two arrays run in parallel: tapping tabs[i] must bring up the fragment tagged
        // tags[i].
        String[] tags = {"app:fragment:product", "app:fragment:demand", "app:fragment:personal"};
        int[] tabs = {R.id.rb_product, R.id.rb_demand, R.id.rb_personal};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // Copied to a local so the lambda captures a value that does not change with i.
            String tag = tags[i];
            // A tapped tab's fragment may be added a little later, so the wait needs it both to
            // exist and to be visible.
            until(() -> home.getSupportFragmentManager().findFragmentByTag(tag) != null
                    && home.getSupportFragmentManager().findFragmentByTag(tag).isVisible());
        }
        // After the loop the 我的 tab is showing, and it greets the seeded account by its nickname.
        assertTrue(shown(home), shown(home).contains("您好：通勤乘客"));
    }

    @Test
    public void job39_welcomeWithNoSavedLoginOpensLoginAndThePasswordLandsOnHome() {
        // The last auto-register request before the start, which may be null. assertSame later
        // proves that no new one was sent.
        BackendStub.Request handOver = backend().last("/User/autoReg");
        Activity first = welcome();
        assertTrue(first.getClass().getName(), first instanceof LoginActivity);
        logIn((LoginActivity) first, PHONE, PASSWORD);
        toast("登录成功");
        assertSame("a start with no city account hands none over", handOver, backend().last("/User/autoReg"));
        // The password goes out as 256 uppercase hex digits, then @, then word characters. Because
        // "ride2024" contains non-hex letters, the typed text was not sent as it stands.
        assertTrue(backend().last("/User/loginUser").param("password").matches("[0-9A-F]{256}@\\w+"));
        // A successful login saves the user name locally and the profile the server returned.
        assertEquals(PHONE, LoginInfoPrefs.getInstance(app()).getUserName());
        assertEquals("通勤乘客", UserInfoPrefs.getInstance(app()).getUser().nickName);

        // newProcess clears the session token but not these prefs, so the saved account is what
        // sends this start to the home screen.
        Activity again = welcome(); // the next start signs in with the saved account
        assertTrue(again.getClass().getName(), again instanceof MainActivity);
    }

    @Test
    public void job39_wrongPasswordShowsTheServersMessage() {
        LoginActivity login = (LoginActivity) welcome();
        fillIn(login, PHONE, "ride2025");
        toast("密码错误");
        assertFalse(login.isFinishing());
        // A failed login must leave no token in the interceptor.
        assertNull(ApiRequestInterceptor.getInstance().getTokenId());
    }

    @Test
    public void job39_loginWaitsForTheTermsTickAndTheirLinkShowsThem() throws Exception {
        LoginActivity login = (LoginActivity) welcome();
        BackendStub.Request before = backend().last("/User/loginUser");
        type(login, R.id.edUserName, PHONE);
        type(login, R.id.edPassword, PASSWORD);
        View button = login.findViewById(R.id.btn_login);
        // With both fields typed but the terms box unticked, the login button stays disabled.
        assertFalse(button.isEnabled());
        // performClick would run the click listener even on a disabled view, so a real touch down
        // and up are dispatched inside the button at (5, 5) instead.
        long now = SystemClock.uptimeMillis(); // a finger's tap on the greyed button
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs anything posted to the main looper, so a login request, if one was made, would
        // reach the stub before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The same recorded request as before the tap means the greyed button sent nothing.
        assertSame(before, backend().last("/User/loginUser"));

        login.findViewById(R.id.tos_tv).performClick();
        WebViewActivity terms = next(WebViewActivity.class);
        assertEquals("file:///android_asset/tos.html", shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The \A delimiter makes Scanner return the whole asset as a single token.
        try (InputStream in = app().getAssets().open("tos.html")) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("网约巴士用户协议"));
        }
        // Ticking the terms box is the only change between this check and the earlier disabled
        // one, so it is what enables the button.
        login.findViewById(R.id.tos_scb).performClick();
        assertTrue(button.isEnabled());
    }

    @Test
    public void job40_smsCodeLogin() {
        // With no saved login, welcome() returns the login screen, and this control switches to
        // the SMS-code login.
        welcome().findViewById(R.id.verifier_password).performClick();
        VerifierCodeActivity sms = next(VerifierCodeActivity.class);
        type(sms, R.id.verifier_phone_ed, PHONE);
        sms.findViewById(R.id.send_veridier_btn).performClick();
        toast("验证码已发送");
        // The stub keeps the code it issued for each phone, so the test types exactly what a user
        // would have received.
        type(sms, R.id.verifiy_ed, backend().smsCode(PHONE));
        // The SMS login has its own terms box, which is ticked before the login is tapped.
        sms.findViewById(R.id.verifier_tos_scb).performClick();
        sms.findViewById(R.id.verifier_login_btn).performClick();
        next(MainActivity.class);
        toast("登录成功");
        assertEquals(PHONE, backend().last("/User/loginUserVCode").param("mobile"));
    }

    @Test
    public void job41_registerThenLogIn() {
        // register goes through welcome, the 注册 form, the SMS code and then the login, and returns
        // the home.
        MainActivity home = Commuter.register("13600000041", "early2025");
        home.findViewById(R.id.rb_personal).performClick();
        // The expected nickname ends with the phone's last four digits: 13600000041 gives 乘客0041.
        until(() -> shown(home).contains("您好：乘客0041"));
    }

    @Test
    public void job42_resetPasswordThenLogInWithTheNewOne() {
        String phone = "13600000042";
        welcome().findViewById(R.id.forget_password).performClick();
        UpdatePwdActivity reset = next(UpdatePwdActivity.class);
        assertTrue(shown(reset), shown(reset).contains("找回密码"));
        // The same helper serves register and reset: phone, issued code, the password twice, then
        // 提交.
        codeAndPassword(reset, phone, "night2025");
        toast("密码设置成功");

        // A successful reset starts the login screen, and the new password must work on it.
        logIn(next(LoginActivity.class), phone, "night2025");
        toast("登录成功");
    }

    @Test
    public void job37_cityAccountHandOverRegistersAutomatically() {
        // Only the process is reset. The launcher is skipped because the module is entered from
        // the city app's hand-over.
        Commuter.newProcess();
        // as TransferFragment's CUSTOMBUS case sends them: the city account's phone, no module user id yet
        Intent handOver = new Intent(app(), LoginActivity.class).putExtra("busUserid", "").putExtra("userAccount", "13800000001");
        // An empty busUserid together with a userAccount makes the login screen auto-register that
        // phone and open home without any typing.
        Commuter.open(LoginActivity.class, handOver);
        MainActivity home = next(MainActivity.class);
        allowPermissions(home);
        assertEquals("13800000001", backend().last("/User/autoReg").param("mobile"));
        home.findViewById(R.id.rb_personal).performClick();
        // The auto-registered nickname follows the same last-four-digits pattern: 13800000001
        // gives 乘客0001.
        until(() -> shown(home).contains("您好：乘客0001"));
    }

    @Test
    public void job55_expiredTokenSendsTheUserBackToLogin() {
        MainActivity home = Commuter.home();
        threeHoursLater();
        home.findViewById(R.id.rb_personal).performClick();
        // The 我的 tab's rows appear only after its fragment inflates, so the test waits for the row
        // before clicking it.
        until(() -> home.findViewById(R.id.ll_valueCard) != null);
        home.findViewById(R.id.ll_valueCard).performClick();
        next(ValueCardActivity.class);
        // The value-card screen's request fails on the expired token, and the app answers with an
        // alert, which may show a little later.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录已过期，请重新登录", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // CLEAR_TASK means the login replaces the whole task, so Back cannot return to the screens
        // of the expired session.
        assertTrue((next(LoginActivity.class).getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(ApiRequestInterceptor.getInstance().getTokenId());
    }

    @Test
    public void job55_theRideListRenewsAnExpiredToken() {
        MainActivity home = Commuter.home();
        // The token issued at login, still valid under the unshifted clock.
        String old = ApiRequestInterceptor.getInstance().getTokenId();
        threeHoursLater();
        home.findViewById(R.id.rb_personal).performClick();
        home.findViewById(R.id.rb_ride).performClick(); // back on the ride tab its list reloads
        // The ride list renews instead of sending the user to log in, which shows up as a
        // different token in the interceptor.
        until(() -> !old.equals(ApiRequestInterceptor.getInstance().getTokenId()));
        // The renewal request carried the expired token in its TokenId header.
        assertEquals(old, backend().last("/User/tokenRenewal").header("TokenId"));
    }
}
