package com.xw.changba.bus;

import static com.dratatix.heb.zhidabus.Launch.app;
import static com.dratatix.heb.zhidabus.Launch.backend;
import static com.dratatix.heb.zhidabus.Launch.toast;
import static com.dratatix.heb.zhidabus.Launch.until;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.Launch;
import com.xw.changba.bus.ui.MainActivity;
import com.xw.changba.bus.ui.WelcomeActivity;
import com.xw.changba.bus.ui.misc.LoginActivity;
import com.xw.changba.bus.ui.misc.RegisterActivity;
import com.xw.vehicle.mgr.common.api.ApiRequestInterceptor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Enters the commuter-bus module as a user does: its launcher entry WelcomeActivity, its login screen, its home.
 * The account is seeded in stubs/server/commuter.json.
 */
public final class Commuter {
    public static final String PHONE = "13600000038", PASSWORD = "ride2024";

    private static final List<ActivityController<?>> OPEN = new ArrayList<ActivityController<?>>();

    private Commuter() {
    }

    /**
     * Starts WelcomeActivity from the module's MAIN/LAUNCHER entry and returns the screen it opens. Each start is
     * a new process: the screens of an earlier start are closed and no session is held (the backend stand-in runs on).
     */
    public static Activity welcome() {
        newProcess();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        boolean listed = false;
        for (ResolveInfo info : app().getPackageManager().queryIntentActivities(launcher, 0))
            listed |= WelcomeActivity.class.getName().equals(info.activityInfo.name);
        assertTrue("WelcomeActivity is a launcher entry", listed);
        open(WelcomeActivity.class, launcher.setClassName(app(), WelcomeActivity.class.getName()));
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent next = shadowOf(app()).getNextStartedActivity();
        Activity screen;
        try {
            screen = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return screen;
    }

    /** Closes the screens of an earlier start (their fragments leave the event bus) and forgets the session. */
    public static void newProcess() {
        backend();
        for (ActivityController<?> screen : OPEN) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // finished by the app itself
            }
        }
        OPEN.clear();
        ApiRequestInterceptor.getInstance().clear();
    }

    /** Brings up a screen as Android does for the intent. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        OPEN.add(screen);
        return screen.get();
    }

    /** The screen started next (see Launch.started), brought up. */
    public static <T extends Activity> T next(Class<T> cls) {
        return open(cls, Launch.started(cls));
    }

    /** Types the account and password, ticks the terms box and taps 登录. */
    public static void fillIn(LoginActivity login, String phone, String password) {
        type(login, R.id.edUserName, phone);
        type(login, R.id.edPassword, password);
        login.findViewById(R.id.tos_scb).performClick();
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Logs in on the login screen; returns the module home it opens, its permission prompt answered "allow". */
    public static MainActivity logIn(LoginActivity login, String phone, String password) {
        fillIn(login, phone, password);
        MainActivity home = next(MainActivity.class);
        allowPermissions(home);
        return home;
    }

    /** The module home of the seeded account, entered from WelcomeActivity through the login screen. */
    public static MainActivity home() {
        return logIn((LoginActivity) welcome(), PHONE, PASSWORD);
    }

    /** The register and reset form: the phone, the SMS code it receives, the password twice, then 提交. */
    public static void codeAndPassword(Activity form, String phone, String password) {
        type(form, R.id.ed_mobile, phone);
        form.findViewById(R.id.btn_get_vf_code).performClick();
        toast("验证码已发送");
        type(form, R.id.ed_vf_code, backend().smsCode(phone));
        type(form, R.id.ed_password, password);
        type(form, R.id.ed_affirm_password, password);
        form.findViewById(R.id.btn_commit).performClick();
    }

    /** Registers the phone on the login screen's 注册 form, then logs in with it; returns the module home. */
    public static MainActivity register(String phone, String password) {
        LoginActivity login = (LoginActivity) welcome();
        tap(login, "注册");
        RegisterActivity register = next(RegisterActivity.class);
        codeAndPassword(register, phone, password);
        toast("注册成功");
        assertTrue(register.isFinishing());
        return logIn(login, phone, password);
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Waits until the latest toast says text. */

    /** Taps the visible view whose text is exactly text (e.g. a banner button that has no id). */
    public static void tap(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        assertNotNull("no visible " + text, view);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Answers the system's permission prompt, if the screen asked, with "allow" for every permission. */
    public static void allowPermissions(Activity screen) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        if (asked == null) return;
        Intent prompt = shadowOf(app()).peekNextStartedActivity(); // the system's prompt, now answered
        if (prompt != null && prompt.getComponent() == null) shadowOf(app()).getNextStartedActivity();
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }
}
