/*
 * Turns LineItemView into a usable row by inflating R.layout.item_line and assigning its child
 * views through the AndroidAnnotations notifier. Construction creates prefs and registers the view
 * as a listener on its own notifier. Build, or the framework after XML inflation, calls
 * onFinishInflate, which inflates once and notifies so that onViewChanged resolves the fields.
 * onViewChanged also collects whichever of the line and border views exist into the views list
 * that setViewColor walks.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LineItemView_
        extends LineItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on first inflation so that repeated onFinishInflate calls cannot attach item_line twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LineItemView_(Context context) {
        super(context);
        init_();
    }

    public LineItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LineItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static LineItemView build(Context context) {
        LineItemView_ instance = new LineItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LineItemView build(Context context, AttributeSet attrs) {
        LineItemView_ instance = new LineItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LineItemView build(Context context, AttributeSet attrs, int defStyle) {
        LineItemView_ instance = new LineItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_line, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whatever notifier is current, so this view's notifier is made
        // current for that call and the previous one is put back afterwards.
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
        // Each cast assumes the matching id in item_line has that widget type; a mismatch throws
        // ClassCastException during inflation.
        lineName = (TextView) hasViews.internalFindViewById(R.id.lineName);
        lineDetail = (TextView) hasViews.internalFindViewById(R.id.lineDetail);
        nearStation = (TextView) hasViews.internalFindViewById(R.id.nearStation);
        jizhana = (TextView) hasViews.internalFindViewById(R.id.jizhana);
        item = (RelativeLayout) hasViews.internalFindViewById(R.id.item);
        layout1 = (RelativeLayout) hasViews.internalFindViewById(R.id.layout1);
        layout2 = (RelativeLayout) hasViews.internalFindViewById(R.id.layout2);
        linePic = (ImageView) hasViews.internalFindViewById(R.id.linePic);
        guide = (ImageView) hasViews.internalFindViewById(R.id.guide);
        xinhao = (ImageView) hasViews.internalFindViewById(R.id.xinhao);
       // The line and four border views are optional in the layout, and each is added only if
       // found. So views holds zero to five entries in the order line, up, bottom, left, right; a
       // layout with only upBorder and bottomBorder yields two.
       ArrayList<View> viewlist = new ArrayList<>();
       View line = hasViews.internalFindViewById(R.id.line);
       View up = hasViews.internalFindViewById(R.id.upBorder);
       View bottom = hasViews.internalFindViewById(R.id.bottomBorder);
       View left = hasViews.internalFindViewById(R.id.leftBorder);
       View right = hasViews.internalFindViewById(R.id.rightBorder);

       if (line!=null){
           viewlist.add(line);
       }
       if (up!=null){
           viewlist.add(up);
       }
       if (bottom!=null){
           viewlist.add(bottom);
       }
       if (left!=null){
           viewlist.add(left);
       }
       if (right!=null){
           viewlist.add(right);
       }
       // views is replaced with a fresh list on each notification rather than appended to.
       views = viewlist;
    }

}
