/*
 * Builds one process-wide FinderController_ on the application context and fills in its finder
 * from ZhidaBusImpl_ before handing it out.
 */
package com.dratatix.heb.zhidabus.controller;

import android.content.Context;

import com.dratatix.heb.zhidabus.finder.impl.ZhidaBusImpl_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FinderController_ extends FinderController {

    private Context context_;
    private Object rootFragment_;
    private static FinderController_ instance_;

    private FinderController_(Context context) {
        context_ = context;
    }

    private FinderController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static FinderController_ getInstance_(Context context) {
        // Only the first call builds the instance; later calls ignore their context and return the
        // same object.
        if (instance_ == null) {
            // Building the finder runs with no view-change notifier set, and the caller's notifier
            // is put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new FinderController_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // rootFragment_ is still null here, because getInstance_ only uses the one-argument
        // constructor.
        zhidaBusFinder = ZhidaBusImpl_.getInstance_(context_, rootFragment_);
    }

}
