/*
 * Wires the change-skin screen to its layout and supplies builders that start it. onCreate creates
 * prefs, registers this object for view changes and requests a window feature, all while a private
 * notifier is swapped in. It then runs the parent's onCreate, restores the earlier notifier and
 * sets the activity_change_skin layout. Any setContentView call notifies listeners, so
 * onViewChanged binds the six image fields, attaches click handlers to red, darkBlue and
 * lightBlue, and then calls afterViews. The nested builder launches the screen through a support
 * fragment, a framework fragment or a context, whichever it was built from.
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

public final class ChangeSkinActivity_ extends ChangeSkinActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives this activity's registration from init_; the setContentView overrides fire it once
     * the layout is in place.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public ChangeSkinActivity_()
    {
    }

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
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before any content is set, which is why this runs in
        // init_ ahead of super.onCreate and setContentView.
        supportRequestWindowFeature(1);
    }

    public void onCreate(Bundle bundle)
    {
        // This instance's notifier is current only across init_ and super.onCreate, so the
        // registration in init_ lands here and not in the notifier that was active before.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // The int overload below calls notifyViewChanged, which in turn runs onViewChanged and
        // then afterViews.
        setContentView(R.layout.activity_change_skin);
    }

    public void onViewChanged(HasViews hasviews)
    {
        View view;
        View view1;
        View view2;
        // The three option icons are looked up twice: once here as ImageView fields that
        // afterViews and the click methods update, and again below as click targets.
        red = (ImageView)hasviews.internalFindViewById(R.id.red);
        darkBlue = (ImageView)hasviews.internalFindViewById(R.id.darkBlue);
        lightBlue = (ImageView)hasviews.internalFindViewById(R.id.lightBlue);
        img1 = (ImageView)hasviews.internalFindViewById(R.id.img1);
        img2 = (ImageView)hasviews.internalFindViewById(R.id.img2);
        img3 = (ImageView)hasviews.internalFindViewById(R.id.img3);
        view = hasviews.internalFindViewById(R.id.red);
        view1 = hasviews.internalFindViewById(R.id.darkBlue);
        view2 = hasviews.internalFindViewById(R.id.lightBlue);
        // A click handler is attached only when its id exists in the layout, so a missing view
        // does not cause a failure here.
        if (view != null)
            view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view3)
                {
                    red();
                }
            });
        if (view1 != null)
            view1.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view3)
                {
                    darkBlue();
                }
            });
        if (view2 != null)
            view2.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view3)
                {
                    lightBlue();
                }
            });
        // Runs after all fields and listeners are set, so afterViews can read any of them.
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
     * Used by the notifier to resolve ids in this activity; an unknown id gives null.
     */
    public View internalFindViewById(int i)
    {
        return findViewById(i);
    }

    /**
     * Returns null for a class never stored; putting the same class again replaces the earlier
     * bean.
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
            // A support fragment is tried first, then a framework fragment, then an Activity
            // context; a non-Activity context falls back to startActivity, where the request code
            // cannot be returned.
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
            super(context, ChangeSkinActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The fragment's host activity serves as the context, so the fragment must be attached
            // when this builder is made.
            super(fragment.getActivity(), ChangeSkinActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment)
        {
            super(fragment.getActivity(), ChangeSkinActivity_.class);
            fragmentSupport_ = fragment;
        }
    }

}
