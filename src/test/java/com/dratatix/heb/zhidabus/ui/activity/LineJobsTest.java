/*
 * Walks the line screens (search, line detail with live buses, boarding and alighting reminders,
 * the lines through a stop, favourites and sharing) under Robolectric. The backend's clock is
 * fixed per test through at(), so bus positions and service hours are predictable; @Before saves
 * the original clock and sets 08:00, and @After restores it and clears the amap.location property.
 * Screens built with next() are recorded in opened and torn down after each test so they do not
 * outlive it. Helpers find rows by their text, wait for the backend's recorded requests, and read
 * notifications and popups from Robolectric shadows.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import static com.dratatix.heb.zhidabus.Launch.app;
import static com.dratatix.heb.zhidabus.Launch.backend;
import static com.dratatix.heb.zhidabus.Launch.calls;
import static com.dratatix.heb.zhidabus.Launch.texts;
import static com.dratatix.heb.zhidabus.Launch.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dratatix.heb.zhidabus.Launch;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.model.json.JsonRouteDetailData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 9-14 and 82: search a line, its detail with live buses, reminders, lines at a stop, favourites, share. */
@RunWith(RobolectricTestRunner.class)
public class LineJobsTest {
    /**
     * Used with Clock.fixed so that the +08:00 instants read as local time in that zone.
     */
    private static final ZoneId HARBIN = ZoneId.of("Asia/Shanghai");
    /**
     * Controllers of every screen opened with next(), paused, stopped and destroyed after each
     * test in the order they were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Clock clock;

    /** Buses run by the clock: 08:00 on a weekday, in service hours. */
    @Before
    public void inServiceHours() {
        clock = backend().state().clock;
        at("08:00");
    }

