/*
 * Binds CustomBusActivity to its layout and dependencies through the AndroidAnnotations runtime.
 * init_ fills prefs and fc and registers this class as the view listener before the parent
 * onCreate runs. Each setContentView then notifies it, and onViewChanged looks up the views, wires
 * four click handlers and finally calls afterViews. IntentBuilder_ starts the screen from a
 * Context or from either kind of Fragment.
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
import android.widget.GridView;
import android.widget.ListView;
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

public final class CustomBusActivity_
    extends CustomBusActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current only while init_ and super.onCreate run, so that
        // registerOnViewChangedListener in init_ attaches to it. The previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the parent onCreate; the notification it fires leads to onViewChanged and
        // then afterViews.
        setContentView(R.layout.activity_custom_bus);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(this);
        // Window features must be requested before content is set, and calling this in init_ ahead
        // of setContentView keeps that order.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView overload notifies the listener only after the layout is attached,
        // so the lookups in onViewChanged find the new views.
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

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast by class key; returns null for a class that was never put.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view absent from the layout becomes null and gets no click listener.
        start = ((TextView) hasViews.internalFindViewById(R.id.start));
        end = ((TextView) hasViews.internalFindViewById(R.id.end));
        titleName = ((TextView) hasViews.internalFindViewById(R.id.titleName));
        p_bus_nav = ((GridView) hasViews.internalFindViewById(R.id.p_bus_nav));
        busLineList = ((ListView) hasViews.internalFindViewById(R.id.busLineList));
        View view_changeLayout = hasViews.internalFindViewById(R.id.changeLayout);
        View view_rightBtn = hasViews.internalFindViewById(R.id.rightBtn);
        if (start!= null) {
            start.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomBusActivity_.this.start();
                }

            }
            );
        }
        if (end!= null) {
            end.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomBusActivity_.this.end();
                }

            }
            );
        }
        if (view_changeLayout!= null) {
            view_changeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomBusActivity_.this.changeLayout();
                }

            }
            );
        }
        if (view_rightBtn!= null) {
            view_rightBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomBusActivity_.this.rightBtn();
                }

            }
            );
        }
        // Runs last, after every view field is assigned, because initView uses them.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one of these is set, by whichever constructor was used; startForResult checks
         * them in that order.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CustomBusActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), CustomBusActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CustomBusActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context. A plain Context has no result channel, so it just starts the activity and
            // the request code is not used.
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
