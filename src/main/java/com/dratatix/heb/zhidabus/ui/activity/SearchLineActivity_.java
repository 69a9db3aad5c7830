/*
 * Extends the search-line screen with the setup, view binding, threading and launch support it
 * relies on. onCreate makes this instance's notifier current and runs init_, which creates prefs,
 * the line and history DAOs and the finder controller and registers this screen as view listener.
 * It then calls the base onCreate, restores the previous notifier and sets the layout. Each
 * setContentView fires that notifier, so onViewChanged looks up the widgets, attaches click, touch
 * and item listeners and then calls afterViews. doUi is moved onto the main thread, both
 * line-detail lookups go to a background thread, and IntentBuilder_ starts the screen from a
 * context or fragment.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.db.dao.impl.LineDaoImpl_;
import com.dratatix.heb.zhidabus.db.dao.impl.LineHistoryDaoImpl_;
import com.dratatix.heb.zhidabus.model.db.DBLineHistoryModel;
import com.dratatix.heb.zhidabus.model.db.DBLineModel;
import com.dratatix.heb.zhidabus.ui.view.plistview.PListView;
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

public final class SearchLineActivity_
        extends SearchLineActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners for this screen. It is current only during onCreate, so init_ registers
     * onViewChanged here, and every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store for BeanHolder, keyed by class. A second put for the same class replaces the
     * first, and a lookup of an absent class returns null.
     */
    private final Map<Class<?> , Object > beans_ = (new HashMap< Class<?> , Object > ());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this screen's notifier and keeps the one it replaces, so the registration in
        // init_ lands here and not on whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so prefs, DAOs and finderController are already set when the
        // base onCreate runs. It also requests the window feature before any content exists.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back before any content is set, so objects created later do
        // not register with this screen.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating goes through the overridden setContentView, which fires onViewChanged. The
        // widget fields stay unset until this line runs.
        setContentView(R.layout.activity_line);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns. If a layout view does not match the
        // field type, a ClassCastException surfaces at the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        // Registers with the notifier made current in onCreate, which is why init_ must run
        // between the two replaceNotifier calls.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        lineDao = LineDaoImpl_.getInstance_(this, null);
        finderController = FinderController_.getInstance_(this);
        historyDao = LineHistoryDaoImpl_.getInstance_(this, null);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the base call, so the new view hierarchy already exists when
        // onViewChanged searches it.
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

    public static SearchLineActivity_ .IntentBuilder_ intent(Context context) {
        return (new SearchLineActivity_ .IntentBuilder_(context));
    }

    public static SearchLineActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return (new SearchLineActivity_ .IntentBuilder_(fragment));
    }

    public static SearchLineActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return (new SearchLineActivity_ .IntentBuilder_(supportFragment));
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each widget is looked up by id. An id missing from the layout leaves its field null, and
        // the wiring below checks for null before attaching listeners.
        edit = ((EditText) hasViews.internalFindViewById(R.id.edit));
        searchBtn = ((Button) hasViews.internalFindViewById(R.id.searchBtn));
        historyList = ((ListView) hasViews.internalFindViewById(R.id.historyList));
        searchLineLv = ((PListView) hasViews.internalFindViewById(R.id.searchLineLv));
        empty = ((ImageView) hasViews.internalFindViewById(R.id.empty));
        emptywangsong = ((ImageView) hasViews.internalFindViewById(R.id.emptywangsong));
        totalLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.totalLayout));
        historyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.historyLayout));
        {
            // The right, close and clear buttons are wired but not kept in fields, so each block
            // fetches its view into a local variable.
            View view = hasViews.internalFindViewById(R.id.rightBtn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SearchLineActivity_.this.rightBtn();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.closeBtn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SearchLineActivity_.this.closeBtn();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.clearBtn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SearchLineActivity_.this.clearBtn();
                    }

                }
                );
            }
        }
        if (searchBtn!= null) {
            searchBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchLineActivity_.this.searchBtn();
                }

            }
            );
        }
        if (totalLayout!= null) {
            totalLayout.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning true marks every touch on totalLayout as consumed, so the view's
                    // own onTouchEvent does not get it.
                    SearchLineActivity_.this.totalLayout(view);
                    return true;
                }

            }
            );
        }
        if (historyList!= null) {
            historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Passes the tapped row's adapter item, cast to DBLineHistoryModel. The
                    // history adapter must hold items of that type or the cast throws.
                    SearchLineActivity_.this.historyList(((DBLineHistoryModel) adapterView.getAdapter().getItem(i)));
                }

            }
            );
        }
        // afterViews runs last, once every field and listener above is in place.
        afterViews();
    }

    @Override
    void doUi(final List<DBLineModel> list) {
        // Posts the base doUi to the main thread with no delay, so a caller on a background thread
        // can hand over the line list for display.
        UiThreadExecutor.runTask("" , new Runnable() {


            @Override
            public void run() {
                SearchLineActivity_ .super.doUi(list);
            }

        }
                , 0L);
    }

    @Override
    void getLineDetail(final String uuid) {
        // Runs the base lookup on a background thread with no delay. The caller gets no return
        // value and continues at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("" , 0L, "") {


            @Override
            public void execute() {
                try {
                    SearchLineActivity_ .super.getLineDetail(uuid);
                } catch (Throwable e) {
                    // Any Throwable, including unchecked ones, goes to the default
                    // uncaught-exception handler instead of being dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getLineDetailFromServer(final String uuid) {
        // Same background hand-off and error routing as getLineDetail, applied to the server
        // lookup.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("" , 0L, "") {


            @Override
            public void execute() {
                try {
                    SearchLineActivity_.super.getLineDetailFromServer(uuid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Each constructor sets at most one of these two fields. The context constructor leaves
         * both null, which sends startForResult to the context branch.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SearchLineActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's current activity becomes the intent's context, so the fragment must
            // be attached when the builder is made.
            super(fragment.getActivity(), SearchLineActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SearchLineActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in a fixed order: support fragment, then platform fragment,
            // then an Activity context. Only a context that is none of these falls back to
            // startActivity, where requestCode is not used.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returns a PostActivityStarter for the builder's context, whichever branch launched
            // the screen.
            return new PostActivityStarter(context);
        }

    }

}
