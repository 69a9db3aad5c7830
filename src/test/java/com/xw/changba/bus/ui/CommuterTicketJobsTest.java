/*
 * Drives the commuter-bus module's screens under Robolectric, in the same JVM as the backend whose
 * state and recorded requests the tests read through backend(). Each test fixes that backend's
 * clock and the JVM's default zone at 09:00 on its own date through on or homeOn, and clockAgain
 * puts both back after every test. Shared helpers build each path: tab and firstRow locate views,
 * orderSeat runs from the buy tab to the order-confirm screen, and pay or payFromWallet finish
 * that screen. balance and newestOrder open their screen anew on each call, so a value read after
 * a step comes from a fresh screen. Money is read off screen text with amount and compared with a
 * 0.001 tolerance.
 */
package com.xw.changba.bus.ui;

import static com.dratatix.heb.zhidabus.Launch.backend;
import static com.dratatix.heb.zhidabus.Launch.shown;
import static com.dratatix.heb.zhidabus.Launch.texts;
import static com.dratatix.heb.zhidabus.Launch.toast;
import static com.dratatix.heb.zhidabus.Launch.until;
import static com.xw.changba.bus.Commuter.next;
import static com.xw.changba.bus.Commuter.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xw.changba.bus.Commuter;
import com.xw.changba.bus.R;
import com.xw.changba.bus.ui.map.NavigationActivity;
import com.xw.changba.bus.ui.map.RealtimeActivity;
import com.xw.changba.bus.ui.map.TicketMapActivity;
import com.xw.changba.bus.ui.misc.RechargeActivity;
import com.xw.changba.bus.ui.misc.RefundActivity;
import com.xw.changba.bus.ui.misc.ValueCardActivity;
import com.xw.changba.bus.ui.order.OrderDetailsActivity;
import com.xw.changba.bus.ui.order.OrderListActivity;
import com.xw.changba.bus.ui.personal.FragmentPersonal;
import com.xw.changba.bus.ui.product.FragmentProduct;
import com.xw.changba.bus.ui.product.ProductOrderConfirmActivity;
import com.xw.changba.bus.ui.ride.FragmentRide;
import com.xw.changba.bus.ui.ticket.TicketDetailActivity;
import com.xw.changba.bus.ui.ticket.TicketListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Jobs 43-49 of the commuter-bus module, each from its home as the seeded user (job 44 as one just registered through
 * the module): browse lines and order, pay, orders, cancel, refund, tickets, stored-value card. Each test fixes the
 * backend's clock on a day of a month of its own, so the tickets it orders (next month's) are its own.
 */
@RunWith(RobolectricTestRunner.class)
public class CommuterTicketJobsTest {
    /**
     * Read once when the class initialises, before any test replaces it, so clockAgain can restore
     * the backend's usual clock.
     */
    private static final Clock CLOCK = backend().state().clock;
    /**
     * Taken before on() first changes the default zone, so clockAgain can restore it.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    private static final ZoneId HARBIN = ZoneId.of("Asia/Shanghai");
    /** The seeded user's wallet password (commuter-tickets.json). */
    private static final String WALLET_PASSWORD = "123456";

    /**
     * JUnit runs this after every test, failed ones included, so a fixed clock or a changed zone
     * never reaches the next test.
     */
    @After
    public void clockAgain() {
        backend().state().clock = CLOCK;
        TimeZone.setDefault(ZONE);
    }

    /** The backend's clock at 09:00 of the given day; the phone is in Harbin's zone. */
    private static void on(String day) {
        // The JVM default zone is changed along with the backend's clock, so dates computed with
        // the default zone fall on the same day as the backend's fixed instant.
        TimeZone.setDefault(TimeZone.getTimeZone(HARBIN));
        // Example: "2031-02-10" gives 2031-02-10T09:00+08:00, which is 01:00 UTC that day. A fixed
        // Clock never advances, so every backend call in the test sees that same instant.
        backend().state().clock = Clock.fixed(LocalDate.parse(day).atTime(9, 0).atZone(HARBIN).toInstant(), HARBIN);
    }

    /** The seeded user's module home, logged in on the given day. */
    private static MainActivity homeOn(String day) {
        // The clock is fixed before home() runs, so anything home() asks of the backend is
        // answered on the given day.
        on(day);
        return Commuter.home();
    }

