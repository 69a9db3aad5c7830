/*
 * AndroidAnnotations subclass that wires up AccountSetingActivity. It creates Prefs_, gets
 * FinderController_, binds the views and click handlers, and then calls AfterViews. onCreate makes
 * this activity's OnViewChangedNotifier the current one while init_ and super.onCreate run, then
 * restores the previous notifier. Every setContentView overload fires notifyViewChanged, which
 * leads to onViewChanged looking up views by id. IntentBuilder_ builds the launch intent and
 * starts it from a support fragment, a framework fragment or a plain context.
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
import android.widget.Button;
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

public final class AccountSetingActivity_
        extends AccountSetingActivity
        implements HasViews, OnViewChangedListener, BeanHolder {

    /**
     * Holds the listeners registered while it is the current notifier. It fires when content is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store for BeanHolder, keyed by class. Putting a second bean of the same class replaces
     * the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ adds to whichever notifier is current, so this
        // one must be current first. Restoring the previous notifier afterwards leaves other
        // notifiers untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate and before any content is set, because
        // supportRequestWindowFeature has to come before the content.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the notifier is restored. The setContentView override triggers
        // onViewChanged, so AfterViews runs inside onCreate.
        setContentView(R.layout.activity_account_seting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if a view of another type has this id, a ClassCastException is thrown
        // where the result is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // prefs is a new object for each activity, while fc comes from getInstance_ with this
        // context.
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(this);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is in place, so the id lookups in onViewChanged find the
        // views.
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

    public static AccountSetingActivity_.IntentBuilder_ intent(Context context) {
        return new AccountSetingActivity_.IntentBuilder_(context);
    }

    public static AccountSetingActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AccountSetingActivity_.IntentBuilder_(supportFragment);
    }

    public static AccountSetingActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AccountSetingActivity_.IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null if no bean of that class was put.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        account_set_tool_tv = hasViews.internalFindViewById(R.id.account_set_tool_tv);
        account_set_work_tv = hasViews.internalFindViewById(R.id.account_set_work_tv);
        account_set_trip_tv = hasViews.internalFindViewById(R.id.account_set_trip_tv);
        account_set_special_tv = hasViews.internalFindViewById(R.id.account_set_special_tv);
        btnSave = hasViews.internalFindViewById(R.id.btnSave);
        // The row views are needed only to attach click listeners, so they stay local. Each null
        // check lets a layout leave out a row, which then has no handler.
        View view_account_set_tool_rt = hasViews.internalFindViewById(R.id.account_set_tool_rt);
        View view_account_set_trip_rt = hasViews.internalFindViewById(R.id.account_set_trip_rt);
        View view_account_set_work_rt = hasViews.internalFindViewById(R.id.account_set_work_rt);
        View view_account_set_special_rt = hasViews.internalFindViewById(R.id.account_set_special_rt);
        if (view_account_set_tool_rt != null) {
            view_account_set_tool_rt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setToolRt();
                }
            });
        }
        if (view_account_set_trip_rt != null) {
            view_account_set_trip_rt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setTripRt();
                }
            });
        }
        if (view_account_set_work_rt != null) {
            view_account_set_work_rt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setWorkRt();
                }
            });
        }
        if (view_account_set_special_rt != null) {
            view_account_set_special_rt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSpecialRt();
                }
            });
        }
        if (btnSave != null) {
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnSave();
                }
            });
        }
        // Runs after every field is assigned, because AfterViews writes into the four TextViews,
        // which must exist in the layout.
        AfterViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<AccountSetingActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AccountSetingActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so that the
            // result goes back to it.
            super(fragment.getActivity(), AccountSetingActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), AccountSetingActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: support fragment, then framework fragment, then an Activity
            // context. A context that is not an Activity starts the activity without a result and
            // drops requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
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
