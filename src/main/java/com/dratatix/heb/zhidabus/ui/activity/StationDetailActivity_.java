/*
 * Wires StationDetailActivity to preferences, the line DAO, intent extras and its layout, and
 * builds intents that carry a title and a style id. onCreate installs its own notifier so that
 * init_ can register this activity, inject the extras and request a window feature. It then runs
 * the parent's onCreate and sets activity_station_detail. That layout change triggers
 * onViewChanged, which binds lineList, routes row taps to lineList(position) and only then calls
 * afterViews, so the parent's setup sees bound views and injected extras. getScreen and doUi are
 * redirected to run as UI-thread tasks, getScreen after a 500 ms delay.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.db.dao.impl.LineDaoImpl_;
import com.dratatix.heb.zhidabus.model.db.DBLineModel;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StationDetailActivity_ extends StationDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * injectExtras_ and IntentBuilder_ read and write extras under these same literal strings.
     */
    public static final String STYLE_ID_EXTRA = "styleId";
    public static final String TITLE_EXTRA = "title";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public StationDetailActivity_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // This runs after the previous notifier has been restored, yet it still reaches
        // onViewChanged, because setContentView notifies this instance's own notifier, where init_
        // registered the listener.
        setContentView(R.layout.activity_station_detail);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    private void init_(Bundle bundle)
    {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        lineDao = LineDaoImpl_.getInstance_(this, null);
        // Extras are read before super.onCreate, so title and styleId are already set when
        // afterViews uses them.
        injectExtras_();
        supportRequestWindowFeature(1);
    }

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
        return (T) beans_.get(type);
    }

    public <T> void putBean(Class<T> type, T bean)
    {
        beans_.put(type, bean);
    }

    public void onViewChanged(HasViews hasviews)
    {
        // The field is null when the layout lacks this id, and then no listener is set.
        lineList = (ListView)hasviews.internalFindViewById(R.id.lineList);
        if(lineList != null)
            lineList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
                {
                    lineList(position);
                }
            });
        // afterViews runs last so the adapter is set on a bound list; it runs again on every later
        // content view change.
        afterViews();
    }

    /**
     * Only keys that are present overwrite fields. A missing key leaves the previous value, which
     * on first start is null for title and 0 for styleId.
     */
    private void injectExtras_()
    {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            if(bundle.containsKey("title"))
                title = bundle.getString("title");
            if(bundle.containsKey("styleId"))
                styleId = bundle.getInt("styleId");
        }
    }

    /**
     * Re-reads the extras so the fields follow the new intent; anything afterViews already
     * applied, such as the title text, is not refreshed.
     */
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        injectExtras_();
    }

    /**
     * Queues the parent's capture on the UI thread to run 500 ms later, so the caller returns at
     * once.
     */
    void getScreen()
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                StationDetailActivity_.super.getScreen();
            }
        }, 500L);
    }

    /**
     * Queues the parent's doUi on the UI thread with no delay, so it runs there whichever thread
     * calls it; the list is final so the Runnable can capture it.
     */
    void doUi(final List<DBLineModel> list)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                StationDetailActivity_.super.doUi(list);
            }
        }, 0L);
    }


    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Stores the title under the key that injectExtras_ reads back.
         */
        public StationDetailActivity_.IntentBuilder_ title(String title)
        {
            return (StationDetailActivity_.IntentBuilder_)super.extra("title", title);
        }

        public StationDetailActivity_.IntentBuilder_ styleId(int styleId)
        {
            return (StationDetailActivity_.IntentBuilder_)super.extra("styleId", styleId);
        }

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        /**
         * Same launcher order as the builder in StationActivity_: support fragment, platform
         * fragment, activity context, then plain startActivity with no result.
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
            super(context, StationDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The fragment must already be attached, because its activity becomes the builder's
            // context.
            super(fragment.getActivity(), StationDetailActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment)
        {
            super(fragment.getActivity(), StationDetailActivity_.class);
            fragmentSupport = fragment;
        }
    }

}
