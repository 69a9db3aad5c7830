/*
 * Drives the account page of a logged-in user under Robolectric: editing the nickname, saving
 * travel preferences, changing the phone number, logging out and unregistering. Each test logs in
 * from the home screen through logInFromHome, which keeps the home activity in a field so the test
 * can tap its tile again later. The dialog helpers wait for the latest showing AlertDialog and
 * reach into its list or its text field. Tests that change the seeded account 13800000001 depend
 * on the @Before copy and the @After restore; tests that delete an account first add their own
 * phone to the backend state.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import static com.dratatix.heb.zhidabus.Launch.app;
import static com.dratatix.heb.zhidabus.Launch.backend;
import static com.dratatix.heb.zhidabus.Launch.open;
import static com.dratatix.heb.zhidabus.Launch.started;
import static com.dratatix.heb.zhidabus.Launch.texts;
import static com.dratatix.heb.zhidabus.Launch.toast;
import static com.dratatix.heb.zhidabus.Launch.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.Launch;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.google.gson.Gson;
import com.xw.vehicle.mgr.common.api.ApiRequestInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.State;

/** Jobs 62-65: my account, travel preferences, changing the phone number, unregistering. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageJobsTest {

    /**
     * The seeded account that most tests log in as, with its plain-text password.
     */
    private static final String PHONE = "13800000001", PASSWORD = "abc123";
    /**
     * Set by logInFromHome, so a test can tap the home tile again after closing the account
     * screens.
     */
    private MainActivity home;
    /**
     * A detached copy of the seeded user, taken before each test.
     */
    private State.User seeded;

    @Before
    public void keepTheSeededUser() {
        // Every read or change of the backend state in these tests holds its monitor. The Gson
        // round trip builds a separate object, so changes made during the test to the stored User
        // (nickname, preferences, phone) do not reach the copy.
        synchronized (backend().state()) {
            seeded = new Gson().fromJson(new Gson().toJson(backend().state().user(PHONE)), State.User.class);
        }
    }

    @After
    public void restoreTheSeededUser() {
        State state = backend().state();
        synchronized (state) {
            // Removes by user_id rather than by phone, because job64 leaves the same user stored
            // under its new phone key; the copy then goes back under PHONE.
            state.users.values().removeIf(u -> u.user_id.equals(seeded.user_id));
            state.users.put(PHONE, seeded);
        }
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** On the login screen: types phone and password and taps login; returns the account page it opens. */
    private static MyAccountActivity_ logIn(LoginActivity_ login, String phone, String password) {
        type(login, R.id.edt_account, phone);
        type(login, R.id.edt_password, password);
        login.findViewById(R.id.btnLogin).performClick();
        return open(MyAccountActivity_.class);
    }

    /** Home screen → 个人中心 tile → login gate → the account page. */
    private MyAccountActivity_ logInFromHome(String phone, String password) {
        // The home activity is kept in the field so later taps on its tile reach the same screen.
        home = Launch.home();
        home.findViewById(R.id.lineComment).performClick();
        return logIn(open(LoginActivity_.class), phone, password);
    }

    private static AlertDialog dialog() {
        // Waits until the latest dialog is a support-library AlertDialog that is showing, so a
        // platform dialog never matches here.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The open dialog's single-choice list: taps the item with this text. */
    private static void choose(String label) {
        // Compares String.valueOf of each adapter item with the label and clicks every match,
        // passing no row view; when nothing matches, no click happens and the later text
        // assertions fail.
        ListView list = dialog().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) list.performItemClick(null, i, i);
    }

    private static EditText editText(View v) {
        // Depth-first search in child order that returns the first EditText it finds, or null when
        // the tree has none.
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void job62_editTheNicknameAndSeeItAfterReopeningTheAccountPage() {
        MyAccountActivity_ account = logInFromHome(PHONE, PASSWORD);
        assertEquals("冰城乘客", text(account, R.id.user_account_name));
        assertEquals(PHONE, text(account, R.id.user_account_phone));

        account.findViewById(R.id.setting_name_rt).performClick();
        AlertDialog dialog = dialog();
        // The name dialog has no field id to look up, so its EditText is found by searching the
        // dialog's decor view.
        EditText name = editText(dialog.getWindow().getDecorView());
        assertEquals("冰城乘客", name.getText().toString());
        name.setText("江畔行者");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button click before the label is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // account_name_tv shows the edit immediately, while user_account_name changes only after
        // the save below.
        assertEquals("江畔行者", text(account, R.id.account_name_tv));
        account.findViewById(R.id.btnSave).performClick();
        toast("保存成功");
        assertEquals("江畔行者", text(account, R.id.user_account_name));
        // The save request went to this host.
        assertEquals("app.transit.example", backend().last("saveUser").host);
        account.finish();

        // While logged in, the tile opens the account page directly, and it shows the saved name.
        home.findViewById(R.id.lineComment).performClick();
        MyAccountActivity_ again = open(MyAccountActivity_.class);
        assertEquals("江畔行者", text(again, R.id.user_account_name));
        assertEquals("江畔行者", text(again, R.id.account_name_tv));
    }

    @Test
    public void job62_logoutAndAnAccountGoneFromTheServerBothEndTheSession() {
        // A separate account, so the test can delete it on the server and leave the seeded one
        // alone.
        String phone = "13800000062";
        synchronized (backend().state()) {
            backend().state().addUser(phone, State.md5(PASSWORD));
        }
        MyAccountActivity_ account = logInFromHome(phone, PASSWORD);
        // rightBtn on the account page logs out.
        account.rightBtn.performClick();
        toast("退出登录成功");
        // Logging out empties both the userType preference and the request interceptor's token id.
        assertEquals("", new Prefs_(app()).userType().get());
        assertEquals("", ApiRequestInterceptor.getInstance().getTokenId());
        home.findViewById(R.id.lineComment).performClick();

        account = logIn(open(LoginActivity_.class), phone, PASSWORD);
        account.finish();
        synchronized (backend().state()) {
            backend().state().users.remove(phone);
        }
        // The account is gone on the server but the app is still logged in: the tile tap produces
        // the server's toast and clears userAccount, so the next tap starts the login screen.
        home.findViewById(R.id.lineComment).performClick();
        toast("用户不存在，请重新登录");
        assertEquals("", new Prefs_(app()).userAccount().get());
        home.findViewById(R.id.lineComment).performClick();
        started(LoginActivity_.class);
    }

    @Test
    public void job63_saveTravelPreferencesAndReadThemBack() {
        MyAccountActivity_ account = logInFromHome(PHONE, PASSWORD);
        account.findViewById(R.id.setting_tool_rt).performClick();
        AccountSetingActivity_ settings = open(AccountSetingActivity_.class);
        assertEquals("公交", text(settings, R.id.account_set_tool_tv));

        settings.findViewById(R.id.account_set_tool_rt).performClick();
        // choose taps the option in the single-choice list that the row just opened.
        choose("地铁优先");
        settings.findViewById(R.id.account_set_work_rt).performClick();
        choose("步行500米内");
        settings.findViewById(R.id.account_set_trip_rt).performClick();
        choose("50元内");
        settings.findViewById(R.id.account_set_special_rt).performClick();
        choose("少换乘");
        assertEquals("地铁优先", text(settings, R.id.account_set_tool_tv));
        settings.findViewById(R.id.btnSave).performClick();
        toast("操作成功");

        Prefs_ prefs = new Prefs_(app());
        // 地铁优先 and 少换乘 are stored as labelled, while 步行500米内 is stored as 500 and 50元内 as 50; the
        // preferences and the server hold the same four values.
        assertEquals("地铁优先 500 50 少换乘", prefs.tool().get() + " " + prefs.work().get() + " " + prefs.trip().get() + " " + prefs.special().get());
        State.User stored = backend().state().user(PHONE);
        assertEquals("地铁优先 500 50 少换乘", stored.tool + " " + stored.work + " " + stored.trip + " " + stored.special);
        settings.finish();
        account.findViewById(R.id.setting_tool_rt).performClick();
        AccountSetingActivity_ again = open(AccountSetingActivity_.class);
        // List.toString joins the four texts with ", " inside brackets, so the reopened screen
        // shows the stored values, 500 and 50, rather than the labels.
        assertEquals("[地铁优先, 500, 50, 少换乘]", java.util.Arrays.asList(text(again, R.id.account_set_tool_tv),
                text(again, R.id.account_set_work_tv), text(again, R.id.account_set_trip_tv), text(again, R.id.account_set_special_tv)).toString());
    }

    @Test
    public void job64_changeThePhoneNumberThenLogInWithTheNewOne() {
        String newPhone = "13800000064";
        MyAccountActivity_ account = logInFromHome(PHONE, PASSWORD);
        account.findViewById(R.id.setting_phone_rt).performClick();
        // started returns the Intent the account page launched; building the screen from that
        // Intent lets the same Intent be passed back in receiveResult below.
        Intent request = started(ChangeAccountActivity_.class);
        ChangeAccountActivity_ change = Robolectric.buildActivity(ChangeAccountActivity_.class, request).setup().get();
        until(() -> ((ImageView) change.findViewById(R.id.iv_checkcode)).getDrawable() != null);

        type(change, R.id.edt_checkcode, backend().captchaCode());
        type(change, R.id.edt_account, newPhone);
        change.findViewById(R.id.txt_smscode).performClick();
        until(() -> text(change, R.id.txt_smscode).contains("秒后重发"));
        type(change, R.id.edt_smscode, backend().smsCode(newPhone));
        type(change, R.id.edt_password, PASSWORD);
        change.findViewById(R.id.regBtn).performClick();
        // The change is accepted once the screen finishes itself with RESULT_OK.
        until(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());

        // Delivers RESULT_OK to the account page as its reply to that request; the page then
        // empties userAccount, so the new phone has to log in again.
        shadowOf(account).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("", new Prefs_(app()).userAccount().get());
        MyAccountActivity_ again = logIn(open(LoginActivity_.class), newPhone, PASSWORD);
        assertEquals(newPhone, text(again, R.id.user_account_phone));
        // The user moved to the new key and the old phone no longer exists on the server.
        assertNull(backend().state().user(PHONE));
    }

    @Test
    public void job65_unregisterThenLoginFailsWithTheServersMessage() {
        String phone = "13800000065";
        synchronized (backend().state()) {
            backend().state().addUser(phone, State.md5(PASSWORD));
        }
        MyAccountActivity_ account = logInFromHome(phone, PASSWORD);
        account.findViewById(R.id.setting_unregist_rt).performClick();
        Intent request = started(UnregistActivity_.class);
        UnregistActivity_ unregist = Robolectric.buildActivity(UnregistActivity_.class, request).setup().get();
        // The unregister screen shows the phone that is logged in.
        assertEquals(phone, text(unregist, R.id.unregist_phone_tv));
        type(unregist, R.id.edt_password, PASSWORD);
        unregist.findViewById(R.id.unregistBtn).performClick();
        until(unregist::isFinishing);

        // Passes on whatever result code the screen finished with, rather than assuming RESULT_OK.
        shadowOf(account).receiveResult(request, shadowOf(unregist).getResultCode(), null);
        LoginActivity_ login = open(LoginActivity_.class);
        type(login, R.id.edt_account, phone);
        type(login, R.id.edt_password, PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        toast("该手机号未注册");
        // After the refusal, the phone is still shown in the login window.
        assertTrue(texts(login.getWindow().getDecorView()).contains(phone));
    }
}
