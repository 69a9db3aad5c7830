/*
 * Wires IconTextLineView to layout_icon_text_line. Constructors create the Prefs_ instance and
 * register the view with a notifier owned by this instance. onFinishInflate inflates the layout
 * once and fires that notifier, and onViewChanged assigns icon, iconSmall and text. bind and
 * setEndView rely on those fields, so views built in code should come from a build factory, which
 * calls onFinishInflate before returning.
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

public final class IconTextLineView_ extends IconTextLineView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so later calls skip inflating and binding.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IconTextLineView_(Context context) {
        super(context);
        init_();
    }

    public IconTextLineView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public IconTextLineView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Views created in code otherwise never receive onFinishInflate and would keep null child
     * fields.
     */
    public static IconTextLineView build(Context context) {
        IconTextLineView_ instance = new IconTextLineView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_icon_text_line, this);
            // Must follow the inflate call above, because onViewChanged looks the new children up
            // by id.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous current notifier is restored after registering, so only this instance's
        // notifier gets the listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // prefs is ready from construction, before bind reads the text-size preference.
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static IconTextLineView build(Context context, AttributeSet attrs) {
        IconTextLineView_ instance = new IconTextLineView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static IconTextLineView build(Context context, AttributeSet attrs, int defStyleAttr) {
        IconTextLineView_ instance = new IconTextLineView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and bind or setEndView would then throw.
        icon = (ImageView) hasViews.internalFindViewById(R.id.icon);
        iconSmall = (ImageView) hasViews.internalFindViewById(R.id.iconSmall);
        text = (TextView) hasViews.internalFindViewById(R.id.text);
    }

}
