/*
 * Subclass of AroundActivity that supplies its runtime wiring. onCreate makes this activity's own
 * OnViewChangedNotifier current while init_ creates prefs and the finder controller and registers
 * this as the view listener; it then restores the previous notifier and sets the layout. Every
 * setContentView overload fires the notifier, so onViewChanged binds the view fields, gathers the
 * three tab labels, attaches the click handlers and ends by running afterViews. doUi is re-posted
 * to the UI thread and getAroundStation to a background task, each delegating to the superclass
 * body, while IntentBuilder_ launches the screen from a context or either kind of fragment.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.ui.view.plistview.PListView;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AroundActivity_
  extends AroundActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while it was the current notifier during init_; it fires them
     * after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity bean store behind getBean and putBean, keyed by class; it starts empty, so an
     * unknown class gives null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The replace and restore must bracket init_ and super.onCreate so that
        // registerOnViewChangedListener attaches this activity to its own notifier rather than to
        // whichever one was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the old notifier is restored, but the overridden setContentView
        // still fires this activity's own notifier, so view binding happens here.
        setContentView(R.layout.activity_around);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look views up through HasViews; findViewById returns null when the id
        // is not in the current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // These fields are filled before super.onCreate runs.
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(this);
        // A window feature has to be requested before any content view is set, which is why this
        // call sits in init_ ahead of setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the new view tree exists, so calling setContentView
        // again rebinds every field and runs afterViews once more.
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

    public static AroundActivity_.IntentBuilder_ intent(Context context) {
        return new AroundActivity_.IntentBuilder_(context);
    }

    public static AroundActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AroundActivity_.IntentBuilder_(fragment);
    }

    public static AroundActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragmentSupport) {
        return new AroundActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; the map is filled only through putBean, which stores each bean under its
        // own class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T>
    void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup can give null when the id is missing from the layout, and the listener wiring
        // below checks for that first.
        plv = hasViews.internalFindViewById(R.id.plv);
        foodBtn = hasViews.internalFindViewById(R.id.foodBtn);
        sightBtn = hasViews.internalFindViewById(R.id.sightBtn);
        stationBtn = hasViews.internalFindViewById(R.id.stationBtn);
        empty = hasViews.internalFindViewById(R.id.empty);
        stationLayout = hasViews.internalFindViewById(R.id.stationLayout);
        sightLayout = hasViews.internalFindViewById(R.id.sightLayout);
        foodLayout = hasViews.internalFindViewById(R.id.foodLayout);
        stationText = hasViews.internalFindViewById(R.id.stationText);
        sightText = hasViews.internalFindViewById(R.id.sightText);
        foodText = hasViews.internalFindViewById(R.id.foodText);
        aroundParentRL = hasViews.internalFindViewById(R.id.aroundParentRL);
        {
            // Collects only the labels that exist, in station, sight, food order, so textViews16
            // may hold fewer than three; with sightText missing it is [stationText, foodText].
            List<TextView> textViews = new ArrayList<TextView>();
            if (stationText!= null) {
                textViews.add(stationText);
            }
            if (sightText!= null) {
                textViews.add(sightText);
            }
            if (foodText!= null) {
                textViews.add(foodText);
            }
            this.textViews16 = textViews;
        }
        // Each layout click forwards to the superclass method of the same name and is attached
        // only when the view exists.
        if (stationLayout != null) {
            stationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AroundActivity_.this.stationLayout();
                }
            });
        }
        if (sightLayout != null) {
            sightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AroundActivity_.this.sightLayout();
                }
            });
        }
        if (foodLayout != null) {
            foodLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AroundActivity_.this.foodLayout();
                }
            });
        }
        if (plv!= null) {
            plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the row position is passed on; the clicked view and row id are dropped.
                    AroundActivity_.this.plv(position);
                }
            });
        }
        // Runs last, once every field and listener above is in place.
        afterViews();
    }

    @Override
    void doUi(final boolean flag) {
        // Posts the superclass body to the UI thread with no delay; flag is final so the Runnable
        // can capture it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AroundActivity_.super.doUi(flag);
            }
        }, 0L);
    }

    @Override
    void getAroundStation() {
        // Runs the superclass body as a background task with no delay; any Throwable is handed to
        // the default uncaught-exception handler with the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AroundActivity_.super.getAroundStation();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds an Intent aimed at AroundActivity_; the constructor used decides which object
     * startForResult launches from.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AroundActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AroundActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The context comes from the fragment's host activity, so the fragment must be
            // attached when the builder is made.
            super(fragment.getActivity(), AroundActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AroundActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Preference order is support fragment, then platform fragment, then an Activity
            // context; a plain context cannot receive a result, so it falls back to startActivity
            // and requestCode has no effect.
            if (fragmentSupport_ != null) {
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
