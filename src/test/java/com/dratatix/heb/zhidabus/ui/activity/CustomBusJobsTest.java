/*
 * Drives the custom bus screens against the stub backend, starting from CustomBusActivity_, which
 * is built from an explicit Intent the way an outside host would start it. The tests cover
 * searching for lines between two places, booking seats, deleting a booking, posting a travel
 * demand and booking more seats than remain. Screens that the app starts itself are brought up by
 * the local started helper from the Intent the app sent. Place fields go through pick, which runs
 * the location search screen and hands its result back with receiveResult. seatsLeft reads seat
 * counts from the shown text, and new list screens compare them to see the backend's numbers
 * change.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import static com.dratatix.heb.zhidabus.Launch.app;
import static com.dratatix.heb.zhidabus.Launch.backend;
import static com.dratatix.heb.zhidabus.Launch.texts;
import static com.dratatix.heb.zhidabus.Launch.toast;
import static com.dratatix.heb.zhidabus.Launch.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.Launch;
import com.dratatix.heb.zhidabus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Jobs 33-36: the city custom bus, from CustomBusActivity_ as the host starts it (nothing in the app opens it). */
@RunWith(RobolectricTestRunner.class)
public class CustomBusJobsTest {

    /** The screen the host starts, declared in the manifest. */
    private static CustomBusActivity_ customBus() {
        // backend() is called for its effect before the screen is built; its return value is not
        // used here.
        backend();
        Intent intent = new Intent(app(), CustomBusActivity_.class);
        // The Intent must resolve through the package manager, which only happens when the
        // activity is declared in the manifest.
        assertNotNull(app().getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(CustomBusActivity_.class, intent).setup().get();
    }

    /** The activity the app started next, brought up as Android would. */
    private static <T extends Activity> ActivityController<T> started(Class<T> cls) {
        // Gets the Intent from Launch.started, and setup runs create, start and resume on it.
        return Robolectric.buildActivity(cls, Launch.started(cls)).setup();
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Taps a row of a list or grid, a second after the last tap (the screens ignore taps closer than that). */
    private static void tapRow(AdapterView<?> list, int position) throws InterruptedException {
        Thread.sleep(1000);
        // The row view comes from the adapter, so listeners that read the clicked view get a real
        // one.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of each row of a list. */
    private static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        // A null adapter gives an empty list, so until can poll before the screen has loaded
        // anything.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            out.add(texts(list.getAdapter().getView(i, null, list)).toString());
        return out;
    }

    private static int rowWith(AdapterView<?> list, String text) {
        List<String> rows = rows(list);
        // Returns the first row that contains the text, or -1 when none does; callers wait for a
        // result of 0 or more.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) return i;
        return -1;
    }

    /** Home → 个人中心 → the login screen: phone and password, as a user logs in. */
    private static void logIn(String phone, String password) {
        Launch.home().findViewById(R.id.lineComment).performClick();
        LoginActivity_ login = started(LoginActivity_.class).get();
        ((EditText) login.findViewById(R.id.edt_account)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        tap(login, R.id.btnLogin);
        // Starting the account page confirms that the login succeeded.
        started(MyAccountActivity_.class);
    }

    /** Taps a place field, searches the keyword on the location search screen and picks its first answer. */
    private static void pick(Activity screen, int field, String keyword) {
        tap(screen, field);
        // The tap's only visible effect is the next started Intent, which is taken from the
        // application's shadow.
        Intent asked = shadowOf(app()).getNextStartedActivity();
        SearchLocationActivity_ search = Robolectric.buildActivity(SearchLocationActivity_.class, asked).setup().get();
        EditText edit = search.findViewById(R.id.edit);
        edit.setText(keyword);
        // Fires the search the same way the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.locationList);
        until(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        found.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        // Hands the search screen's result code and Intent back to the screen that asked, as the
        // reply to that Intent, the way Android does on return.
        shadowOf(screen).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** Opens the booking screen of a trip from the custom bus list. */
    private static CustomBusBookActivity_ book(CustomBusActivity_ bus, String planNo) throws InterruptedException {
        until(() -> rowWith(bus.busLineList, planNo) >= 0);
        tapRow(bus.busLineList, rowWith(bus.busLineList, planNo));
        CustomBusBookActivity_ book = started(CustomBusBookActivity_.class).get();
        // The booking screen asks for the trip's stops; waiting for that request means the screen
        // has started loading.
        until(() -> backend().last("getCustomBusSite") != null);
        return book;
    }

    /** Lets answers already on their way arrive (a third of a second). */
    private static void settle() throws InterruptedException {
        // Thirty rounds of an idle and a 10 ms sleep, about 300 ms in all: idle runs whatever is
        // queued on the main looper, and the sleeps give replies from other threads time to post
        // to it.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static int seatsLeft(String shown) {
        // For example, "…还差5人…" gives 5, and the optional minus sign lets a negative count
        // through. When the text does not match, replaceAll returns it whole and parseInt throws.
        return Integer.parseInt(shown.replaceAll(".*还差(-?\\d+)人.*", "$1"));
    }

    @Test
    public void job33_findsTheCustomLinesBetweenTwoPlacesPickedBySearch() {
        CustomBusActivity_ bus = customBus();
        // With no places set, the list holds all four trips.
        until(() -> rows(bus.busLineList).size() == 4); // with no places yet: every trip

        pick(bus, R.id.start, "哈尔滨西站");
        pick(bus, R.id.end, "中央大街");
        assertEquals("哈尔滨西站", text(bus, R.id.start));
        tap(bus, R.id.rightBtn);
        // After the search only two trips remain, and both are numbered CB010x and run between the
        // two places.
        until(() -> rows(bus.busLineList).size() == 2);
        for (String row : rows(bus.busLineList))
            assertTrue(row, row.contains("编号：CB010") && row.contains("哈尔滨西站") && row.contains("中央大街"));
        assertEquals("中央大街", backend().last("getCustomBusList").param("to"));

        // Reversing the direction matches no line.
        pick(bus, R.id.start, "中央大街"); // no line runs that way: the list empties and the server says so
        pick(bus, R.id.end, "哈尔滨西站");
        tap(bus, R.id.rightBtn);
        toast("暂无符合条件的定制线路，可发布需求");
        until(() -> rows(bus.busLineList).isEmpty());
    }

    @Test
    public void job34_booksTwoSeatsOnceLoggedInAndSeesThemInMyBookings() throws Exception {
        CustomBusActivity_ bus = customBus();
        CustomBusBookActivity_ book = book(bus, "CB0101");
        settle();
        assertFalse("the line's stops come back and the screen stays", book.isFinishing());
        int left = seatsLeft(text(book, R.id.tripNumTv));
        // A single tap makes the count 2, so the count starts at 1.
        tap(book, R.id.addNumBtn);
        assertEquals("2", text(book, R.id.bookNumTv));
        tap(book, R.id.btnSave);
        // The expected text starts with a space, matching what the screen shows.
        toast(" 请先登录！");

        logIn("13800000001", "abc123");
        tap(book, R.id.btnSave);
        toast("保存成功");
        assertTrue(book.isFinishing());
        // The booking is sent with 10001, the user id of the logged-in 13800000001.
        assertEquals("10001", backend().last("saveBusBook").param("userId"));

        CustomBusActivity_ again = customBus();
        until(() -> rowWith(again.busLineList, "CB0101") >= 0);
        // A new list screen reads the seats again, and the two booked seats lower the count by 2,
        // for example from 8 to 6.
        assertEquals(left - 2, seatsLeft(rows(again.busLineList).get(rowWith(again.busLineList, "CB0101"))));
        // Position 1 of p_bus_nav is 我的预定 and position 0 is 发布需求.
        tapRow(again.p_bus_nav, 1); // 我的预定
        TripActivity_ trips = started(TripActivity_.class).get();
        until(() -> rowWith(trips.tripListTv, "CB0101") >= 0);
        String row = rows(trips.tripListTv).get(rowWith(trips.tripListTv, "CB0101"));
        assertTrue(row, row.contains("预定：2人") && row.contains("¥12.0"));
    }

    @Test
    public void job35_aLongPressDeletesABookingAndItsSeatsGoBack() throws Exception {
        // Before a login, the bookings screen still starts and then asks the user to log in.
        tapRow(customBus().p_bus_nav, 1); // 我的预定 before a login
        started(TripActivity_.class).get();
        toast("请先登录");
        logIn("13900000002", "pass456");
        CustomBusActivity_ bus = customBus();
        until(() -> rowWith(bus.busLineList, "CB0301") >= 0);
        int left = seatsLeft(rows(bus.busLineList).get(rowWith(bus.busLineList, "CB0301")));
        tapRow(bus.p_bus_nav, 1); // 我的预定
        TripActivity_ trips = started(TripActivity_.class).get();
        until(() -> rowWith(trips.tripListTv, "CB0301") >= 0);
        int at = rowWith(trips.tripListTv, "CB0301");
        // Calls the long-click listener directly with a null view, then confirms the platform
        // AlertDialog it opens.
        trips.tripListTv.getOnItemLongClickListener().onItemLongClick(trips.tripListTv, null, at, at);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("删除成功");
        until(() -> backend().last("delBusBook") != null);
        assertEquals(-1, rowWith(trips.tripListTv, "CB0301"));

        CustomBusActivity_ again = customBus();
        until(() -> rowWith(again.busLineList, "CB0301") >= 0);
        // Deleting the booking brings back one seat, the one that booking held.
        assertEquals(left + 1, seatsLeft(rows(again.busLineList).get(rowWith(again.busLineList, "CB0301"))));
        tapRow(again.p_bus_nav, 1);
        TripActivity_ reopened = started(TripActivity_.class).get();
        // Waits until the most recent request is the bookings list fetch, and settle then lets its
        // answer reach the list before the check.
        until(() -> backend().requests().get(backend().requests().size() - 1).path.endsWith("getBusBookList"));
        settle();
        assertEquals(-1, rowWith(reopened.tripListTv, "CB0301"));
    }

    /** Sets the hour and minute wheels of the open time picker and confirms. */
    private static void pickTime(int hour, int minute) {
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        for (View v : views) if (v instanceof NumberPicker) wheels.add((NumberPicker) v);
        // The first NumberPicker in the tree is the hour wheel and the second is the minute wheel.
        wheels.get(0).setValue(hour);
        wheels.get(1).setValue(minute);
        // Clicks every TextView in the dialog whose text is 确定.
        for (View v : views) if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) v.performClick();
    }

    private static void collect(View view, List<View> into) {
        // Collects views in pre-order, each parent before its children.
        into.add(view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), into);
    }

    @Test
    public void job36_postsATravelDemandAndSeesItListed() throws Exception {
        logIn("13800000001", "abc123");
        CustomBusActivity_ bus = customBus();
        tapRow(bus.p_bus_nav, 0); // 发布需求
        // Kept as a controller so the test can drive the list's lifecycle later.
        ActivityController<DemandListActivity_> list = started(DemandListActivity_.class);
        tap(list.get(), R.id.rightBtn);
        DemandEditActivity_ edit = started(DemandEditActivity_.class).get();
        pick(edit, R.id.startPointTv, "哈尔滨工业大学");
        pick(edit, R.id.endPointTv, "哈尔滨东站");
        tap(edit, R.id.startTime_ll);
        pickTime(7, 30);
        tap(edit, R.id.endTime_ll);
        pickTime(8, 5);
        ((EditText) edit.findViewById(R.id.remarkEt)).setText("工作日通勤");
        tap(edit, R.id.btnSave);
        toast("需求发布成功");
        assertTrue(edit.isFinishing());
        assertEquals("工作日通勤", backend().last("saveDemand").param("remark"));

        // Pausing and resuming the list stands in for returning to it, and the screen reloads on
        // resume.
        list.pause().resume(); // back on the list, which reloads
        until(() -> rowWith(list.get().listView, "哈尔滨工业大学") >= 0);
        String row = rows(list.get().listView).get(rowWith(list.get().listView, "哈尔滨工业大学"));
        // The row shows the times as "07:30 ->  08:05", with two spaces after the arrow.
        assertTrue(row, row.contains("07:30 ->  08:05") && row.contains("哈尔滨东站") && row.contains("受理中"));
    }

    @Test
    public void bookingMoreSeatsThanAreLeftShowsTheServersMessage() throws Exception {
        logIn("13800000001", "abc123");
        CustomBusActivity_ bus = customBus();
        CustomBusBookActivity_ book = book(bus, "CB0102");
        int left = seatsLeft(text(book, R.id.tripNumTv));
        // The count starts at 1, so left - 1 taps bring it to left; with 6 seats left, 5 taps show
        // "6".
        for (int i = 1; i < left; i++) tap(book, R.id.addNumBtn);
        assertEquals(String.valueOf(left), text(book, R.id.bookNumTv));

        // meanwhile another passenger books two of those seats from their phone
        HttpURLConnection other = (HttpURLConnection) new URL(
                "http://app.bus.example/busQInterfaceHEB/v1.0/customBus/saveBusBook").openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            // Books two seats for user 10002 on plan 102 through a direct request to the backend
            // URL, while this screen still counts the old number.
            out.write("userId=10002&planId=102&bookNum=2".getBytes(StandardCharsets.UTF_8));
        }
        // A 200 response means the backend accepted that booking.
        assertEquals(200, other.getResponseCode());

        tap(book, R.id.btnSave);
        // The server's message carries the remaining seats: with 6 seats left before, it says
        // 仅剩4个座位. The booking screen stays open.
        toast("余座不足，该班次仅剩" + (left - 2) + "个座位");
        assertFalse(book.isFinishing());
    }
}
