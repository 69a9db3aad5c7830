/*
 * Wraps DemandListActivity with AndroidAnnotations wiring. During onCreate it injects prefs and fc
 * and registers this object as its own view listener. Each later setContentView call fires
 * onViewChanged, which binds listView and empty and then calls AfterViews. A per-instance map
 * backs the BeanHolder lookups. The nested IntentBuilder_ builds the Intent for this class and
 * launches it from a context, a platform fragment or a support fragment.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DemandListActivity_ extends DemandListActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Each activity object keeps its own notifier, so the listener registered in init_ belongs to
     * this instance only.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * The static notifier is swapped to this instance's notifier only around init_ and
     * super.onCreate, so the registration in init_ lands on onViewChangedNotifier_. The previous
     * notifier is restored before setContentView. View fields are still null while super.onCreate
     * runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_demand_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate. The window feature request has to come before setContentView,
     * because Android rejects feature requests once content has been added.
     */
    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(this);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Each overload notifies only after the layout is set, so calling any of them again rebinds
     * the view fields and reruns AfterViews.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DemandListActivity_.IntentBuilder_ intent(Context context) {
        return new DemandListActivity_.IntentBuilder_(context);
    }

    public static DemandListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DemandListActivity_.IntentBuilder_(fragment);
    }

    public static DemandListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new DemandListActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Returns null for a class never passed to putBean. The cast is unchecked, but putBean's
     * signature ties each stored value to its key type.
     */
    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * internalFindViewById yields null when the layout lacks an id. AfterViews runs only after
     * both fields are assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        empty = ((ImageView) hasViews.internalFindViewById(R.id.empty));
        AfterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DemandListActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, DemandListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DemandListActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), DemandListActivity_.class);
            this.fragmentSupport = fragmentSupport;
        }

        /**
         * Picks the launcher in the order support fragment, platform fragment, Activity context. A
         * plain Context cannot receive results, so it falls back to startActivity and the
         * requestCode goes unused.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
