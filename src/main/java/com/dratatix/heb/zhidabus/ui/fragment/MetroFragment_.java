/*
 * Subclass that adds AndroidAnnotations plumbing to MetroFragment. It keeps the inflated view for
 * id lookups and holds a bean map per instance. It also notifies view-change listeners after
 * onViewCreated, and its builder returns this subclass with arguments. takeScreenshot is
 * overridden to run the parent capture on the UI thread one second later.
 */
package com.dratatix.heb.zhidabus.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MetroFragment_ extends MetroFragment
        implements BeanHolder, HasViews {

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ runs and then restores the previous one,
        // so injections made here reach only this fragment.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super, so the parent's teardown can still look up views.
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are notified only after the parent has built AgentWeb and bound the title bar.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MetroFragment> {

        @Override
        public MetroFragment build() {
            // Always creates the MetroFragment_ subclass and passes it the arguments collected by
            // the builder.
            MetroFragment_ fragment_ = new MetroFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public void takeScreenshot() {
        // Runs the parent capture on the UI thread after 1000 ms, so callers return before the
        // capture runs and before shareName changes.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MetroFragment_.super.takeScreenshot();
            }
        }, 1000L);
    }
}
