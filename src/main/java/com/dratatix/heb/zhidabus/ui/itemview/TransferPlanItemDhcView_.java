/*
 * Generated companion that makes TransferPlanItemDhcView usable. Its constructors create the
 * Prefs_ and register the view for view-change callbacks. onFinishInflate inflates
 * item_transfer_dhc once and fires the notifier, and onViewChanged then fills every child field by
 * ID, builds the three grouped view lists, and attaches click listeners that call the parent's
 * collectBtn and planName methods. The static build methods call onFinishInflate themselves, since
 * a view made in code does not receive it from the framework.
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

public final class TransferPlanItemDhcView_
    extends TransferPlanItemDhcView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second inflation when onFinishInflate is reached both from build and from the
     * framework.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier that holds this view's listener registration made in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TransferPlanItemDhcView_(Context context) {
        super(context);
        init_();
    }

    public TransferPlanItemDhcView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TransferPlanItemDhcView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static TransferPlanItemDhcView build(Context context) {
        // Constructing and then calling onFinishInflate means the returned row already has its
        // children, lists and click handlers in place.
        TransferPlanItemDhcView_ instance_ = new TransferPlanItemDhcView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children are attached directly to this FrameLayout, and only then can the notifier
            // find them by ID in onViewChanged.
            inflate(getContext(), R.layout.item_transfer_dhc, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped for this instance's own so the registration lands on
        // onViewChangedNotifier_, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Depends on the generic findViewById to cast the result to the type each caller asks for.
        return findViewById(id);
    }

    public static TransferPlanItemDhcView build(Context context, AttributeSet attrs) {
        TransferPlanItemDhcView_ instance_ = new TransferPlanItemDhcView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static TransferPlanItemDhcView build(Context context, AttributeSet attrs, int defStyle) {
        TransferPlanItemDhcView_ instance_ = new TransferPlanItemDhcView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A child ID missing from the layout leaves its field null.
        planName = ((TextView) hasViews.internalFindViewById(R.id.planName));
        planDesc = ((TextView) hasViews.internalFindViewById(R.id.planDesc));
        stopFlag = ((TextView) hasViews.internalFindViewById(R.id.stopFlag));
        planName_tip = ((TextView) hasViews.internalFindViewById(R.id.planName_tip));
        decDetail = ((TextView) hasViews.internalFindViewById(R.id.decDetail));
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
        timeStop = ((TextView) hasViews.internalFindViewById(R.id.timeStop));
        item = ((RelativeLayout) hasViews.internalFindViewById(R.id.item));
        collectText = ((TextView) hasViews.internalFindViewById(R.id.collectText));
        // Fresh lists are built on every call and assigned at the end, so each lookup replaces the
        // previous lists instead of adding to them.
        List<View> _views = new ArrayList<View>();
        List<TextView> _textViews12 = new ArrayList<TextView>();
        List<TextView> _textViews14 = new ArrayList<TextView>();
        // Null fields are skipped, so a list only holds views that the layout really contains.
        if (line != null) {
            _views.add(line);
        }
        if (upBorder != null) {
            _views.add(upBorder);
        }
        if (bottomBorder != null) {
            _views.add(bottomBorder);
        }
        if (leftBorder != null) {
            _views.add(leftBorder);
        }
        if (rightBorder != null) {
            _views.add(rightBorder);
        }
        // The tags go into the 12-size group and stopFlag, planDesc and collectText into the
        // 14-size group, which bind passes to ChangeTxtSizeUtil.
        if (timeTag != null) {
            _textViews12.add(timeTag);
        }
        if (stationTag != null) {
            _textViews12.add(stationTag);
        }
        if (walkTag != null) {
            _textViews12.add(walkTag);
        }
        if (stopFlag != null) {
            _textViews14.add(stopFlag);
        }
        if (planDesc != null) {
            _textViews14.add(planDesc);
        }
        if (collectText != null) {
            _textViews14.add(collectText);
        }
        if (collectBtn != null) {
            // This listener is what makes the parent's @Click(R.id.collectBtn) method run, and it
            // is attached only if the button exists in the layout.
            collectBtn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    collectBtn();
                }

            });
        }
        if (planName != null) {
            // Routes taps on the plan name to the parent's planName method, which forwards the
            // last bound name to the listener.
            planName.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    planName();
                }

            });
        }
        // The lists are only assigned here, so bind must not run before this method has run.
        this.views = _views;
        this.textViews12 = _textViews12;
        this.textViews14 = _textViews14;
    }
}
