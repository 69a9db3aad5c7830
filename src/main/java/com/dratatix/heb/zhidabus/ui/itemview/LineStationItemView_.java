/*
 * Builds a LineStationItemView whose child views come from the item_line_station layout and whose
 * inherited fields are filled in after inflation. Construction runs init_, which creates the
 * preferences object, reads two colours and registers this object on its own notifier. Inflation
 * then fires that notifier, and onViewChanged looks up each child by id. Views made in code must
 * go through a build method, because build calls onFinishInflate by hand, while views inflated
 * from XML get that call from the framework. Until it runs, every inherited view field is still
 * unset.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LineStationItemView_ extends LineStationItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and the views are bound at most once, even
     * if the method is called again after build has already called it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LineStationItemView_(Context context) {
        super(context);
        init_();
    }

    public LineStationItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LineStationItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Views created in code never get onFinishInflate from an inflater, so each build overload
     * calls it before returning the instance.
     */
    public static LineStationItemView build(Context context) {
        LineStationItemView_ instance = new LineStationItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's children to this view as their parent. Notifying only after
            // this step lets the lookups in onViewChanged find those children.
            inflate(getContext(), R.layout.item_line_station, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one so the registration below lands on it.
        // The last step puts the previous notifier back, so views being built around this one keep
        // theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The colours are resolved once per instance from resources, so later code can use them
        // without another lookup.
        green = ContextCompat.getColor(getContext(), R.color.line_green);
        blue = ContextCompat.getColor(getContext(), R.color.bus_line);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static LineStationItemView build(Context context, AttributeSet attrs) {
        LineStationItemView_ instance = new LineStationItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LineStationItemView build(Context context, AttributeSet attrs, int defStyle) {
        LineStationItemView_ instance = new LineStationItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        index = hasViews.internalFindViewById(R.id.index);
        txt_on_station_num = hasViews.internalFindViewById(R.id.txt_on_station_num);
        txt_off_station_num = hasViews.internalFindViewById(R.id.txt_off_station_num);
        name = hasViews.internalFindViewById(R.id.name);
        txt_nearest = hasViews.internalFindViewById(R.id.txt_nearest);
        alarm = hasViews.internalFindViewById(R.id.alarm);
        lines = hasViews.internalFindViewById(R.id.lines);
        topLine = hasViews.internalFindViewById(R.id.topLine);
        bottomLine = hasViews.internalFindViewById(R.id.bottomLine);
        topBus = hasViews.internalFindViewById(R.id.topBus);
        bottomBus = hasViews.internalFindViewById(R.id.bottomBus);
        stationLayout = hasViews.internalFindViewById(R.id.stationLayout);
        iconLayout = hasViews.internalFindViewById(R.id.iconLayout);
        // Collects only those of index, txt_nearest and name that the layout actually has, so a
        // missing id gives a shorter list rather than a null entry. With all three present, the
        // order is index, txt_nearest, name.
        ArrayList<TextView> textViews16 = new ArrayList<>();
        if (index != null) {
            textViews16.add(index);
        }
        if (txt_nearest != null) {
            textViews16.add(txt_nearest);
        }
        if (name != null) {
            textViews16.add(name);
        }
        this.textViews16 = textViews16;
    }

}
