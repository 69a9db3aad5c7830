/*
 * Runs the taxi flows end to end under Robolectric. Each test logs in from the home screen and
 * brings up the taxi screen. From there it picks places, calls a taxi and follows the order
 * through the waiting, driver and detail screens, the order history and the emergency contacts. It
 * checks screen texts and the requests the backend recorded. The backend's clock is swapped for a
 * test clock before each test, and later moves it forward so the server's timed order states
 * arrive without real waiting. Screens come up through opened and are kept in SCREENS for
 * teardown; the helpers chain as taxiScreen, call, ride and finish, each handing over the next
 * screen.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import static com.dratatix.heb.zhidabus.Launch.app;
import static com.dratatix.heb.zhidabus.Launch.backend;
import static com.dratatix.heb.zhidabus.Launch.calls;
import static com.dratatix.heb.zhidabus.Launch.shown;
import static com.dratatix.heb.zhidabus.Launch.texts;
import static com.dratatix.heb.zhidabus.Launch.toast;
import static com.dratatix.heb.zhidabus.Launch.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.dratatix.heb.zhidabus.Launch;
import com.dratatix.heb.zhidabus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Jobs 26-31: the taxi, from TaxiActivity_ after a login, with the stand-in's clock moved on by the tests. */
@RunWith(RobolectricTestRunner.class)
public class TaxiJobsTest {

    /** The taxi server's clock in these tests: it only goes forward, so orders of earlier tests stay in the past. */
    private static final class TestClock extends Clock {
        /**
         * Static so every TestClock and the later helper share one time. It starts at the real
         * time and only grows, so orders made by earlier tests in the same run stay in the past.
         */
        static Instant now = Instant.now();
        /**
         * The zone is fixed whatever the host's default is. withZone ignores its argument and
         * returns this same clock, so asking for another zone never resets the time.
         */
        @Override public ZoneId getZone() { return ZoneId.of("Asia/Shanghai"); }
        @Override public Clock withZone(ZoneId zone) { return this; }
        @Override public Instant instant() { return now; }
    }

    /**
     * The backend's own clock from before the test, put back after it.
     */
    private Clock saved;

    /**
     * Runs before each test and replaces the clock in the backend's state, so only later moves the
     * server's time during a test.
     */
    @Before
    public void testClock() {
        saved = backend().state().clock;
        backend().state().clock = new TestClock();
    }

    @After
    public void systemClock() {
        // Every screen still up is taken down in the order it came up, so none keeps polling the
        // server into the next test.
        for (ActivityController<?> c : SCREENS) c.pause().stop().destroy();
        SCREENS.clear();
        // One day ahead reaches past any order a test makes here; the longest jump a test takes is
        // the 3600 s that ends a trip.
        later(86400); // every order of this test has ended
        // Only the backend gets its saved clock back. TestClock.now keeps the time it has reached,
        // so the next test starts after this one.
        backend().state().clock = saved;
    }

    /**
     * Moves the shared test time forward. For example, later(25) carries an order past the wait
     * after which a driver takes it.
     */
    private static void later(int seconds) { TestClock.now = TestClock.now.plusSeconds(seconds); }

