/*
 * Subclass of ChangeAccountActivity that does the wiring its annotations ask for. It creates prefs
 * and fc before the layout is set, and finds each view once setContentView runs. It also attaches
 * the click handlers and only then calls AfterViews, so those fields are ready when AfterViews
 * runs. A nested IntentBuilder_ starts the screen from a Context, a platform Fragment or a support
 * Fragment.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class ChangeAccountActivity_
    extends ChangeAccountActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier private to this instance; setContentView fires it so that onViewChanged binds the
     * views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store behind getBean and putBean, keyed by class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier only for init_ and super.onCreate, so the registration
        // in init_ lands here. The previous notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the overridden setContentView, which binds the views and
        // then runs AfterViews.
        setContentView(R.layout.activity_changeaccount);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Sets prefs and fc before any view exists, because AfterViews and initView read both.
     */
    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(this);
        supportRequestWindowFeature(1);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the layout is set, so views are bound
        // whichever overload is used.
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
     * Builders for launching this screen; the caller must add the "oldPhone" extra that init
     * reads.
     */
    public static ChangeAccountActivity_.IntentBuilder_ intent(Context context) {
        return new ChangeAccountActivity_.IntentBuilder_(context);
    }

    public static ChangeAccountActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ChangeAccountActivity_.IntentBuilder_(fragment);
    }

    public static ChangeAccountActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ChangeAccountActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up each annotated view by the id matching its field name; a view missing from the
        // layout stays null and gets no click listener.
        regBtn = ((Button) hasViews.internalFindViewById(R.id.regBtn));
        edt_account = ((EditText) hasViews.internalFindViewById(R.id.edt_account));
        edt_password = ((EditText) hasViews.internalFindViewById(R.id.edt_password));
        edt_smscode = ((EditText) hasViews.internalFindViewById(R.id.edt_smscode));
        txt_smscode = ((TextView) hasViews.internalFindViewById(R.id.txt_smscode));
        edt_checkcode = ((EditText) hasViews.internalFindViewById(R.id.edt_checkcode));
        iv_checkcode = ((ImageView) hasViews.internalFindViewById(R.id.iv_checkcode));
        ll_change = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_change));
        if (ll_change!= null) {
            ll_change.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangeAccountActivity_.this.ll_change();
                }

            }
            );
        }
        if (txt_smscode!= null) {
            txt_smscode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangeAccountActivity_.this.txt_smscode();
                }

            }
            );
        }
        if (regBtn!= null) {
            regBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangeAccountActivity_.this.regBtn();
                }

            }
            );
        }
        // Runs last, after all views and listeners are in place.
        AfterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChangeAccountActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangeAccountActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChangeAccountActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ChangeAccountActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the support Fragment, then the platform Fragment, then an Activity context; only
         * the support Fragment path omits lastOptions. A context that is not an Activity gets a
         * plain startActivity, so no result comes back.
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
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
