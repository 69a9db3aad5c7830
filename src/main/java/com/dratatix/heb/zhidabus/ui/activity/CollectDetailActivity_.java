/*
 * Adds setup to CollectDetailActivity: it fills prefs and collectDao, binds the layout's views,
 * wires the share button and then calls afterViews. onCreate installs this instance's
 * OnViewChangedNotifier while init_ runs, so the activity registers as its own view listener. Each
 * setContentView call then fires onViewChanged, which binds views before afterViews runs. The
 * nested IntentBuilder_ opens this screen from a Context, a framework Fragment or a support
 * Fragment, and picks the matching start call.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.db.dao.impl.CollectDaoImpl_;
import com.dratatix.heb.zhidabus.ui.itemview.TransferPlanItemLineDetailView;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CollectDetailActivity_
    extends CollectDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the static current notifier, so the
        // registerOnViewChangedListener call in init_ attaches this activity to it; the old
        // notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so the fields exist for the base class, and the
        // no-title window feature is requested before any content view is set, as Android
        // requires.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the override below, which notifies the listener; that
        // binds the views and runs afterViews inside onCreate.
        setContentView(R.layout.activity_collect_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a caller that expects the wrong view type gets a
        // ClassCastException where it assigns the result.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        collectDao = CollectDaoImpl_.getInstance_(this, null);
        this.supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so replacing the content re-binds the views and
        // calls afterViews again.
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

    public static CollectDetailActivity_.IntentBuilder_ intent(Context context) {
        return new CollectDetailActivity_.IntentBuilder_(context);
    }

    public static CollectDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CollectDetailActivity_.IntentBuilder_(fragment);
    }

    public static CollectDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CollectDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never passed to putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // internalFindViewById returns null for an id missing from the current layout, so these
        // fields can end up null.
        lineTitle = ((TransferPlanItemLineDetailView) hasViews.internalFindViewById(R.id.lineTitle));
        detailLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.detailLayout));
        scrollview = ((ScrollView) hasViews.internalFindViewById(R.id.scrollview));
        {
            View view = hasViews.internalFindViewById(R.id.shareBtn);
            // The listener is only attached when the layout has a shareBtn view.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        shareBtn();
                    }

                }
                );
            }
        }
        // afterViews runs last, so it can rely on the fields bound above.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CollectDetailActivity_.IntentBuilder_>
    {

        /**
         * The constructor used sets at most one of these two fields; startForResult reads them to
         * choose who starts the activity.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CollectDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CollectDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CollectDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: support fragment, then framework fragment, then an Activity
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
                        // A Context that is not an Activity cannot get a result back, so the
                        // requestCode is dropped and a plain start is used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
