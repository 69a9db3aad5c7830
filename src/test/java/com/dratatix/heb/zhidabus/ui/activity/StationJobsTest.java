/*
 * Exercises station search, nearby stops and sights, a stop's lines with the next bus, favourites
 * and stop-sign scanning by tapping through real screens against the backend Launch provides. Each
 * test starts with the backend clock fixed at a weekday 08:00, so arrival predictions come out the
 * same every run. Each test ends by restoring that clock, emptying the favourites and
 * station-history tables and waiting over a second. The helpers wait for texts to appear, tap list
 * rows past a pull-to-refresh header, and space taps so the app's one-second tap filter accepts
 * them.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import static com.dratatix.heb.zhidabus.Launch.app;
import static com.dratatix.heb.zhidabus.Launch.backend;
import static com.dratatix.heb.zhidabus.Launch.open;
import static com.dratatix.heb.zhidabus.Launch.texts;
import static com.dratatix.heb.zhidabus.Launch.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.dratatix.heb.zhidabus.Launch;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.db.dao.impl.CollectDaoImpl_;
import com.dratatix.heb.zhidabus.db.dao.impl.StationHistoryDaoImpl_;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Clock;
import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

/** Jobs 5, 6, 15, 16, 17: stations by name or nearby, the lines at a stop with the next bus, collecting a stop, what's nearby, scanning a stop sign. */
@RunWith(RobolectricTestRunner.class)
public class StationJobsTest {
    private Clock clock;

    /** 08:00 on a weekday in Harbin: the seeded lines are running. */
    @Before
    public void morning() {
        // The current clock is saved before it is overwritten.
        clock = backend().state().clock;
        // A fixed clock in the Asia/Shanghai zone makes the bus positions, and so texts such as
        // 即将进站, the same every run.
        backend().state().clock = Clock.fixed(ZonedDateTime.of(2025, 1, 15, 8, 0, 0, 0, ZoneId.of("Asia/Shanghai")).toInstant(),
                ZoneId.of("Asia/Shanghai"));
    }

    /**
     * The clock as it was; the stores written here emptied again (the ORMLite helper outlives a test, while each test
     * stands for a fresh install); the next test's first tap a second after the last one here.
     */
    @After
    public void asBefore() {
        backend().state().clock = clock;
        CollectDaoImpl_.getInstance_(app()).deleteAll();
        StationHistoryDaoImpl_.getInstance_(app()).deleteAll();
        // The pause at the end makes the first tap of the next test fall over a second after this
        // test's last tap.
        pause();
    }

