/*
 * Builds a ready-to-use StationItemView. The constructor creates Prefs_ and the UuidDao and
 * registers this view on its own notifier. The first onFinishInflate inflates item_station,
 * assigns fourteen view fields, and builds the textViews16 and views lists. This class also
 * overrides getNames to run the line-name lookup on a background executor. It overrides doUi to
 * post the result to the UI thread, so a caller can call getNames from the UI thread without
 * blocking it on database queries.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.db.dao.impl.UuidDaoImpl_;
import com.dratatix.heb.zhidabus.model.db.DBStationModel;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StationItemView_
    extends StationItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Only the first onFinishInflate inflates and binds; later calls go straight to the
     * superclass, so the layout is never added twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StationItemView_(Context context) {
        super(context);
        init_();
    }

    public StationItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public StationItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static StationItemView build(Context context) {
        StationItemView_ instance = new StationItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_station, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this view's own notifier while it is current; the previous notifier
        // is restored so other code building views is unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set in the constructor, before any getNames call can run, so the background lookup
        // always has a dao.
        uuidDao = UuidDaoImpl_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static StationItemView build(Context context, AttributeSet attrs) {
        StationItemView_ instance = new StationItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static StationItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        StationItemView_ instance = new StationItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        stationName = ((TextView) hasViews.internalFindViewById(R.id.stationName));
        stationLine = ((TextView) hasViews.internalFindViewById(R.id.stationLine));
        stationDistance = ((TextView) hasViews.internalFindViewById(R.id.stationDistance));
        busStation = ((TextView) hasViews.internalFindViewById(R.id.busStation));
        line = hasViews.internalFindViewById(R.id.line);
        upBorder = hasViews.internalFindViewById(R.id.upBorder);
        bottomBorder = hasViews.internalFindViewById(R.id.bottomBorder);
        leftBorder = hasViews.internalFindViewById(R.id.leftBorder);
        rightBorder = hasViews.internalFindViewById(R.id.rightBorder);
        img1 = ((ImageView) hasViews.internalFindViewById(R.id.img1));
        img2 = ((ImageView) hasViews.internalFindViewById(R.id.img2));
        item = ((RelativeLayout) hasViews.internalFindViewById(R.id.item));
        layout1 = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout1));
        layout2 = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout2));
        // Only views the layout contains are added, so the lists never hold null even when single
        // fields do.
        List<TextView> _textViews16 = new ArrayList<TextView>();
        List<View> _views = new ArrayList<View>();
        if (busStation!= null) {
            _textViews16.add(busStation);
        }
        if (stationDistance!= null) {
            _textViews16.add(stationDistance);
        }
        if (stationLine!= null) {
            _textViews16.add(stationLine);
        }
        if (line!= null) {
            _views.add(line);
        }
        if (upBorder!= null) {
            _views.add(upBorder);
        }
        if (bottomBorder!= null) {
            _views.add(bottomBorder);
        }
        if (leftBorder!= null) {
            _views.add(leftBorder);
        }
        if (rightBorder!= null) {
            _views.add(rightBorder);
        }
        // The lists are filled locally and assigned together at the end, so the fields only ever
        // see complete lists.
        textViews16 = _textViews16;
        views = _views;
    }

    /**
     * getNames calls this from a background thread, and views may only be changed on the UI
     * thread. This posts the superclass write to stationLine there with no delay.
     */
    void doUi(final String tt) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StationItemView_.super.doUi(tt);
            }

        }
        , 0L);
    }

    void getNames(final DBStationModel dbStationModel) {
        // Runs the superclass lookup, one database query per uuid, on a background executor with
        // no delay, so the caller's thread is not held up.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StationItemView_.super.getNames(dbStationModel);
                } catch (Throwable e) {
                    // Any Throwable from the lookup is handed to the default uncaught-exception
                    // handler for the current thread, so it is treated as an uncaught error and
                    // not just dropped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
