/*
 * Wires LeaseFragment into the fragment lifecycle. onCreate assigns the shared prefs and registers
 * for view callbacks while this instance's notifier is current, then restores the previous one.
 * onCreateView supplies fragment_lease, and onViewCreated fires the notifier so onViewChanged
 * binds webView and calls AfterViews.
 */
package com.dratatix.heb.zhidabus.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaseFragment_
    extends LeaseFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; firing it in onViewCreated runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Null before onCreateView and after onDestroyView, when view lookups return null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this one is installed
        // first and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_lease is inflated only when the parent returns no view, and it is not attached
        // to the container here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_lease, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The WebView reference is cleared with the view; a new view gets a newly bound WebView
        // and runs AfterViews again.
        super.onDestroyView();
        this.contentView_ = null;
        this.webView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // This replaces the static prefs for every LeaseFragment, and it must happen before
        // AfterViews calls getQueryParams.
        prefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LeaseFragment_.FragmentBuilder_ builder() {
        return new LeaseFragment_.FragmentBuilder_();
    }

    /**
     * Unchecked cast; a class never stored yields null.
     */
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * The WebView must be bound before AfterViews, which uses it immediately.
     */
    public void onViewChanged(HasViews hasViews) {
        webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
        AfterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LeaseFragment_ .FragmentBuilder_, LeaseFragment>
    {


        @Override
        public LeaseFragment build() {
            // Creates the subclass so the wiring above applies, with the builder's arguments.
            LeaseFragment_ fragment_ = new LeaseFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
