/*
 * Builds a ready-to-use StationHistoryItemView. The constructor creates Prefs_ and registers this
 * view on its own notifier. The first onFinishInflate inflates item_history and then looks up the
 * history text view. The build methods run both steps, so callers get a view whose bind can be
 * called at once.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.Prefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StationHistoryItemView_
    extends StationHistoryItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation: only the first onFinishInflate inflates and binds, and every call still
     * reaches the superclass.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StationHistoryItemView_(Context context) {
        super(context);
        init_();
    }

    public StationHistoryItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public StationHistoryItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static StationHistoryItemView build(Context context) {
        StationHistoryItemView_ instance = new StationHistoryItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_history, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this view's notifier the current one, so the registration below
        // attaches to it; the old notifier is put back so other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static StationHistoryItemView build(Context context, AttributeSet attrs) {
        StationHistoryItemView_ instance = new StationHistoryItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static StationHistoryItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        StationHistoryItemView_ instance = new StationHistoryItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Called once after inflation; a layout without this id would leave history null and bind
     * would then fail.
     */
    public void onViewChanged(HasViews hasViews) {
        history = ((TextView) hasViews.internalFindViewById(R.id.history));
    }

}