    /**
     * Clicks the bottom-bar button, then polls the fragment manager until a visible fragment of
     * the given class has a view. It returns that fragment's root view, so later lookups search
     * only that tab. The one-element array carries the result out of the lambda, which may only
     * use effectively final locals. If several fragments match, the last one in the manager's list
     * wins.
     */
    private static <T extends Fragment> View tab(MainActivity home, int tab, Class<T> fragment) {
        home.findViewById(tab).performClick();
        View[] shown = new View[1];
        until(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments())
                if (fragment.isInstance(f) && f.isVisible()) shown[0] = f.getView();
            return shown[0] != null;
        });
        return shown[0];
    }

    /** The first row of a list once it has one. */
    private static View firstRow(View parent, int listId) {
        // The RecyclerView has no children until its data arrives and layout runs, so the count is
        // polled. Child 0 is the first laid-out row, which is adapter position 0 only while the
        // list is scrolled to the top.
        RecyclerView list = parent.findViewById(listId);
        until(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    /** The first number in a text, e.g. 500.0 of "¥ 500.00" or "确定支付    110.00元". */
    private static double amount(CharSequence text) {
        // Only the first match is used. "¥ 500.00" matches "500.00" and gives 500.0. "确定支付
        // 110.00元" gives 110.0. A text with no digit fails the assertion, with the text as its
        // message.
        Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(text);
        assertTrue(text.toString(), m.find());
        return Double.parseDouble(m.group());
    }

    /** Buy tab: opens line 1's products, taps the first shift, opens the run-day calendar, orders; the confirm screen. */
    private static ProductOrderConfirmActivity orderSeat(MainActivity home) {
        // The first row of the buy tab's line list must be the line through 群力家园.
        View line = firstRow(tab(home, R.id.rb_product, FragmentProduct.class), R.id.recycler_view);
        assertTrue(texts(line).toString(), texts(line).contains("群力家园"));
        View row = line.findViewById(R.id.lay_main); // a finger's tap on the row focuses it: its products open
        // The row's window position plus 5 px puts the touch just inside its top-left corner. Both
        // events share downTime now, and the up event is 50 ms later, so the activity's dispatch
        // treats them as one short tap.
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        // Products are nested lists: the line row holds R.id.recycler of products, and each
        // product holds R.id.child_recycler of shifts. The first of each is taken.
        View product = firstRow(line, R.id.recycler);
        firstRow(product, R.id.child_recycler).performClick(); // 07:10 购买月票
        TicketMapActivity map = next(TicketMapActivity.class);
        until(() -> shown(map).contains("18:00")); // the return run leaves at 18:00, on the 24-hour clock
        map.findViewById(R.id.iv_calendar).performClick();
        // Submit is pressed only once the backend has recorded a date-list request. last returns
        // the newest recorded request whose path ends with the given suffix.
        until(() -> backend().last("/Product/getDateList") != null);
        map.findViewById(R.id.btn_submit).performClick();
        toast("订购成功");
        ProductOrderConfirmActivity confirm = next(ProductOrderConfirmActivity.class);
        until(() -> shown(confirm).contains("07:10"));
        return confirm;
    }

    /** Chooses the pay type in the given row, ticks the pay protocol and taps 确定支付. */
    private static void pay(ProductOrderConfirmActivity confirm, int payTypeRow) {
        // A view holder exists only for a laid-out row, so the list is scrolled to the row first
        // and the holder is polled for. The tests use row 0 for WeChat and row 2 for the wallet.
        RecyclerView types = confirm.findViewById(R.id.rv_pay_types);
        types.scrollToPosition(payTypeRow);
        until(() -> types.findViewHolderForAdapterPosition(payTypeRow) != null);
        types.findViewHolderForAdapterPosition(payTypeRow).itemView.performClick();
        // The protocol must be ticked first: payingWithoutTickingTheProtocolShowsTheCodesMessage
        // shows that the confirm button stays disabled until then.
        confirm.findViewById(R.id.cb_agree).performClick();
        confirm.findViewById(R.id.btn_confirm).performClick();
    }

    /** Pays from the wallet: the password dialog, then its 确认支付. */
    private static void payFromWallet(ProductOrderConfirmActivity confirm) {
        pay(confirm, 2);
        // Robolectric's latest dialog is the one most recently created, taken right after the
        // confirm click. The test then waits until it is showing before typing the password.
        Dialog dialog = ShadowDialog.getLatestDialog(); // the password dialog
        until(dialog::isShowing);
        ((TextView) dialog.findViewById(R.id.et_password)).setText(WALLET_PASSWORD);
        dialog.findViewById(R.id.btn_confirm).performClick();
        toast("支付成功");
    }

    /** Me tab → 储值卡: the balance it shows, in yuan. */
    private static double balance(MainActivity home) {
        // The value-card screen is opened afresh on each call. The test waits for the "¥" prefix
        // so that text shown before loading is never parsed. amount then turns "¥ 500.00" into
        // 500.0.
        tab(home, R.id.rb_personal, FragmentPersonal.class).findViewById(R.id.ll_valueCard).performClick();
        ValueCardActivity card = next(ValueCardActivity.class);
        TextView shown = card.findViewById(R.id.tv_balance);
        until(() -> shown.getText().toString().startsWith("¥"));
        return amount(shown.getText());
    }

    /** Me tab → 我的订单: the first (newest) order row. */
    private static View newestOrder(MainActivity home) {
        // OrderListActivity is an activity, not a tab, so its list is looked up from the window's
        // decor view.
        tab(home, R.id.rb_personal, FragmentPersonal.class).findViewById(R.id.ll_order).performClick();
        OrderListActivity list = next(OrderListActivity.class);
        return firstRow(list.getWindow().getDecorView(), R.id.order_recycler_view);
    }

    @Test
    public void job44_aUserJustRegisteredOrdersASeatOnASeededLineForNextMonth() {
        // The clock is set before registering, so the new account orders on 2031-01-10 and the
        // seat is for February 2031.
        on("2031-01-10");
        MainActivity home = Commuter.register("13600000044", "early2031");
        ProductOrderConfirmActivity confirm = orderSeat(home);
        // February 2031's twenty weekdays at ¥5 a ride, boarding at the first stop
        assertTrue(shown(confirm), shown(confirm).contains("群力家园"));
        // February 2031 has 28 days and begins on a Saturday, so it holds four of each weekday: 4
        // × 5 = 20 weekdays. At ¥5 a ride that is 100.00.
        assertTrue(shown(confirm), shown(confirm).contains("100.00元"));
        // The assertion message names the shift: the order request must carry ClassId "1" for the
        // 07:10 run.
        assertEquals("07:10 班次", "1", backend().last("/Order/createOrder").param("ClassId"));
        String shownOrder = texts(newestOrder(home)).toString();
        // An order that was never paid shows 待支付 together with its line's first stop.
        assertTrue(shownOrder, shownOrder.contains("待支付") && shownOrder.contains("群力家园"));
    }

    @Test
    public void job45_payFromTheWalletDebitsItAndGivesATicketWithItsQrCode() {
        MainActivity home = homeOn("2031-02-10");
        // The balance is read before ordering. The price comes from the confirm button's text, for
        // example 110.0 from "确定支付    110.00元". After a wallet payment the balance must fall by
        // exactly that amount, within 0.001 for rounding of the parsed doubles.
        double before = balance(home);
        ProductOrderConfirmActivity confirm = orderSeat(home);
        double price = amount(((TextView) confirm.findViewById(R.id.btn_confirm)).getText());
        payFromWallet(confirm);
        assertEquals(before - price, balance(home), 0.001);
        // the ride tab reloads its tickets: March's, with the code to show at boarding
        View ride = tab(home, R.id.rb_ride, FragmentRide.class);
        // A seat ordered in February is for March, so the ride tab must show "3月" and have an
        // image in its code view before the checks go on.
        until(() -> texts(ride).contains("3月") && ((ImageView) ride.findViewById(R.id.qrcode)).getDrawable() != null);
        // Any drawable type other than BitmapDrawable fails this check.
        assertTrue(((ImageView) ride.findViewById(R.id.qrcode)).getDrawable() instanceof BitmapDrawable);
        // its route map, and a stop's photos
        ride.findViewById(R.id.iv_map).performClick();
        NavigationActivity map = next(NavigationActivity.class);
        map.findViewById(R.id.iv_fold).performClick();
        ListView stops = map.findViewById(R.id.lv_data);
        until(() -> stops.getChildCount() > 0);
        // The first stop's realtime entry opens RealtimeActivity. The test waits for that stop's
        // photo caption.
        stops.getChildAt(0).findViewById(R.id.ll_realtime).performClick();
        RealtimeActivity stop = next(RealtimeActivity.class);
        until(() -> shown(stop).contains("群力家园站台实景"));
    }

    @Test
    public void job45_weChatPayLeavesTheOrderUnpaid() {
        MainActivity home = homeOn("2031-03-10");
        ProductOrderConfirmActivity confirm = orderSeat(home);
        pay(confirm, 0);
        // The test expects the app's message that no WeChat client is installed, since the test
        // runtime has none.
        toast("您还未安装微信客户端");
        // The pay request is still recorded, with paytype "3" for the WeChat row. The suffix
        // begins with "//", so it matches only paths that end with that double slash.
        assertEquals("3", backend().last("//bus/pay/payaction").param("paytype"));
        // The payment never completes, so the newest order stays 待支付.
        assertTrue(texts(newestOrder(home)).contains("待支付"));
    }

    @Test
    public void job46_cancelAnUnpaidOrder() {
        MainActivity home = homeOn("2031-04-10");
        orderSeat(home);
        View order = newestOrder(home);
        // The status icon must be set for the unpaid state as well.
        assertNotNull("each state has its icon", ((ImageView) order.findViewById(R.id.item_order_status_ic)).getDrawable());
        order.findViewById(R.id.item_order_cancel).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("订单取消成功");
        // Each poll clicks the Me tab and opens another order list, until the newest order reads
        // 已取消.
        until(() -> texts(newestOrder(home)).contains("已取消"));
    }

    @Test
    public void job47_refundAPaidTicketBackToTheWallet() {
        MainActivity home = homeOn("2031-05-10");
        payFromWallet(orderSeat(home));
        // The balance is read after the wallet payment, so the refund should add back exactly the
        // refund price shown.
        double before = balance(home);
        newestOrder(home).performClick();
        OrderDetailsActivity details = next(OrderDetailsActivity.class);
        // The refund button is polled until visible, since the details screen shows it only after
        // loading.
        until(() -> details.findViewById(R.id.od_order_refund).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.od_order_refund).performClick();
        RefundActivity refund = next(RefundActivity.class);
        // The refund screen must name the stored-value card as the refund destination before the
        // price is read.
        until(() -> shown(refund).contains("储值卡"));
        double price = amount(((TextView) refund.findViewById(R.id.ra_refund_price)).getText());
        refund.findViewById(R.id.cb_agree_protocol).performClick();
        refund.findViewById(R.id.tv_refund).performClick();
        toast("退款申请已提交成功");
        // The balance after the refund is the balance after payment plus the refund price, within
        // 0.001.
        assertEquals(before + price, balance(home), 0.001);
        assertTrue(texts(newestOrder(home)).contains("已退款"));
    }

    @Test
    public void job48_theTicketListShowsTheTicket() {
        MainActivity home = homeOn("2031-06-10");
        payFromWallet(orderSeat(home));
        tab(home, R.id.rb_personal, FragmentPersonal.class).findViewById(R.id.ll_ticket).performClick();
        TicketListActivity list = next(TicketListActivity.class);
        // TicketListActivity is an activity, so its list is found from the decor view, like the
        // order list.
        View ticket = firstRow(list.getWindow().getDecorView(), R.id.recycler_view);
        assertTrue(texts(ticket).toString(), texts(ticket).contains("群力家园") && texts(ticket).contains("07:10"));
        ticket.performClick();
        TicketDetailActivity detail = next(TicketDetailActivity.class);
        // The ticket's detail screen must load an image into its code view.
        until(() -> ((ImageView) detail.findViewById(R.id.qrcode)).getDrawable() != null);
    }

    @Test
    public void job49_aTopUpLeavesTheBalanceUnchangedWhileUnpaid() {
        MainActivity home = homeOn("2031-07-10");
        double before = balance(home);
        tab(home, R.id.rb_personal, FragmentPersonal.class).findViewById(R.id.ll_valueCard).performClick();
        next(ValueCardActivity.class).findViewById(R.id.btn_recharge).performClick();
        RechargeActivity recharge = next(RechargeActivity.class);
        until(() -> shown(recharge).contains("充值100元及以上送5元"));
        // The 100-yuan option with WeChat and the protocol ticked. WeChat is absent in the test
        // runtime, so the top-up stops unpaid.
        recharge.findViewById(R.id.rb_value_100).performClick();
        recharge.findViewById(R.id.recharge_wechat_check_tv).performClick();
        recharge.findViewById(R.id.recharge_agree_protocol).performClick();
        recharge.findViewById(R.id.btn_recharge).performClick();
        toast("您还未安装微信客户端");
        // 100 yuan is sent as "10000", that is, in hundredths of a yuan: 100 × 100.
        assertEquals("10000", backend().last("/Order/wltrec").param("payAmount"));
        // Neither the 100 yuan nor the 5-yuan bonus offered on the screen reaches the balance
        // while the top-up is unpaid.
        assertEquals(before, balance(home), 0.001);
    }

    @Test
    public void payingWithoutTickingTheProtocolShowsTheCodesMessage() {
        MainActivity home = homeOn("2031-08-10");
        // On the ticket's confirm screen the pay button is disabled until the protocol is ticked.
        assertFalse("the ticket's pay button waits for the tick", orderSeat(home).findViewById(R.id.btn_confirm).isEnabled());
        tab(home, R.id.rb_personal, FragmentPersonal.class).findViewById(R.id.ll_valueCard).performClick();
        next(ValueCardActivity.class).findViewById(R.id.btn_recharge).performClick();
        RechargeActivity recharge = next(RechargeActivity.class);
        recharge.findViewById(R.id.recharge_wechat_check_tv).performClick();
        // The recharge button stays clickable without the tick and answers with the protocol
        // message instead.
        recharge.findViewById(R.id.btn_recharge).performClick();
        toast("请先阅读后同意用户购票协议");
    }
}
