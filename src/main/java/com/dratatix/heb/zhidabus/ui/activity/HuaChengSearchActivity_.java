/*
 * Subclass of HuaChengSearchActivity that fills in its dependencies, binds its views and click
 * handlers, and moves some methods onto the main thread or a background thread. During creation,
 * init_ sets prefs, both DAOs and fc and calls afterInject, all before super.onCreate. Setting the
 * layout then fires onViewChanged, which looks up the views, attaches listeners that call the
 * parent's handler methods, and calls afterViews last. doUi is handed to the main thread, while
 * getLineDetail and getLineDetailFromServer run the parent logic on a background executor.
 * IntentBuilder_ builds the Intent that opens this subclass.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.db.dao.impl.LineDaoImpl_;
import com.dratatix.heb.zhidabus.db.dao.impl.PBusHistoryDaoImpl_;
import com.dratatix.heb.zhidabus.model.db.DBLineModel;
import com.dratatix.heb.zhidabus.model.db.DBPBusHistoryModel;
import com.dratatix.heb.zhidabus.util.Prefs_;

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

public final class HuaChengSearchActivity_
        extends HuaChengSearchActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that delivers onViewChanged to each listener registered in init_
     * whenever the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that the registerOnViewChangedListener call inside
        // init_ attaches to it and not to whichever notifier was active; the previous one is
        // restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means the views exist when onViewChanged runs; through the
        // overridden setContentView, this call triggers view binding and afterViews.
        setContentView(R.layout.activity_huanc_search_list);
    }

    /**
     * Unchecked cast to the caller's expected type: a wrong type surfaces as a ClassCastException
     * where the result is assigned, and an id missing from the layout yields null.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Runs before super.onCreate and before any view exists, so afterInject can use prefs,
     * lineDao, historyDao and fc but not the view fields. The window feature is requested here
     * because Android requires features to be requested before any content is set.
     */
    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        lineDao = LineDaoImpl_.getInstance_(this, null);
        historyDao = PBusHistoryDaoImpl_.getInstance_(this, null);
        fc = FinderController_.getInstance_(this);
        supportRequestWindowFeature(1);
        afterInject();
    }

    /**
     * Each setContentView variant notifies listeners after the parent sets the content, so
     * replacing the layout later rebinds every view field and runs afterViews again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    /**
     * Entry points for opening this screen; the fragment variants keep the fragment so that it
     * becomes the one starting the activity and receiving the result.
     */
    public static HuaChengSearchActivity_.IntentBuilder_ intent(Context context) {
        return new HuaChengSearchActivity_.IntentBuilder_(context);
    }

    public static HuaChengSearchActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new HuaChengSearchActivity_.IntentBuilder_(fragment);
    }

    public static HuaChengSearchActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new HuaChengSearchActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Bean registry keyed by class: putBean on a class already present replaces the earlier bean,
     * and getBean returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Binds the view fields from the current layout and wires clicks to the parent's same-named
     * methods; each null check means an id absent from the layout simply gets no listener.
     * afterViews is called last so it sees every bound field.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        start = ((TextView) hasViews.internalFindViewById(R.id.start));
        end = ((TextView) hasViews.internalFindViewById(R.id.end));
        titleName = ((TextView) hasViews.internalFindViewById(R.id.titleName));
        rightBtn_hc = ((TextView) hasViews.internalFindViewById(R.id.rightBtn_hc));
        historyList = ((ListView) hasViews.internalFindViewById(R.id.historyList));
        View view_leftBtn_hc = hasViews.internalFindViewById(R.id.leftBtn_hc);
        View view_history_clean = hasViews.internalFindViewById(R.id.history_clean);
        View view_changeLayout = hasViews.internalFindViewById(R.id.changeLayout);
        View view_locationLayout = hasViews.internalFindViewById(R.id.locationLayout);
        if (view_leftBtn_hc!= null) {
            view_leftBtn_hc.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HuaChengSearchActivity_.this.leftBtn_hc();
                }

            }
            );
        }
        if (view_history_clean!= null) {
            view_history_clean.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HuaChengSearchActivity_.this.history_clean();
                }

            }
            );
        }
        if (rightBtn_hc!= null) {
            rightBtn_hc.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HuaChengSearchActivity_.this.rightBtn_hc();
                }

            }
            );
        }
        if (start!= null) {
            start.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HuaChengSearchActivity_.this.start();
                }

            }
            );
        }
        if (end!= null) {
            end.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HuaChengSearchActivity_.this.end();
                }

            }
            );
        }
        if (view_changeLayout!= null) {
            view_changeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HuaChengSearchActivity_.this.changeLayout();
                }

            }
            );
        }
        if (view_locationLayout!= null) {
            view_locationLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HuaChengSearchActivity_.this.locationLayout();
                }

            }
            );
        }
        if (historyList!= null) {
            historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter behind historyList must return DBPBusHistoryModel items,
                    // otherwise this cast throws on click.
                    HuaChengSearchActivity_.this.historyList(((DBPBusHistoryModel) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        afterViews();
    }

    /**
     * Callers may invoke this from any thread; the parent's doUi is handed to the main thread with
     * no delay and an empty task id, so its view updates happen on the UI thread.
     */
    @Override
    void doUi(final List<DBLineModel> resultLineList) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HuaChengSearchActivity_.super.doUi(resultLineList);
            }

        }, 0L);
    }

    /**
     * The parent's lookup runs on a background executor, so this returns at once; any Throwable it
     * raises is passed to the default uncaught-exception handler so that it is not lost on the
     * worker thread.
     */
    @Override
    void getLineDetail(final String lineUuid) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HuaChengSearchActivity_.super.getLineDetail(lineUuid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same background dispatch and error forwarding as getLineDetail, applied to the server
     * variant.
     */
    @Override
    void getLineDetailFromServer(final String lineUuid) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HuaChengSearchActivity_.super.getLineDetailFromServer(lineUuid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the Intent that targets this subclass; at most one of fragment_ and fragmentSupport_
     * is set, by the constructor used, and that choice decides who starts the activity.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<HuaChengSearchActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HuaChengSearchActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context, so the fragment has to be attached
         * when the builder is created.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), HuaChengSearchActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HuaChengSearchActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the starter in this order: support fragment, framework fragment, then an
         * Activity context. A plain Context cannot receive results, so in that case it just starts
         * the activity and requestCode is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

    }

}
