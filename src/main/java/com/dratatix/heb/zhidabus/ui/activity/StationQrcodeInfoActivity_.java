/*
 * Runtime subclass of StationQrcodeInfoActivity that does its wiring. In onCreate it injects prefs
 * and fc and registers itself for view-change events; setContentView then looks up every annotated
 * view and calls AfterViews. It also keeps a per-instance bean map and offers IntentBuilder_
 * factories for starting the screen from a Context or either kind of Fragment.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * Implements the three AndroidAnnotations interfaces for bean storage, view lookup and view-change
 * notification; it is final, so further behaviour belongs in the parent.
 */
public final class StationQrcodeInfoActivity_
        extends StationQrcodeInfoActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Each instance owns a notifier, so listeners registered in one activity's init_ are not
     * notified by another activity's setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * The order matters. This instance's notifier is made current so init_ registers the listener
     * with it. init_ runs before super.onCreate so prefs and fc exist during the parent's
     * onCreate. The previous notifier is then restored, and only afterwards does setContentView
     * bind the views and run AfterViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_stationqrcodeinfo);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException where the result
        // is assigned, and a missing id yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(this);
        // A window feature has to be requested before any content is set, which is why this
        // happens here, ahead of setContentView in onCreate.
        supportRequestWindowFeature((int) Window.FEATURE_NO_TITLE);

    }

    @Override
    public void setContentView(int layoutResID) {
        // All three overloads notify after inflating, so any later setContentView call rebinds the
        // views and runs AfterViews again, restarting the photo load.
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

    /**
     * Entry points for launching this screen; callers add extras, such as the Hct object, and then
     * start.
     */
    public static StationQrcodeInfoActivity_ .IntentBuilder_ intent(Context context) {
        return new StationQrcodeInfoActivity_ .IntentBuilder_(context);
    }

    public static StationQrcodeInfoActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new StationQrcodeInfoActivity_ .IntentBuilder_(fragment);
    }

    public static StationQrcodeInfoActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new StationQrcodeInfoActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class never stored with putBean.
        return ((T) beans_ .get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    /**
     * Each lookup returns null if its id is absent from the current layout, and AfterViews runs
     * last so that it sees every field already bound.
     */
    @SuppressLint({
            "InflateParams",
            "WrongViewCast"
    })
    @Override
    public void onViewChanged(HasViews hasViews) {
        zcdm = ((TextView) hasViews.internalFindViewById(R.id.zcdm));
        jsdw = ((TextView) hasViews.internalFindViewById(R.id.jsdw));
        sszp = ((TextView) hasViews.internalFindViewById(R.id.sszp));
        xlmc = ((TextView) hasViews.internalFindViewById(R.id.xlmc));
        ljmc = ((TextView) hasViews.internalFindViewById(R.id.ljmc));
        fx = ((TextView) hasViews.internalFindViewById(R.id.fx));
        kxmc = ((TextView) hasViews.internalFindViewById(R.id.kxmc));
        ggdxs = ((TextView) hasViews.internalFindViewById(R.id.ggdxs));
        qyzbh = ((TextView) hasViews.internalFindViewById(R.id.qyzbh));
        dxxh = ((TextView) hasViews.internalFindViewById(R.id.dxxh));
        nszt = ((TextView) hasViews.internalFindViewById(R.id.nszt));
        nsrq = ((TextView) hasViews.internalFindViewById(R.id.nsrq));
        sjtp = ((ImageView) hasViews.internalFindViewById(R.id.sjtp));
        sjtp_label = ((TextView) hasViews.internalFindViewById(R.id.sjtp_label));
        zcdm_label = ((TextView) hasViews.internalFindViewById(R.id.zcdm_label));
        jsdw_label = ((TextView) hasViews.internalFindViewById(R.id.jsdw_label));
        sszp_label = ((TextView) hasViews.internalFindViewById(R.id.sszp_label));
        xlmc_label = ((TextView) hasViews.internalFindViewById(R.id.xlmc_label));
        ljmc_label = ((TextView) hasViews.internalFindViewById(R.id.ljmc_label));
        fx_label = ((TextView) hasViews.internalFindViewById(R.id.fx_label));
        kxmc_label = ((TextView) hasViews.internalFindViewById(R.id.kxmc_label));
        ggdxs_label = ((TextView) hasViews.internalFindViewById(R.id.ggdxs_label));
        qyzbh_label = ((TextView) hasViews.internalFindViewById(R.id.qyzbh_label));
        dxxh_label = ((TextView) hasViews.internalFindViewById(R.id.dxxh_label));
        nszt_label = ((TextView) hasViews.internalFindViewById(R.id.nszt_label));
        nsrq_label = ((TextView) hasViews.internalFindViewById(R.id.nsrq_label));
        jbxx_label = ((TextView) hasViews.internalFindViewById(R.id.jbxx_label));
        AfterViews();
    }

    /**
     * The Fragment constructors take the context from getActivity(), which is null when the
     * fragment is not attached.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<StationQrcodeInfoActivity_ .IntentBuilder_ >
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, StationQrcodeInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), StationQrcodeInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), StationQrcodeInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries a support fragment first, then a framework fragment, then an Activity context, so
         * the result goes to whichever caller was given; the support fragment call passes no
         * options bundle.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity typedContext = ((Activity) context);
                        ActivityCompat.startActivityForResult(typedContext, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped here and a plain start is made.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
