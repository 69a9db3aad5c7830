/*
 * Runtime subclass of TaxiAccountActivity. onCreate injects prefs and registers for view-change
 * events. setContentView then binds the two TextViews, attaches click listeners to the order_rt
 * and security_rt views, and calls afterViews. Static intent factories and IntentBuilder_ start
 * the screen from a Context or a Fragment.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TaxiAccountActivity_
        extends TaxiAccountActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Each instance owns a notifier, so only this activity's listener is called by its own
     * setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * init_ runs while this notifier is current so its registration lands here, and it runs before
     * super.onCreate so prefs exists early. setContentView comes last and triggers onViewChanged,
     * which ends in afterViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_taxi_account);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Preferences are created before any view binding, since afterViews reads them.
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after inflating, so every call rebinds the views and reruns
        // afterViews.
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

    public static TaxiAccountActivity_ .IntentBuilder_ intent(Context context) {
        return new TaxiAccountActivity_ .IntentBuilder_(context);
    }

    public static TaxiAccountActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new TaxiAccountActivity_ .IntentBuilder_(fragment);
    }

    public static TaxiAccountActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TaxiAccountActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for any class not stored through putBean.
        return ((T) beans_ .get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    /**
     * Looks up both TextViews, then attaches listeners only where the clickable view exists in the
     * layout; a missing view is skipped without error and gets no click handling.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        user_account_name = ((TextView) hasViews.internalFindViewById(R.id.user_account_name));
        user_account_phone = ((TextView) hasViews.internalFindViewById(R.id.user_account_phone));
        {
            View view = hasViews.internalFindViewById(R.id.order_rt);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Calls through the outer instance so that the parent's order_rt runs on
                        // click.
                        TaxiAccountActivity_.this.order_rt();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.security_rt);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TaxiAccountActivity_.this.security_rt();
                    }

                }
                );
            }
        }
        // afterViews runs last because it writes into the TextViews bound above.
        afterViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<TaxiAccountActivity_ .IntentBuilder_ >
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, TaxiAccountActivity_.class);
        }

        /**
         * getActivity() is null for a fragment that is not attached, and that null becomes the
         * builder's context.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TaxiAccountActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TaxiAccountActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers a support fragment, then a framework fragment, then an Activity context via
         * ActivityCompat; a plain Context cannot get a result, so requestCode is not used in the
         * last branch.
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
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
