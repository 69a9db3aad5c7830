/*
 * Subclass of RecordAudioActivity that wires up its fields and clicks at runtime. onCreate makes
 * this activity's OnViewChangedNotifier current while init_ creates prefs, registers the activity
 * and requests a window feature. It then restores the old notifier and sets the activity_record
 * layout. Every setContentView overload fires the notifier, so onViewChanged binds the five views,
 * hooks the toggle, done and trash buttons to their handler methods and then calls AfterViews.
 * IntentBuilder_ builds and starts intents for this activity from a Context or either kind of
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
import android.widget.ImageButton;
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

public final class RecordAudioActivity_ extends RecordAudioActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public RecordAudioActivity_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The swap scopes the static current notifier to init_ and super.onCreate, so the
        // registration in init_ attaches to this activity's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, and this is what triggers onViewChanged, so every field used in
        // AfterViews is assigned by then.
        setContentView(R.layout.activity_record);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        return (T)findViewById(id);
    }

    private void init_(Bundle savedInstanceState)
    {
        // prefs must exist before AfterViews, which reads the text-size preference from it.
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // A window feature must be requested before any content is set.
        supportRequestWindowFeature(1);
    }

    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Notifying after each content change re-runs view binding and AfterViews whenever the
        // layout is replaced.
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
     * Returns null for a class that was never put; putBean for an existing class replaces the
     * earlier bean.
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
        // Each field stays null if its id is absent from the current layout, and the click
        // listeners below are attached only to buttons that were found.
        recordingTime = (TextView)hasViews.internalFindViewById(R.id.recordingTime);
        textView = (TextView)hasViews.internalFindViewById(R.id.textView);
        toggleRecord = (ImageButton)hasViews.internalFindViewById(R.id.toggleRecord);
        done = (ImageButton)hasViews.internalFindViewById(R.id.done);
        trash = (ImageButton)hasViews.internalFindViewById(R.id.trash);
        if(toggleRecord != null)
            toggleRecord.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    toggleRecord();
                }
            });
        if(done != null)
            done.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    done();
                }
            });
        if(trash != null)
            trash.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    trash();
                }
            });
        // AfterViews runs after all lookups and listeners, so it can use every bound field.
        AfterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context)
        {
            super(context, RecordAudioActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // Uses the fragment's host activity as the intent's context and remembers the fragment
            // so startForResult can start from it.
            super(fragment.getActivity(), RecordAudioActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment)
        {
            super(fragment.getActivity(), RecordAudioActivity_.class);
            fragmentSupport_ = fragment;
        }

        public PostActivityStarter startForResult(int requestCode)
        {
            // Launch routes in priority: support fragment, platform fragment, Activity context,
            // then a plain start from any other context. In that last case requestCode goes unused
            // and no result returns.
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
