/*
 * Wires StationListSearchActivity at runtime. During onCreate it injects the preferences, the two
 * DAOs, the finder controller and the title extra. Setting the layout then triggers onViewChanged,
 * which binds the views, attaches click and item-click listeners and calls afterViews. Because
 * this all happens inside onCreate, afterViews has already run and every view field is set before
 * the base class's onStart uses them. getAroundStation is overridden to run the base search on a
 * background executor, and IntentBuilder_ builds the intent, carrying the title extra, that starts
 * this screen.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.db.dao.impl.LineDaoImpl_;
import com.dratatix.heb.zhidabus.db.dao.impl.StationHistoryDaoImpl_;
import com.dratatix.heb.zhidabus.model.db.DBStationHistoryModel;
import com.dratatix.heb.zhidabus.ui.view.plistview.PListView;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StationListSearchActivity_
    extends StationListSearchActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public static final String TITLE_EXTRA = "title";
    /**
     * Notifier owned by this instance; setContentView fires it so onViewChanged runs once the
     * layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean storage for getBean and putBean, keyed by class; a class with nothing stored returns
     * null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the current one so the registration in init_ lands
        // on it, then restores the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after injection, is what triggers onViewChanged and therefore
        // afterViews.
        setContentView(R.layout.activity_station_search_list);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type must match the view with that id, or a
        // ClassCastException occurs at the assignment.
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Everything here runs before the layout is set, so the fields afterViews reads, including
        // title, are filled first.
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        historyDao = StationHistoryDaoImpl_.getInstance_(this, null);
        lineDao = LineDaoImpl_.getInstance_(this, null);
        fc = FinderController_.getInstance_(this);
        injectExtras_();
        // Window features must be requested before any content is set, hence its place ahead of
        // setContentView.
        supportRequestWindowFeature(1);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so the views get bound whichever form is used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static StationListSearchActivity_ .IntentBuilder_ intent(Context context) {
        return new StationListSearchActivity_ .IntentBuilder_(context);
    }

    public static StationListSearchActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new StationListSearchActivity_ .IntentBuilder_(fragment);
    }

    public static StationListSearchActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new StationListSearchActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        ((Map) beans_).put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up each view by id; a view missing from the layout leaves its field null, and the
        // null checks below then skip its listener.
        stationList = ((PListView) hasViews.internalFindViewById(R.id.stationList));
        empty = ((ImageView) hasViews.internalFindViewById(R.id.empty));
        edit = ((EditText) hasViews.internalFindViewById(R.id.edit));
        searchBtn = ((Button) hasViews.internalFindViewById(R.id.searchBtn));
        historyList = ((ListView) hasViews.internalFindViewById(R.id.historyList));
        historyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.historyLayout));
        View view_rightBtn = hasViews.internalFindViewById(R.id.rightBtn);
        View view_clearBtn = hasViews.internalFindViewById(R.id.clearBtn);
        View view_closeBtn = hasViews.internalFindViewById(R.id.closeBtn);
        if (searchBtn!= null) {
            searchBtn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    StationListSearchActivity_ .this.searchBtn();
                }

            }
            );
        }
        if (view_rightBtn!= null) {
            view_rightBtn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    StationListSearchActivity_ .this.rightBtn();
                }

            }
            );
        }
        if (view_clearBtn!= null) {
            view_clearBtn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    StationListSearchActivity_ .this.clearBtn();
                }

            }
            );
        }
        if (view_closeBtn!= null) {
            view_closeBtn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    StationListSearchActivity_ .this.closeBtn();
                }

            }
            );
        }
        if (stationList!= null) {
            stationList.setOnItemClickListener(new OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the raw list position; the base method shifts it by one before
                    // indexing the results.
                    StationListSearchActivity_ .this.stationList(position);
                }

            }
            );
        }
        if (historyList!= null) {
            historyList.setOnItemClickListener(new OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row object is taken from the adapter and cast, so the history adapter's
                    // getItem must return DBStationHistoryModel instances.
                    StationListSearchActivity_ .this.historyList(((DBStationHistoryModel) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        // Runs last, once every field and listener is in place.
        afterViews();
    }

    private void injectExtras_() {
        // title is overwritten only when the extra is present; otherwise it keeps its previous
        // value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so a replacement intent updates title.
        injectExtras_();
    }

    @Override
    void getAroundStation(final String station) {
        // Runs the base search as a BackgroundExecutor task, keeping the network call off the
        // caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StationListSearchActivity_ .super.getAroundStation(station);
                } catch (Throwable e) {
                    // Any Throwable goes to the default uncaught-exception handler instead of
                    // being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<StationListSearchActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, StationListSearchActivity_ .class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), StationListSearchActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), StationListSearchActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the starter in order: support fragment, platform fragment, then the context.
            // Only an Activity context can receive a result, so any other context starts the
            // screen without one.
            if (fragmentSupport_!= null) {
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

        public StationListSearchActivity_ .IntentBuilder_ title(String title) {
            // Stores the extra under the same key that injectExtras_ reads, and afterViews
            // compares it to decide whether to show the station-query list.
            return ((StationListSearchActivity_ .IntentBuilder_) super.extra("title", title));
        }

    }

}
