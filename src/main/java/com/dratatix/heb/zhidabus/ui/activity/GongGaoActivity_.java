/*
 * Drives GongGaoActivity's setup in a fixed order: fields are injected before super.onCreate, the
 * layout is set after it, and setting the layout fires onViewChanged, which binds the views and
 * only then calls afterViews. The notifier swap around init_ makes the listener register with this
 * instance's notifier and puts the previous static one back afterwards. Results from the finder
 * controller may arrive off the main thread and are re-posted to it before the superclass handles
 * them.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.db.dao.impl.GongGaoDaoImpl_;
import com.dratatix.heb.zhidabus.model.db.DBGongGaoModel;
import com.dratatix.heb.zhidabus.ui.view.plistview.PListView;
import com.dratatix.heb.zhidabus.util.Prefs_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Companion of GongGaoActivity (@EActivity(R.layout.fragment_news)): injects prefs, fc and the
 * notice DAO, binds plv and empty, routes item clicks to plv(model) and posts the finder
 * callbacks (@UiThread) to the main thread.
 */
public final class GongGaoActivity_ extends GongGaoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ the current static notifier, so the
        // registerOnViewChangedListener call in init_ lands on it; the previous one is restored
        // right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because the layout is set after injection, onViewChanged, and with it afterViews, finds
        // prefs, fc and newsDao already set.
        setContentView(R.layout.fragment_news);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(this);
        newsDao = GongGaoDaoImpl_.getInstance_(this, null);
        // Runs after every injected field is set: isFirst makes the first afterViews call init().
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so views are rebound and afterViews runs again
        // whenever the content is replaced.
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

    public static GongGaoActivity_.IntentBuilder_ intent(Context context) {
        return new GongGaoActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        plv = ((PListView) hasViews.internalFindViewById(R.id.plv));
        empty = ((ImageView) hasViews.internalFindViewById(R.id.empty));
        if (plv != null) {
            plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The cast requires plv's adapter to hold DBGongGaoModel items; any other item
                    // type throws ClassCastException on tap.
                    GongGaoActivity_.this.plv(((DBGongGaoModel) adapterView.getAdapter().getItem(i)));
                }
            });
        }
        afterViews();
    }

    @Override
    public void onFindDataCallBack(final int requestCode, final Object result) {
        // Hands the call to the main thread through UiThreadExecutor with an empty id and no
        // delay; the superclass body runs there, not on the caller's thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GongGaoActivity_.super.onFindDataCallBack(requestCode, result);
            }
        }, 0L);
    }

    @Override
    public void onFailedCallBack(final int requestCode, final Object reason) {
        // Failures take the same route as results, so both reach the superclass on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GongGaoActivity_.super.onFailedCallBack(requestCode, reason);
            }
        }, 0L);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<GongGaoActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, GongGaoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With an Activity context the request code is honoured and a result can come back;
            // any other context starts the screen plainly and the request code is dropped.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
