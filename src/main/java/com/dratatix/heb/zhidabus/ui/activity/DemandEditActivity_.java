/*
 * Subclass of DemandEditActivity that wires its dependencies, views and clicks through the
 * AndroidAnnotations API. onCreate makes this instance's notifier current while init_ creates
 * Prefs_, registers the activity as a listener and fetches the FinderController. It then restores
 * the previous notifier and sets the demand edit layout. That setContentView call fires the
 * notifier, so onViewChanged binds the text and edit fields, attaches click handlers to the place,
 * time and save views, and finally calls afterViews. The static intent factories return an
 * IntentBuilder_ that launches this form from a Context, a framework Fragment or a support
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
import android.widget.EditText;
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

public final class DemandEditActivity_ extends DemandEditActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * init_ registers this activity on this notifier, and the setContentView overrides fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store for BeanHolder, holding one bean per class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public DemandEditActivity_()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Must come before init_, since registration goes to the current notifier. The later
        // setContentView still reaches this activity after the restore, because it fires the
        // instance's own notifier directly.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ comes first so that prefs and fc exist during the parent's onCreate and the window
        // feature is requested before any content is set.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so view binding and afterViews happen only after the parent's
        // onCreate has finished.
        setContentView(R.layout.activity_demand_edit);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null when the id is not in the current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState)
    {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(this);
        supportRequestWindowFeature(1);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Notifying after super installs the layout lets onViewChanged find the new views; the
        // other overloads follow the same order.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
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

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz)
    {
        // Returns null for a class never stored with putBean.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean)
    {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // All fields are assigned before any listener is attached, so the click handlers and
        // afterViews find them set.
        startPointTv = (TextView)hasViews.internalFindViewById(R.id.startPointTv);
        endPointTv = (TextView)hasViews.internalFindViewById(R.id.endPointTv);
        startTimeTv = (TextView)hasViews.internalFindViewById(R.id.startTimeTv);
        endTimeTv = (TextView)hasViews.internalFindViewById(R.id.endTimeTv);
        remarkEt = (EditText)hasViews.internalFindViewById(R.id.remarkEt);
        // The two time rows and the save button are kept only as local values, since the parent
        // needs nothing from them but their clicks.
        View view = hasViews.internalFindViewById(R.id.startTime_ll);
        View view1 = hasViews.internalFindViewById(R.id.endTime_ll);
        View view2 = hasViews.internalFindViewById(R.id.btnSave);
        // The place and time text views are both fields and click targets, and each gets a handler
        // only when it is found.
        if(startPointTv != null)
            startPointTv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    startPointTv();
                }

            });
        if(endPointTv != null)
            endPointTv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    endPointTv();
                }

            });
        // The time row and the time text view call separate methods, but both set showTimeType and
        // open the same picker.
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    startTimeLl();
                }

            });
        if(startTimeTv != null)
            startTimeTv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    startTimeTv();
                }

            });
        if(view1 != null)
            view1.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    endTimeLl();
                }

            });
        if(endTimeTv != null)
            endTimeTv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    endTimeTv();
                }

            });
        if(view2 != null)
            view2.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    btnSave();
                }

            });
        // Called last, once every field and listener is in place, because afterViews builds the
        // picker whose callback writes into the time fields.
        afterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // Launch order: support fragment, framework fragment, Activity context, and otherwise
            // a plain startActivity, which ignores requestCode and so returns no result.
            if(fragmentSupport_ != null)
            {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else
            if(fragment_ != null)
            {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else
            if(context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            } else
                context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context)
        {
            super(context, com.dratatix.heb.zhidabus.ui.activity.DemandEditActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The hosting activity supplies the context, while the fragment is kept so the result
            // returns to that fragment.
            super(fragment.getActivity(), com.dratatix.heb.zhidabus.ui.activity.DemandEditActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment)
        {
            super(fragment.getActivity(), com.dratatix.heb.zhidabus.ui.activity.DemandEditActivity_.class);
            fragmentSupport_ = fragment;
        }
    }

}
