/*
 * Builds the transfer-plan list item by adding AndroidAnnotations view wiring to
 * TransferPlanItemView. Each constructor creates the Prefs_ instance and registers the view with
 * its own OnViewChangedNotifier. onFinishInflate runs either from the framework after XML
 * inflation or from a build factory. It inflates item_transfer_new into this view once and fires
 * the notifier, which calls onViewChanged. That callback finds the child views, groups some of
 * them into the views, textViews12 and textViews14 lists, and attaches the click handlers. The
 * parent's view fields can therefore be used only after inflation has finished.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransferPlanItemView_ extends TransferPlanItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so any later call neither inflates the layout again nor
     * fires onViewChanged a second time.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier owned by this instance: init_ registers this view as its listener and
     * onFinishInflate fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TransferPlanItemView_(Context context) {
        super(context);
        init_();
    }

    public TransferPlanItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TransferPlanItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * For items created in code, the framework never calls onFinishInflate, so it is called here
     * to inflate the layout and bind the fields before the view is returned.
     */
    public static TransferPlanItemView build(Context context) {
        TransferPlanItemView_ instance = new TransferPlanItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the layout's children under this view; it must come before the notifier call
            // because onViewChanged looks the children up by id.
            inflate(getContext(), R.layout.item_transfer_new, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier installs this instance's notifier and returns the one it replaced. The
        // registration below therefore goes to this view's notifier, and restoring the previous
        // one leaves the current notifier unchanged once init_ returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Created during construction, so prefs is set before inflation and before any parent code
        // reads it.
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: T is decided by the caller, so a wrong expected type fails at the
        // caller's assignment rather than here.
        return (T) findViewById(id);
    }

    public static TransferPlanItemView build(Context context, AttributeSet attrs) {
        TransferPlanItemView_ instance = new TransferPlanItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TransferPlanItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TransferPlanItemView_ instance = new TransferPlanItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the inflated layout has no view with that id, and the null
        // checks below rely on that.
        planName = ((TextView) hasViews.internalFindViewById(R.id.planName));
        planDesc = ((TextView) hasViews.internalFindViewById(R.id.planDesc));
        stopFlag = ((TextView) hasViews.internalFindViewById(R.id.stopFlag));
        planName_tip = ((TextView) hasViews.internalFindViewById(R.id.planName_tip));
        collectBtn = ((ImageButton) hasViews.internalFindViewById(R.id.collectBtn));
        tagLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.tagLayout));
        layout1 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout1));
        collectLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.collectLayout));
        ll = ((LinearLayout) hasViews.internalFindViewById(R.id.ll));
        layout2 = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout2));
        line = hasViews.internalFindViewById(R.id.line);
        upBorder = hasViews.internalFindViewById(R.id.upBorder);
        bottomBorder = hasViews.internalFindViewById(R.id.bottomBorder);
        leftBorder = hasViews.internalFindViewById(R.id.leftBorder);
        rightBorder = hasViews.internalFindViewById(R.id.rightBorder);
        timeTag = ((TextView) hasViews.internalFindViewById(R.id.timeTag));
        stationTag = ((TextView) hasViews.internalFindViewById(R.id.stationTag));
        walkTag = ((TextView) hasViews.internalFindViewById(R.id.walkTag));
        jimia = ((TextView) hasViews.internalFindViewById(R.id.jimia));
        jizhana = ((TextView) hasViews.internalFindViewById(R.id.jizhana));
        item = ((RelativeLayout) hasViews.internalFindViewById(R.id.item));
        collectText = ((TextView) hasViews.internalFindViewById(R.id.collectText));
        // Local lists are filled first and assigned to the parent's fields only at the end, so
        // each field is replaced just once, with a complete list.
        ArrayList<View> views_sys = new ArrayList<>();
        ArrayList<TextView> textViews12_sys = new ArrayList<>();
        ArrayList<TextView> textViews14_sys = new ArrayList<>();
        // Only views that were found are added, so a list can be shorter than its id count; for
        // example, with only line and upBorder present, views holds two entries.
        if (line != null) {
            views_sys.add(line);
        }
        if (upBorder != null) {
            views_sys.add(upBorder);
        }
        if (bottomBorder != null) {
            views_sys.add(bottomBorder);
        }
        if (leftBorder != null) {
            views_sys.add(leftBorder);
        }
        if (rightBorder != null) {
            views_sys.add(rightBorder);
        }
        if (timeTag != null) {
            textViews12_sys.add(timeTag);
        }
        if (stationTag != null) {
            textViews12_sys.add(stationTag);
        }
        if (walkTag != null) {
            textViews12_sys.add(walkTag);
        }
        if (stopFlag != null) {
            textViews14_sys.add(stopFlag);
        }
        if (planDesc != null) {
            textViews14_sys.add(planDesc);
        }
        if (collectText != null) {
            textViews14_sys.add(collectText);
        }
        if (collectBtn != null) {
            // Taps are forwarded to the parent's collectBtn() method; no listener is set when the
            // button is absent.
            collectBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TransferPlanItemView_.this.collectBtn();
                }
            });
        }
        if (planName != null) {
            // Taps on the plan name are forwarded the same way, to planName().
            planName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TransferPlanItemView_.this.planName();
                }
            });
        }
        views = views_sys;
        textViews12 = textViews12_sys;
        textViews14 = textViews14_sys;
    }

}
