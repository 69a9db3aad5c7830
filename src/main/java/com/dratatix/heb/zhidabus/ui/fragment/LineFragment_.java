/*
 * Subclass of LineFragment that does the wiring the base class relies on. onCreate fills in prefs,
 * the DAOs and the finder controller. onViewCreated binds the views and click handlers and then
 * calls afterViews. It also moves database and network work onto background threads and runs doUi
 * on the UI thread. The order is fixed: the view notifier is swapped in during onCreate so init_
 * can register this fragment, and onViewCreated then triggers onViewChanged.
 */
package com.dratatix.heb.zhidabus.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.db.dao.impl.LineDaoImpl_;
import com.dratatix.heb.zhidabus.db.dao.impl.LineHistoryDaoImpl_;
import com.dratatix.heb.zhidabus.model.db.DBLineHistoryModel;
import com.dratatix.heb.zhidabus.model.db.DBLineModel;
import com.dratatix.heb.zhidabus.util.Prefs_;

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

public final class LineFragment_
    extends LineFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored by type through putBean and read by getBean; the DAOs get this fragment as
     * their holder.
     */
    private final Map<Class<? extends Object>, Object> beans_ = new HashMap<Class<? extends Object> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ runs, so the registration in init_ targets
        // this fragment's notifier, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, which is why onViewChanged
        // checks each view for null before adding a listener.
        return ((T)((contentView_ == null)?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the superclass view if it supplies one; otherwise inflates fragment_line without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_line, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference when the view is destroyed; the fields are bound again on the
        // next onViewChanged.
        contentView_ = null;
        edit = null;
        searchBtn = null;
        title = null;
        backBtn = null;
        historyList = null;
        searchLineLv = null;
        historyLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        lineDao = LineDaoImpl_.getInstance_(getActivity(), this);
        fc = FinderController_.getInstance_(getActivity());
        historyDao = LineHistoryDaoImpl_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LineFragment_.FragmentBuilder_ builder() {
        return new LineFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the fields LineFragment uses, then attaches the click, touch and item handlers.
        // afterViews runs last, so it sees every field set.
        edit = ((EditText) hasViews.internalFindViewById(R.id.edit));
        searchBtn = ((Button) hasViews.internalFindViewById(R.id.searchBtn));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        backBtn = ((ImageView) hasViews.internalFindViewById(R.id.backBtn));
        historyList = ((ListView) hasViews.internalFindViewById(R.id.historyList));
        searchLineLv = ((ListView) hasViews.internalFindViewById(R.id.searchLineLv));
        historyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.historyLayout));
        View view_closeBtn = hasViews.internalFindViewById(R.id.closeBtn);
        View view_clearBtn = hasViews.internalFindViewById(R.id.clearBtn);
        View view_totalLayout = hasViews.internalFindViewById(R.id.totalLayout);
        if (view_closeBtn!= null) {
            view_closeBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    closeBtn();
                }

            }
            );
        }
        if (view_clearBtn!= null) {
            view_clearBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clearBtn();
                }

            }
            );
        }
        if (backBtn!= null) {
            backBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    backBtn();
                }

            }
            );
        }
        if (searchBtn!= null) {
            searchBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    searchBtn();
                }

            }
            );
        }
        if (view_totalLayout!= null) {
            view_totalLayout.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    totalLayout(view);
                    // Returns true, so the layout consumes the touch after totalLayout has decided
                    // whether to hide the keyboard.
                    return true;
                }

            }
            );
        }
        if (historyList!= null) {
            historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Assumes the history adapter returns DBLineHistoryModel items; the selected
                    // keyword is searched again.
                    historyList(((DBLineHistoryModel) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        afterViews();
    }

    /**
     * A fluent interface to build a LineFragment_ instance.
     * 
     */
    public static class FragmentBuilder_
        extends FragmentBuilder <LineFragment_.FragmentBuilder_, LineFragment>
    {


        @Override
        public LineFragment build() {
            // Creates the subclass so the wiring above runs, with whatever arguments were set on
            // the builder.
            LineFragment_ fragment_ = new LineFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    void doUi(final List<DBLineModel> searchLineList) {
        // Posts the base doUi to the UI thread with no delay. This lets the background lookup and
        // the network callbacks update views and start the activity on the right thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LineFragment_.super.doUi(searchLineList);
            }
        }

        , 0L);
    }

    /**
     * 首先在本地数据库查找线路信息
     */
    @Override
    void getLineDetail(final String lineUuid) {
        // Runs the local database lookup off the UI thread. Throwables are handed to the default
        // uncaught handler instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {



            @Override
            public void execute() {
                try {
                    LineFragment_.super.getLineDetail(lineUuid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * 如果本地数据库没有，从服务器拉去线路信息
     */
    @Override
    void getLineDetailFromServer(final String v_line_uuid) {
        // The request is built and started on a background thread too; when called from
        // getLineDetail this queues a second background task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {



            @Override
            public void execute() {
                try {
                    LineFragment_.super.getLineDetailFromServer(v_line_uuid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
