/*
 * Subclass of NewsActivity that supplies its dependencies and views through AndroidAnnotations.
 * During onCreate it installs its own view-change notifier and runs init_, which injects the
 * preferences, the NewsDao and the finder controller, requests no title bar and calls afterInject.
 * It then restores the previous notifier and sets the fragment_news layout. Setting the layout
 * fires onViewChanged, which binds the list and the empty image, sends list taps to
 * plv(DBNewsModel) and then calls afterViews. IntentBuilder_ opens this screen from a context or a
 * fragment.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.db.dao.impl.NewsDaoImpl_;
import com.dratatix.heb.zhidabus.model.db.DBNewsModel;
import com.dratatix.heb.zhidabus.ui.view.plistview.PListView;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsActivity_
    extends NewsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Made current only while init_ and the parent's onCreate run, so
     * registerOnViewChangedListener in init_ attaches this activity to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must follow init_: the DAO and controller are set, and afterInject has raised isFirst,
        // before afterViews runs from onViewChanged.
        setContentView(R.layout.fragment_news);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        newsDao = NewsDaoImpl_.getInstance_(this, null);
        fc = FinderController_.getInstance_(this);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Called last in init_, after all fields are injected and before any view exists.
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any content change rebinds plv and empty and calls afterViews again; isFirst keeps init
        // from repeating.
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

    public static NewsActivity_.IntentBuilder_ intent(Context context) {
        return new NewsActivity_.IntentBuilder_(context);
    }

    public static NewsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NewsActivity_.IntentBuilder_(fragment);
    }

    public static NewsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new NewsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> beanClass) {
        // Null for a class that was never put.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        plv = ((PListView) hasViews.internalFindViewById(R.id.plv));
        empty = ((ImageView) hasViews.internalFindViewById(R.id.empty));
        // Without a plv view in the layout no item listener is attached, but afterViews still
        // runs.
        if (plv!= null) {
            plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tapped row's model comes from the adapter's getItem at position i, cast
                    // to DBNewsModel.
                    NewsActivity_.this.plv(((DBNewsModel) adapterView.getAdapter().getItem(i)));
                }

            }
            );
        }
        // Runs after both views are bound, so init inside afterViews can use plv.
        afterViews();
    }

    /**
     * Builder for intents that open NewsActivity_; the constructor used decides which fragment
     * field, if any, startForResult launches through.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), NewsActivity_.class);
            fragmentSupport_ = fragment;
        }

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
