/*
 * Subclass of the bus booking activity that supplies its dependencies and view bindings through
 * the AndroidAnnotations API. onCreate makes this instance's OnViewChangedNotifier current while
 * init_ runs. init_ creates Prefs_, registers the activity as a listener and fetches the
 * FinderController, and onCreate then restores the previous notifier. Each setContentView overload
 * fires the notifier, and onViewChanged then looks up the map, the eight text views and three
 * buttons, attaching a click handler to each button it finds. The static intent factories return
 * an IntentBuilder_ that launches this class from a Context, a framework Fragment or a support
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
import android.widget.TextView;

import com.amap.api.maps.MapView;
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

public final class CustomBusBookActivity_ extends CustomBusBookActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that init_ registers this activity on, so any setContentView call
     * reaches onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store for BeanHolder, keyed by class: it holds one bean per class, and a later putBean
     * for the same class replaces the earlier one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public CustomBusBookActivity_()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The notifier must be current before init_, because registerOnViewChangedListener adds
        // the listener to whichever notifier is current at that moment. Restoring the previous one
        // afterwards keeps this activity's notifier from catching other components' registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate so that prefs and fc are already set during the
        // parent's onCreate. It also requests the window feature before any content view exists,
        // which Android requires.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Lets onViewChanged look views up through HasViews; the lookup returns null when the id
        // is absent from the current layout.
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
        // Notifying only after super has installed the layout lets onViewChanged find the new
        // views; the other two overloads keep the same order.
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
        // Returns null for a class never passed to putBean.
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
        // Each field is assigned even when its lookup returns null, so a layout without one of
        // these ids leaves that field null.
        mMapView = (MapView)hasViews.internalFindViewById(R.id.mMapView);
        startStationTv = (TextView)hasViews.internalFindViewById(R.id.startStationTv);
        endStationTv = (TextView)hasViews.internalFindViewById(R.id.endStationTv);
        tripNumTv = (TextView)hasViews.internalFindViewById(R.id.tripNumTv);
        tripDateTv = (TextView)hasViews.internalFindViewById(R.id.tripDateTv);
        tripPriceTv = (TextView)hasViews.internalFindViewById(R.id.tripPriceTv);
        sendTimeTv = (TextView)hasViews.internalFindViewById(R.id.sendTimeTv);
        bookNumTv = (TextView)hasViews.internalFindViewById(R.id.bookNumTv);
        planNoTv = (TextView)hasViews.internalFindViewById(R.id.planNoTv);
        View view = hasViews.internalFindViewById(R.id.surplusNumBtn);
        View view2 = hasViews.internalFindViewById(R.id.addNumBtn);
        View view3 = hasViews.internalFindViewById(R.id.btnSave);
        // The three buttons are held only as local View values and get a listener only when
        // present in the layout.
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    surplusNumBtn();
                }

            });
        if(view2 != null)
            view2.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    addNumBtn();
                }

            });
        if(view3 != null)
            view3.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    btnSave();
                }

            });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // The launcher is picked in this order: support fragment, framework fragment, an
            // Activity context, and otherwise a plain startActivity. That last path ignores
            // requestCode, so no result comes back.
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
            super(context, com.dratatix.heb.zhidabus.ui.activity.CustomBusBookActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The hosting activity serves as the context, while the fragment is kept so the result
            // is delivered to that fragment's own onActivityResult.
            super(fragment.getActivity(), com.dratatix.heb.zhidabus.ui.activity.CustomBusBookActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment)
        {
            super(fragment.getActivity(), com.dratatix.heb.zhidabus.ui.activity.CustomBusBookActivity_.class);
            fragmentSupport_ = fragment;
        }
    }

}
