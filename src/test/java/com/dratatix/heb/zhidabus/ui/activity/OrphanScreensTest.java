package com.dratatix.heb.zhidabus.ui.activity;

import static com.dratatix.heb.zhidabus.Launch.app;
import static com.dratatix.heb.zhidabus.Launch.backend;
import static com.dratatix.heb.zhidabus.Launch.texts;
import static com.dratatix.heb.zhidabus.Launch.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dratatix.heb.zhidabus.Launch;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.model.Hct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.BackendStub;

/** Screens nothing in the app starts, opened as the host starts them, showing what they fetch from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {

    /** Ferry search: the user types two piers and taps 搜索; the day's sailings between them are listed. */
    @Test
    public void ferrySearchListsTheSailingsBetweenTwoPiers() {
        backend();
        SearchLunDuActivity a = Robolectric.buildActivity(SearchLunDuActivity_.class, new Intent(app(), SearchLunDuActivity_.class))
                .setup().get();
        ((EditText) a.findViewById(R.id.startName)).setText("太阳岛");
        ((EditText) a.findViewById(R.id.endName)).setText("中央大街");
        a.findViewById(R.id.rightBtn).performClick();
        final ListView list = a.findViewById(R.id.listview);
        until(() -> list.getChildCount() > 0);

        BackendStub.Request r = backend().last("h5/searchFerry");
        assertEquals("太阳岛", r.param("from"));
        assertEquals("中央大街", r.param("to"));
        assertEquals(10, list.getAdapter().getCount());
        List<String> first = texts(list.getChildAt(0));
        assertEquals("太阳岛码头 - 中央大街码头", first.get(0));
        assertEquals("时间:08:00 - 08:15", first.get(1));
    }

    /** Shelter info, started with the Hct extra of a scanned shelter: its fields and its photo from the stand-in. */
    @Test
    public void shelterInfoShowsTheShelterAndItsPhoto() {
        backend();
        Hct h = new Hct();
        h.setHctxh("HCT0451001");
        h.setZpmc("博物馆");
        h.setXlmc("1路");
        h.setZp_url("http://app.transit.example/hct/photos/HCT0451001.png");
        Intent intent = new Intent(app(), StationQrcodeInfoActivity_.class).putExtra("Hct", h);
        StationQrcodeInfoActivity a = Robolectric.buildActivity(StationQrcodeInfoActivity_.class, intent).setup().get();
        final ImageView photo = a.findViewById(R.id.sjtp);
        until(() -> photo.getDrawable() != null);

        assertEquals("/hct/photos/HCT0451001.png", backend().last("/hct/photos/HCT0451001.png").path);
        List<String> shown = texts(a.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("哈尔滨市公交候车亭", "HCT0451001", "博物馆", "1路")));
    }

    /** A station's lines, started with its title: the title's share button sends the screen's picture. */
    @Test
    public void stationLinesShareSendsTheirScreenshot() throws Exception {
        Intent intent = new Intent(app(), StationDetailActivity_.class).putExtra("title", "博物馆");
        StationDetailActivity a = Robolectric.buildActivity(StationDetailActivity_.class, intent).setup().get();
        a.findViewById(R.id.rightLayout).performClick();
        Launch.sharesScreenshot("站点线路.png");
    }
}
