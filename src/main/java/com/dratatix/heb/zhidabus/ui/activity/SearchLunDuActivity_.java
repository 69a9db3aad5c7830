/*
 * Wires the ferry search screen. onCreate registers this instance as the view listener and obtains
 * fc before the base onCreate runs, then sets activity_search_lundu. Setting the content triggers
 * onViewChanged, which assigns the list, the two name fields and the swap button and then calls
 * afterViews. doSearchLunDu is overridden so that the base's search body runs off the UI thread.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.ui.view.swipemenulistview.SwipeMenuListView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Companion of SearchLunDuActivity (layout activity_search_lundu): injects fc and the views, runs
 * afterViews, the ferry search in the background and its answer on the UI thread, where the list
 * may change.
 */
public final class SearchLunDuActivity_
        extends SearchLunDuActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers around init_ makes the registration land on onViewChangedNotifier_;
        // the previous notifier is restored once the base onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_search_lundu);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // fc is set before super.onCreate and before any view binding, so both afterViews and the
        // search can use it.
        fc = FinderController_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        listview = ((SwipeMenuListView) hasViews.internalFindViewById(R.id.listview));
        startName = ((EditText) hasViews.internalFindViewById(R.id.startName));
        endName = ((EditText) hasViews.internalFindViewById(R.id.endName));
        changeBtn = ((ImageView) hasViews.internalFindViewById(R.id.changeBtn));
        afterViews();
    }

    @Override
    void doSearchLunDu() {
        // With a delay of 0L the task runs as soon as the background executor picks it up; the
        // caller returns at once and gets no result from this call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The qualified super call reaches the base body; calling doSearchLunDu()
                    // plainly would re-enter this override and keep queuing tasks without end.
                    SearchLunDuActivity_.super.doSearchLunDu();
                } catch (final Throwable e) {
                    // Any failure in the search, runtime errors included, is handed to the default
                    // uncaught-exception handler instead of being dropped silently on the worker
                    // thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