    @After
    public void closeScreensAndClock() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        backend().state().clock = clock;
        // job82 sets amap.location, and clearing it keeps later tests from seeing that position.
        System.clearProperty("amap.location");
    }

    private static void at(String time) {
        // For example, at("07:55") fixes the clock at 07:55:00 local time on one weekday, so the
        // seconds are always zero.
        backend().state().clock = Clock.fixed(Instant.parse("2025-01-15T" + time + ":00+08:00"), HARBIN);
    }

    private <T extends Activity> T next(Class<T> cls) {
        // Launch.started(cls) gives the intent that the previous tap started for that class, so
        // extras such as routeId reach the new screen.
        ActivityController<T> c = Robolectric.buildActivity(cls, Launch.started(cls)).setup();
        opened.add(c);
        return c.get();
    }

    /** The row (a list child) whose texts hold the text, once the list shows it. */
    private static View row(ListView list, String text) {
        View[] found = new View[1];
        // The loop keeps the last matching child, so with two matches the lower one wins; the wait
        // ends once any attached child matches.
        until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void tapRow(ListView list, String text) {
        View row = row(list, text);
        // The position comes from the list rather than the child index, so a scrolled list still
        // reports the adapter position.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Screens drop a tap that follows the last one within a second (FastDoubleClickUtil, wall clock). */
    private static void pause() throws InterruptedException {
        Thread.sleep(1100);
    }

    private SearchLineActivity_ search(String keyword) {
        Launch.home().findViewById(R.id.line).performClick();
        SearchLineActivity_ screen = next(SearchLineActivity_.class);
        ((EditText) screen.findViewById(R.id.edit)).setText(keyword);
        screen.findViewById(R.id.searchBtn).performClick();
        // Waits for a findRoute request carrying this keyword, so a request from an older search
        // cannot end the wait.
        until(() -> backend().last("findRoute") != null && keyword.equals(backend().last("findRoute").param("condition")));
        return screen;
    }

    /** Line 1路's detail, reached by searching "1" and tapping its row, with its stations listed. */
    private LineDetailActivity_ lineOne() throws Exception {
        // Pauses before the taps that follow, since the screens drop a tap made within a second of
        // the last one.
        pause();
        tapRow(search("1").findViewById(R.id.searchLineLv), "1路");
        LineDetailActivity_ detail = next(LineDetailActivity_.class);
        until(() -> stations(detail).contains("会展中心")); // listed, whether or not the list scrolled it into view
        // busBeanList is private to LineDetailActivity, so it is read by reflection from the
        // generated subclass's instance.
        Field buses = LineDetailActivity.class.getDeclaredField("busBeanList");
        buses.setAccessible(true);
        until(() -> buses.get(detail) != null); // the live buses are in, as a user sees them before tapping a stop
        return detail;
    }

    /** The station names the list holds, top to bottom (the list scrolls to the user's stop). */
    private static List<String> stations(LineDetailActivity_ detail) {
        List<String> names = new ArrayList<>();
        ListView list = detail.findViewById(R.id.listview);
        // Reads adapter items rather than views, so stations out of view are included; an item
        // that is not a StationsBean fails the cast.
        for (int i = 0; i < list.getCount(); i++) names.add(((JsonRouteDetailData.StationsBean) list.getItemAtPosition(i)).getName());
        return names;
    }

    /** Taps the alarm icon of a station row, then the dialog's button. */
    private static void remind(LineDetailActivity_ detail, String station, int button) {
        row(detail.findViewById(R.id.listview), station).findViewById(R.id.alarm).performClick();
        // button is a view id in the dialog: the tests pass btn_shangche for boarding and
        // btn_xiache for alighting.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private static String notified() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Only the first notification's EXTRA_TEXT is read, and null means none has been posted.
        return all.isEmpty() ? null : String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The title menu (MenuPopup) opened from the title's right button. */
    private static View menu(Activity screen) {
        screen.findViewById(R.id.rightBtn).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void job9_searchListsTheLinesHoldingTheKeywordKeepsItAndFlipsADirection() {
        at("05:45"); // 1路 and 13路 run, BRT1 starts at 06:00
        SearchLineActivity_ screen = search("1");
        ListView list = screen.findViewById(R.id.searchLineLv);
        // At 05:45 BRT1 has not started, so its row is listed with the not-running label.
        assertTrue(texts(row(list, "BRT1")).toString(), texts(row(list, "BRT1")).contains("未上线"));
        String shown = texts(list).toString();
        assertTrue(shown, shown.contains("1路") && shown.contains("13路") && !shown.contains("80路"));
        assertTrue(texts(row(list, "1路")).contains("哈尔滨西站 - 会展中心"));

        row(list, "1路").findViewById(R.id.changeDirection).performClick();
        row(list, "会展中心 - 哈尔滨西站");
        // Flipping the first direction requests direction 1.
        assertEquals("1", backend().last("getRouteDirection").param("direction"));

        EditText edit = screen.findViewById(R.id.edit);
        // A touch-down on the search field opens the history panel, which must hold exactly the
        // one keyword searched.
        edit.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.historyLayout).getVisibility());
        until(() -> !texts(screen.findViewById(R.id.historyList)).isEmpty());
        assertEquals(Arrays.asList("1"), texts(screen.findViewById(R.id.historyList)));
    }

    @Test
    public void job9_unknownKeywordShowsTheEmptyPictureAndKeepsNoHistory() {
        SearchLineActivity_ screen = search("999");
        until(() -> screen.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.searchLineLv).getVisibility());
        // A search that finds nothing leaves no history entry.
        assertTrue(texts(screen.findViewById(R.id.historyList)).isEmpty());
    }

    @Test
    public void job9_lineDetailListsItsStationsInOrderWithTheLiveBuses() throws Exception {
        LineDetailActivity_ detail = lineOne();
        assertEquals("1路", detail.titleName.getText().toString());
        assertEquals(Arrays.asList("哈尔滨西站", "哈工大", "博物馆", "秋林", "会展中心"), stations(detail));
        assertEquals("[起始站：哈尔滨西站]", texts((View) detail.txtQishizhan.getParent()).toString());
        assertEquals("[终点站：会展中心]", texts((View) detail.txtZhongdianzhan.getParent()).toString());
        // at 08:00 three buses run between the first two stops, the next ones past 博物馆, the user's nearest stop
        ListView list = detail.findViewById(R.id.listview);
        // the first stop's row as the list draws it, wherever the list has scrolled
        until(() -> texts(list.getAdapter().getView(0, null, list)).equals(Arrays.asList("1", "哈尔滨西站", "3")));
        until(() -> "2站".equals(detail.txtLvche.getText().toString()));
        assertEquals("2站", detail.txtHuangche.getText().toString());
        // The distance shows either whole metres or kilometres with one decimal, for example 850米
        // or 1.2公里.
        assertTrue(detail.txtLvchegongli.getText().toString(), detail.txtLvchegongli.getText().toString().matches("\\d+米|\\d+\\.\\d公里"));
        assertEquals("1", backend().last("getLineEta").param("lineId"));

        // imgOne reverses the direction: the stations list in reverse order, and a following
        // realtime poll asks for direction 1.
        detail.findViewById(R.id.imgOne).performClick();
        until(() -> "哈工大".equals(stations(detail).get(3)));
        assertEquals(Arrays.asList("会展中心", "秋林", "博物馆", "哈工大", "哈尔滨西站"), stations(detail));
        until(() -> "1".equals(backend().last("getBusRealTime").param("direction")));

        // imgTwo hides the station list and shows chousileLlyt instead.
        detail.findViewById(R.id.imgTwo).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.chousileLlyt).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.listviewRl).getVisibility());
    }

    @Test
    public void job10_boardingReminderFiresWhenABusReachesTheStopBefore() throws Exception {
        at("07:53");   // no bus between 哈工大 and 博物馆 yet
        LineDetailActivity_ detail = lineOne();
        remind(detail, "博物馆", R.id.btn_shangche);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("上车提醒设置成功"));
        // After one more poll plus 300 ms, no notification may have appeared while no bus is
        // between the previous stop and this one.
        int polls = calls("getBusRealTime");
        until(() -> calls("getBusRealTime") > polls);
        long settled = System.currentTimeMillis() + 300;
        until(() -> System.currentTimeMillis() > settled);
        assertEquals(null, notified());

        at("07:55");   // the 07:30 bus has just left 哈工大
        until(() -> notified() != null);
        assertEquals("车辆即将到达博物馆站", notified());
        Vibrator vibrator = (Vibrator) detail.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern is no delay, then three 2 s buzzes separated by 1 s pauses.
        assertArrayEquals(new long[] {0, 2000, 1000, 2000, 1000, 2000}, shadowOf(vibrator).getPattern());
    }

    @Test
    public void job82_alightingReminderFiresOnceTheUserIsNearTheStop() throws Exception {
        System.setProperty("amap.location", "45.7573,126.6408");   // standing at 博物馆
        LineDetailActivity_ detail = lineOne();
        remind(detail, "博物馆", R.id.btn_xiache);
        until(() -> notified() != null);
        assertEquals("您即将到达博物馆站，请注意下车。", notified());
    }

    @Test
    public void job11_aStationsRowOpensTheLinesThroughIt() throws Exception {
        LineDetailActivity_ detail = lineOne();
        ListView list = detail.findViewById(R.id.listview);
        tapRow(list, "博物馆");
        until(() -> row(list, "博物馆").findViewById(R.id.lines).getVisibility() == View.VISIBLE);
        row(list, "博物馆").findViewById(R.id.lines).performClick();

        Intent stations = Launch.started(StationListActivity_.class);
        assertEquals("博物馆", backend().last("findStationRouteByName").param("stationName"));
        // The intent carries the route ids that the station lookup returned, the station's name,
        // and lineDetail as fromView.
        assertArrayEquals(new String[] {"1", "2"}, stations.getStringArrayExtra("routeIds"));
        assertEquals("博物馆", stations.getStringExtra("stationName"));
        assertEquals("lineDetail", stations.getStringExtra("fromView"));
    }

    @Test
    public void job12_14_aCollectedLineIsInFavouritesOpensItsDetailAndSwipesAway() throws Exception {
        LineDetailActivity_ detail = lineOne();
        // linearLayout1 in the title menu collects the line.
        menu(detail).findViewById(R.id.linearLayout1).performClick();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

        Launch.home().findViewById(R.id.myCollect).performClick();
        CollectListActivity_ favourites = next(CollectListActivity_.class);
        ListView list = favourites.findViewById(R.id.collectList);
        // Pauses so that the row tap is not dropped for following the home tap too closely.
        pause();
        tapRow(list, "1");
        assertEquals("1", next(LineDetailActivity_.class).getIntent().getStringExtra("routeId"));

        pause();
        View line = row(list, "1");
        // Starts 20 px inside the right edge at the row's vertical middle and drags 600 px to the
        // left over 150 ms, which must reveal the row's second child.
        float y = line.getTop() + line.getHeight() / 2f, x = list.getWidth() - 20;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x - 600, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x - 600, y, 0));
        ((ViewGroup) ((ViewGroup) line).getChildAt(1)).getChildAt(0).performClick();
        until(() -> list.getCount() == 0);
        assertEquals("005", backend().last("statMenuClick").param("menuId"));
    }

    @Test
    public void job13_shareSendsTheLineScreenshot() throws Exception {
        LineDetailActivity_ detail = lineOne();
        // linearLayout2 opens the share dialog, and its btn_xiache button sends a screenshot that
        // must be named after the screen.
        menu(detail).findViewById(R.id.linearLayout2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_xiache).performClick();

        Launch.sharesScreenshot("线路详情.png");
    }
}