    /** The screens brought up: a finished one is destroyed, as Android does, before the next comes up. */
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    /** Brings up the screen started next, after checking it is the one expected. */
    private static <T extends Activity> T opened(Class<T> cls) {
        // Launch.started checks that the next started screen is cls and returns its intent. The
        // screen is then built from that intent, so the extras the app put in reach it.
        Intent intent = Launch.started(cls);
        // Finishing screens are destroyed and dropped before the new one is built, in line with
        // the platform, so their timers and polls stop.
        for (Iterator<ActivityController<?>> i = SCREENS.iterator(); i.hasNext(); ) {
            ActivityController<?> c = i.next();
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                i.remove();
            }
        }
        // setup takes the screen through create, start and resume and makes it visible before it
        // is handed back.
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        SCREENS.add(screen);
        return screen.get();
    }

    /**
     * The view must be a TextView; any other type throws ClassCastException.
     */
    private static String text(Activity screen, int id) { return ((TextView) screen.findViewById(id)).getText().toString(); }

    /** Taps a button of the dialog on top (the platform's or the support library's AlertDialog). */
    private static void answer(int which) {
        // The latest shown dialog may be either AlertDialog class, so the button is fetched with
        // the matching getButton.
        Dialog d = ShadowDialog.getLatestDialog();
        View b = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((android.support.v7.app.AlertDialog) d).getButton(which);
        b.performClick();
        // Runs the main looper's pending tasks, so work posted by the click (dismissal, listeners)
        // is done before the caller checks anything.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Logs in as a user does (the 个人中心 tile), then the host starts the taxi screen. */
    private static TaxiActivity_ taxiScreen(String phone, String password) {
        // The tile starts the login screen. After login the account screen starts and is only
        // brought up to confirm the login went through.
        Launch.home().findViewById(R.id.lineComment).performClick();
        LoginActivity_ login = opened(LoginActivity_.class);
        ((TextView) login.findViewById(R.id.edt_account)).setText(phone);
        ((TextView) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        opened(MyAccountActivity_.class);
        // The taxi screen is built straight from a plain intent because no tap starts it here. It
        // is still added to SCREENS so teardown destroys it.
        ActivityController<TaxiActivity_> taxi = Robolectric.buildActivity(TaxiActivity_.class, new Intent(app(), TaxiActivity_.class)).setup();
        SCREENS.add(taxi);
        return taxi.get();
    }

    /** Picks a place for the start or end field on the search screen and hands it back to the taxi screen. */
    private static void pick(TaxiActivity_ taxi, int field, String place) {
        // The tap starts the search screen for a result. The intent is only peeked, so opened can
        // still check it, and it is kept to hand the result back.
        taxi.findViewById(field).performClick();
        Intent asked = shadowOf(app()).peekNextStartedActivity();
        SearchLocationActivity_ search = opened(SearchLocationActivity_.class);
        EditText edit = search.findViewById(R.id.edit);
        edit.setText(place);
        // Fires the search the way the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.locationList);
        // Search results arrive asynchronously, so this waits until the list has at least one row.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int i = 0;
        while (!((PoiItem) list.getAdapter().getItem(i)).getTitle().equals(place)) i++;
        list.performItemClick(null, i, i);
        assertTrue(search.isFinishing());
        // Delivers the search screen's result to the taxi screen against the original request, as
        // onActivityResult would.
        shadowOf(taxi).receiveResult(asked, Activity.RESULT_OK, shadowOf(search).getResultIntent());
    }

    /** From 哈尔滨站 to 哈尔滨东站: the price shows, then 叫车 opens the waiting screen. */
    private static TaxiGrabActivity_ call(TaxiActivity_ taxi) {
        pick(taxi, R.id.startTv, "哈尔滨站");
        pick(taxi, R.id.endTv, "哈尔滨东站");
        // The price shows only once both places are set and the server's price answer is in.
        until(() -> text(taxi, R.id.priceTv).length() > 0);
        taxi.findViewById(R.id.btnCallTaxi).performClick();
        return opened(TaxiGrabActivity_.class);
    }

    /** A driver takes the waiting order after the stand-in's 20 s; the next poll opens the driver screen. */
    private static TaxiDriverActivity_ ride(TaxiGrabActivity_ grab) {
        // Waits until a status poll has gone out and the waiting screen holds the order details,
        // so the order exists before time moves on.
        until(() -> backend().last("getOrderStatus") != null && grab.mTaxiOrderDetails != null);
        later(25);
        TaxiDriverActivity_ driver = opened(TaxiDriverActivity_.class);
        assertTrue(grab.isFinishing());
        // The driver's name fills in from a later answer, after the driver screen is already up.
        until(() -> text(driver, R.id.driverNameTv).length() > 0);
        return driver;
    }

    /** The trip runs to its end (paid to the driver on the spot); the driver screen's next poll opens the detail. */
    private static TaxiDetailsActivity_ finish(TaxiDriverActivity_ driver) {
        // An hour later the server's trip has ended. The driver screen's next poll then starts the
        // detail screen.
        later(3600);
        TaxiDetailsActivity_ details = opened(TaxiDetailsActivity_.class);
        assertTrue(driver.isFinishing());
        state(details);
        return details;
    }

    @Test
    public void job26_callATaxiBetweenTwoPlacesAndItGetsADriver() {
        TaxiActivity_ taxi = taxiScreen("13800000001", "abc123");
        // Waits until the taxi screen has asked for nearby drivers, so its start point is set
        // before places are picked.
        until(() -> backend().last("api/getNearbyDrivers") != null);
        TaxiGrabActivity_ grab = call(taxi);
        // The price and distance text stay on the taxi screen after it has started the waiting
        // screen.
        assertEquals("14.13元", text(taxi, R.id.priceTv));
        assertEquals("6.23公里", text(taxi, R.id.distanceTv));
        // The start address sent may carry text before the place name, so only its ending is
        // checked; the message shows the full value on failure.
        String from = backend().last("api/addOrder").param("start_long_addr");
        assertTrue(from, from.endsWith("哈尔滨站"));
        assertEquals("哈尔滨东站", backend().last("api/addOrder").param("end_long_addr"));

        TaxiDriverActivity_ driver = ride(grab);
        assertEquals("李师傅", text(driver, R.id.driverNameTv));
        assertEquals("黑A·T2046", text(driver, R.id.carPlateTv));
        assertEquals("已接单，正接驾单", text(driver, R.id.orderStatusTv));
    }

    @Test
    public void job26_theTaxiIsPricedFromWhereThePinWasDragged() {
        TaxiActivity_ taxi = taxiScreen("13800000001", "abc123");
        until(() -> backend().last("api/getNearbyDrivers") != null);
        String before = text(taxi, R.id.startTv);
        View map = taxi.findViewById(R.id.mMapView);
        until(() -> { // dragged on until the pin stands by another place, with none of them near
            String now = text(taxi, R.id.startTv);
            if (!now.equals(before) && now.endsWith("附近")) return true;
            // One round is a swipe at y 400 that goes down at x 400 and moves and lifts at x 100,
            // dragging the map sideways. Rounds repeat until the start field changes from its
            // first text to one ending in 附近.
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
                map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 400 : 100, 400, 0));
            return false;
        });
        // The camera's target is where the pin stands after the drag.
        LatLng pin = TaxiActivity.mAmap.getCameraPosition().target;
        pick(taxi, R.id.endTv, "哈尔滨东站");
        until(() -> text(taxi, R.id.priceTv).length() > 0);
        stubs.server.BackendStub.Request priced = backend().last("api/getOrderPrice");
        // The price request must start exactly at the pin, compared as joined latitude,longitude
        // strings.
        assertEquals(pin.latitude + "," + pin.longitude, priced.param("start_lat") + "," + priced.param("start_lon"));
    }

    @Test
    public void job26_callingWithoutAnEndPointShowsTheServersMessage() {
        TaxiActivity_ taxi = taxiScreen("13800000001", "abc123");
        pick(taxi, R.id.startTv, "哈尔滨站");
        // With no end picked, the order request still goes out with end_lat sent as the text
        // "null". The server's message shows as a toast and no screen starts.
        taxi.findViewById(R.id.btnCallTaxi).performClick();
        toast("请选择终点");
        assertEquals("null", backend().last("api/addOrder").param("end_lat"));
        assertEquals(null, shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void job26_onASlowNetworkTwoPollAnswersStillOpenOneDriverScreen() throws Exception {
        TaxiGrabActivity_ grab = call(taxiScreen("13800000001", "abc123"));
        until(() -> backend().last("getOrderStatus") != null && grab.mTaxiOrderDetails != null);
        later(25);
        int polls = calls("getOrderStatus");
        // Real time passes here because the poll timer runs on the wall clock.
        Thread.sleep(4500); // the timer's ticks wait on the busy UI thread; then two polls go out at once
        until(() -> calls("getOrderStatus") >= polls + 2);
        // Gives both poll answers time to come back before the main looper runs their callbacks.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Takes the one driver screen start; the next assert checks that no second start follows
        // it.
        Launch.started(TaxiDriverActivity_.class);
        assertEquals(null, shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void job27_cancelAWaitingOrder() {
        TaxiGrabActivity_ grab = call(taxiScreen("13800000001", "abc123"));
        // The order details must be loaded so the screen has the order's uuid to cancel.
        until(() -> grab.mTaxiOrderDetails != null);
        grab.findViewById(R.id.btnCancelOrder).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        until(grab::isFinishing);
        // The cancel request must carry the uuid of the order the waiting screen holds.
        assertEquals(grab.mTaxiOrderDetails.getUuid(), backend().last("api/cancelOrder").param("orderId"));
    }

    @Test
    public void job27_cancellingOnADriverScreenOpenedOfflineSendsNothing() {
        TaxiGrabActivity_ grab = call(taxiScreen("13800000001", "abc123"));
        until(() -> grab.mTaxiOrderDetails != null);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network while the driver screen is created, its load fails with 网络异常. The
        // network is restored before the cancel is tried.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(app(), TaxiDriverActivity_.class).putExtra("orderUuid", grab.mTaxiOrderDetails.getUuid());
        ActivityController<TaxiDriverActivity_> driver = Robolectric.buildActivity(TaxiDriverActivity_.class, intent).setup();
        SCREENS.add(driver);
        toast("网络异常");
        shadowOf(cm).setActiveNetworkInfo(online);
        // The last recorded cancel request before the tap. If it is the same object afterwards, no
        // new cancel went out.
        Object before = backend().last("api/cancelOrder");
        driver.get().findViewById(R.id.btnCancelOrder).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(before == backend().last("api/cancelOrder") && !driver.get().isFinishing());
    }

    @Test
    public void job28_rideWithTheDriverCallShareAndWalkToThePickUp() {
        // With CALL_PHONE granted, the call button dials at once with ACTION_CALL.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        TaxiDriverActivity_ driver = ride(call(taxiScreen("13900000002", "pass456")));
        driver.findViewById(R.id.btnCallPhone).performClick();
        // getNextStartedActivity takes the dial intent off the queue, so the next opened sees the
        // security screen started by sharing.
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13604510002", dial.getDataString());

        driver.findViewById(R.id.btnShareTime).performClick(); // no emergency contact yet: the screen asks for one
        toast("没有找到紧急联系人");
        TaxiSecurityActivity_ security = opened(TaxiSecurityActivity_.class);
        addContact(security, "王芳", "13712340028");
        // Once the security screen is finished, the second share finds the new contact and goes
        // through.
        security.finish();
        driver.findViewById(R.id.btnShareTime).performClick();
        toast("分享成功");
        // After a successful share the button hides, so the trip can be shared only once from this
        // screen.
        assertEquals(View.GONE, driver.findViewById(R.id.btnShareTime).getVisibility());
        assertEquals("黑A·T2046", backend().last("sendSecuritySms").param("plateNo"));

        driver.findViewById(R.id.gotoStartBtn).performClick();
        TransferWalkActivity_ walk = opened(TransferWalkActivity_.class);
        // shown lists the texts on the screen; the walk screen's title must be among them.
        assertTrue(shown(walk).contains("步行导航"));
        // the walk from the device's place (the museum) to the pick-up at 哈尔滨站 is drawn: the map shows both ends
        until(() -> {
            LatLng at = walk.mAMapNaviView.getMap().getCameraPosition().target;
            // The camera target must settle inside a small latitude and longitude box that holds
            // both ends of the drawn walk.
            return at.latitude > 45.7567 && at.latitude < 45.7612 && at.longitude > 126.6328 && at.longitude < 126.6424;
        });
    }

    @Test
    public void job29_aFinishedOrderShowsItsDetailTakesARatingAndAnInvoice() {
        TaxiDetailsActivity_ details = finish(ride(call(taxiScreen("13800000001", "abc123"))));
        assertEquals("行程已结束,感谢你的乘坐", text(details, R.id.orderStatusTv));
        // The message argument shows every text on the screen if any of the three checks fails.
        assertTrue(shown(details), shown(details).contains("本次金额:14.13元") && shown(details).contains("李师傅") && shown(details).contains("本次里程:6.23公里"));

        details.findViewById(R.id.btnEvaluate).performClick();
        // Idling lets the rating dialog show. Its first list item is then chosen, which the server
        // records as 非常满意.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        until(() -> details.findViewById(R.id.btnEvaluate).getVisibility() == View.GONE);
        assertEquals("非常满意", backend().last("saveEvaluate").param("evaluate"));

        details.findViewById(R.id.btnInvoice).performClick();
        // Peeked so the request intent is kept to return the invoice screen's result to the detail
        // screen.
        Intent asked = shadowOf(app()).peekNextStartedActivity();
        InvoiceActivity_ invoice = opened(InvoiceActivity_.class);
        assertEquals("14.13", text(invoice, R.id.orderFareTv));
        ((TextView) invoice.findViewById(R.id.invoiceTitleEt)).setText("哈尔滨冰城科技有限公司");
        ((TextView) invoice.findViewById(R.id.taxNoEt)).setText("91230100MA1B2C3D4E");
        ((TextView) invoice.findViewById(R.id.mailEt)).setText("finance@example.com");
        invoice.findViewById(R.id.btnSave).performClick();
        toast("保存成功");
        assertTrue(invoice.isFinishing());
        // The result goes back with the invoice screen's own result code and no data. The detail
        // screen then hides its invoice button.
        shadowOf(details).receiveResult(asked, shadowOf(invoice).getResultCode(), null);
        assertEquals(View.GONE, details.findViewById(R.id.btnInvoice).getVisibility());
    }

    @Test
    public void job30_historyListsACancelledAndAFinishedOrderWithTheirStates() {
        TaxiActivity_ taxi = taxiScreen("13800000001", "abc123");
        // One order is called and cancelled. A minute later a second order on the same taxi screen
        // runs to its end, so the history holds two orders.
        TaxiGrabActivity_ grab = call(taxi);
        until(() -> grab.mTaxiOrderDetails != null);
        grab.findViewById(R.id.btnCancelOrder).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        until(grab::isFinishing);
        later(60);
        finish(ride(call(taxi)));

        taxi.findViewById(R.id.ib_menu).performClick();
        opened(TaxiAccountActivity_.class).findViewById(R.id.order_rt).performClick();
        TaxiOrderActivity_ history = opened(TaxiOrderActivity_.class);
        ListView list = history.findViewById(R.id.listView);
        until(() -> list.getAdapter().getCount() >= 2);
        // Row 0 is the finished order and row 1 the cancelled one, so the later order comes first
        // in the list.
        assertTrue(rowText(list, 0), rowText(list, 0).contains("已支付（线下）") && rowText(list, 0).contains("哈尔滨东站"));
        assertTrue(rowText(list, 1), rowText(list, 1).contains("已取消"));

        list.performItemClick(null, 0, 0);
        // Tapping a finished order opens its detail screen, which shows the ended state once
        // loaded.
        assertEquals("行程已结束,感谢你的乘坐", state(opened(TaxiDetailsActivity_.class)));
    }

    @Test
    public void job30_anOrderWhoseDriverIsOnTheWayOpensTheDriverScreen() {
        TaxiActivity_ taxi = taxiScreen("13800000001", "abc123");
        assertEquals("已接单，正接驾单", text(ride(call(taxi)), R.id.orderStatusTv));
        taxi.findViewById(R.id.ib_menu).performClick();
        opened(TaxiAccountActivity_.class).findViewById(R.id.order_rt).performClick();
        ListView list = opened(TaxiOrderActivity_.class).findViewById(R.id.listView);
        until(() -> list.getAdapter().getCount() >= 1);
        // An order whose driver is still on the way opens the driver screen when tapped; opened
        // fails if any other screen starts.
        list.performItemClick(null, 0, 0);
        opened(TaxiDriverActivity_.class);
    }

    @Test
    public void job31_addEditAndDeleteAnEmergencyContact() {
        TaxiActivity_ taxi = taxiScreen("13800000001", "abc123");
        // The floating safety button opens the security screen directly, without going through the
        // menu.
        taxi.findViewById(R.id.floating_safety_center).performClick();
        TaxiSecurityActivity_ security = opened(TaxiSecurityActivity_.class);
        addContact(security, "张伟", "13712340031");
        security.finish();

        // Reopened through the menu, so the contact list is loaded again from the server.
        security = reopenSecurity(taxi);
        ListView list = security.findViewById(R.id.recharge_method_list);
        int row = row(list, "张伟");
        View view = list.getAdapter().getView(row, null, list);
        // Calls the list's listener directly with a freshly built row view. A tap makes that
        // contact the default, and the update request's uuid identifies the contact.
        list.getOnItemClickListener().onItemClick(list, view, row, row); // tap: the default contact
        until(() -> backend().last("updatePassengerSecurity") != null);
        String uuid = backend().last("updatePassengerSecurity").param("uuid");

        // A long press asks whether to delete the row, and the positive button confirms it.
        list.getOnItemLongClickListener().onItemLongClick(list, view, row, row);
        answer(DialogInterface.BUTTON_POSITIVE);
        toast("删除列表项");
        until(() -> backend().last("deletePassengerSecurity") != null && !ShadowDialog.getLatestDialog().isShowing());
        // The delete must target the same contact that the earlier update named.
        assertEquals(uuid, backend().last("deletePassengerSecurity").param("uuid"));
        security.finish();
        // After another reload, no row contains the name.
        assertEquals(-1, row(reopenSecurity(taxi).findViewById(R.id.recharge_method_list), "张伟"));
    }

    /** Types a contact into the 添加 dialog of the security screen and waits for the server's answer. */
    private static void addContact(TaxiSecurityActivity_ security, String name, String phone) {
        // Waits for the screen's loading dialog to close, so the add dialog opened next is the
        // latest dialog.
        until(() -> !security.progressDialog.isShowing());
        security.findViewById(R.id.rightBtn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<EditText> fields = new ArrayList<>();
        // The dialog's EditTexts are gathered in view-tree order. The name field comes first and
        // the phone field second.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), fields);
        fields.get(0).setText(name);
        fields.get(1).setText(phone);
        answer(DialogInterface.BUTTON_POSITIVE);
        until(() -> backend().last("savePassengerSecurity") != null && !security.progressDialog.isShowing());
        assertEquals(phone, backend().last("savePassengerSecurity").param("securityPhone"));
    }

    /**
     * Depth-first and parent before children, so the fields come out in layout order.
     */
    private static void collect(View v, List<EditText> into) {
        if (v instanceof EditText) into.add((EditText) v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), into);
    }

    /**
     * Menu, then the account screen, then the security screen. It waits for the contact load to
     * finish before handing the screen over.
     */
    private static TaxiSecurityActivity_ reopenSecurity(TaxiActivity_ taxi) {
        taxi.findViewById(R.id.ib_menu).performClick();
        opened(TaxiAccountActivity_.class).findViewById(R.id.security_rt).performClick();
        TaxiSecurityActivity_ security = opened(TaxiSecurityActivity_.class);
        until(() -> !security.progressDialog.isShowing());
        return security;
    }

    /** The row showing the contact's name, or -1. */
    private static int row(ListView list, String name) {
        // Returns the first row whose text contains the name. It is a substring match, so a longer
        // name that contains it also counts.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (rowText(list, i).contains(name)) return i;
        return -1;
    }

    /**
     * Builds a fresh view for the row from the adapter, so rows off screen can be read too, and
     * joins its texts.
     */
    private static String rowText(ListView list, int i) { return texts(list.getAdapter().getView(i, null, list)).toString(); }

    /** The detail screen's state once its order has loaded. */
    private static String state(TaxiDetailsActivity_ details) {
        // The status text stays empty until the order has loaded.
        until(() -> text(details, R.id.orderStatusTv).length() > 0);
        return text(details, R.id.orderStatusTv);
    }
}
