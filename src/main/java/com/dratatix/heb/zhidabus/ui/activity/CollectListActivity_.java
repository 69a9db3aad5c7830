/*
 * Adds setup to CollectListActivity: init_ fills prefs, collectDao and finderController and
 * requests a window with no title. Once activity_my_collect is set, onViewChanged binds
 * collectList and empty and wires the right button and row taps. It then calls afterViews. Because
 * onCreate sets the layout, all of this finishes before the first onResume, which relies on the
 * adapter that afterViews creates. IntentBuilder_ opens the screen from a Context, a framework
 * Fragment or a support Fragment.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.db.dao.impl.CollectDaoImpl_;
import com.dratatix.heb.zhidabus.model.db.DBCollectModel;
import com.dratatix.heb.zhidabus.ui.view.swipemenulistview.SwipeMenuListView;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CollectListActivity_
    extends CollectListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is current while init_ registers this activity, then the previous
        // one is restored, so only this activity's setContentView calls reach onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged and so afterViews, inside onCreate and
        // before onResume reads adapter.
        setContentView(R.layout.activity_my_collect);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // An unchecked cast; a caller that expects the wrong view type fails with
        // ClassCastException where it assigns the result.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        collectDao = CollectDaoImpl_.getInstance_(this, null);
        // finderController has to be set here because afterViews sends its statistics request
        // through it.
        finderController = FinderController_.getInstance_(this);
        this.supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so replacing the content binds the views again
        // and runs afterViews again.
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

    public static CollectListActivity_.IntentBuilder_ intent(Context context) {
        return new CollectListActivity_.IntentBuilder_(context);
    }

    public static CollectListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CollectListActivity_.IntentBuilder_(fragment);
    }

    public static CollectListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CollectListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored with putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups return null when the layout lacks the id; afterViews and checkshowEmpty
        // use both fields without a check.
        collectList = ((SwipeMenuListView) hasViews.internalFindViewById(R.id.collectList));
        empty = ((ImageView) hasViews.internalFindViewById(R.id.empty));
        {
            View view = hasViews.internalFindViewById(R.id.rightBtn);
            // The right button's listener is attached only when the layout has that view.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        rightBtn();
                    }

                }
                );
            }
        }
        // Row taps are wired only when the list view was found.
        if (collectList!= null) {
            collectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The cast needs the list's adapter to return DBCollectModel items; the row is
                    // then passed to collectList for routing.
                    collectList(((DBCollectModel) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        // afterViews comes last so the fields and listeners above are ready.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CollectListActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on the constructor used;
         * startForResult checks them in order.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CollectListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CollectListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CollectListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: support fragment first, then framework fragment, then an Activity
            // context; this support-fragment call passes no lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A Context that is not an Activity cannot receive a result, so the
                        // request code is dropped and the activity is just started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
