/*
 * Subclass of PushDialogActivity that wires it up at runtime through AndroidAnnotations helpers.
 * onCreate installs this activity's OnViewChangedNotifier, creates prefs and requests a window
 * feature, then sets the dialog_message layout. Every setContentView overload fires the notifier,
 * which calls onViewChanged to bind the text, title and confirm views, hook the confirm click and
 * finally run afterViews. IntentBuilder_ launches this activity from a Context or either kind of
 * Fragment.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PushDialogActivity_ extends PushDialogActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds beans by class for the BeanHolder contract. A second put for the same class replaces
     * the first, and getBean returns null for a class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public PushDialogActivity_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The static notifier is swapped in only around init_ and super.onCreate, so the
        // registration made in init_ attaches to this activity's own notifier. The previous
        // notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so views are bound and afterViews runs only
        // after super.onCreate has finished.
        setContentView(R.layout.dialog_message);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        return (T)findViewById(id);
    }

    private void init_(Bundle savedInstanceState)
    {
        // prefs is assigned before super.onCreate and before any view binding, so afterViews can
        // already read it.
        super.prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // A window feature has to be requested before any content is set, which is why this runs
        // in init_ ahead of setContentView.
        requestWindowFeature(1);
    }

    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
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

    public static IntentBuilder_ intent(android.app.Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment)
    {
        return new IntentBuilder_(supportFragment);
    }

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
        TextView view18;
        text = (TextView)hasViews.internalFindViewById(R.id.text);
        ArrayList<TextView> result18;
        result18 = new ArrayList<>();
        // title and the confirm button are gathered into a list in that order, skipping any that
        // the layout lacks, so textViews18 holds zero to two views.
        view18 = (TextView)hasViews.internalFindViewById(R.id.title);
        TextView view19 = (TextView)hasViews.internalFindViewById(R.id.confirmBtn);
        if (view18 != null)
        {
            result18.add(view18);
        }
        if (view19 != null)
        {
            result18.add(view19);
            view19.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    confirmBtn();
                }

            });
        }
        textViews18 = result18;

        // afterViews runs last so it can rely on text and textViews18 already being assigned.
        afterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context)
        {
            super(context, PushDialogActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment)
        {
            super(fragment.getActivity(), PushDialogActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment)
        {
            super(fragment.getActivity(), PushDialogActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The launcher is picked in priority order: support fragment, then platform fragment, then
         * an Activity context. With any other context the activity is started plainly and
         * requestCode has no effect.
         */
        public PostActivityStarter startForResult(int requestCode)
        {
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
