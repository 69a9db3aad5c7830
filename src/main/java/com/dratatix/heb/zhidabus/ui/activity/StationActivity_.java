/*
 * Wires StationActivity to its preferences, history DAO and layout views, and builds intents that
 * open it. During onCreate it installs its own view-change notifier so that init_ can register
 * this activity as a listener, then runs the parent's onCreate and puts the previous notifier
 * back. Every setContentView override fires that notifier, and onViewChanged then looks up the
 * station screen's buttons, seek bar, map, edit box and lists and routes their clicks to the
 * parent's handler methods. Beans can be stored and fetched by class, and IntentBuilder_ launches
 * the activity from a context or from either kind of fragment.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.amap.api.maps.MapView;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.db.dao.impl.HistoryDaoImpl_;
import com.dratatix.heb.zhidabus.model.db.DBHistoryModel;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StationActivity_ extends StationActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; any listener registered while it is the current notifier is called
     * each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store keyed by class, so it holds at most one bean per type.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public StationActivity_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        // The swap must come before init_, because registerOnViewChangedListener adds to whichever
        // notifier is current at that moment; the previous notifier is kept so it can be restored
        // once this activity's setup is done.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        // Restoring after super.onCreate still lets any setContentView call made inside the
        // parent's onCreate reach onViewChanged, because the listener already sits in this
        // instance's notifier.
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    /**
     * The result is cast to whatever type the caller assigns it to; a wrong type fails with
     * ClassCastException at that assignment, and an id not in the layout gives null.
     */
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    /**
     * Fills the parent's fields before super.onCreate runs, so the parent's onCreate can already
     * use prefs and historyDao.
     */
    private void init_(Bundle bundle)
    {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        historyDao = HistoryDaoImpl_.getInstance_(this, null);
        // Window features have to be requested before any content view is set, which is why this
        // is done here rather than after super.onCreate.
        supportRequestWindowFeature(1);
    }

    /**
     * Each setContentView variant calls the parent first so that the views exist, then notifies
     * listeners; notifying earlier would make every lookup in onViewChanged return null.
     */
    public void setContentView(int i)
    {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each static entry point returns a builder that targets this subclass, so the started
     * activity gets the wiring above.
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

    public <T> T getBean(Class<T> type)
    {
        // Unchecked cast; returns null when no bean was stored for the type.
        return (T) beans_.get(type);
    }

    public <T> void putBean(Class<T> type, T bean)
    {
        // A second put for the same type replaces the earlier bean.
        beans_.put(type, bean);
    }

    /**
     * Runs after every content view change. A field is null when its id is absent from the current
     * layout, so a listener is attached only to a view that was found.
     */
    public void onViewChanged(HasViews hasviews)
    {
        zoomInBtn = (Button)hasviews.internalFindViewById(R.id.zoomInBtn);
        zoomOutBtn = (Button)hasviews.internalFindViewById(R.id.zoomOutBtn);
        clearBtn = (Button)hasviews.internalFindViewById(R.id.clearBtn);
        verticalSeekbar = (VerticalSeekBar)hasviews.internalFindViewById(R.id.verticalSeekbar);
        cancelBtn = (ImageView)hasviews.internalFindViewById(R.id.cancelBtn);
        sayBtn = (ImageView)hasviews.internalFindViewById(R.id.sayBtn);
        line2 = hasviews.internalFindViewById(R.id.line2);
        edit = (EditText)hasviews.internalFindViewById(R.id.edit);
        mapView = (MapView)hasviews.internalFindViewById(R.id.mapView);
        historyLayout = (RelativeLayout)hasviews.internalFindViewById(R.id.historyLayout);
        locationLayout = (RelativeLayout)hasviews.internalFindViewById(R.id.locationLayout);
        historyList = (ListView)hasviews.internalFindViewById(R.id.historyList);
        typeBtn = (ImageButton)hasviews.internalFindViewById(R.id.typeBtn);
        trafficBtn = (ImageButton)hasviews.internalFindViewById(R.id.trafficBtn);
        // The back and location views are kept only as locals because they are needed just for
        // their click listeners.
        View view = hasviews.internalFindViewById(R.id.backBtn);
        View view1 = hasviews.internalFindViewById(R.id.locationBtn);
        if(zoomInBtn != null)
            zoomInBtn.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    zoomInBtn();
                }
            });
        if(zoomOutBtn != null)
            zoomOutBtn.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    zoomOutBtn();
                }
            });
        if(typeBtn != null)
            typeBtn.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    typeBtn();
                }
            });
        if(sayBtn != null)
            sayBtn.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    sayBtn();
                }
            });
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    backBtn();
                }
            });
        if(cancelBtn != null)
            cancelBtn.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    cancelBtn();
                }
            });
        if(clearBtn != null)
            clearBtn.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    clearBtn();
                }
            });
        if(view1 != null)
            view1.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    locationBtn();
                }
            });
        if(trafficBtn != null)
            trafficBtn.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    trafficBtn();
                }
            });
        if(historyList != null)
            historyList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> adapterview, View v, int position, long id)
                {
                    // The adapter must hold DBHistoryModel items, since the tapped row's item is
                    // cast to that type before it is passed to historyList.
                    historyList((DBHistoryModel)adapterview.getAdapter().getItem(position));
                }
            });
    }


    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        /**
         * Picks the launcher in this order: support fragment, platform fragment, activity context,
         * and for any other context a plain startActivity, where the request code is dropped and
         * no result comes back.
         */
        public PostActivityStarter startForResult(int i)
        {
            if(fragmentSupport != null)
                fragmentSupport.startActivityForResult(intent, i);
            else
            if(fragment != null)
                fragment.startActivityForResult(intent, i, lastOptions);
            else
            if(context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            else
                context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context)
        {
            super(context, StationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The fragment must already be attached, because its activity becomes the builder's
            // context.
            super(fragment.getActivity(), StationActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment)
        {
            super(fragment.getActivity(), StationActivity_.class);
            fragmentSupport = fragment;
        }
    }

}
