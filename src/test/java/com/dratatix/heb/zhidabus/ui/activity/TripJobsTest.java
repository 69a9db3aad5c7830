/*
 * Runs the trip-planning flows under Robolectric, starting from the home screen. It picks places
 * by keyword and compares the bus, drive, walk and taxi plans. It opens a plan's detail and the
 * live line it links to, saves and deletes reminders and frequent places, shares a plan and starts
 * walking navigation. Screens come up with Launch.open, and place-picker results are handed back
 * to the caller by hand. Each test waits with until for asynchronous answers, then checks screen
 * texts and the requests the backend recorded. The helpers chain as planToCentralStreet,
 * planDetail and liveLine.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import static com.dratatix.heb.zhidabus.Launch.app;
import static com.dratatix.heb.zhidabus.Launch.backend;
import static com.dratatix.heb.zhidabus.Launch.open;
import static com.dratatix.heb.zhidabus.Launch.started;
import static com.dratatix.heb.zhidabus.Launch.texts;
import static com.dratatix.heb.zhidabus.Launch.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviView;
import com.dratatix.heb.zhidabus.Launch;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.service.MyTimerTaskService;
import com.dratatix.heb.zhidabus.ui.view.IconWalkView;
import com.dratatix.heb.zhidabus.ui.view.TransitStationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 18-25 and 78: plan a trip, pick a place, compare plans, plan detail, reminders, my trips, frequent places, walking navigation. */
@RunWith(RobolectricTestRunner.class)
public class TripJobsTest {

    /** 中央大街 in the map's place list. */
    private static final double CENTRAL_LAT = 45.7733, CENTRAL_LON = 126.6178;

    /** On the place picker: types a keyword, searches, taps the first place found; the result goes back to the caller. */
    private static void pick(Activity caller, String keyword) {
        // The caller must already have started the picker for a result. open checks that start and
        // brings the picker up.
        SearchLocationActivity_ picker = open(SearchLocationActivity_.class);
        EditText edit = picker.findViewById(R.id.edit);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = picker.findViewById(R.id.locationList);
        until(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        // The first place found is always the one taken, whatever the keyword matched.
        found.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        // Takes the caller's recorded request off the queue and returns the picker's result code
        // and data against its intent.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Home → the "换乘查询" tile → end picked by keyword → search: the plans screen. */
    private static TransferPlanActivity_ planToCentralStreet(MainActivity home) {
        MainActivity.homeFragment.getView().findViewById(R.id.transfer).performClick();
        HuaChengSearchActivity_ search = open(HuaChengSearchActivity_.class);
        // The start field fills in asynchronously from the current location, so this waits before
        // the end is picked.
        until(() -> ((TextView) search.findViewById(R.id.start)).getText().length() > 0);
        search.findViewById(R.id.end).performClick();
        pick(search, "中央大街");
        assertEquals("中央大街", ((TextView) search.findViewById(R.id.end)).getText().toString());
        search.findViewById(R.id.rightBtn_hc).performClick();
        TransferPlanActivity_ plans = open(TransferPlanActivity_.class);
        // The adapter is set only once the plans answer is in.
        until(() -> ((ListView) plans.findViewById(R.id.planList)).getAdapter() != null);
        return plans;
    }

    /** Taps the row of a list whose texts contain the given text. */
    private static void tapRow(ListView list, String text) {
        // Lays the list out at 1080 by 4000 so it has a size before rows are built and clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built fresh from the adapter, so those off screen are searched too. The
            // built row is passed as the clicked view.
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).toString().contains(text)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        // Fails the test, naming the text, when no row contains it.
        throw new AssertionError(text + " not in the list");
    }

    /** The texts of every row of a list, shown or not. */
    private static String rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.addAll(texts(list.getAdapter().getView(i, null, list)));
        return out.toString();
    }

