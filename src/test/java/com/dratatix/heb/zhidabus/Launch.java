package com.dratatix.heb.zhidabus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.ui.activity.MainActivity;
import com.dratatix.heb.zhidabus.ui.activity.SplashActivity_;
import com.dratatix.heb.zhidabus.util.FastDoubleClickUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.BackendStub;

/**
 * Does the host's part of a start, as Android and a user do it: the backend stand-in behind the proxy setting,
 * permissions answered "allow", location on, the launcher activity, then the screen it opens.
 */
public final class Launch {

    private static BackendStub backend;

    private Launch() {
    }

    /** The backend stand-in, started once per run; the proxy setting points the app at it. */
    public static synchronized BackendStub backend() {
        if (backend == null) backend = BackendStub.start();
        // a test in another Robolectric sandbox (another graphics mode) has a stand-in of its own: the proxy points here again
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        System.setProperty("https.proxyPort", String.valueOf(backend.httpsPort()));
        return backend;
    }

    /** How many requests the stand-in has had on a path ending with path. */
    public static int calls(String path) {
        int n = 0;
        for (BackendStub.Request r : backend().requests()) if (r.path.endsWith(path)) n++;
        return n;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher with permissions granted and location on, and returns the home screen it opens. */
    public static MainActivity home() {
        return home(true);
    }

    /** The same, on a phone whose location is on or off. */
    public static MainActivity home(boolean locationOn) {
        backend();
        // each start is a new process: the home screen's static tab fragments start empty
        MainActivity.homeFragment = MainActivity.transferFragment = MainActivity.metroFragment = null;
        MainActivity.tab = 0;
        // and no tap of the last test counts as a second tap within a second (FastDoubleClickUtil)
        ReflectionHelpers.setStaticField(FastDoubleClickUtil.class, "lastclickTime", 0L);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LocationManager location = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, locationOn);
        Robolectric.buildActivity(SplashActivity_.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(app()).getNextStartedActivity();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The screen the app started next: waits for it, checks it is of this class and that the manifest carries it. */
    public static Intent started(Class<? extends Activity> cls) {
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertNotNull("declared in the manifest", app().getPackageManager().resolveActivity(intent, 0));
        return intent;
    }

    /** The screen the app started next, brought up as Android would. */
    public static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** Runs the main looper until the condition holds (background calls answer through it), or fails after 20 s. */
    public static void until(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the toast with this text (the newest one shown). */
    public static void toast(String text) {
        try {
            until(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        } catch (AssertionError e) {
            throw new AssertionError("no toast " + text + ", the last one: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The texts a screen shows, in screen order. */
    public static String shown(Activity screen) {
        return texts(screen.getWindow().getDecorView()).toString();
    }

    /** The texts of the visible text views under a view, in screen order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The share sheet the last tap opened sends the screenshot the screen saved as name, through the app's FileProvider. */
    public static void sharesScreenshot(String name) throws Exception {
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(String.valueOf(image), image.getPath().endsWith("/" + name));
        File shot = new File(Environment.getExternalStorageDirectory(), name);
        until(() -> shot.length() > 0);
        assertNotNull(app().getContentResolver().openInputStream(image));
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
