/*
 * Exercises the information screens (notices, messages, feedback, evaluation, survey, line-search
 * statistics, scenic spots and the metro page) by tapping through real activities under
 * Robolectric. Most tests open a screen from the home or transfer tab, wait through until() for
 * lists or dialogs to show, then check the requests the backend recorded and, where relevant, the
 * app's database or files on external storage. Shared helpers read the texts of view trees, type
 * into fields, tap list rows after the one-second pause the screens need, and pick times in a
 * TimePickerDialog. The evaluation and survey screens are built directly with Robolectric instead
 * of being reached by taps.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import static com.dratatix.heb.zhidabus.Launch.app;
import static com.dratatix.heb.zhidabus.Launch.backend;
import static com.dratatix.heb.zhidabus.Launch.open;
import static com.dratatix.heb.zhidabus.Launch.texts;
import static com.dratatix.heb.zhidabus.Launch.toast;
import static com.dratatix.heb.zhidabus.Launch.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dratatix.heb.zhidabus.Launch;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.ui.fragment.MetroFragment;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.db.DataMemoryInstance;
import com.dratatix.heb.zhidabus.db.DatabaseHelper;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.ModelUtil;
import com.dratatix.heb.zhidabus.model.json.JsonLineResult;
import com.dratatix.heb.zhidabus.model.post.PostLineModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/** Jobs 7, 8, 66-71: notices, messages, feedback, evaluation, survey, statistics, scenic spots and tours, metro. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {

    /**
     * The cast is unchecked, so an id that is not an EditText fails with ClassCastException, and
     * an id that is not on the screen fails with NullPointerException.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Polls until the newest dialog holds the text; while an earlier dialog is still the latest,
     * the wait goes on instead of failing.
     */
    private static void dialogShows(String text) {
        until(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
    }

    private static List<String> shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** Taps a row a second after the last tap: screens drop taps within a second (FastDoubleClickUtil, wall clock). */
    private static void tapRow(ListView list, String text) {
        // The list fills asynchronously, so without this wait the loop below could find no
        // matching child.
        until(() -> texts(list).contains(text));
        try {
            // 1100 ms leaves a margin over the one-second window.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Only attached children are searched, so a row that is scrolled out of view is not found
        // and nothing is tapped; the position passed is the child index plus the first visible
        // position.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
    }

    @Test
    public void job66_noticesListNewestFirstAndOneOpens() {
        Launch.home().findViewById(R.id.news).performClick();
        GongGaoActivity_ notices = open(GongGaoActivity_.class);
        ListView list = notices.findViewById(R.id.plv);
        until(() -> texts(list).contains("冬季公交运营时间调整"));

        List<String> titles = texts(list);
        // The list is newest first, so the first of these titles must come before the second.
        assertTrue(titles.toString(), titles.indexOf("春节公交服务安排") < titles.indexOf("冰雪节期间公交保障"));
        // The first page is requested with v_id 0.
        assertEquals("0", backend().last("getPanelNews").param("v_id"));
        tapRow(list, "春节公交服务安排");
        NewsDetailActivity_ detail = open(NewsDetailActivity_.class);
        assertTrue(shown(detail).contains("春节期间各线路正常运营，除夕末班车提前至19:00。"));
    }

    @Test
    public void job67_messageIsMarkedReadAfterOpening() {
        MainActivity home = Launch.home();
        transferGridItem(home, "消息");
        NewsActivity_ messages = open(NewsActivity_.class);
        ListView list = messages.findViewById(R.id.plv);

        tapRow(list, "13路临时绕行");
        NewsDetailActivity_ detail = open(NewsDetailActivity_.class);
        assertTrue(shown(detail).toString(), shown(detail).contains("因中央大街施工，13路1月10日至1月20日绕行友谊路。"));
        // Reads the app's ORMLite database directly: exactly one row of tb_news must have is_read
        // set, and it must be the message just opened.
        try (Cursor read = OpenHelperManager.getHelper(app(), DatabaseHelper.class).getReadableDatabase()
                .rawQuery("select news_title from tb_news where is_read = 1", null)) {
            assertTrue(read.moveToFirst());
            assertEquals("13路临时绕行", read.getString(0));
            assertEquals(1, read.getCount());
        }

        // opened again, the list still knows the message was read
        detail.finish();
        // Both screens are finished so that reopening builds the list again from the start.
        messages.finish();
        transferGridItem(home, "消息");
        NewsActivity_ again = open(NewsActivity_.class);
        until(() -> texts(again.findViewById(R.id.plv)).contains("13路临时绕行"));
        try (Cursor read = OpenHelperManager.getHelper(app(), DatabaseHelper.class).getReadableDatabase()
                .rawQuery("select news_title from tb_news where is_read = 1", null)) {
            // Still exactly one read row, so reopening the list neither cleared the flag nor
            // marked other messages.
            assertEquals(1, read.getCount());
        }
    }

    /** The transfer tab, then one of its grid items. */
    private static void transferGridItem(MainActivity home, String item) {
        // The grid exists only after the tab's content is shown, hence the wait for p_bus_nav to
        // be present and to hold the item's text.
        home.transfer.performClick();
        until(() -> home.findViewById(R.id.p_bus_nav) != null && texts(home.findViewById(R.id.p_bus_nav)).contains(item));
        GridView grid = home.findViewById(R.id.p_bus_nav);
        // The index in texts(grid) equals the child position only while each grid item shows a
        // single text; that index is passed as both the child and the position.
        int at = texts(grid).indexOf(item);
        grid.performItemClick(grid.getChildAt(at), at, 0);
    }

    @Test
    public void job68_feedbackArrivesWithItsText() {
        Launch.home().findViewById(R.id.feedback).performClick();
        FeedbackActivity_ feedback = open(FeedbackActivity_.class);
        type(feedback, R.id.content, "80路晚高峰车辆太少");
        type(feedback, R.id.name, "张三");
        type(feedback, R.id.numEdit, "13800000009");
        feedback.findViewById(R.id.publish).performClick();

        dialogShows("感谢您的反馈");
        // Both the typed content and the phone must reach the request unchanged.
        assertEquals("80路晚高峰车辆太少", backend().last("appFeedBack").param("v_content"));
        assertEquals("13800000009", backend().last("appFeedBack").param("v_phone"));
    }

    @Test
    public void job68_emptyFeedbackShowsTheCodesMessage() {
        Launch.home().findViewById(R.id.feedback).performClick();
        FeedbackActivity_ feedback = open(FeedbackActivity_.class);
        // Requests are cleared after the screen opens, so last("appFeedBack") can only find a
        // request sent by this tap; it stays null because empty content stops at the toast.
        backend().clearRequests();
        feedback.findViewById(R.id.publish).performClick();
        toast("请输入投诉内容");
        assertEquals(null, backend().last("appFeedBack"));
    }

    @Test
    public void job69_evaluationWithAPhotoUploadsIt() throws Exception {
        // The callers' part (TransferFragment/HuaChengSearchActivity lineComment, unreachable in this tree): the line
        // looked up through lineInfo and handed on in memory; then the screen as the host starts it from the manifest.
        backend();
        // The line is fetched through the finder controller, and the callback answers
        // asynchronously, so the result goes into a one-element array that the callback can set
        // and until() can poll.
        PostLineModel post = new PostLineModel();
        post.v_line_uuid = "BRT1";
        JsonLineResult[] line = new JsonLineResult[1];
        FinderController_.getInstance_(app()).getZhidaBusFinder(2).getLineInfo(post.toUrl(), new FinderCallBack() {
            public void onFindDataCallBack(int code, Object result) { line[0] = (JsonLineResult) result; }
            public void onFailedCallBack(int code, Object result) { }
        });
        until(() -> line[0] != null);
        // Set before the activity is built below, because the screen already shows a station of
        // this line once setup finishes.
        DataMemoryInstance.getInstance().searchLineList = ModelUtil.JsonLineToDBLine(line[0]);

        // The camera permission is granted beforehand, so the photo option starts the camera
        // intent instead of asking for permission.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
        EvaluateActivity_ evaluate = Robolectric.buildActivity(EvaluateActivity_.class,
                new Intent(app(), EvaluateActivity_.class)).setup().get();
        assertTrue(shown(evaluate).contains("哈尔滨西站"));
        // Boarding at 08:10 and leaving at 08:40; the request later sends onTime as 0810, with
        // hour and minute each padded to two digits.
        pickTime(evaluate, R.id.chooseOnTime, 8, 10);
        pickTime(evaluate, R.id.chooseOutTime, 8, 40);
        ViewGroup stars = evaluate.findViewById(R.id.ratingBar);
        ((ViewGroup) stars.getChildAt(0)).getChildAt(3).performClick();
        type(evaluate, R.id.content, "司机开车平稳");
        type(evaluate, R.id.numEdit, "13800000001");

        evaluate.findViewById(R.id.photo).performClick();
        evaluate.findViewById(R.id.choosePhoto).performClick();
        // item1 in the chooser dialog is the camera choice, as the camera intent read next shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.item1).performClick();
        Intent camera = shadowOf(evaluate).getNextStartedActivityForResult().intent;
        // The screen names its output file through EXTRA_OUTPUT; no camera runs, so the test
        // writes a small 8x8 JPEG to that path itself.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivering RESULT_OK for that same intent makes the screen take up the file that was
        // just written.
        shadowOf(evaluate).receiveResult(camera, Activity.RESULT_OK, null);
        evaluate.findViewById(R.id.rightBtn).performClick();

        dialogShows("评价成功");
        assertEquals("0810", backend().last("appEvaluate").param("onTime"));
        String upload = backend().last("uploadFile").body;
        // The upload is multipart: one part is named file and its filename ends in .jpg.
        assertTrue(upload, upload.contains("name=\"file\"") && upload.contains(".jpg\""));
    }

    private static void pickTime(Activity screen, int button, int hour, int minute) {
        screen.findViewById(button).performClick();
        // The cast expects the button to open a TimePickerDialog as the newest dialog; updateTime
        // followed by the positive button is the user confirming a time.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void job70_surveyIsStored() {
        backend();
        SatisfactionActivity_ survey = Robolectric.buildActivity(SatisfactionActivity_.class,
                new Intent(app(), SatisfactionActivity_.class)).setup().get();
        // The screen shows a dialog at setup, and confirmBtn closes it before any typing.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        type(survey, R.id.inputLineName, "13路");
        type(survey, R.id.content, "车厢干净");
        survey.findViewById(R.id.BtnCommit).performClick();

        dialogShows("提交成功");
        assertEquals("13路", backend().last("appSatisfaction").param("line"));
        // No rating is touched, so the score checked is the one the screen sends by default.
        assertEquals("100.0", backend().last("appSatisfaction").param("score"));
    }

    @Test
    public void job71_openingTheLineSearchCountsMenu001() {
        MainActivity home = Launch.home();
        // Clicks are counted from the backend state before the tap, so clicks left over from other
        // tests do not matter and exactly one more is expected.
        int before = backend().state().menuClicks("001");
        transferGridItem(home, "线路查询");
        open(SearchLineActivity_.class);
        until(() -> backend().state().menuClicks("001") == before + 1);
        assertEquals("Android", backend().last("statMenuClick").param("clientType"));
    }

    @Test
    public void job8_spotsComeNearestFirstAndATourLineShowsItsSpots() {
        Launch.home().findViewById(R.id.scenic).performClick();
        ScenicActivity_ scenic = open(ScenicActivity_.class);
        ListView list = scenic.findViewById(R.id.secninListView);
        // Waits for all five spots so that the order checks see the whole list.
        until(() -> list.getCount() == 5);
        List<String> spots = texts(list);
        assertEquals(spots.toString(), 0, spots.indexOf("圣索菲亚教堂"));
        // Nearest first: the distance labels must ascend, the 1 km one above the 2 km one.
        assertTrue(spots.toString(), spots.indexOf("约1km") < spots.indexOf("约2km"));
        tapRow(list, "圣索菲亚教堂");
        ScenicDetailActivity_ detail = open(ScenicDetailActivity_.class);
        detail.findViewById(R.id.tourLineLook).performClick();
        // The tour-line button starts the next activity with the spot's name in the posName extra,
        // read from the application's started activities.
        assertEquals("圣索菲亚教堂", shadowOf(app()).getNextStartedActivity().getStringExtra("posName"));

        // iv_2 switches the same ListView to tour lines, so the list reference is reused.
        scenic.findViewById(R.id.iv_2).performClick();
        tapRow(list, "老城风情一日游");
        TourLineDetailActivity_ tour = open(TourLineDetailActivity_.class);
        until(() -> shown(tour).contains("圣索菲亚教堂"));
        List<String> stops = shown(tour);
        assertTrue(stops.toString(), stops.indexOf("中央大街") < stops.indexOf("防洪纪念塔"));

        scenic.findViewById(R.id.iv_3).performClick(); // the tour bus lines
        until(() -> texts(list).contains("13路"));
        // List.contains compares whole strings, so 13路 does not match the exact 1路 that must be
        // absent.
        assertFalse(texts(list).toString(), texts(list).contains("1路"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the media scan decodes the saved image, as a device does
    public void job7_metroTabLoadsItsPageAndSavesTheImage() throws Exception {
        // External storage is mounted so that the image can be saved under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity home = Launch.home();
        home.lease.performClick();
        until(() -> findWebView(home.getWindow().getDecorView()) != null);
        WebView web = findWebView(home.getWindow().getDecorView());
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith("http://metro.example/metro/metro.html?fontSize="));
        // The served page is read to check that its button calls the bridge method invoked later.
        String html = new String(fetch(page), "UTF-8");
        assertTrue(html, html.contains("window.android.downLoadImage()"));
        MetroFragment metro = (MetroFragment) MainActivity.metroFragment;
        // Robolectric's WebView takes no frame from layout (its provider does that); a device's fills its parent, as here
        View frame = (View) web.getParent();
        // The frame must be laid out first; the WebView is then given its parent's width and
        // height by hand so a screenshot of it has pixels.
        until(() -> frame.getHeight() > 0);
        web.setRight(frame.getWidth());
        web.setBottom(frame.getHeight());
        // Tapping titleRl on the UI thread must share a screenshot named after shareName.
        metro.titleRl.performClick();
        Launch.sharesScreenshot(metro.shareName + ".png");
        // the page's share button calls the bridge on the WebView's own thread, as a device does
        Thread bridge = new Thread(metro::H5ShowShare);
        bridge.start();
        bridge.join();
        // Right after the bridge thread ends nothing may have started yet; the share activity
        // appears only once the main looper runs the work posted to it.
        assertNull("the bridge thread leaves the drawing to the UI thread", shadowOf(app()).peekNextStartedActivity());
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Launch.sharesScreenshot(metro.shareName + ".png");

        // the page's button calls the object the screen hands to it
        Object android = shadowOf(web).getJavascriptInterface("android");
        // The interface object's class is not known here, so its method is called by reflection,
        // as the page would call it.
        android.getClass().getMethod("downLoadImage").invoke(android);
        toast("地铁图下载成功！");
        byte[] image = fetch("http://metro.example/metro/images/test_download_20171102.png");
        assertArrayEquals(image, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "zhidabus/metro.jpg").toPath()));

        // another download on a slow network: the user closes its spinner with Back and goes to the home tab
        File saved = new File(Environment.getExternalStorageDirectory(), "zhidabus/metro.jpg");
        // Deleted so that the wait below can only see the second download's file.
        saved.delete();
        synchronized (backend().state()) { // the stand-in answers nothing until the tab has changed
            android.getClass().getMethod("downLoadImage").invoke(android);
            // Back closes the progress dialog while the download is still waiting for an answer.
            ShadowDialog.getLatestDialog().onBackPressed();
            home.home.performClick();
            // getActivity() turns null once the tab change has detached the fragment.
            until(() -> metro.getActivity() == null);
        }
        // Leaving the lock lets the download finish, and the file must still be written in full
        // after the fragment has gone.
        until(() -> saved.length() == image.length);
        // After a short pause, idling the main looper runs the late callback against the detached
        // fragment; the test passes if nothing throws.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle(); // the answer reaches the page that was left, and the app goes on
    }

    /** What the stand-in serves at url, through the proxy setting. */
    private static byte[] fetch(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree
     * holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) view).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
