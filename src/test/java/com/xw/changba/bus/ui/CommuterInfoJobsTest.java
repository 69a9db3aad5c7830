package com.xw.changba.bus.ui;

import static com.dratatix.heb.zhidabus.Launch.app;
import static com.dratatix.heb.zhidabus.Launch.backend;
import static com.dratatix.heb.zhidabus.Launch.texts;
import static com.dratatix.heb.zhidabus.Launch.toast;
import static com.dratatix.heb.zhidabus.Launch.until;
import static com.xw.changba.bus.Commuter.PASSWORD;
import static com.xw.changba.bus.Commuter.logIn;
import static com.xw.changba.bus.Commuter.next;
import static com.xw.changba.bus.Commuter.tap;
import static com.xw.changba.bus.Commuter.type;
import static com.xw.changba.bus.Commuter.welcome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.xw.changba.bus.Commuter;
import com.xw.changba.bus.R;
import com.xw.changba.bus.ui.demand.NewDemandActivity;
import com.xw.changba.bus.ui.demand.SearchLocationActivity;
import com.xw.changba.bus.ui.map.LinesMapActivity;
import com.xw.changba.bus.ui.message.MessageDetailActivity;
import com.xw.changba.bus.ui.message.MessageListActivity;
import com.xw.changba.bus.ui.misc.LoginActivity;
import com.xw.changba.bus.ui.personal.EvaluationActivity;
import com.xw.changba.bus.ui.personal.EvaluationListActivity;
import com.xw.changba.bus.ui.personal.NicknameActivity;
import com.xw.changba.bus.ui.personal.PersonalInfoActivity;
import com.xw.changba.bus.ui.setting.ModifyMobileActivity;
import com.xw.changba.bus.ui.setting.SettingActivity;
import com.xw.vehicle.mgr.common.api.ApiRequestInterceptor;
import com.xw.vehicle.mgr.common.prefs.LoginInfoPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import stubs.server.BackendStub;

/** Jobs 50-54 of the commuter-bus module: line demands, rating a ride, messages, personal info, module settings. */
@RunWith(RobolectricTestRunner.class)
public class CommuterInfoJobsTest {

    private static String shown(View view) {
        // One string for whole-screen contains checks. The filled-form assertion relies on this
        // rendering joining adjacent texts with a comma and a space.
        return texts(view).toString();
    }

    /** Taps a row of the module home's 我的 tab and returns the screen it opens. */
    private static <T extends Activity> T fromPersonal(MainActivity home, int row, Class<T> screen) {
        home.findViewById(R.id.rb_personal).performClick();
        // The 我的 tab inflates after the click, so the row is looked up only once it exists.
        until(() -> home.findViewById(row) != null);
        home.findViewById(row).performClick();
        // next consumes the intent the row started and brings up that screen.
        return next(screen);
    }

    /** The module home's 需求 tab, once it is there. */
    private static View demands(MainActivity home) {
        home.findViewById(R.id.rb_demand).performClick();
        // The fragment can be present before its view is created, so the wait needs both.
        until(() -> home.getSupportFragmentManager().findFragmentByTag("app:fragment:demand") != null
                && home.getSupportFragmentManager().findFragmentByTag("app:fragment:demand").getView() != null);
        return home.getSupportFragmentManager().findFragmentByTag("app:fragment:demand").getView();
    }

    /** The shown row of a list whose texts contain text. */
    private static View row(ViewGroup list, String text) {
        // The rows come from data the stub answers, so this polls until a matching row appears and
        // then looks it up once more to return it.
        until(() -> rowOrNull(list, text) != null);
        return rowOrNull(list, text);
    }

