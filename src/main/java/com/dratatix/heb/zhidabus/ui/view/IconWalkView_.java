/*
 * Subclass that inflates layout_icon_walk into IconWalkView and wires its fields. Each constructor
 * calls init_, which creates prefs and registers this object with its own notifier.
 * onFinishInflate then inflates the layout once and fires that notifier, which calls onViewChanged
 * to look up icon, iconSmall and text and to hook up the btnWalk click. The build factories run
 * onFinishInflate themselves for views made in code, so bind can be used as soon as build returns.
 */
package com.dratatix.heb.zhidabus.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.Prefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IconWalkView_ extends IconWalkView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so later calls do not inflate the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IconWalkView_(Context context) {
        super(context);
        init_();
    }

    public IconWalkView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public IconWalkView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate call from the layout inflater, so build calls
     * it itself to inflate the layout and fill the fields.
     */
    public static IconWalkView build(Context context) {
        IconWalkView_ instance_ = new IconWalkView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static IconWalkView build(Context context, AttributeSet attrs) {
        IconWalkView_ instance_ = new IconWalkView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static IconWalkView build(Context context, AttributeSet attrs, int defStyleAttr) {
        IconWalkView_ instance_ = new IconWalkView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_icon_walk, this);
            // Triggers onViewChanged, which assigns the annotated fields; until this runs they are
            // null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this view's notifier so that the registration below attaches to it, then
        // restores the previous notifier so other views being set up are unaffected.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        icon = (ImageView) hasViews.internalFindViewById(R.id.icon);
        iconSmall = (ImageView) hasViews.internalFindViewById(R.id.iconSmall);
        text = (TextView) hasViews.internalFindViewById(R.id.text);
        {
            // The click listener is attached only if the inflated layout contains a btnWalk view.
            View view = hasViews.internalFindViewById(R.id.btnWalk);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IconWalkView_.this.btnWalk();
                    }
                });
            }
        }
    }
}
