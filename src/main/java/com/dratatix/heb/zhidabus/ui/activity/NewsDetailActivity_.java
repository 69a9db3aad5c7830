/*
 * Sets NewsDetailActivity up in order: prefs is created and the four text extras read before
 * super.onCreate, the title bar is turned off, activity_news_detail is set after it, and the view
 * notification binds the four text views before afterViews fills them. IntentBuilder_ has one
 * setter per extra, each writing under the same key that injectExtras_ reads, and setIntent
 * re-reads all four from a newer intent.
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
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.Prefs_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Companion of NewsDetailActivity: the four strings arrive as extras (titleStr, contentStr,
 * fromStr, dateStr) and are injected before the content is set, so afterViews can show them.
 */
public final class NewsDetailActivity_ extends NewsDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys used both by the builder setters and by injectExtras_; a caller that skips a setter
     * leaves that field null.
     */
    public static final String TITLE_STR_EXTRA = "titleStr";
    public static final String CONTENT_STR_EXTRA = "contentStr";
    public static final String FROM_STR_EXTRA = "fromStr";
    public static final String DATE_STR_EXTRA = "dateStr";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_news_detail);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets callers assign the found view to any View subtype; a wrong type
        // fails at the assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // prefs is built for each screen instance from this activity, before the superclass's
        // onCreate runs.
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // The support variant of the window-feature request; it has to come before the
        // setContentView call in onCreate.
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

    public static NewsDetailActivity_.IntentBuilder_ intent(Context context) {
        return new NewsDetailActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four lookups run before afterViews; an id missing from the layout yields a null
        // field.
        detail = ((TextView) hasViews.internalFindViewById(R.id.detail));
        message_detail_title = ((TextView) hasViews.internalFindViewById(R.id.message_detail_title));
        message_detail_source = ((TextView) hasViews.internalFindViewById(R.id.message_detail_source));
        message_detail_date = ((TextView) hasViews.internalFindViewById(R.id.message_detail_date));
        afterViews();
    }

    private void injectExtras_() {
        // A missing key leaves the field as it was (null).
        Bundle extras_ = getIntent().getExtras();
        // A null bundle, as for an intent with no extras, leaves all four fields unset.
        if (extras_ != null) {
            if (extras_.containsKey(TITLE_STR_EXTRA)) {
                titleStr = extras_.getString(TITLE_STR_EXTRA);
            }
            if (extras_.containsKey(CONTENT_STR_EXTRA)) {
                contentStr = extras_.getString(CONTENT_STR_EXTRA);
            }
            if (extras_.containsKey(FROM_STR_EXTRA)) {
                fromStr = extras_.getString(FROM_STR_EXTRA);
            }
            if (extras_.containsKey(DATE_STR_EXTRA)) {
                dateStr = extras_.getString(DATE_STR_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading lets the fields follow the newest intent, but the text views are not
        // refreshed here.
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<NewsDetailActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, NewsDetailActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts for a result only from an Activity context; otherwise requestCode is unused
            // and no result returns.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter writes one extra and returns the builder for chaining; a null value still
         * puts the key, so the receiver stores null.
         */
        public NewsDetailActivity_.IntentBuilder_ titleStr(String titleStr) {
            return super.extra(TITLE_STR_EXTRA, titleStr);
        }

        public NewsDetailActivity_.IntentBuilder_ contentStr(String contentStr) {
            return super.extra(CONTENT_STR_EXTRA, contentStr);
        }

        public NewsDetailActivity_.IntentBuilder_ fromStr(String fromStr) {
            return super.extra(FROM_STR_EXTRA, fromStr);
        }

        public NewsDetailActivity_.IntentBuilder_ dateStr(String dateStr) {
            // dateStr travels as plain text; neither side checks a date format.
            return super.extra(DATE_STR_EXTRA, dateStr);
        }
    }
}