    private static View rowOrNull(ViewGroup list, String text) {
        // Robolectric creates a list's row views only when the list is measured and laid out. This
        // pass at an exact 1080 by 1920 runs on every call, so rows from a reloaded adapter become
        // children too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only rows laid out inside the 1920-pixel height are searched, and the first match is
        // returned.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    /** Taps the view showing text in the dialog shown last (the time wheels' 确定). */
    private static void tapInDialog(String text) {
        // Unlike Commuter.tap, this search ignores visibility. It returns the first view, depth
        // first, whose text equals text exactly.
        View found = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        found.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares the CharSequence directly, so styled text matches without a
        // toString.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View v = find(((ViewGroup) view).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** Turns the shown wheels of the last dialog to these values, in order. */
    private static void wheels(int... values) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A one-element array serves as a counter that the recursion can advance across calls.
        int[] i = {0};
        // Pickers are set in depth-first order of the dialog's views, so values must follow that
        // order, for example hour then minute. There must be at least one value per picker; extra
        // values are ignored.
        turn(d.getWindow().getDecorView(), values, i);
    }

    private static void turn(View view, int[] values, int[] i) {
        if (view instanceof NumberPicker) ((NumberPicker) view).setValue(values[i[0]++]);
        for (int k = 0; view instanceof ViewGroup && k < ((ViewGroup) view).getChildCount(); k++)
            turn(((ViewGroup) view).getChildAt(k), values, i);
    }

    /** Opens the place search from the new-demand form and hands the picked place back to it. */
    private static void pickPlace(NewDemandActivity form, int field, String typed, String poi) {
        form.findViewById(field).performClick();
        // Peeked before next consumes it, so the result can be delivered later as the answer to
        // this exact request.
        Intent asked = shadowOf(app()).peekNextStartedActivity();
        SearchLocationActivity search = next(SearchLocationActivity.class);
        ListView pois = search.findViewById(R.id.lv_data);
        if (typed != null) { // a tip of the search box moves the map there; 确定 takes the place
            AutoCompleteTextView box = search.findViewById(R.id.et_search);
            // The search box is used only once the nearby list has rows.
            until(() -> pois.getCount() > 0);
            box.requestFocus();
            box.setText(typed);
            // The drop-down opens only when tips have arrived for the typed text.
            until(box::isPopupShowing);
            box.setListSelection(0); // the first tip of the drop-down
            box.performCompletion();
            // The address label shows the typed place once the completion has been handled, and
            // only then is 确定 tapped.
            until(() -> typed.equals(((TextView) search.findViewById(R.id.addressDesc)).getText().toString()));
            search.findViewById(R.id.btn_ensure).performClick();
        } else { // a place near the device, from the list under the map
            View r = row(pois, poi);
            // An item click with the row's own position picks that nearby place.
            pois.performItemClick(r, pois.indexOfChild(r), 0);
        }
        assertTrue(search.isFinishing());
        // The search's result intent is handed to the form explicitly, as a reply to the request
        // peeked above.
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, shadowOf(search).getResultIntent());
    }

    private static void pickTime(NewDemandActivity form, int field, int hour, int minute) {
        form.findViewById(field).performClick();
        // The hour wheel comes before the minute wheel, so 7 and 30 give 07:30.
        wheels(hour, minute);
        tapInDialog("确定");
    }

    @Test
    public void job50_voteForADemandThenPostOneAndSeeItListed() {
        MainActivity home = Commuter.home();
        View tab = demands(home);
        ListView list = tab.findViewById(R.id.lv_data);
        // Before voting, the seeded 群力家园 demand shows one vote.
        View qunli = row(list, "群力家园");
        assertTrue(shown(qunli), texts(qunli).contains("1"));
        qunli.findViewById(R.id.tv_vote).performClick();
        toast("已报名成功");
        // The row is found again because the list reloads after the vote, and the count must now
        // read 2.
        until(() -> texts(row(list, "群力家园")).contains("2"));

        // This button has no id, so it is found by its visible text.
        tap(home, "发起新需求");
        NewDemandActivity form = next(NewDemandActivity.class);
        // The start comes from the nearby list under the map, and the end from a search tip.
        pickPlace(form, R.id.ll_startAddress, null, "黑龙江省博物馆");
        pickPlace(form, R.id.ll_endAddress, "中央大街", null);
        pickTime(form, R.id.ll_departureTime, 7, 30);
        pickTime(form, R.id.ll_backTime, 18, 0);
        form.findViewById(R.id.ll_type).performClick();
        // The type wheel is submitted as it opens, so its first choice, 往返, is taken.
        form.findViewById(com.torrelio.pickerview.R.id.btnSubmit).performClick(); // the wheel as it opens: 往返
        String filled = shown(form.getWindow().getDecorView());
        // The labels and values must appear in this order: end label, end, departure label, 07:30,
        // return label, 18:00, type label, 往返.
        assertTrue(filled, filled.contains("黑龙江省博物馆, 目的地点, 中央大街, 出发时间, 07:30, 返程时间, 18:00, 出行类型, 往返"));
        form.findViewById(R.id.btn_submit).performClick();
        toast("发布需求成功");
        assertTrue(form.isFinishing());
        // The test pairs the 往返 choice with dtype "2" in the request.
        assertEquals("2", backend().last("/Demand/commitDemand").param("dtype"));

        ((TwinklingRefreshLayout) tab.findViewById(R.id.lay_refresh)).startRefresh(); // the user pulls the list down
        // row waits until the refreshed list holds the new demand.
        View mine = row(list, "黑龙江省博物馆");
        assertTrue(shown(mine), shown(mine).contains("中央大街") && shown(mine).contains("07:30"));
    }

