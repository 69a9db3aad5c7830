/*
 * Drives MainActivity through Robolectric via the Launch helpers and checks the start-up work: the
 * tiles shown, the location saved to prefs, the access report, the reminder service, the update
 * dialog, the daily top news and the hotline dialer. Requests are answered asynchronously, so most
 * tests poll with until() and compare request counts taken before and after a launch. The version
 * on the backend state is shared by all tests, so the @After method puts it back after job2 raises
 * it.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import static com.dratatix.heb.zhidabus.Launch.app;
import static com.dratatix.heb.zhidabus.Launch.backend;
import static com.dratatix.heb.zhidabus.Launch.calls;
import static com.dratatix.heb.zhidabus.Launch.texts;
import static com.dratatix.heb.zhidabus.Launch.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.dratatix.heb.zhidabus.Launch;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.service.MyTimerTaskService;
import com.dratatix.heb.zhidabus.ui.view.TopNewsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs 1-4: the start from the launcher, the update check, the daily top news, the hotline tile. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Runs after each test so that the raised version from job2 does not bring the update dialog
     * into later launches.
     */
    @After
    public void sameVersionAgain() {
        backend().state().version.version_no = "1.0";
    }

    @Test
    public void job1_homeShowsTilesSavesLocationAndReportsTheStart() {
        // The count is taken before launching because earlier tests in the same JVM may already
        // have reported starts, so the wait needs one call more than this count.
        int accesses = calls("statAppAccess");
        MainActivity home = Launch.home();
        until(() -> calls("statAppAccess") > accesses);

        List<String> shown = texts(home.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(app().getString(R.string.my_collect)));
        assertEquals("Android", backend().last("statAppAccess").param("clientType"));
        // The latitude is stored as the raw long bits of a double, so it is decoded before
        // comparing; the wait ends once a located fix above 45 has been written.
        until(() -> Double.longBitsToDouble(MainActivity.prefs.latitude().get()) > 45);
        assertTrue(MainActivity.prefs.address().get().contains("哈尔滨"));
        // getNextStartedService takes the next service start recorded on the application, and that
        // must be the reminder service.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(MyTimerTaskService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void job1_withLocationOffTheStartStillStartsTheReminderService() {
        Launch.home(false);
        Intent service = shadowOf(app()).getNextStartedService();
        // A missing start is mapped to null so that it fails as an assertion mismatch rather than
        // a NullPointerException.
        assertEquals(MyTimerTaskService.class.getName(), service == null ? null : service.getComponent().getClassName());
    }

    @Test
    public void job1_withLocationOffTheMetroTabStillOpensOnARebuiltHomeScreen() {
        MainActivity home = Launch.home(false);
        home.findViewById(R.id.lease).performClick();
        // metroFragment is read statically from MainActivity, so the tap on the rebuilt screen
        // must add it there even though the first screen already created it.
        MainActivity rebuilt = Robolectric.buildActivity(MainActivity.class, home.getIntent()).setup().get(); // as on a turn of the phone
        rebuilt.findViewById(R.id.lease).performClick();
        assertTrue(MainActivity.metroFragment.isAdded());
    }

    @Test
    public void job2_newerVersionBringsTheUpdateDialogAtTheStart() {
        backend().state().version.version_no = "1.1";
        Launch.home();
        // The wait needs an AlertDialog specifically, because other dialogs such as the top news
        // can be the latest one first.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("1.1"));
        // The app sends its own version, 1.0, while the backend advertises 1.1, and that
        // difference brings the dialog up.
        assertEquals("1.0", backend().last("getCheckVersion").param("version_no"));
    }

    @Test
    public void job3_topNewsShowsTheNewestItemOnceADay() {
        Launch.home();
        until(() -> ShadowDialog.getLatestDialog() instanceof TopNewsDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("冰雪节期间公交保障"));
        int news = calls("getTopNews");
        int versions = calls("getCheckVersion");

        // A second launch on the same day: the version check marks that start-up requests went
        // out, and half a second more gives a late top-news request time to arrive before the
        // counts are compared.
        Launch.home();
        until(() -> calls("getCheckVersion") > versions);
        long settled = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > settled);
        assertEquals("asked once today", news, calls("getTopNews"));
    }

    @Test
    public void job4_hotlineTileOpensTheDialerWithTheNumber() {
        MainActivity home = Launch.home();
        home.findViewById(R.id.stationSearch).performClick();

        Intent dial = shadowOf(home).getNextStartedActivity();
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:045112328", dial.getDataString());
    }
}
