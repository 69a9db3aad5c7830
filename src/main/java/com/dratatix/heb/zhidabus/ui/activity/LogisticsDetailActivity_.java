/*
 * Sets LogisticsDetailActivity up in order: the url extra is read and the title removed before
 * super.onCreate, activity_logistics_detail is set after it, and the view notification binds
 * webview and the cancel button before afterViews loads the page. IntentBuilder_.url puts the
 * address under the key that injectExtras_ reads, and setIntent re-reads it from a newer intent.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.dratatix.heb.zhidabus.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Companion of LogisticsDetailActivity (a plain Activity): the page address arrives as the "url"
 * extra, the web view and the cancel button are bound, then afterViews loads the page.
 */
public final class LogisticsDetailActivity_ extends LogisticsDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Shared key for the builder's url method and injectExtras_; changing it on one side only
     * leaves url null.
     */
    public static final String URL_EXTRA = "url";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_logistics_detail);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // requestWindowFeature, not the support variant, because the superclass is a plain
        // Activity; it must run before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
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

    public static LogisticsDetailActivity_.IntentBuilder_ intent(Context context) {
        return new LogisticsDetailActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webview = ((WebView) hasViews.internalFindViewById(R.id.webview));
        View view_cancel = hasViews.internalFindViewById(R.id.cancel);
        // A layout without R.id.cancel simply gets no listener, since the lookup is null-checked.
        if (view_cancel != null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogisticsDetailActivity_.this.cancel();
                }
            });
        }
        // afterViews runs only after both lookups, so it sees webview already bound, or null if
        // the layout lacks that id.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing extra leaves url untouched instead of overwriting it with null.
        if (extras_ != null && extras_.containsKey(URL_EXTRA)) {
            url = extras_.getString(URL_EXTRA);
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps url in step with the intent that getIntent now returns.
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<LogisticsDetailActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, LogisticsDetailActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                // An Activity context starts the screen for a result with any options set on the
                // builder; other contexts start it without a result, ignoring requestCode.
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public LogisticsDetailActivity_.IntentBuilder_ url(String url) {
            // Stores the address under URL_EXTRA and returns the builder, so calls can be chained
            // before starting.
            return super.extra(URL_EXTRA, url);
        }
    }
}