    @Test
    public void job50_theLineOfADemandVotedForAlreadySaysSo() {
        MainActivity home = Commuter.home();
        ListView list = demands(home).findViewById(R.id.lv_data);
        // The seeded account has already signed up for this demand.
        View songbei = row(list, "松北大学城");
        // An item click on the row, rather than its vote button, opens the line's map.
        list.performItemClick(songbei, list.indexOfChild(songbei), 0);
        LinesMapActivity map = next(LinesMapActivity.class);
        String line = shown(map.getWindow().getDecorView());
        assertTrue(line, line.contains("松北大学城") && line.contains("哈尔滨站") && line.contains("约23分钟") && line.contains("约9.6公里"));
        map.findViewById(R.id.btn_submit).performClick();
        // Signing up again from the map is refused with this toast.
        toast("您已经报过名了");
    }

    @Test
    public void job50_aDemandWithoutAStartPointShowsTheCodesMessage() {
        MainActivity home = Commuter.home();
        // The demand tab must be showing for 发起新需求 to be visible to tap.
        demands(home);
        tap(home, "发起新需求");
        BackendStub.Request before = backend().last("/Demand/commitDemand");
        next(NewDemandActivity.class).findViewById(R.id.btn_submit).performClick();
        toast("请选择出发地点");
        // The same recorded request as before proves the empty form never reached the stub.
        assertSame(before, backend().last("/Demand/commitDemand"));
    }

    @Test
    public void job51_rateAFinishedRideAndSeeTheRating() {
        // a rider with a month ticket bought before
        RecyclerView list = fromPersonal(logIn((LoginActivity) welcome(), "13600000055", PASSWORD), R.id.ll_evaluation_list,
                EvaluationListActivity.class)
                .findViewById(R.id.evaluation_recycler_view);
        // This account's finished ride on 群力家园 is listed, and its detail link opens the rating
        // screen.
        row(list, "群力家园").findViewById(R.id.evaluation_list_detail_tv).performClick();
        EvaluationActivity rate = next(EvaluationActivity.class);
        TextView button = rate.findViewById(R.id.evaluation_comit_btn);
        // The button reads 提交 once the ride's unrated state has loaded. A rated ride shows 返回上一层
        // instead.
        until(() -> "提交".contentEquals(button.getText()));
        // The fourth star is what the stub later records as evaluateStar "4".
        rate.findViewById(R.id.evaluation_star4_iv).performClick();
        type(rate, R.id.evaluation_feedback_et, "司机准点，车内干净");
        button.performClick();
        // The screen finishes only after the stub accepts the rating.
        until(rate::isFinishing);

        // The same ride now opens read-only, showing the saved feedback.
        row(list, "群力家园").findViewById(R.id.evaluation_list_detail_tv).performClick();
        EvaluationActivity again = next(EvaluationActivity.class);
        until(() -> "返回上一层".contentEquals(((TextView) again.findViewById(R.id.evaluation_comit_btn)).getText()));
        assertEquals("司机准点，车内干净", ((TextView) again.findViewById(R.id.evaluation_feedback_et)).getText().toString());
        assertEquals("4", backend().last("/Evaluteing/add").param("evaluateStar"));
    }

    @Test
    public void job52_openAMessage() {
        RecyclerView list = fromPersonal(Commuter.home(), R.id.ll_message, MessageListActivity.class)
                .findViewById(R.id.recyclerView_data);
        // The click goes to the row's R.id.ll view inside the row, not to the row itself.
        row(list, "线路调整通知").findViewById(R.id.ll).performClick();
        String message = shown(next(MessageDetailActivity.class).getWindow().getDecorView());
        assertTrue(message, message.contains("线路调整通知") && message.contains("通勤1号线自4月10日起增开07:40班次，欢迎乘坐。"));
    }

