/*
 * Wires IconTextView to layout_icon_text. Each constructor creates the Prefs_ instance and
 * registers the view with its own notifier. onFinishInflate inflates the layout once and fires the
 * notifier, so onViewChanged assigns icon, iconSmall and text. The build factories call
 * onFinishInflate before returning, which makes bind usable on views created in code.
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

public final class IconTextView_ extends IconTextView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so the layout is inflated and bound only once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IconTextView_(Context context) {
        super(context);
        init_();
    }

    public IconTextView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public IconTextView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * The framework calls onFinishInflate only for XML-inflated views, so it is called here to
     * fill the child fields.
     */
    public static IconTextView build(Context context) {
        IconTextView_ instance = new IconTextView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children must exist before the notifier runs onViewChanged, which looks them up by
            // id.
            inflate(getContext(), R.layout.layout_icon_text, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Saves the current notifier and restores it after registering, so only this instance's
        // notifier gets the listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // prefs is set at construction, so bind can read the text-size preference once the view is
        // inflated.
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static IconTextView build(Context context, AttributeSet attrs) {
        IconTextView_ instance = new IconTextView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static IconTextView build(Context context, AttributeSet attrs, int defStyleAttr) {
        IconTextView_ instance = new IconTextView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null if the layout has no view with that id.
        icon = (ImageView) hasViews.internalFindViewById(R.id.icon);
        iconSmall = (ImageView) hasViews.internalFindViewById(R.id.iconSmall);
        text = (TextView) hasViews.internalFindViewById(R.id.text);
    }

}
