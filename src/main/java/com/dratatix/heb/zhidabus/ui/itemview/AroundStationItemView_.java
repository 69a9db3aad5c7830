/*
 * Does the setup AroundStationItemView relies on, through AndroidAnnotations. The constructors
 * create prefs and fetch uuidDao, and register this view for a view-changed callback.
 * onFinishInflate inflates item_station once and fires onViewChanged, which binds every child view
 * and builds the lists that bind scales and colors. The build factories run onFinishInflate before
 * returning, so a row made in code is ready for bind.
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
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AroundStationItemView_
    extends AroundStationItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to one pass, since build calls onFinishInflate directly and the framework
     * may call it again for a view created from XML.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier owned by this instance; the listener registered in init_ hangs off it and fires
     * after inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AroundStationItemView_(Context context) {
        super(context);
        init_();
    }

    public AroundStationItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AroundStationItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_station, this);
            // Placed after inflate so that onViewChanged finds the children of item_station.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is installed only while this method runs. The register call targets
        // it, and the previous notifier is restored at the end so an enclosing component's own
        // setup is not disturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The DAO instance comes from UuidDaoImpl_.getInstance_ with this view's context, obtained
        // while the notifier swap is still in effect.
        uuidDao = UuidDaoImpl_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a view of the wrong type for an id fails with ClassCastException at the
        // caller's assignment.
        return ((T) findViewById(id));
    }

    /**
     * Builds and runs onFinishInflate right away so fields and lists exist before bind; the other
     * build variants differ only in the constructor they call.
     */
    public static AroundStationItemView build(Context context) {
        AroundStationItemView_ instance = new AroundStationItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static AroundStationItemView build(Context context, AttributeSet attrs) {
        AroundStationItemView_ instance = new AroundStationItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AroundStationItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        AroundStationItemView_ instance = new AroundStationItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each child is looked up by id in the inflated item_station layout; an id that is not
        // there leaves its field null.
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
        ArrayList<TextView> listTemp1 = new ArrayList<TextView>();
        ArrayList<View> listTemp2 = new ArrayList<View>();
        // Null views are skipped so that the size change and color loops never meet a null entry.
        if (busStation!= null) {
            listTemp1 .add(busStation);
        }
        if (stationDistance!= null) {
            listTemp1 .add(stationDistance);
        }
        if (stationLine!= null) {
            listTemp1 .add(stationLine);
        }

        if (line!= null) {
            listTemp2 .add(line);
        }
        if (upBorder!= null) {
            listTemp2 .add(upBorder);
        }
        if (bottomBorder!= null) {
            listTemp2 .add(bottomBorder);
        }
        if (leftBorder!= null) {
            listTemp2 .add(leftBorder);
        }
        if (rightBorder!= null) {
            listTemp2 .add(rightBorder);
        }
        // textViews16 ends up as busStation, stationDistance and stationLine in that order; views
        // holds line followed by the up, bottom, left and right borders.
        textViews16 = listTemp1;
        views = listTemp2;
    }

}
