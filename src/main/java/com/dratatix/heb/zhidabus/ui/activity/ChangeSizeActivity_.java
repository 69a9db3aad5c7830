/*
 * Wires the change-size screen to its layout and supplies builders that start it. onCreate creates
 * prefs and registers this object as a view-change listener while a private notifier is swapped
 * in. It then runs the parent's onCreate and sets the activity_changesize layout. Each
 * setContentView overload forwards to the parent and then notifies listeners, which leads to
 * onViewChanged. onViewChanged finds the three image views, attaches click handlers that call
 * small, medium and big, and finally calls afterViews. The nested builder chooses how to launch
 * the screen from whether it was made from a support fragment, a framework fragment or a plain
 * context.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public final class ChangeSizeActivity_ extends ChangeSizeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Private notifier that receives this activity's registration made in init_; the
     * setContentView overrides fire it, so view binding runs only once a layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance bean store keyed by class, read and written only through getBean and putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public ChangeSizeActivity_()
    {
    }

    /**
     * Each intent overload wraps its argument in a builder; the fragment variants keep the
     * fragment so a result can be delivered back to it.
     */
    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    private void init_(Bundle bundle)
    {
        // prefs is assigned before super.onCreate, so it is ready by the time afterViews reads it.
        prefs = new Prefs_(this);
        // The static registration goes to whichever notifier is current, which onCreate has just
        // made onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onCreate(Bundle bundle)
    {
        // This instance's notifier is current only for init_ and super.onCreate; restoring the
        // previous one afterwards means later registrations do not land here.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Set after the notifier is restored; the int overload below fires onViewChanged, which
        // ends in afterViews.
        setContentView(R.layout.activity_changesize);
    }

    public void onViewChanged(HasViews hasviews)
    {
        final View small;
        View medium;
        final View big;
        bigImg = (ImageView)hasviews.internalFindViewById(R.id.bigImg);
        mediumImg = (ImageView)hasviews.internalFindViewById(R.id.mediumImg);
        smallImg = (ImageView)hasviews.internalFindViewById(R.id.smallImg);
        small = hasviews.internalFindViewById(R.id.small);
        medium = hasviews.internalFindViewById(R.id.medium);
        big = hasviews.internalFindViewById(R.id.big);
        // Each click target is optional: a listener is attached only when its id exists in the
        // current layout, so a layout lacking one of them is tolerated.
        if (small != null)
            small.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    small();
                }
            });
        if (medium != null)
            medium.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    medium();
                }
            });
        if (big != null)
            big.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    big();
                }
            });
        // Runs last, after every view field and listener above is in place.
        afterViews();
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(int i)
    {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Lets the notifier resolve ids against this activity; an id not in the layout yields null.
     */
    public View internalFindViewById(int i)
    {
        return findViewById(i);
    }

    /**
     * Returns null for a class never stored; a second putBean for the same class replaces the
     * first.
     */
    public Object getBean(Class class1)
    {
        return beans_.get(class1);
    }

    public void putBean(Class class1, Object obj)
    {
        beans_.put(class1, obj);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public PostActivityStarter startForResult(int i)
        {
            // The launch target is chosen in priority order: support fragment, framework fragment,
            // an Activity context through ActivityCompat, and otherwise a plain startActivity,
            // where the request code has no caller to return to.
            if (fragmentSupport_ != null)
                fragmentSupport_.startActivityForResult(intent, i);
            else
            if (fragment_ != null)
                fragment_.startActivityForResult(intent, i, lastOptions);
            else
            if ((context instanceof Activity))
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            else
                context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context)
        {
            super(context, ChangeSizeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The fragment's host activity becomes the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), ChangeSizeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment)
        {
            super(fragment.getActivity(), ChangeSizeActivity_.class);
            fragmentSupport_ = fragment;
        }
    }

}
