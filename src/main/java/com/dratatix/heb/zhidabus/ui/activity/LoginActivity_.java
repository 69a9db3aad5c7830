/*
 * Subclass that is started for the login screen. It creates prefs and fc, binds the layout's views
 * to LoginActivity's fields, attaches click listeners that call the matching handler methods, and
 * then runs AfterViews. Binding is driven by an OnViewChangedNotifier: init_ registers this
 * activity as a listener, and each setContentView variant fires the notification, so onViewChanged
 * runs after every content change. IntentBuilder_ starts the activity from a Context or from
 * either kind of fragment, and a class-keyed map serves as the bean store.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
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

public final class LoginActivity_
    extends LoginActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier for this instance; the three setContentView overrides fire it after the content is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class: putBean replaces any bean already stored for that class, and getBean
     * returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ and super.onCreate run, so the
        // registration in init_ goes to it, and then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds views and calls AfterViews, so
        // prefs and fc must already exist from init_.
        setContentView(R.layout.activity_login);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(this);
        // A window feature has to be requested before content is set, so this runs here, ahead of
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * A view missing from the layout binds as null and gets no listener. AfterViews is called
     * last, so initView sees the bound fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvResetPwd = ((TextView) hasViews.internalFindViewById(R.id.tvResetPwd));
        edt_account = ((EditText) hasViews.internalFindViewById(R.id.edt_account));
        edt_password = ((EditText) hasViews.internalFindViewById(R.id.edt_password));
        linearlayout_weixin = ((LinearLayout) hasViews.internalFindViewById(R.id.linearlayout_weixin));
        linearlayout_qq = ((LinearLayout) hasViews.internalFindViewById(R.id.linearlayout_qq));
        linearlayout_weibo = ((LinearLayout) hasViews.internalFindViewById(R.id.linearlayout_weibo));
        linearlayout_alipay = ((LinearLayout) hasViews.internalFindViewById(R.id.linearlayout_alipay));
        // The login button is needed only for its click listener, so it is kept in a local rather
        // than a field.
        View view_btnLogin = hasViews.internalFindViewById(R.id.btnLogin);
        if (linearlayout_weixin!= null) {
            linearlayout_weixin.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.linearlayout_weixin();
                }

            }
            );
        }
        if (linearlayout_alipay!= null) {
            linearlayout_alipay.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.linearlayout_alipay();
                }

            }
            );
        }
        if (linearlayout_qq!= null) {
            linearlayout_qq.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.linearlayout_qq();
                }

            }
            );
        }
        if (linearlayout_weibo!= null) {
            linearlayout_weibo.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.linearlayout_weibo();
                }

            }
            );
        }
        if (view_btnLogin!= null) {
            view_btnLogin.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.btnLogin();
                }

            }
            );
        }
        if (tvResetPwd!= null) {
            tvResetPwd.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.reSetPwd();
                }

            }
            );
        }
        AfterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the view's type does not match, the caller gets a ClassCastException.
        return ((T) findViewById(id));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * The fragment constructors take their context from fragment.getActivity(), so the fragment
     * must be attached to an activity when one is built.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts from the most specific caller available: support fragment, then framework
         * fragment, then an Activity context. Any other context falls back to startActivity, where
         * requestCode is dropped and no result comes back.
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
