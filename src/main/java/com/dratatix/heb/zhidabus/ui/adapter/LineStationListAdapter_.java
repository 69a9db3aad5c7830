/*
 * Builds the adapter through the getInstance_ factories, which call the parent constructor and
 * then init_. init_ replaces prefs with a Prefs_ bound to the stored context. rebind swaps in a
 * new context and creates prefs again.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;

import com.dratatix.heb.zhidabus.util.Prefs_;

public final class LineStationListAdapter_
    extends LineStationListAdapter
{

    private Context context_;
    private Object rootFragment_;

    private LineStationListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    private LineStationListAdapter_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static LineStationListAdapter_ getInstance_(Context context) {
        return new LineStationListAdapter_(context);
    }

    public static LineStationListAdapter_ getInstance_(Context context, Object rootFragment) {
        return new LineStationListAdapter_(context, rootFragment);
    }

    private void init_() {
        prefs = new Prefs_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