    private static <T extends View> List<T> views(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) out.add(type.cast(v));
        // Collects depth-first, v itself before its children, so matches come out in layout order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), type));
        return out;
    }

    /** The plan of the 13路 bus: its detail screen. */
    private static TransferDetailActivity_ busPlanDetail(MainActivity home) {
        return planDetail(planToCentralStreet(home), "13路");
    }

    /** The detail screen of the plan on this line. */
    private static TransferDetailActivity_ planDetail(TransferPlanActivity_ plans, String line) {
        tapRow(plans.findViewById(R.id.planList), line);
        TransferDetailActivity_ detail = open(TransferDetailActivity_.class);
        // The detail is ready once at least one station view has been laid into detailLayout.
        until(() -> !views(detail.findViewById(R.id.detailLayout), TransitStationView.class).isEmpty());
        return detail;
    }

    /** The bus segment's 实时公交 (shown once the city server runs its line), tapped: the line screen it opens. */
    private static Intent liveLine(TransferDetailActivity_ detail) {
        // The first station view is the plan's bus segment. Its line button shows only after the
        // city server answers for that line.
        TransitStationView bus = views(detail.findViewById(R.id.detailLayout), TransitStationView.class).get(0);
        until(() -> bus.findViewById(R.id.busLine).getVisibility() == View.VISIBLE);
        bus.findViewById(R.id.busLine).performClick();
        return started(LineDetailActivity_.class);
    }

    /** Home → 个人中心 → login screen → logged in as the seeded passenger. */
    private static void logIn() {
        // Starts from the home screen's personal-centre view held in MainActivity.ME.
        MainActivity.ME.findViewById(R.id.lineComment).performClick();
        LoginActivity_ login = open(LoginActivity_.class);
        ((EditText) login.findViewById(R.id.edt_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_password)).setText("abc123");
        login.findViewById(R.id.btnLogin).performClick();
        // The account screen is finished at once, so the home screen is on top again.
        open(MyAccountActivity_.class).finish();
    }

    /** The bottom tab "换乘" of the home screen, then an item of its grid. */
    private static void transferGrid(MainActivity home, int item) {
        // Taps every ImageView carrying the transfer id. Idling then lets the tab's fragment build
        // its view before the grid is read.
        for (ImageView tab : views(home.getWindow().getDecorView(), ImageView.class)) if (tab.getId() == R.id.transfer) tab.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        GridView grid = MainActivity.transferFragment.getView().findViewById(R.id.p_bus_nav);
        // The position of the grid item tapped, used as both position and id.
        grid.performItemClick(null, item, item);
    }

    private static String km(double lat1, double lon1, double lat2, double lon2) {
        // Haversine distance on a sphere of radius 6371 km, formatted to one decimal. For example,
        // points 0.01° of latitude apart on one longitude give about 1.112 km, shown as 1.1公里.
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return String.format("%.1f公里", 2 * 6371 * Math.asin(Math.sqrt(a)));
    }

    @Test
    public void job18_19_20_planToAPlacePickedByKeywordGivesBusDriveWalkAndTaxiFromTheCoordinates() {
        MainActivity home = Launch.home();
        TransferPlanActivity_ plans = planToCentralStreet(home);
        ListView list = plans.findViewById(R.id.planList);
        assertTrue(rows(list), rows(list).contains("13路(哈尔滨站--友谊宫站)"));
        // The saved location is stored as the long bits of each double, so they are turned back
        // into doubles here.
        LatLng here = new LatLng(Double.longBitsToDouble(MainActivity.prefs.latitude().get()), Double.longBitsToDouble(MainActivity.prefs.lonitude().get()));
        String km = km(here.latitude, here.longitude, CENTRAL_LAT, CENTRAL_LON);
        plans.findViewById(R.id.driveLayout).performClick();
        // The drive and walk rows must both contain the straight-line distance text computed
        // above.
        assertTrue(rows(list), rows(list).contains(km));
        plans.findViewById(R.id.walkLayout).performClick();
        assertTrue(rows(list), rows(list).contains(km));

        // taxi: 8 yuan for 3 km, 1.9 a km beyond, 0.4 a minute; a called taxi 2 more (trip.json)
        plans.findViewById(R.id.taxiLayout).performClick();
        double d = Double.parseDouble(km.replace("公里", ""));
        // The trip time is read from the fee request the plans screen sent, so the expected fare
        // uses the same minutes as the server.
        long minutes = Long.parseLong(backend().last("h5/calcTaxiFee").param("time"));
        // For example, with 5.0 km and 10 minutes: 8 + 1.9×2 + 0.4×10 = 15.8, which rounds to 16
        // and is shown as 约16元; a called taxi then shows 约18元.
        long fare = Math.round(8 + 1.9 * Math.max(0, d - 3) + 0.4 * minutes);
        until(() -> ((TextView) plans.findViewById(R.id.tv_taxifee)).getText().toString().equals("约" + fare + "元"));
        assertEquals("约" + (fare + 2) + "元", ((TextView) plans.findViewById(R.id.tv_phonetaxifee)).getText().toString());
    }

    @Test
    public void job20_swappingStartAndEndRePlans() {
        TransferPlanActivity_ plans = planToCentralStreet(Launch.home());
        // Swaps start and end. The plans are asked for again, and the bus row shows the line
        // running the other way.
        plans.findViewById(R.id.changeBtn).performClick();
        assertEquals("中央大街", ((TextView) plans.findViewById(R.id.startName)).getText().toString());
        ListView list = plans.findViewById(R.id.planList);
        until(() -> rows(list).contains("13路(友谊宫站--哈尔滨站)"));
    }

    @Test
    public void job20_choosingAPlanSettingPlansTheSameTripAgain() {
        TransferPlanActivity_ plans = planToCentralStreet(Launch.home());
        String start = ((TextView) plans.findViewById(R.id.startName)).getText().toString();
        plans.findViewById(R.id.trip_tool_tv).performClick();
        // Waits for the support-library dialog to show before choosing its second item.
        until(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // 步行距离
        assertEquals("步行距离", ((TextView) plans.findViewById(R.id.trip_tool_tv)).getText().toString());
        assertEquals(start, ((TextView) plans.findViewById(R.id.startName)).getText().toString());
        assertEquals("中央大街", ((TextView) plans.findViewById(R.id.endName)).getText().toString());
        ListView list = plans.findViewById(R.id.planList);
        // Runs the posted re-planning. The same start and end must give the same bus plan again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        until(() -> rows(list).contains("13路(哈尔滨站--友谊宫站)"));
    }

    @Test
    public void job18_sameStartAndEndOnTheTransferTabShowsTheCodesMessage() {
        MainActivity home = Launch.home();
        for (ImageView tab : views(home.getWindow().getDecorView(), ImageView.class)) if (tab.getId() == R.id.transfer) tab.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View tabView = MainActivity.transferFragment.getView();
        tabView.findViewById(R.id.start).performClick();
        // The tab's pick request was recorded on the home activity, so the picker's result is
        // handed back to home.
        pick(home, "中央大街");
        tabView.findViewById(R.id.end).performClick();
        pick(home, "中央大街");
        tabView.findViewById(R.id.rightBtn).performClick();
        // With start and end the same, no plan is asked for and the screen shows this toast.
        until(() -> "起点和终点不能相同".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void job21_aPlansBusSegmentOpensItsLine() {
        Intent line = liveLine(busPlanDetail(Launch.home()));
        // The live line is looked up on the server by the segment's line name, including its
        // direction.
        assertEquals("13路(哈尔滨站--友谊宫站)", backend().last("getBdRouteDetail").param("bdName"));
        assertEquals("3", line.getStringExtra("routeId")); // 13路, the third seeded line
        // Direction 0 is the outward run from the first named stop.
        assertEquals(0, line.getIntExtra("direction", -1));
    }

    @Test
    public void job21_theWayBackOpensTheLineRunningThatWay() throws InterruptedException {
        TransferPlanActivity_ plans = planToCentralStreet(Launch.home());
        plans.findViewById(R.id.changeBtn).performClick();
        until(() -> rows(plans.findViewById(R.id.planList)).contains("13路(友谊宫站--哈尔滨站)"));
        Thread.sleep(1100); // screens drop a tap within a second of the last (FastDoubleClickUtil, wall clock)
        Intent line = liveLine(planDetail(plans, "13路"));
        assertEquals("3", line.getStringExtra("routeId"));
        // After the swap the plan rides the line back, so the line opens with direction 1.
        assertEquals(1, line.getIntExtra("direction", -1));
    }

    @Test
    public void job21_aPlanOnAnotherLineOfTheCityHasLiveBusesToo() {
        Intent line = liveLine(planDetail(planToCentralStreet(Launch.home()), "80路"));
        assertEquals("4", line.getStringExtra("routeId")); // 80路, the fourth seeded line
    }

    @Test
    public void job22_23_78_aReminderSavedShowsInMyTripsOpensItsPlanFiresAndIsDeleted() throws InterruptedException {
        MainActivity home = Launch.home();
        // The home screen starts the timer service; it is created here from that intent so a saved
        // reminder can post its notification.
        Robolectric.buildService(MyTimerTaskService.class, shadowOf(app()).getNextStartedService()).create();
        logIn();
        TransferDetailActivity_ detail = busPlanDetail(home);
        detail.findViewById(R.id.remind).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The reminder time dialog is confirmed by tapping the view whose text is 确定.
        for (TextView t : views(picker.getWindow().getDecorView(), TextView.class)) if ("确定".equals(t.getText().toString())) t.performClick();
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已加入提醒"));
        NotificationManager notices = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted once the reminder is saved.
        until(() -> shadowOf(notices).size() == 1);
        assertEquals("行程提醒", shadowOf(shadowOf(notices).getAllNotifications().get(0)).getContentTitle());
        detail.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home); // back on home, which drops the plans in memory

        // Grid item 5 opens the saved trips list.
        transferGrid(home, 5);
        LineRemindActivity_ trips = open(LineRemindActivity_.class);
        ListView list = trips.findViewById(R.id.remindListTv);
        until(() -> list.getAdapter().getCount() == 1);
        assertTrue(rows(list), rows(list).contains("13路"));
        Thread.sleep(1100); // screens drop a tap within a second of the last (FastDoubleClickUtil, wall clock)
        tapRow(list, "13路");
        TransferDetailActivity_ saved = open(TransferDetailActivity_.class);
        until(() -> texts(saved.findViewById(R.id.detailLayout)).toString().contains("13路(哈尔滨站--友谊宫站)"));
        // A long press on the first row asks whether to delete the reminder, and the positive
        // button confirms it.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> backend().last("remind/delLineRemind") != null && list.getAdapter().getCount() == 0);
        // Loads the list again. The wait ends when the loading dialog has closed and the empty
        // list is hidden.
        trips.getLineRemindList();
        until(() -> !ShadowDialog.getLatestDialog().isShowing() && list.getVisibility() == View.GONE); // the list's answer is in
    }

    @Test
    public void job24_addListTapAndDeleteAFrequentPlace() throws InterruptedException {
        MainActivity home = Launch.home();
        logIn();
        // Grid item 2 opens the frequent places list.
        transferGrid(home, 2);
        LocationActivity_ places = open(LocationActivity_.class);
        places.findViewById(R.id.rightBtn).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        // Choosing 家 in the name dialog starts the place picker for that place.
        for (TextView t : views(name.getWindow().getDecorView(), TextView.class)) if ("家".equals(t.getText().toString())) t.performClick();
        pick(places, "中央大街");
        ListView list = places.findViewById(R.id.listView);
        until(() -> list.getAdapter().getCount() == 1);
        assertTrue(rows(list), rows(list).contains("家"));
        assertEquals("中央大街", backend().last("addLocation").param("location_address"));
        Thread.sleep(1100); // screens drop a tap within a second of the last (FastDoubleClickUtil, wall clock)
        tapRow(list, "家");
        // Tapping a saved place plans a trip to it and opens the plans screen.
        ListView plans = open(TransferPlanActivity_.class).findViewById(R.id.planList);
        until(() -> plans.getAdapter() != null && rows(plans).contains("13路(哈尔滨站--友谊宫站)"));

        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        Dialog sure = ShadowDialog.getLatestDialog();
        // The delete is confirmed by the view whose text is 确定. The list must then be empty and
        // the delete request recorded.
        for (TextView t : views(sure.getWindow().getDecorView(), TextView.class)) if ("确定".equals(t.getText().toString())) t.performClick();
        until(() -> backend().last("delLocation") != null && list.getAdapter().getCount() == 0);
    }

    @Test
    public void job13_shareSendsThePlanScreenshot() throws Exception {
        TransferDetailActivity_ detail = busPlanDetail(Launch.home());
        detail.findViewById(R.id.shareBtn).performClick();
        // Checks that a share of a screenshot with this file name went out.
        Launch.sharesScreenshot("换乘方案.png");
        detail.findViewById(R.id.rightBtn).performClick();
        // The second route goes through the menu popup's item and then a button of the dialog it
        // opens, and it ends in the same screenshot share.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.linearLayout2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_xiache).performClick();
        Launch.sharesScreenshot("换乘方案.png");
    }

    @Test
    public void job25_aWalkSegmentOpensWalkingNavigationFromThePlan() {
        TransferDetailActivity_ detail = busPlanDetail(Launch.home());
        // The first walk view of the plan, whose button starts walking navigation with the plan's
        // points as extras.
        IconWalkView walk = views(detail.findViewById(R.id.detailLayout), IconWalkView.class).get(0);
        walk.findViewById(R.id.btnWalk).performClick();
        Intent go = started(TransferWalkActivity_.class);
        TransferWalkActivity_ navi = Robolectric.buildActivity(TransferWalkActivity_.class, go).setup().get();
        AMapNaviView map = views(navi.getWindow().getDecorView(), AMapNaviView.class).get(0);
        // The midpoint between the walk's start latitude and the destination latitude. The map's
        // camera must settle there to within 1e-4 degrees.
        double midLat = (go.getDoubleExtra("startLat", 0) + go.getDoubleExtra("lat", 0)) / 2;
        until(() -> Math.abs(map.getMap().getCameraPosition().target.latitude - midLat) < 1e-4);
        assertEquals(45.7606, go.getDoubleExtra("lat", 0), 1e-6);
    }
}
