/*
 * Sets up the scenic-spot detail screen around the base class's lifecycle. onCreate makes this
 * instance's notifier current and runs init_, which creates prefs, registers this instance for
 * view changes and asks for a title-less window. It then lets the base onCreate run, restores the
 * previous notifier and only then sets activity_scenic_detail. Setting the content fires
 * onViewChanged, which assigns the view fields, wires the tourLineLook click and calls afterViews,
 * so afterViews always sees bound views. IntentBuilder_ starts the screen either for a result or
 * plainly, depending on the caller's context.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.ui.view.RatingBar;
import com.dratatix.heb.zhidabus.util.Prefs_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Companion of ScenicDetailActivity: injects prefs, binds the spot views and the "go there"
 * button (tourLineLook), then runs afterViews, which reads the "tourBusData" extra.
 */
public final class ScenicDetailActivity_ extends ScenicDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance: listeners registered while it is current stay with it, and every
     * setContentView override fires it, so the views are bound again whenever the content is
     * replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in before init_ is what makes registerOnViewChangedListener attach
        // to onViewChangedNotifier_; restoring it afterwards leaves the current notifier as it was
        // before this screen was created.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_scenic_detail);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the expected type is not checked here, so a view of another class fails
        // with ClassCastException where onViewChanged assigns it, and an id missing from the
        // layout gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before any content is added, which is why this runs in
        // init_, ahead of super.onCreate and setContentView.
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

    public static ScenicDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ScenicDetailActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        distance = ((TextView) hasViews.internalFindViewById(R.id.distance));
        tourLineIv = ((ImageView) hasViews.internalFindViewById(R.id.tourLineIv));
        scenic_traffic = ((TextView) hasViews.internalFindViewById(R.id.scenic_traffic));
        scenic_price = ((TextView) hasViews.internalFindViewById(R.id.scenic_price));
        scenic_address = ((TextView) hasViews.internalFindViewById(R.id.scenic_address));
        openTime = ((TextView) hasViews.internalFindViewById(R.id.openTime));
        detail_desc = ((TextView) hasViews.internalFindViewById(R.id.detail_desc));
        ratingBar = ((RatingBar) hasViews.internalFindViewById(R.id.ratingBar));
        detail_title_img = ((RelativeLayout) hasViews.internalFindViewById(R.id.detail_title_img));
        // tourLineLook is looked up only to receive its click listener and gets no field; the null
        // check skips the wiring when the layout lacks that id.
        View view_tourLineLook = hasViews.internalFindViewById(R.id.tourLineLook);
        if (view_tourLineLook != null) {
            view_tourLineLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScenicDetailActivity_.this.tourLineLook();
                }
            });
        }
        // afterViews runs last so it can use every field assigned above.
        afterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ScenicDetailActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, ScenicDetailActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                // When the caller is an Activity, the result comes back to that Activity's
                // onActivityResult under requestCode; otherwise the screen starts plainly and
                // requestCode is dropped.
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // The returned starter lets the caller chain a transition after the start.
            return new PostActivityStarter(context);
        }
    }
}
