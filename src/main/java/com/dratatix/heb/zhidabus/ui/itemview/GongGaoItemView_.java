/*
 * Builds a GongGaoItemView whose content is inflated from R.layout.item_news and whose fields are
 * wired through the AndroidAnnotations view notifier. Each constructor creates the prefs and
 * registers the view as its own listener. The static build methods then call onFinishInflate,
 * which inflates the layout once and fires the notifier so that onViewChanged looks up the child
 * views. Rows should come from build, or from layout inflation, which also calls onFinishInflate,
 * before bind is called.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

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

public final class GongGaoItemView_
        extends GongGaoItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the layout is added only once, even when both build and the
     * framework call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GongGaoItemView_(Context context) {
        super(context);
        init_();
    }

    public GongGaoItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GongGaoItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static GongGaoItemView build(Context context) {
        GongGaoItemView_ instance = new GongGaoItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static GongGaoItemView build(Context context, AttributeSet attrs) {
        GongGaoItemView_ instance = new GongGaoItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static GongGaoItemView build(Context context, AttributeSet attrs, int defStyle) {
        GongGaoItemView_ instance = new GongGaoItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_news, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration below attaches to it, then
        // restores the previous one so an enclosing view's notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        newsTitle = (TextView) hasViews.internalFindViewById(R.id.newsTitle);
        bottom = (TextView) hasViews.internalFindViewById(R.id.bottom);
        flag = (ImageView) hasViews.internalFindViewById(R.id.flag);
        line = hasViews.internalFindViewById(R.id.line);
    }

}