    @Test
    public void job53_aUserJustRegisteredChangesTheNicknameBirthdayAndSexAndSeesThemAfterReopening() {
        PersonalInfoActivity info = fromPersonal(Commuter.register("13600000053", PASSWORD), R.id.ll_personalInfo,
                PersonalInfoActivity.class);
        TextView sex = info.findViewById(R.id.tv_sex);
        // A just-registered account starts with 男.
        assertEquals("男", sex.getText().toString());
        info.findViewById(R.id.ll_nickname).performClick();
        NicknameActivity nickname = next(NicknameActivity.class);
        type(nickname, R.id.et_nickname, "夜归人");
        // Commuter.tap matches visible text only, which picks the screen's 确定.
        tap(nickname, "确定");
        toast("修改成功");
        assertTrue(nickname.isFinishing());
        // Twenty-five years before the current year, so the date check does not depend on when the
        // test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 25;
        info.findViewById(R.id.ll_birthday).performClick();
        // The wheels are year, month and day in that order. Month 6 and day 15 must show as 06 and
        // 15.
        wheels(year, 6, 15);
        tapInDialog("确定");
        until(() -> (year + "-06-15").contentEquals(((TextView) info.findViewById(R.id.tv_birthday)).getText()));
        info.findViewById(R.id.ll_sex).performClick();
        // The sex wheel is found through the activity, not through a dialog, so it sits in the
        // activity's own views.
        View wheel = info.findViewById(com.torrelio.pickerview.R.id.wheelView); // 女 above 男: a finger drags it down
        long t = SystemClock.uptimeMillis();
        // performClick cannot turn the wheel, so a touch drags it from y 10 to y 300 over one
        // second.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 300, 0));
        info.findViewById(com.torrelio.pickerview.R.id.btnSubmit).performClick();
        // The label changes once the choice has been submitted and saved.
        until(() -> "女".contentEquals(sex.getText()));

        // welcome starts a new process; the saved login lands on home, so the cast holds.
        MainActivity again = (MainActivity) welcome(); // the next start signs in with the saved account
        String shown = shown(fromPersonal(again, R.id.ll_personalInfo, PersonalInfoActivity.class).getWindow().getDecorView());
        assertTrue(shown(again.getWindow().getDecorView()).contains("您好：夜归人"));
        // After the restart, all three values come back from the stub rather than from the
        // screen's earlier state.
        assertTrue(shown, shown.contains("夜归人") && shown.contains(year + "-06-15") && shown.contains("女"));
    }

    @Test
    public void job54_changeTheMobileWithTheIssuedCode() {
        String old = "13600000054", mobile = "13600000154";
        fromPersonal(logIn((LoginActivity) welcome(), old, PASSWORD), R.id.ll_setting, SettingActivity.class)
                .findViewById(R.id.ll_modifyMobile).performClick();
        ModifyMobileActivity modify = next(ModifyMobileActivity.class);
        // Before anything is typed, the code goes to the account's present number.
        modify.findViewById(R.id.tv_getCode).performClick(); // the present number first
        toast("验证码已发送");
        type(modify, R.id.et_vfCode, backend().smsCode(old));
        modify.findViewById(R.id.btn_submit).performClick();
        // Once the old number's code is accepted, the screen moves to its new-number step, which
        // is marked by this button text.
        until(() -> "确认更换".contentEquals(((TextView) modify.findViewById(R.id.btn_submit)).getText()));
        type(modify, R.id.et_mobile, mobile);
        modify.findViewById(R.id.tv_getCode).performClick();
        // the send is answered once the countdown runs, as a user sees it; a toast of it after the change's would hide that one
        until(() -> ((TextView) modify.findViewById(R.id.tv_getCode)).getText().toString().endsWith("秒"));
        // The code typed now is the one the stub issued for the new number.
        type(modify, R.id.et_vfCode, backend().smsCode(mobile));
        modify.findViewById(R.id.btn_submit).performClick();
        toast("手机号更换成功");

        // After the change the app starts the login screen, and the new number must work with the
        // old password.
        logIn(next(LoginActivity.class), mobile, PASSWORD);
        toast("登录成功");
    }

    @Test
    public void job54_clearTheCacheThenLogOutAndLandOnTheLoginScreen() throws Exception {
        MainActivity home = Commuter.home();
        // 2048 bytes in the cache directory, shown as 2048 / 1024 = 2.00KB. This assumes the cache
        // was otherwise empty.
        try (FileOutputStream out = new FileOutputStream(new File(app().getCacheDir(), "map-tiles.bin"))) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = fromPersonal(home, R.id.ll_setting, SettingActivity.class);
        TextView cache = settings.findViewById(R.id.tv_app_cache);
        assertEquals("2.00KB", cache.getText().toString());
        settings.findViewById(R.id.ll_clearCache).performClick();
        // Clearing asks for confirmation, and the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("缓存清除成功");
        assertEquals("0B", cache.getText().toString());

        settings.findViewById(R.id.btn_logout).performClick();
        // Logging out also asks for confirmation first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = next(LoginActivity.class);
        // Logout clears both the session token and the saved user name.
        assertNull(ApiRequestInterceptor.getInstance().getTokenId());
        assertEquals("", LoginInfoPrefs.getInstance(app()).getUserName());
        // With no saved account left, a fresh start lands on the login screen again.
        assertTrue(welcome() instanceof LoginActivity);
        assertEquals("", ((TextView) login.findViewById(R.id.edPassword)).getText().toString());
    }
}
