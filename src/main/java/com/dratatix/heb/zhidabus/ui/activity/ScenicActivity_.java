/*
 * Subclass that wires ScenicActivity to its layout, views and injected objects, and builds intents
 * to start it. onCreate installs its own OnViewChangedNotifier and runs init_ to create prefs and
 * finderController and to register for view changes. It then restores the previous notifier and
 * sets the layout. Setting content calls onViewChanged, which looks up every view by id into the
 * parent's fields and then calls afterViews, so afterViews runs only after the views and prefs
 * exist. IntentBuilder_ starts the screen from a Context, a framework fragment or a support
 * fragment.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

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

public final class ScenicActivity_ extends ScenicActivity implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ so that the listener registered there lands on
        // this screen's notifier. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so that prefs, finderController and the window feature
        // request are all in place before any content is set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.fragment_scenic);
    }

    @Override
    public  <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        finderController = FinderController_.getInstance_(this);

        // Window features must be requested before content is set, which is why this runs ahead of
        // setContentView.
        supportRequestWindowFeature(1);
    }

    /**
     * Each setContentView overload notifies only after the view tree exists, which triggers
     * onViewChanged.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Beans are stored one per class, and getBean returns null for a class that was never put.
     */
    @Override
    public <T extends Object> T getBean(final Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T extends Object> void putBean(final Class<T> beanClass, final T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled by id from the inflated layout; an id absent from it leaves its field
        // null.
        this.iv_l = ((ImageView) hasViews.internalFindViewById(R.id.iv_l));
        this.iv_2 = ((ImageView) hasViews.internalFindViewById(R.id.iv_2));
        this.iv_3 = ((ImageView) hasViews.internalFindViewById(R.id.iv_3));
        this.image1 = ((ImageView) hasViews.internalFindViewById(R.id.image1));
        this.image2 = ((ImageView) hasViews.internalFindViewById(R.id.image2));
        this.empty = ((ImageView) hasViews.internalFindViewById(R.id.empty));
        this.btn = ((Button) hasViews.internalFindViewById(R.id.btn));
        this.secninListView = ((ListView) hasViews.internalFindViewById(R.id.secninListView));
        this.aroundParentRL = ((RelativeLayout) hasViews.internalFindViewById(R.id.aroundParentRL));
        // afterViews is called last, so every field above is set when it runs.
        afterViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Each is set only by the matching fragment constructor; both stay null when the builder
         * is made from a Context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ScenicActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ScenicActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ScenicActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null)
                fragmentSupport_.startActivityForResult(intent, requestCode);
            else if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }
    }

}
