/*
 * Drives the settings screens, the push services and the WeChat pay and registration components
 * through Robolectric, opening each screen the way a user's tap would and checking both the screen
 * reached and the screens below it after returning. The private helpers model the activity stack
 * by hand. open clicks a view, takes the intent that click started, pauses the caller and builds
 * the target. back finishes the top screen, resumes the one below and drains the main looper. The
 * backend's version record is shared across tests, so job77 changes it and the @After method
 * restores it.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static com.dratatix.heb.zhidabus.Launch.app;
import static com.dratatix.heb.zhidabus.Launch.backend;
import static com.dratatix.heb.zhidabus.Launch.texts;
import static com.dratatix.heb.zhidabus.Launch.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.Launch;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.service.MyNotificationService;
import com.dratatix.heb.zhidabus.service.MyPushIntentService;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xw.ext.wxpay.WXPay;
import com.xw.ext.wxpay.WXPayCallbackActivity;
import com.xw.vehicle.mgr.common.api.ApiRequestInterceptor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import stubs.server.State;

/** Jobs 72-77 (settings, from the home screen's 设置 tile) and 79-81 (push and WeChat components as Android starts them). */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /**
     * Runs after every test, whether it passed or not, so that a version changed by job77 is not
     * seen by the next test.
     */
    @After
    public void seededVersionAgain() {
        // Assigning fields of this record changes what backend().state() holds, as job77 also
        // relies on.
        State.Version v = backend().state().version;
        v.version_no = "1.0";
        v.download_url = "http://app.transit.example/download/zhidabus-1.0.apk";
    }

    /** The user taps a view of a screen that opens another: the first pauses, the other comes up. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        // The click must come first, because the intent handed to the built activity is the one
        // this click produced.
        from.findViewById(id).performClick();
        Intent intent = Launch.started(cls);
        // The caller is paused before the new screen is built, following the platform's order.
        // Anything the caller does in onPause has therefore happened before the new screen starts.
        getInstrumentation().callActivityOnPause(from);
        // setup() takes the activity through create, start and resume, so callers get a screen
        // already showing.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The user leaves a screen with back and returns to the one below. */
    private static void back(Activity from, Activity to) {
        // The lower screen is resumed by hand after the upper one finishes. The tests check
        // changed sizes, skins and labels only after this resume.
        from.finish();
        getInstrumentation().callActivityOnResume(to);
        // Runs whatever the finish and the resume posted to the main looper before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SettingActivity_ settings(MainActivity home) {
        return open(home, R.id.setting, SettingActivity_.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Converts sp to pixels with the app's display metrics, because getTextSize() returns pixels.
     * For example, sp(24) is 24 px at a scaled density of 1 and 36 px at 1.5.
     */
    private static float sp(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, app().getResources().getDisplayMetrics());
    }

    /**
     * Reads, through Robolectric's shadow, the resource id the drawable was created from, so icons
     * can be compared with R.mipmap ids. The view must be an ImageView or the cast fails.
     */
    private static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * Works only when the background is a plain ColorDrawable; any other background makes the cast
     * fail.
     */
    private static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void job72_settingsScreenShowsVersionSkinAndItsRows() {
        // The texts are collected once and used only for the row-label check at the end.
        SettingActivity_ settings = settings(Launch.home());
        String shown = texts(settings.getWindow().getDecorView()).toString();
        assertEquals("设置", settings.titleName.getText().toString());
        // The values below are what a fresh install shows: version V1.0, skin 商务蓝 and size 小.
        assertEquals("V1.0", text(settings, R.id.currentVersion));
        assertEquals("商务蓝", text(settings, R.id.currentSkin));
        assertEquals("小", text(settings, R.id.currentSize));
        assertTrue(shown, shown.contains(app().getString(R.string.text_size)) && shown.contains(app().getString(R.string.change_skin)));
    }

    @Test
    public void job73_bigTextSizeEnlargesTheTitlesAndTheHomeTiles() {
        MainActivity home = Launch.home();
        SettingActivity_ settings = settings(home);
        ChangeSizeActivity_ size = open(settings, R.id.sizeLayout, ChangeSizeActivity_.class);
        // The option takes effect on the size screen at once: its tick shows and its own title is
        // already 24 sp.
        size.findViewById(R.id.big).performClick();
        assertEquals(View.VISIBLE, size.findViewById(R.id.bigImg).getVisibility());
        assertEquals(sp(24), size.titleName.getTextSize(), 0.01);

        // Returning must carry the size back. Settings then shows 大 and its own title at 24 sp,
        // while the home tile text is checked at 22 sp, so the option does not set one size
        // everywhere.
        back(size, settings);
        assertEquals("大", text(settings, R.id.currentSize));
        assertEquals(sp(24), settings.titleName.getTextSize(), 0.01);
        back(settings, home);
        assertEquals(sp(22), ((TextView) home.findViewById(R.id.homeTxt1)).getTextSize(), 0.01);
    }

    @Test
    public void job74_redSkinTurnsTheTitleBarsAndTheHomeTabIconsRed() {
        MainActivity home = Launch.home();
        // The home bar is found as the parent of the 设置 tile before leaving home, so its colour
        // can be checked after coming back.
        View homeBar = (View) home.findViewById(R.id.setting).getParent();
        SettingActivity_ settings = settings(home);
        ChangeSkinActivity_ skin = open(settings, R.id.skinLayout, ChangeSkinActivity_.class);
        skin.findViewById(R.id.red).performClick();
        int red = app().getResources().getColor(R.color.sk_red_bg);
        // The red choice is stored in the theme preference as "r".
        assertEquals("r", skin.prefs.currentTheme().get());
        assertEquals(R.mipmap.red_sel, image(skin.red));
        ViewGroup swatch = (ViewGroup) skin.red.getParent();
        assertEquals(View.VISIBLE, swatch.getChildAt(1).getVisibility()); // its tick
        // The swatch's container must show exactly one text, 红, and nothing else.
        assertEquals("[红]", texts((View) swatch.getParent()).toString());
        assertEquals(red, colour(skin.findViewById(R.id.titleLayout)));

        back(skin, settings);
        assertEquals("红", text(settings, R.id.currentSkin));
        // The settings screen swaps its skin icon to the red variant after the resume.
        assertEquals(R.mipmap.theme_red, image(settings.changeSkinIv));
        back(settings, home);
        // Both tab icons are checked because the selected and unselected states each have their
        // own red image.
        assertEquals(R.mipmap.home_sel_red, image(home.home));
        assertEquals(R.mipmap.transfer_nor_red, image(home.transfer));
        assertEquals(red, colour(homeBar));
    }

    @Test
    public void job75_buttonLabelsSwitchedOffAreHiddenOnTheAroundScreen() {
        MainActivity home = Launch.home();
        SettingActivity_ settings = settings(home);
        // The label switch sits on the settings screen itself, so no screen opens; its icon
        // becoming close_btn shows the switch is off.
        settings.findViewById(R.id.btnTxtLayout).performClick();
        assertEquals(R.mipmap.close_btn, image(settings.showBtn));
        back(settings, home);

        // Around is opened from home only after returning, so the screen reads the setting as
        // changed.
        AroundActivity_ around = open(home, R.id.around, AroundActivity_.class);
        assertEquals(View.GONE, around.findViewById(R.id.stationText).getVisibility());
        assertEquals(View.GONE, around.findViewById(R.id.foodText).getVisibility());
    }

    @Test
    public void job76_downloadQrCodeScreenShowsTheCode() {
        // The QR screen is opened straight from the settings screen through the downQrImg view.
        QrCodeActivity_ qr = open(settings(Launch.home()), R.id.downQrImg, QrCodeActivity_.class);
        assertEquals("应用下载二维码", qr.titleName.getText().toString());
        assertTrue(texts(qr.getWindow().getDecorView()).contains(app().getString(R.string.zl_activity_qrcode)));
    }

    @Test
    public void job77_updateCheckDownloadsANewerVersionAndSaysWhenThereIsNone() throws Exception {
        State.Version v = backend().state().version;
        // The backend reports 0.9, older than the installed app, so the check must end in the
        // toast below.
        v.version_no = "0.9";
        SettingActivity_ settings = settings(Launch.home());
        settings.findViewById(R.id.updateLayout).performClick();
        until(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // The request carries the app's own version, 1.0, rather than the backend's.
        assertEquals("1.0", backend().last("getCheckVersion").param("version_no"));

        // The same record now reports 1.1, which is newer, so the second check should offer a
        // download dialog.
        v.version_no = "1.1";
        v.download_url = "http://app.transit.example/download/zhidabus-1.1.apk";
        settings.findViewById(R.id.updateLayout).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("发现新版本 V1.1"));
        // The positive button starts the download, which ends in the install intent awaited below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // peek leaves the recorded start in place, so getNextStartedActivity returns that same
        // intent.
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file is opened as a zip, which is what an APK is; try-with-resources
        // closes it even if an assertion fails.
        try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
            byte[] manifest = apk.getInputStream(apk.getEntry("AndroidManifest.xml")).readAllBytes();
            // The manifest bytes are decoded as UTF-8 and searched for the new versionName.
            assertTrue(new String(manifest, StandardCharsets.UTF_8).contains("versionName=\"1.1\""));
        }
    }

    @Test
    public void job77_logoutClosesTheScreensAndForgetsTheUser() {
        MainActivity home = Launch.home();
        // The login screen is reached from home's lineComment tile; a login is needed first so
        // logout has a user to clear.
        LoginActivity_ login = open(home, R.id.lineComment, LoginActivity_.class);
        ((TextView) login.findViewById(R.id.edt_account)).setText("13800000001");
        ((TextView) login.findViewById(R.id.edt_password)).setText("abc123");
        login.findViewById(R.id.btnLogin).performClick();
        // Takes the account screen start that the successful login produced.
        Launch.started(MyAccountActivity_.class);
        assertTrue(!login.prefs.userId().get().isEmpty());
        // The token is set directly on the interceptor singleton so the test can check afterwards
        // that logout empties it.
        ApiRequestInterceptor.getInstance().setToken("commuter-token");
        back(login, home);

        SettingActivity_ settings = settings(home);
        settings.findViewById(R.id.logoutBtn).performClick();
        // Logout asks for confirmation first; that dialog is a support-library AlertDialog, hence
        // the cast below.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both home and settings must be finishing, so logout closes the screens below settings as
        // well.
        assertTrue(home.isFinishing() && settings.isFinishing());
        assertEquals("", settings.prefs.userId().get());
        assertEquals("", settings.prefs.userAccount().get());
        assertEquals("", settings.prefs.tool().get());
        assertEquals("", ApiRequestInterceptor.getInstance().getTokenId());

        // Login is opened again from a new home screen, the path a logged-out user takes next.
        open(Launch.home(), R.id.lineComment, LoginActivity_.class);
    }

    @Test
    public void job79_pushMessagePostsANotificationThatOpensTheSplashScreen() {
        String message = "{\"msg_id\":\"uu1\",\"display_type\":\"notification\",\"body\":{\"ticker\":\"线路调整\","
                + "\"title\":\"线路调整\",\"text\":\"12路今日绕行\",\"after_open\":\"go_app\"}}";
        // startCommand(0, 1) runs the push service once with flags 0 and start id 1. The service
        // hands the message on by starting another service, which is read from the app's started
        // services.
        Robolectric.buildService(MyPushIntentService.class, new Intent().putExtra("body", message)).create().startCommand(0, 1);
        Intent handed = shadowOf(app()).getNextStartedService();
        assertEquals(MyNotificationService.class.getName(), handed.getComponent().getClassName());
        // The handed-on intent is delivered unchanged to MyNotificationService, as Android would
        // deliver it.
        Robolectric.buildService(MyNotificationService.class, handed).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first posted notification is checked; the list throws if nothing was posted.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("线路调整", shadowOf(posted).getContentTitle().toString());
        assertEquals("12路今日绕行", shadowOf(posted).getContentText().toString());
        // The saved intent is the one wrapped in the notification's PendingIntent, that is, what a
        // tap on it opens.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashActivity_.class.getName(), opens.getComponent().getClassName());
    }

    /**
     * Registers a package under WeChat's package name with Robolectric's package manager, so the
     * SDK finds WeChat installed.
     */
    private static void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WXAPIFactory.WECHAT_PACKAGE;
        shadowOf(app().getPackageManager()).installPackage(wechat);
    }

    @Test
    public void job80_wechatsRefreshBroadcastRegistersTheAppWithWechat() {
        installWechat();
        // The refresh broadcast is limited to the app's package; the idle that follows delivers it
        // to the app's receiver.
        app().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage(app().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        Intent register = null;
        // Keeps the last register broadcast found. If none was sent, register stays null and the
        // next line fails with a NullPointerException.
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) if (WXAPIFactory.ACTION_REGISTER.equals(sent.getAction())) register = sent;
        assertEquals(WXAPIFactory.WECHAT_PACKAGE, register.getPackage());
        assertEquals(app().getPackageName(), register.getStringExtra(WXAPIFactory.EXTRA_APP_PACKAGE));
    }

    @Test
    public void job81_payResultFromWechatReachesWXPaysCallbackAndNothingIsPaidWithoutIt() {
        // Results are recorded in call order, so "[success]" proves there was exactly one callback
        // and that it was onSuccess.
        final List<String> results = new ArrayList<String>();
        WXPay.OnPayCallBack callback = new WXPay.OnPayCallBack() {
            public void onSuccess() { results.add("success"); }
            public void onFailure() { results.add("failure"); }
            public void onCancel() { results.add("cancel"); }
        };
        installWechat();
        MainActivity home = Launch.home();
        WXPay.getInstance().pay(home, "1900000109", "wx201410272009395522657a690389285100", "Sign=WXPay", "5K8264ILTKCH16CQ",
                "1412000000", "C380BEC2BFD727A4B6845133519F3AD6", callback);
        shadowOf(Looper.getMainLooper()).idle();
        // Starting a payment alone must produce no callback and no recorded activity start inside
        // the app.
        assertTrue("no result until WeChat answers", results.isEmpty());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // WeChat's answer after the user paid: it starts the app's .wxapi.WXPayEntryActivity with the result
        Intent answer = new Intent().setClassName(app(), app().getPackageName() + ".wxapi.WXPayEntryActivity")
                .putExtra(WXAPIFactory.EXTRA_TYPE, PayReq.TYPE).putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0);
        // Resolving through the package manager reads the manifest. A targetActivity on the match
        // means WXPayEntryActivity is an activity-alias for WXPayCallbackActivity.
        String target = app().getPackageManager().resolveActivity(answer, 0).activityInfo.targetActivity;
        assertEquals(WXPayCallbackActivity.class.getName(), target);
        // Building the callback screen with the answer's type and error code 0 must call onSuccess
        // and make the screen finish itself.
        WXPayCallbackActivity screen = Robolectric.buildActivity(WXPayCallbackActivity.class, answer).setup().get();
        assertEquals("[success]", results.toString());
        assertTrue(screen.isFinishing());
    }
}
