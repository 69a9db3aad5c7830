/*
 * Sets H5Activity up in order: the h5url extra is read and the title bar turned off before
 * super.onCreate, activity_h5 is set after it, and the resulting view notification binds webView
 * and calls afterViews, which needs both the address and the view. The screen is opened from a
 * support Fragment, whose host activity serves as the intent's context and which receives any
 * result.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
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
 * Companion of H5Activity: injects the "h5url" extra, shows activity_h5, binds the web view and
 * runs afterViews, which loads the page.
 */
public final class H5Activity_ extends H5Activity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by injectExtras_ and by callers that put the address into the intent.
     */
    public static final String H5URL_EXTRA = "h5url";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_h5);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Window features must be requested before any content is set, which is why this happens
        // in init_ and not after setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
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

    public static H5Activity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new H5Activity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without the key h5url stays null, and afterViews then shows a toast and closes the
        // screen.
        if (extras_ != null && extras_.containsKey(H5URL_EXTRA)) {
            h5url = extras_.getString(H5URL_EXTRA);
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only the field is refreshed; a page that afterViews already loaded is not reloaded for
        // the new address.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<H5Activity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The intent's context is the fragment's host activity as it is at construction time.
            super(fragment.getActivity(), H5Activity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment sends the result to the fragment's onActivityResult,
            // not the activity's.
            fragmentSupport_.startActivityForResult(intent, requestCode);
            return new PostActivityStarter(context);
        }
    }
}
