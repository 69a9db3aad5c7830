/*
 * Does the setup AroundItemView relies on, through AndroidAnnotations. The constructors create
 * prefs and register this view for a view-changed callback. onFinishInflate then inflates
 * item_around into the view once and fires onViewChanged, which looks up the child views and fills
 * the parent's fields and lists. Rows made in code should come from a build factory, since it runs
 * onFinishInflate before returning, so bind finds its views.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AroundItemView_
    extends AroundItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflate: build calls onFinishInflate itself, and the framework may
     * call it again for a view created from XML.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier owned by this instance; the listener registered in init_ is attached to it and is
     * told once inflation finishes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AroundItemView_(Context context) {
        super(context);
        init_();
    }

    public AroundItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AroundItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_around, this);
            // Must come after inflate so the child views exist when onViewChanged looks them up by
            // id.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this view's notifier so the static register call attaches to it, then puts back
        // the previous one so any component still being set up keeps its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if an id names a view of another type, the failure surfaces as a
        // ClassCastException where the caller assigns the result.
        return ((T) findViewById(id));
    }

    /**
     * Constructs the row and runs onFinishInflate at once, so views and lists are ready before
     * bind; the three build variants differ only in the constructor they call.
     */
    public static AroundItemView build(Context context) {
        AroundItemView_ instance = new AroundItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static AroundItemView build(Context context, AttributeSet attrs) {
        AroundItemView_ instance = new AroundItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AroundItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        AroundItemView_ instance = new AroundItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is by id inside the inflated item_around layout; an id that is not there
        // leaves its field null.
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        phone = ((TextView) hasViews.internalFindViewById(R.id.phone));
        address = ((TextView) hasViews.internalFindViewById(R.id.address));
        distance = ((TextView) hasViews.internalFindViewById(R.id.distance));
        item = ((RelativeLayout) hasViews.internalFindViewById(R.id.item));
        layout1 = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout1));
        layout2 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout2));
        ArrayList<TextView> listTemp1 = new ArrayList<TextView>();
        ArrayList<View> listTemp2 = new ArrayList<View>();
        View view = hasViews.internalFindViewById(R.id.upBorder);
        View view1 = hasViews.internalFindViewById(R.id.bottomBorder);
        View view2 = hasViews.internalFindViewById(R.id.leftBorder);
        View view3 = hasViews.internalFindViewById(R.id.rightBorder);
        // Only non-null views are added, so a layout without one of them gives a shorter list
        // rather than null entries that would fail when setViewColor or the size change walks the
        // list.
        if (phone!= null) {
            listTemp1 .add(phone);
        }
        if (address!= null) {
            listTemp1 .add(address);
        }

        if (view!= null) {
            listTemp2 .add(view);
        }
        if (view1!= null) {
            listTemp2 .add(view1);
        }
        if (view2!= null) {
            listTemp2 .add(view2);
        }
        if (view3!= null) {
            listTemp2 .add(view3);
        }
        // textViews14 ends up as phone then address, and views as the up, bottom, left and right
        // borders in that order.
        textViews14 = listTemp1;
        views = listTemp2;
    }

}
