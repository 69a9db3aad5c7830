/*
 * Inflates the item_transfer_line_detail layout into the detail view and wires it up. Each
 * constructor runs init_, which creates the Prefs_ and registers this object for view-change
 * callbacks. onFinishInflate then inflates the layout and fires onViewChanged, which looks up each
 * child view, fills the parent's border and text-size lists and hooks up the click handlers. The
 * static build methods run construction and onFinishInflate together, so their result is ready for
 * bind. A view made by a constructor alone keeps null child fields until onFinishInflate runs.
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
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransferPlanItemLineDetailView_ extends TransferPlanItemLineDetailView
        implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation and notification happen at most once per instance, even if onFinishInflate
     * is called again.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Owned by this instance; init_ registers this view on it, so notifyViewChanged only reaches
     * this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TransferPlanItemLineDetailView_(Context context) {
        super(context);
        init_();
    }

    public TransferPlanItemLineDetailView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TransferPlanItemLineDetailView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * For views created in code. Android calls onFinishInflate by itself only for views inflated
     * from XML, so build calls it so the children exist.
     */
    public static TransferPlanItemLineDetailView build(Context context) {
        TransferPlanItemLineDetailView_ instance = new TransferPlanItemLineDetailView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_transfer_line_detail, this);
            // Runs after inflate so that the lookups in onViewChanged find the new children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called on every pass, including repeats that skip inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current. Swapping in this
        // instance's notifier directs the registration to it, and restoring the previous one
        // afterwards leaves the static current notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Set during construction, before any inflation, so prefs is ready by the time bind reads
        // it.
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of the wrong type fails with ClassCastException at the
        // caller's cast.
        return ((T) findViewById(id));
    }

    public static TransferPlanItemLineDetailView build(Context context, AttributeSet attrs) {
        TransferPlanItemLineDetailView_ instance = new TransferPlanItemLineDetailView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TransferPlanItemLineDetailView build(Context context, AttributeSet attrs, int defStyle) {
        TransferPlanItemLineDetailView_ instance = new TransferPlanItemLineDetailView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout yields null here, which the checks below account for.
        planName = ((TextView) hasViews.internalFindViewById(R.id.planName));
        planDesc = ((TextView) hasViews.internalFindViewById(R.id.planDesc));
        stopFlag = ((TextView) hasViews.internalFindViewById(R.id.stopFlag));
        planName_tip = ((TextView) hasViews.internalFindViewById(R.id.planName_tip));
        txtContent = ((TextView) hasViews.internalFindViewById(R.id.txtContent));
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
        item =((RelativeLayout) hasViews.internalFindViewById(R.id.item));
        collectText = ((TextView) hasViews.internalFindViewById(R.id.collectText));
        List<View> viewList = new ArrayList<View>();
        List<TextView> textViews12 = new ArrayList<>();
        List<TextView> textViews14 = new ArrayList<>();
        // Only views that were found go into the lists, so setViewColor and the text-size calls
        // never meet a null entry.
        if (line != null) {
            viewList.add(line);
        }
        if (upBorder != null) {
            viewList.add(upBorder);
        }
        if (bottomBorder != null) {
            viewList.add(bottomBorder);
        }
        if (leftBorder != null) {
            viewList.add(leftBorder);
        }
        if (rightBorder != null) {
            viewList.add(rightBorder);
        }
        // The tag texts get base size 12 in bind; stopFlag, planDesc and collectText get 14.
        if (timeTag != null) {
            textViews12.add(timeTag);
        }
        if (stationTag != null) {
            textViews12.add(stationTag);
        }
        if (walkTag != null) {
            textViews12.add(walkTag);
        }
        if (stopFlag != null) {
            textViews14.add(stopFlag);
        }
        if (planDesc != null) {
            textViews14.add(planDesc);
        }
        if (collectText != null) {
            textViews14.add(collectText);
        }
        if (collectBtn != null) {
            // A tap calls the parent's collectBtn, which forwards to the listener only if one is
            // set.
            collectBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    collectBtn();
                }
            });
        }
        if (planName != null) {
            planName.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    planName();
                }
            });
        }
        // Each notification replaces the lists rather than adding to earlier ones.
        this.views = viewList;
        this.textViews12 = textViews12;
        this.textViews14 = textViews14;
    }

}
