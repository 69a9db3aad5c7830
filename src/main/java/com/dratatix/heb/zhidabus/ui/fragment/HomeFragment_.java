/*
 * Subclass of HomeFragment that wires in its dependencies, views, click handlers and threading, so
 * the fragment must be made through this class or its builder. onCreate installs this instance's
 * notifier while init_ creates the preferences, line DAO and finder controller and registers for
 * view callbacks. onCreateView supplies the fragment_home layout, and onViewCreated fires the
 * notifier so onViewChanged binds fields, attaches click listeners and then calls afterViews. doUi
 * is posted to the UI thread, while getLineDetail and getLineDetailFromServer run the parent's
 * logic on a background executor.
 */
package com.dratatix.heb.zhidabus.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.db.dao.impl.LineDaoImpl_;
import com.dratatix.heb.zhidabus.model.db.DBLineModel;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_
    extends HomeFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered in init_; firing it in onViewCreated is what makes
     * onViewChanged run.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class, so storing a second bean of the same class replaces the first;
     * getBean returns null for a class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Root view of the fragment; it is null before onCreateView and after onDestroyView, and
     * internalFindViewById then finds nothing.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this notifier is current so that registerOnViewChangedListener
        // attaches this fragment to it. Restoring the previous notifier afterwards leaves the
        // shared static slot as it was for any enclosing code.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast to whatever view type the caller expects; a wrong id or type only fails at
     * the caller's use.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence; fragment_home is inflated only when the
        // parent returns null, with attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The fragment can outlive its view, so the old view references are dropped here;
        // onViewChanged sets them again when a new view is created.
        super.onDestroyView();
        this.contentView_ = null;
        this.viewpager = null;
        this.linearLayout = null;
        this.home_weather = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The fragment is passed as the bean holder for the DAO lookup.
        lineDao = LineDaoImpl_.getInstance_(getActivity(), this);
        fc = FinderController_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // contentView_ is already set by now, so the lookups in onViewChanged resolve against the
        // new view.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HomeFragment_.FragmentBuilder_ builder() {
        return new HomeFragment_.FragmentBuilder_();
    }

    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Every lookup may return null when the layout lacks that id; missing views are skipped rather
     * than failing.
     */
    public void onViewChanged(HasViews hasViews) {
        viewpager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        linearLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.linearLayout));
        home_weather = ((TextView) hasViews.internalFindViewById(R.id.home_weather));
        // Holds homeTxt1 to homeTxt10 in order, leaving out absent ones; for example, if homeTxt3
        // is missing the list has 9 entries and homeTxt4 sits at index 2.
        ArrayList<TextView> textViews18_ = new ArrayList<TextView>();
        TextView homeTxt1_ = ((TextView) hasViews.internalFindViewById(R.id.homeTxt1));
        TextView homeTxt2_ = ((TextView) hasViews.internalFindViewById(R.id.homeTxt2));
        TextView homeTxt3_ = ((TextView) hasViews.internalFindViewById(R.id.homeTxt3));
        TextView homeTxt4_ = ((TextView) hasViews.internalFindViewById(R.id.homeTxt4));
        TextView homeTxt5_ = ((TextView) hasViews.internalFindViewById(R.id.homeTxt5));
        TextView homeTxt6_ = ((TextView) hasViews.internalFindViewById(R.id.homeTxt6));
        TextView homeTxt7_ = ((TextView) hasViews.internalFindViewById(R.id.homeTxt7));
        TextView homeTxt8_ = ((TextView) hasViews.internalFindViewById(R.id.homeTxt8));
        TextView homeTxt9_ = ((TextView) hasViews.internalFindViewById(R.id.homeTxt9));
        TextView homeTxt10_ = ((TextView) hasViews.internalFindViewById(R.id.homeTxt10));
        View transfer_ = hasViews.internalFindViewById(R.id.transfer);
        View news_ = hasViews.internalFindViewById(R.id.news);
        View around_ = hasViews.internalFindViewById(R.id.around);
        View feedback_ = hasViews.internalFindViewById(R.id.feedback);
        View lineComment_ = hasViews.internalFindViewById(R.id.lineComment);
        View stationSearch_ = hasViews.internalFindViewById(R.id.stationSearch);
        View myCollect_ = hasViews.internalFindViewById(R.id.myCollect);
        View setting_ = hasViews.internalFindViewById(R.id.setting);
        // The scanView id is stored under a different local name but still forwards to scanView().
        View scanViewItem_ = hasViews.internalFindViewById(R.id.scanView);
        View scenic_ = hasViews.internalFindViewById(R.id.scenic);
        View line_ = hasViews.internalFindViewById(R.id.line);
        View station_ = hasViews.internalFindViewById(R.id.station);
        View searchBusBtn_ = hasViews.internalFindViewById(R.id.searchBusBtn);
        if (homeTxt1_!= null) {
            textViews18_.add(homeTxt1_);
        }
        if (homeTxt2_!= null) {
            textViews18_.add(homeTxt2_);
        }
        if (homeTxt3_!= null) {
            textViews18_.add(homeTxt3_);
        }
        if (homeTxt4_!= null) {
            textViews18_.add(homeTxt4_);
        }
        if (homeTxt5_!= null) {
            textViews18_.add(homeTxt5_);
        }
        if (homeTxt6_!= null) {
            textViews18_.add(homeTxt6_);
        }
        if (homeTxt7_!= null) {
            textViews18_.add(homeTxt7_);
        }
        if (homeTxt8_!= null) {
            textViews18_.add(homeTxt8_);
        }
        if (homeTxt9_!= null) {
            textViews18_.add(homeTxt9_);
        }
        if (homeTxt10_!= null) {
            textViews18_.add(homeTxt10_);
        }
        // Each listener calls the parent method of the same name through HomeFragment_.this, so
        // any override still applies.
        if (transfer_!= null) {
            transfer_.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.transfer();
                }

            }
            );
        }
        if (news_!= null) {
            news_.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.news();
                }

            }
            );
        }
        if (around_!= null) {
            around_.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.around();
                }

            }
            );
        }
        if (feedback_!= null) {
            feedback_.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.feedback();
                }

            }
            );
        }
        if (lineComment_!= null) {
            lineComment_.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.lineComment();
                }

            }
            );
        }
        if (stationSearch_!= null) {
            stationSearch_.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.stationSearch();
                }

            }
            );
        }
        if (myCollect_!= null) {
            myCollect_.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.myCollect();
                }

            }
            );
        }
        if (setting_!= null) {
            setting_.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.setting();
                }

            }
            );
        }
        if (scanViewItem_!= null) {
            scanViewItem_.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.scanView();
                }

            }
            );
        }
        if (scenic_!= null) {
            scenic_.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.scenic();
                }

            }
            );
        }
        if (line_!= null) {
            line_.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.line();
                }

            }
            );
        }
        if (station_!= null) {
            station_.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.station();
                }

            }
            );
        }
        if (searchBusBtn_!= null) {
            searchBusBtn_.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.searchBusBtn();
                }

            }
            );
        }
        // The list and every bound field are in place before afterViews runs, so afterViews can
        // rely on them.
        this.textViews18 = textViews18_;
        afterViews();
    }

    /**
     * Callable from any thread: the parent's doUi runs later on the main thread through
     * UiThreadExecutor, with an empty id and no delay.
     */
    void doUi(final List<DBLineModel> lines) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                HomeFragment_ .super.doUi(lines);
            }

        }
        , 0L);
    }

    /**
     * Returns at once; the parent's lookup runs on the background executor, and anything it throws
     * goes to the thread's default uncaught-exception handler.
     */
    void getLineDetail(final String lineId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    HomeFragment_.super.getLineDetail(lineId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                } 
            }

        }
        );
    }

    /**
     * Same background dispatch and error handling as getLineDetail, for the parent's server
     * request.
     */
    void getLineDetailFromServer(final String lineId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    HomeFragment_.super.getLineDetailFromServer(lineId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                } 
            }

        }
        );
    }

    /**
     * build creates a HomeFragment_ rather than a HomeFragment, so the wiring above takes effect,
     * and hands it the arguments collected by the builder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<HomeFragment_ .FragmentBuilder_, HomeFragment>
    {


        @Override
        public HomeFragment build() {
            HomeFragment_ fragment_ = new HomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
