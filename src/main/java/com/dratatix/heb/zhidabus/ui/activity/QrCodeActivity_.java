/*
 * Subclass of QrCodeActivity that sets up the activity at runtime. onCreate registers it with its
 * own OnViewChangedNotifier and requests a window feature, then sets the activity_qrcode layout.
 * Each setContentView overload fires that notifier, and onViewChanged simply calls AfterViews,
 * because no views are bound here. IntentBuilder_ builds and starts intents for this activity from
 * a Context or a Fragment.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.dratatix.heb.zhidabus.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QrCodeActivity_ extends QrCodeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public QrCodeActivity_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Swapping the static notifier around init_ and super.onCreate makes the registration in
        // init_ land on this activity's notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which is what calls AfterViews, so AfterViews
        // runs only after the superclass onCreate has completed.
        setContentView(R.layout.activity_qrcode);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        return (T)findViewById(id);
    }

    private void init_(Bundle savedInstanceState)
    {
        // Uses the support-library form of the window feature request, which must come before any
        // content view is set.
        supportRequestWindowFeature(1);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        
    }

    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Because every content change notifies, AfterViews runs again each time the layout is
        // replaced.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment)
    {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Returns null when no bean of that class was stored.
     */
    public <T> T getBean(Class<T> beanClazz)
    {
        return (T)beans_.get(beanClazz);
    }

    public <T> void putBean(Class<T> beanClazz, T bean)
    {
        beans_.put(beanClazz, bean);
    }

    public void onViewChanged(HasViews hasViews)
    {
        // No views are looked up here; the only work is the title update in AfterViews.
        AfterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context)
        {
            super(context, QrCodeActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment)
        {
            // The fragment's host activity serves as the context, and the fragment is kept so
            // startForResult can start from it.
            super(fragment.getActivity(), QrCodeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment)
        {
            super(fragment.getActivity(), QrCodeActivity_.class);
            fragmentSupport_ = fragment;
        }

        public PostActivityStarter startForResult(int requestCode)
        {
            // Order: support fragment, platform fragment, Activity context, and finally a plain
            // start from any other context, where requestCode is ignored because no result comes
            // back.
            if(fragmentSupport_!=null)
                fragmentSupport_.startActivityForResult(intent, requestCode);
            else
            if(fragment_!=null)
            {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else
            if((context instanceof Activity))
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            else
                context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }
    }

}
