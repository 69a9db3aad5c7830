/*
 * Subclass of TransferFragment that supplies the transfer screen's view, injects prefs, lineDao,
 * historyDao and fc, binds the parent's view fields and sends clicks, touches and history-row
 * selections to the parent's handlers. onCreate swaps in this fragment's OnViewChangedNotifier so
 * that init_ registers the listener there and then calls afterInject. onViewCreated fires the
 * notifier, and onViewChanged ends with afterViews once every field and listener is set. doUi is
 * sent to the UI thread and both line-detail methods to a background thread, each calling the
 * parent's version. onDestroyView drops the view references.
 */
package com.dratatix.heb.zhidabus.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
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
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransferFragment_ extends com.dratatix.heb.zhidabus.ui.fragment.TransferFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Root view, set in onCreateView and cleared in onDestroyView; internalFindViewById searches
     * only inside it.
     */
    private View contentView_;

    /**
     * Made the current notifier during onCreate so the listener registered in init_ lands here;
     * onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Per-class bean store behind getBean and putBean; this fragment is passed as the holder to
     * both DAO getInstance_ calls.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_, because registerOnViewChangedListener registers with whichever
        // notifier is current; without it neither onViewChanged nor afterViews would run. The
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, so each lookup in onViewChanged
        // may be null and is checked before a listener is attached.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_transfer only when the parent's onCreateView returns null, without
        // attaching it to container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_transfer, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the root and all bound views while the fragment object lives on without a view;
        // onViewChanged binds them again for the next view.
        contentView_ = null;
        start = null;
        end = null;
        titleName = null;
        rightBtn = null;
        historyList = null;
        p_bus_nav = null;
    }

    private void init_(Bundle savedInstanceState) {
        // prefs, both DAOs and fc are all assigned before afterInject runs, and all of it happens
        // before super.onCreate, so the parent can use them in either place.
        prefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        lineDao = LineDaoImpl_.getInstance_(getActivity(), this);
        historyDao = PBusHistoryDaoImpl_.getInstance_(getActivity(), this);
        // Unlike the two DAOs, FinderController_ gets only the activity and not this fragment as
        // bean holder.
        fc = FinderController_.getInstance_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated and triggers onViewChanged(this), which binds the views
        // and then calls afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TransferFragment_.FragmentBuilder_ builder() {
        return new TransferFragment_.FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T> T getBean(Class<T> clazz) {
        // Returns null for a class never stored; the unchecked cast relies on putBean keying each
        // bean by its own type.
        return ((T)beans_.get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        start = ((TextView) hasViews.internalFindViewById(R.id.start));
        end = ((TextView) hasViews.internalFindViewById(R.id.end));
        titleName = ((TextView) hasViews.internalFindViewById(R.id.titleName));
        rightBtn = ((TextView) hasViews.internalFindViewById(R.id.rightBtn));
        historyList = ((ListView) hasViews.internalFindViewById(R.id.historyList));
        p_bus_nav = ((GridView) hasViews.internalFindViewById(R.id.p_bus_nav));
        // These four views have no field in the parent; they are looked up only to attach
        // listeners.
        View view_history_clean = hasViews.internalFindViewById(R.id.history_clean);
        View view_changeLayout = hasViews.internalFindViewById(R.id.changeLayout);
        View view_locationLayout = hasViews.internalFindViewById(R.id.locationLayout);
        View view_totalLayout = hasViews.internalFindViewById(R.id.totalLayout);
        if (view_history_clean!= null) {
            view_history_clean.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TransferFragment_.this.history_clean();
                }
            });
        }
        if (rightBtn!= null) {
            rightBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TransferFragment_.this.rightBtn();
                }
            });
        }
        if (start!= null) {
            start.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TransferFragment_.this.start();
                }
            });
        }
        if (end!= null) {
            end.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TransferFragment_.this.end();
                }
            });
        }
        if (view_changeLayout!= null) {
            view_changeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TransferFragment_.this.changeLayout();
                }
            });
        }
        if (view_locationLayout!= null) {
            view_locationLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TransferFragment_.this.locationLayout();
                }
            });
        }
        if (view_totalLayout!= null) {
            view_totalLayout.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    TransferFragment_.this.totalLayout(view);
                    // Returning true consumes every touch event, so totalLayout's own touch
                    // handling does not run after the parent's totalLayout(view).
                    return true;
                }
            });
        }
        if (historyList!= null) {
            historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The clicked row's adapter item is cast to DBPBusHistoryModel, so an adapter
                    // holding any other type makes this throw ClassCastException.
                    TransferFragment_.this.historyList(((DBPBusHistoryModel) adapterView.getAdapter().getItem(i)));
                }
            });
        }
        // Called last so afterViews finds every view field and listener in place; if contentView_
        // was null, those fields are null here as well.
        afterViews();
    }

    @Override
    void doUi(final List<DBLineModel> lines) {
        // Posts the parent's doUi to the UI thread with an empty id and zero delay, so callers on
        // any thread can hand it lines; the parameter is final so the Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TransferFragment_.super.doUi(lines);
            }
        }, 0L);
    }

    @Override
    void getLineDetail(final String uuid) {
        // Runs the parent's getLineDetail on BackgroundExecutor, and the caller returns without
        // waiting; any Throwable is handed to the default uncaught-exception handler instead of
        // escaping the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TransferFragment_.super.getLineDetail(uuid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getLineDetailFromServer(final String uuid) {
        // Same background dispatch and error forwarding as getLineDetail, applied to the parent's
        // getLineDetailFromServer.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TransferFragment_.super.getLineDetailFromServer(uuid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * build() creates this subclass and attaches the argument bundle gathered by FragmentBuilder,
     * returning it typed as TransferFragment with injection and view binding wired in.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<TransferFragment_.FragmentBuilder_, com.dratatix.heb.zhidabus.ui.fragment.TransferFragment>
    {


        @Override
        public com.dratatix.heb.zhidabus.ui.fragment.TransferFragment build() {
            TransferFragment_ fragment_ = new TransferFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