    private static void shows(Activity screen, String... shown) {
        // Passes once every given string is among the screen's texts, in any order; order is
        // checked separately where it matters.
        until(() -> texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList(shown)));
    }

    /** Taps the n-th row (from 0) of a list whose first row is its pull-to-refresh header, a while after the last tap. */
    private static void tapRow(Activity screen, int listId, int n) {
        // Waits first so this tap is not dropped for coming too soon after the previous one.
        pause();
        ListView list = screen.findViewById(listId);
        // Index n + 1 skips the header: for n = 0 the click goes to list position 1, the first
        // data row. A null view is passed because only the position and id are used.
        list.performItemClick(null, n + 1, n + 1);
    }

    private static StationListSearchActivity_ stationSearch() {
        // The station tile starts the search screen; Launch.open then builds the activity that tap
        // started.
        Launch.home().findViewById(R.id.station).performClick();
        return open(StationListSearchActivity_.class);
    }

    /** A user's next tap comes more than a second later (the app ignores taps closer than that). */
    private static void pause() {
        // 1100 ms leaves 100 ms of margin over the one-second tap gap. The wait follows the system
        // clock, not the looper, so real time passes.
        long later = System.currentTimeMillis() + 1100;
        until(() -> System.currentTimeMillis() > later);
    }

    @Test
    public void job15_searchAStopByNameSavesItAndOpensIt() {
        StationListSearchActivity_ search = stationSearch();
        ((TextView) search.findViewById(R.id.edit)).setText("哈尔滨");
        search.findViewById(R.id.searchBtn).performClick();
        shows(search, "哈尔滨站", "哈尔滨东站", "哈尔滨西站");
        // The history entry holds the typed term 哈尔滨, not the station later tapped.
        assertEquals("哈尔滨", search.historyDao.queryAll().get(0).getStationName());

        tapRow(search, R.id.stationList, 0);
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(StationListActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals("哈尔滨站", open.getStringExtra("stationName"));
        // The chosen station's route ids travel to the line list as a string array.
        assertEquals("[2, 3, 4]", Arrays.toString(open.getStringArrayExtra("routeIds")));
    }

    @Test
    public void job15_emptySearchShowsTheCodesMessage() {
        StationListSearchActivity_ search = stationSearch();
        search.findViewById(R.id.searchBtn).performClick();
        // Searching with an empty field must show the toast and no list.
        assertEquals("请输入查询站点名称", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job15_nearbyStopsNearestFirstAndOnTheMap() {
        StationListSearchActivity_ search = stationSearch();
        shows(search, "博物馆");
        List<String> shown = texts(search.getWindow().getDecorView());
        // Comparing indexes checks the order: 博物馆, then 秋林, then 哈尔滨站, nearest first.
        assertTrue(shown.toString(), shown.indexOf("博物馆") < shown.indexOf("秋林") && shown.indexOf("秋林") < shown.indexOf("哈尔滨站"));
        // The nearby list is loaded with an empty condition, that is, with no name filter.
        assertEquals("", backend().last("findStation").param("condition"));

        assertTrue(shown.contains("地图"));
        search.findViewById(R.id.rightBtn).performClick();
        StationMapActivity_ map = open(StationMapActivity_.class);
        Set<String> markers = new LinkedHashSet<>();
        // Every overlay is cast to Marker, so any other overlay fails the cast. The set drops
        // duplicate titles, and set equality ignores order.
        for (Object o : overlays(map.findViewById(R.id.mapView))) markers.add(((Marker) o).getTitle());
        assertEquals(new LinkedHashSet<>(Arrays.asList("博物馆", "秋林", "哈尔滨站", "哈工大", "索菲亚教堂")), markers);
    }

    /** What the AMap stand-in's map holds (it has no public list of them, as the vendor map has none the app calls). */
    private static List<?> overlays(MapView view) {
        try {
            // Reads the map's private overlays field by reflection.
            Field field = AMap.class.getDeclaredField("overlays");
            field.setAccessible(true);
            return (List<?>) field.get(view.getMap());
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field is reported as a test failure.
            throw new AssertionError(e);
        }
    }

    /** The lines at 博物馆, the stop nearest the device, opened from the nearby list. */
    private static StationListActivity_ nearestStopsLines() {
        StationListSearchActivity_ search = stationSearch();
        shows(search, "博物馆");
        // Row 0 is the nearest stop, 博物馆.
        tapRow(search, R.id.stationList, 0);
        return open(StationListActivity_.class);
    }

    @Test
    public void job16_linesAtAStopShowTheNextBusAndOpenLineDetail() {
        StationListActivity_ lines = nearestStopsLines();
        // at 08:00 a 1路 bus is two stops before 博物馆 and a BRT1 bus is between the stop before and it
        shows(lines, "1路", "哈尔滨西站 - 会展中心", "附近站点：博物馆 约141m", "还有", "2", "BRT1", "即将进站");

        // polled every 5 s, then with the rows shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Advancing the looper 5 s triggers the next poll; the test then waits until a
        // findStationRoute request has carried a detail parameter.
        until(() -> backend().last("findStationRoute").param("detail") != null);

        tapRow(lines, R.id.stationList, 0);
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(LineDetailActivity_.class.getName(), detail.getComponent().getClassName());
        // The first row is 1路 going in direction 0.
        assertEquals("1", detail.getStringExtra("routeId"));
        assertEquals(0, detail.getIntExtra("direction", -1));
    }

    @Test
    public void job13_shareSendsTheStopsLinesScreenshot() throws Exception {
        StationListActivity_ lines = nearestStopsLines();
        lines.rightBtn.performClick();
        // linearLayout2 in the popup opens the share dialog, and btn_xiache there produces the
        // picture checked by file name.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.linearLayout2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_xiache).performClick();
        Launch.sharesScreenshot("换乘方案.png");
    }

    @Test
    public void job17_collectAStopAndFindItInFavourites() {
        StationListActivity_ lines = nearestStopsLines();
        lines.rightBtn.performClick();
        // linearLayout1 in the popup toggles whether the stop is collected.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.linearLayout1).performClick();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

        Launch.home().findViewById(R.id.myCollect).performClick();
        CollectListActivity_ favourites = open(CollectListActivity_.class);
        shows(favourites, "博物馆");
    }

    @Test
    public void job17_unCollectingAStopCollectedOnThePageTakesItOutOfFavourites() {
        StationListActivity_ lines = nearestStopsLines();
        // The same item tapped twice first collects the stop and then removes it.
        for (String toast : new String[]{"已收藏", "已取消"}) {
            lines.rightBtn.performClick();
            shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.linearLayout1).performClick();
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }

        Launch.home().findViewById(R.id.myCollect).performClick();
        CollectListActivity_ favourites = open(CollectListActivity_.class);
        // Absence cannot be awaited with shows, so the looper is drained to let the list finish
        // loading before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(texts(favourites.getWindow().getDecorView()).contains("博物馆"));
    }

    @Test
    public void job6_nearbyStopsAndSightsWithinTheRadius() {
        Launch.home().findViewById(R.id.around).performClick();
        AroundActivity_ around = open(AroundActivity_.class);
        shows(around, "博物馆", "秋林");

        // Waits before tapping the sights tab so that tap is not filtered out.
        pause();
        around.findViewById(R.id.sightLayout).performClick();
        shows(around, "黑龙江省博物馆", "圣索菲亚大教堂");
        List<String> shown = texts(around.getWindow().getDecorView());
        // Sights and shops outside the radius must not appear, even though they exist in the data.
        assertTrue(shown.toString(), !shown.contains("太阳岛风景区") && !shown.contains("哈尔滨冰雪大世界"));
        assertTrue(shown.toString(), !shown.contains("马迭尔冰棍(中央大街店)"));

        tapRow(around, R.id.plv, 0);
        LogisticsDetailActivity_ poi = open(LogisticsDetailActivity_.class);
        // The detail screen's url is built from the tapped POI's id.
        assertEquals("https://uri.amap.com/poidetail?poiid=B01009", poi.url);
    }

    /**
     * NATIVE graphics mode gives real bitmap decoding, which the scan needs to read the generated
     * image.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void job5_scanningAStopSignOpensItsLines() throws Exception {
        File image = File.createTempFile("stop-sign", ".png");
        image.deleteOnExit();
        // The encoded JSON carries the zpbh value that the scan request is checked for below.
        BitMatrix code = new QRCodeWriter().encode("{\"zpbh\":\"HEB-ZP-0101\",\"type\":\"1\"}", BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage png = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        // Set modules are drawn black (0) and the rest white (0xFFFFFF) in a 240 × 240 image.
        for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) png.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
        ImageIO.write(png, "png", image);
        // The image path is set as a system property for CaptureActivity to read in place of the
        // camera.
        System.setProperty(CaptureActivity.PROPERTY_IMAGE_PATH, image.getPath());
        try {
            MainActivity home = Launch.home();
            home.findViewById(R.id.scanView).performClick();
            ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
            CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
            // The camera screen's result is handed back to home as onActivityResult would deliver
            // it.
            shadowOf(home).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
            StationListActivity_ lines = open(StationListActivity_.class);
            shows(lines, "途径 博物馆 站点的线路，共查询到 2 条线路", "1路", "BRT1");
            assertEquals("HEB-ZP-0101", backend().last("h5/scanZpbh").param("zpbh"));
        } finally {
            // Cleared in finally so later tests do not decode this image.
            System.clearProperty(CaptureActivity.PROPERTY_IMAGE_PATH);
        }
    }
}
