/*
 * Subclass of StationFragment that supplies the station screen's view, injects prefs and
 * historyDao, fills the parent's view fields and sends clicks, touches and history-row selections
 * to the parent's handler methods. During onCreate it installs its own OnViewChangedNotifier so
 * that init_ registers this object as a listener on it. Once the view exists, onViewCreated fires
 * that notifier, and onViewChanged looks up each view through internalFindViewById. onDestroyView
 * drops the view references, and builder() creates instances with their arguments attached.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.db.dao.impl.HistoryDaoImpl_;
import com.dratatix.heb.zhidabus.model.db.DBHistoryModel;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StationFragment_ extends com.dratatix.heb.zhidabus.ui.fragment.StationFragment implements BeanHolder, HasViews, OnViewChangedListener {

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
     * HistoryDaoImpl_.getInstance_.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_, because registerOnViewChangedListener registers with whichever
        // notifier is current; without it onViewChanged would never run for this fragment. The
        // previous notifier is put back after super.onCreate.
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
        // Yields null before onCreateView and after onDestroyView, which is why every lookup in
        // onViewChanged is null-checked before a listener is attached.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's view wins; fragment_station is inflated only when the parent returns null,
        // with attachToRoot false so the fragment system can attach it itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_station, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound view lets the old hierarchy be released while the
        // fragment object lives on without a view; onViewChanged binds them again for the next
        // view.
        contentView_ = null;
        edit = null;
        searchBtn = null;
        titleName = null;
        rightBtn = null;
        historyList = null;
        historyLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs before super.onCreate, so prefs and historyDao are already set when the parent's
        // onCreate executes.
        prefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        historyDao = HistoryDaoImpl_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated and triggers onViewChanged(this), so the lookups search
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static StationFragment_.FragmentBuilder_ builder() {
        return new StationFragment_.FragmentBuilder_();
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
        edit = ((EditText)hasViews.internalFindViewById(R.id.edit));
        searchBtn = ((Button) hasViews.internalFindViewById(R.id.searchBtn));
        titleName = ((TextView) hasViews.internalFindViewById(R.id.titleName));
        rightBtn = ((TextView) hasViews.internalFindViewById(R.id.rightBtn));
        historyList = ((ListView) hasViews.internalFindViewById(R.id.historyList));
        historyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.historyLayout));
        // These four views have no field in the parent; they are looked up only to attach
        // listeners.
        View view_closeBtn = hasViews.internalFindViewById(R.id.closeBtn);
        View view_backBtn = hasViews.internalFindViewById(R.id.backBtn);
        View view_clearBtn = hasViews.internalFindViewById(R.id.clearBtn);
        View view_totalLayout = hasViews.internalFindViewById(R.id.totalLayout);
        if (searchBtn!= null) {
            searchBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    StationFragment_.this.searchBtn();
                }
            });
        }
        if (view_closeBtn!= null) {
            view_closeBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    StationFragment_.this.closeBtn();
                }
            });
        }
        if (view_backBtn!= null) {
            view_backBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    StationFragment_.this.backBtn();
                }
            });
        }
        if (view_clearBtn!= null) {
            view_clearBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    StationFragment_.this.clearBtn();
                }
            });
        }
        if (rightBtn!= null) {
            rightBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    StationFragment_.this.rightBtn();
                }
            });
        }
        if (view_totalLayout!= null) {
            view_totalLayout.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    StationFragment_.this.totalLayout(view);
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
                    // The clicked row's adapter item is cast to DBHistoryModel, so an adapter
                    // holding any other type makes this throw ClassCastException.
                    StationFragment_.this.historyList(((DBHistoryModel) adapterView.getAdapter().getItem(i)));
                }
            });
        }
    }

    /**
     * build() creates this subclass rather than the parent and attaches the argument bundle
     * gathered by FragmentBuilder, so callers get a wired fragment typed as StationFragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<StationFragment_.FragmentBuilder_, com.dratatix.heb.zhidabus.ui.fragment.StationFragment>
    {


        @Override
        public com.dratatix.heb.zhidabus.ui.fragment.StationFragment build() {
            StationFragment_ fragment_ = new StationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
