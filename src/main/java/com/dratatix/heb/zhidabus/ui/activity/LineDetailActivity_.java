/*
 * LineDetailActivity_ subclasses LineDetailActivity and wires it up around the superclass's own
 * logic. onCreate installs this instance's view-change notifier, then injects prefs, the finder
 * controller, the collect DAO and the title extra, and requests a window without a title, all
 * before the superclass creates. Each setContentView call fires onViewChanged, which binds layout
 * views into inherited fields, groups some text views into lists and attaches click handlers.
 * Selected superclass methods are overridden so their bodies run on the UI thread, some after a
 * delay, or on a background executor. IntentBuilder_ builds the launching Intent with the title
 * extra and starts it from a context, a framework fragment or a support fragment.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.db.dao.impl.CollectDaoImpl_;
import com.dratatix.heb.zhidabus.model.json.JsonBusRealTimeData;
import com.dratatix.heb.zhidabus.ui.view.swipemenulistview.SwipeMenuListView;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LineDetailActivity_
    extends LineDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extras key for the title string; injectExtras_ reads it and IntentBuilder_.title writes it,
     * so both must use this same constant.
     */
    public final static String TITLE_EXTRA = "title";
    /**
     * Collects the listeners that register during init_; the setContentView overrides trigger it
     * once the content exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder; entries are keyed by exact class, so a subclass key does not
     * find a bean stored under its parent.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the registration in init_ land on
        // onViewChangedNotifier_. init_ runs before super.onCreate so fields, extras and the
        // no-title feature are ready when the superclass builds its UI. The previous notifier is
        // restored afterwards so other components are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched T fails with ClassCastException at the caller's assignment,
        // not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        // Registers with whichever notifier is installed at the moment, which onCreate has just
        // set to onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(this);
        collectDao = CollectDaoImpl_.getInstance_(this, null);
        // Extras are read before super.onCreate, so title is already set while the superclass is
        // creating.
        injectExtras_();
        // A window feature has to be requested before any content is set, which is why this sits
        // in init_ ahead of super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notification follows inflation, so onViewChanged can find the new views; each of the
        // three overloads does the same.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for callers: chain builder methods such as title(...), then start the activity.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Returns null when nothing was stored for that class.
     */
    public<T>T getBean(Class<T> tClass) {
        return ((T) beans_.get(tClass));
    }

    public<T>void putBean(Class<T> tClass, T t) {
        beans_.put(tClass, t);
    }

    /**
     * Runs after every setContentView. A lookup returns null when the current layout lacks that
     * id, and listeners are attached only to views that were found.
     */
    public void onViewChanged(HasViews hasViews) {
        txtQishizhan = ((TextView) hasViews.internalFindViewById(R.id.txtQishizhan));
        txtZhongdianzhan = ((TextView) hasViews.internalFindViewById(R.id.txtZhongdianzhan));
        txtShouche = ((TextView) hasViews.internalFindViewById(R.id.txtShouche));
        txtMoche = ((TextView) hasViews.internalFindViewById(R.id.txtMoche));
        collectText = ((TextView) hasViews.internalFindViewById(R.id.collectText));
        shareText = ((TextView) hasViews.internalFindViewById(R.id.shareText));
        txtTwo = ((TextView) hasViews.internalFindViewById(R.id.txtTwo));
        upStr = ((TextView) hasViews.internalFindViewById(R.id.upStr));
        downStr = ((TextView) hasViews.internalFindViewById(R.id.downStr));
        txtLvche = ((TextView) hasViews.internalFindViewById(R.id.txtLvche));
        txtLvchegongli = ((TextView) hasViews.internalFindViewById(R.id.txtLvchegongli));
        txtHongche = ((TextView) hasViews.internalFindViewById(R.id.txtHongche));
        txtHongchegongli = ((TextView) hasViews.internalFindViewById(R.id.txtHongchegongli));
        txtHuangche = ((TextView) hasViews.internalFindViewById(R.id.txtHuangche));
        txtHuangchegongli = ((TextView) hasViews.internalFindViewById(R.id.txtHuangchegongli));
        collectImg = ((ImageView) hasViews.internalFindViewById(R.id.collectImg));
        imgTwo = ((ImageView) hasViews.internalFindViewById(R.id.imgTwo));
        shareImg = ((ImageView) hasViews.internalFindViewById(R.id.shareImg));
        upImg = ((ImageView) hasViews.internalFindViewById(R.id.upImg));
        downImg = ((ImageView) hasViews.internalFindViewById(R.id.downImg));
        map = ((ImageView) hasViews.internalFindViewById(R.id.map));
        img_1 = ((ImageView) hasViews.internalFindViewById(R.id.img_1));
        img_2 = ((ImageView) hasViews.internalFindViewById(R.id.img_2));
        img_3 = ((ImageView) hasViews.internalFindViewById(R.id.img_3));
        upline = ((RelativeLayout) hasViews.internalFindViewById(R.id.upline));
        downline = ((RelativeLayout) hasViews.internalFindViewById(R.id.downline));
        rlytTop1 = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlytTop1));
        rlytTop2 = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlytTop2));
        currentCarInfoLay = ((LinearLayout) hasViews.internalFindViewById(R.id.currentCarInfoLay));
        llyt_1 = ((LinearLayout) hasViews.internalFindViewById(R.id.llyt_1));
        llyt_2 = ((LinearLayout) hasViews.internalFindViewById(R.id.llyt_2));
        llyt_3 = ((LinearLayout) hasViews.internalFindViewById(R.id.llyt_3));
        chousileLlyt = ((LinearLayout) hasViews.internalFindViewById(R.id.chousileLlyt));
        zoomInBtn = ((Button) hasViews.internalFindViewById(R.id.zoomInBtn));
        zoomOutBtn = ((Button) hasViews.internalFindViewById(R.id.zoomOutBtn));
        mapView = ((MapView) hasViews.internalFindViewById(R.id.mapView));
        listview = ((SwipeMenuListView) hasViews.internalFindViewById(R.id.listview));
        verticalSeekbar = ((VerticalSeekBar) hasViews.internalFindViewById(R.id.verticalSeekbar));
        listviewRl = ((RelativeLayout) hasViews.internalFindViewById(R.id.listviewRl));
        mm = ((RelativeLayout) hasViews.internalFindViewById(R.id.mm));
        ll = ((LinearLayout) hasViews.internalFindViewById(R.id.ll));
        viewLine = hasViews.internalFindViewById(R.id.viewLine);
        typeBtn = ((ImageButton) hasViews.internalFindViewById(R.id.typeBtn));
        trafficBtn = ((ImageButton) hasViews.internalFindViewById(R.id.trafficBtn));
        // The lists are rebuilt from scratch on each call and assigned to the fields at the end. A
        // second setContentView therefore replaces their contents instead of appending.
        List<TextView> textViews16List_ = new ArrayList<TextView>();
        TextView start = ((TextView) hasViews.internalFindViewById(R.id.start));
        TextView end = ((TextView) hasViews.internalFindViewById(R.id.end));
        List<TextView> textViews14List_ = new ArrayList<TextView>();
        List<TextView> btnTextviewsList_ = new ArrayList<TextView>();
        View locationBtn = hasViews.internalFindViewById(R.id.locationBtn);
        View imgOne = hasViews.internalFindViewById(R.id.imgOne);
        if (start!= null) {
            textViews16List_ .add(start);
        }
        if (end!= null) {
            textViews16List_ .add(end);
        }
        // upStr, downStr, collectText and shareText go into both textViews14 and btnTextviews.
        // txtTwo goes into btnTextviews only, and start and end into textViews16 only. List order
        // follows the order of these checks.
        if (upStr!= null) {
            textViews14List_ .add(upStr);
            btnTextviewsList_ .add(upStr);
        }
        if (downStr!= null) {
            textViews14List_ .add(downStr);
            btnTextviewsList_ .add(downStr);
        }
        if (collectText!= null) {
            textViews14List_ .add(collectText);
            btnTextviewsList_ .add(collectText);
        }
        if (shareText!= null) {
            textViews14List_ .add(shareText);
            btnTextviewsList_ .add(shareText);
        }
        if (txtTwo!= null) {
            btnTextviewsList_ .add(txtTwo);
        }
        if (imgTwo!= null) {
            imgTwo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    imgTwo();
                }

            }
            );
        }
        if (typeBtn!= null) {
            typeBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    typeBtn();
                }

            }
            );
        }
        if (locationBtn!= null) {
            locationBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    locationBtn();
                }

            }
            );
        }
        if (trafficBtn!= null) {
            trafficBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    trafficBtn();
                }

            }
            );
        }
        if (zoomInBtn!= null) {
            zoomInBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    zoomInBtn();
                }

            }
            );
        }
        if (zoomOutBtn!= null) {
            zoomOutBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    zoomOutBtn();
                }

            }
            );
        }
        if (imgOne!= null) {
            imgOne.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    imgOne();
                }

            }
            );
        }
        if (listview!= null) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Only the row position is passed on; the clicked view and the row id are
                    // dropped.
                    listview(i);
                }

            }
            );
        }
        // The lists are assigned even when empty, so the fields are non-null after the first
        // content change.
        textViews16 = textViews16List_;
        textViews14 = textViews14List_;
        btnTextviews = btnTextviewsList_;
    }

    /**
     * With no extras, or without the key, title keeps its previous value rather than being
     * cleared.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // super.setIntent comes first so getIntent returns the new Intent when injectExtras_ reads
        // it.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void drawPathUi(final PolylineOptions options) {
        // Queues the superclass drawing on the main thread with no delay and returns at once. This
        // lets the background drawPath task hand map updates to the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LineDetailActivity_.super.drawPathUi(options);
            }

        }
        , 0L);
    }

    @Override
    void drawStationUi(final MarkerOptions marker) {
        // Same hand-off as drawPathUi, here for one station marker.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LineDetailActivity_.super.drawStationUi(marker);
            }

        }
        , 0L);
    }

    @Override
    void showBusPositionOnMap(final List<JsonBusRealTimeData> busdatas) {
        // The bus list is captured by reference, so changes made to it before the task runs are
        // what gets shown.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LineDetailActivity_.super.showBusPositionOnMap(busdatas);
            }

        }
        , 0L);
    }

    @Override
    void drawBusUi(final MarkerOptions markerOption) {
        // Queues one bus marker for the main thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LineDetailActivity_.super.drawBusUi(markerOption);
            }

        }
        , 0L);
    }

    @Override
    public void takeScreenshot() {
        // Delayed by 1000 ms, so the screenshot is taken about a second after the call rather than
        // immediately.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LineDetailActivity_.super.takeScreenshot();
            }

        }
        , 1000);
    }

    @Override
    void hide() {
        // Runs the superclass hide on the main thread 500 ms after the call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LineDetailActivity_.super.hide();
            }

        }
        , 500);
    }

    @Override
    void drawPath(final int type) {
        // Runs the superclass drawPath on a background thread with no delay. Any Throwable it
        // raises is passed to the thread's default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    LineDetailActivity_.super.drawPath(type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void drawStation(final int type) {
        // Background counterpart for stations, with the same exception routing as drawPath.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    LineDetailActivity_.super.drawStation(type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void drawBus(final List<JsonBusRealTimeData> busdatas) {
        // Background counterpart for bus positions; busdatas is captured by reference.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    LineDetailActivity_.super.drawBus(busdatas);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the Intent targeting LineDetailActivity_ and remembers which fragment, if any, should
     * receive the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Each constructor sets at most one of these two fields; the context constructor sets
         * neither.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LineDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // fragment.getActivity() supplies the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), LineDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LineDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then framework fragment, then an Activity context,
            // so the result comes back to the fragment that asked for it. The support-fragment
            // path does not pass lastOptions. A non-Activity context just starts the activity, and
            // requestCode is ignored.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ title(String title) {
            // Stores the title under TITLE_EXTRA, where injectExtras_ reads it back when the
            // activity is created or given a new Intent.
            return super.extra(TITLE_EXTRA, title);
        }

    }

}
