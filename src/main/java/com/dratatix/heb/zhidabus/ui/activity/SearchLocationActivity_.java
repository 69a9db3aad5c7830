/*
 * Extends the location-search screen with its setup, view binding, bean store and launch builder.
 * onCreate makes this instance's notifier current and runs init_, which creates the prefs and
 * search-history DAO, registers onViewChanged and requests a title-less window. It then runs the
 * base onCreate and restores the previous notifier. onCreate here sets no layout itself, so the
 * fields are filled only when some setContentView overload runs and fires the notifier.
 * onViewChanged then binds the map, zoom, seek bar, list and button views and routes their clicks
 * and list taps to the base class handlers.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.amap.api.maps.MapView;
import com.amap.api.services.core.PoiItem;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.db.dao.impl.HistoryDaoImpl_;
import com.dratatix.heb.zhidabus.model.db.DBHistoryModel;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchLocationActivity_
        extends SearchLocationActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Listener registry for this screen. It is made current only while onCreate runs and is fired
     * by each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * One bean per class key for BeanHolder. A repeated put overwrites, and getBean returns null
     * for a class never stored.
     */
    private final Map<Class<?> , Object > beans_ = (new HashMap< Class<?> , Object > ());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the notifier being replaced so it can be restored once the base onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the base onCreate already sees prefs and
        // historyDao, and the window feature is requested before any content exists.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the outer notifier, so later registrations do not attach to this screen.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type. A layout view of another type fails with a
        // ClassCastException at the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        // Works only because onCreate made this screen's notifier current just before calling
        // init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        historyDao = HistoryDaoImpl_.getInstance_(this, null);
        // A window feature has to be requested before content is added; requesting it after
        // setContentView fails.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires onViewChanged after the base call, once the views can be found by id.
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

    public static SearchLocationActivity_ .IntentBuilder_ intent(Context context) {
        return (new SearchLocationActivity_ .IntentBuilder_(context));
    }

    public static SearchLocationActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return (new SearchLocationActivity_ .IntentBuilder_(fragment));
    }

    public static SearchLocationActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return (new SearchLocationActivity_ .IntentBuilder_(supportFragment));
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
        // Every field comes from the layout now set. Any id the layout lacks leaves its field
        // null, and each listener below is attached only when its view was found.
        zoomInBtn = ((Button) hasViews.internalFindViewById(R.id.zoomInBtn));
        zoomOutBtn = ((Button) hasViews.internalFindViewById(R.id.zoomOutBtn));
        clearBtn = ((Button) hasViews.internalFindViewById(R.id.clearBtn));
        verticalSeekbar = ((VerticalSeekBar) hasViews.internalFindViewById(R.id.verticalSeekbar));
        cancelBtn = ((ImageView) hasViews.internalFindViewById(R.id.cancelBtn));
        sayBtn = ((ImageView) hasViews.internalFindViewById(R.id.sayBtn));
        // line2 is bound as a plain View, so any view type with that id satisfies the cast.
        line2 = ((View) hasViews.internalFindViewById(R.id.line2));
        edit = ((EditText) hasViews.internalFindViewById(R.id.edit));
        mapView = ((MapView) hasViews.internalFindViewById(R.id.mapView));
        historyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.historyLayout));
        locationLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.locationLayout));
        historyList = ((ListView) hasViews.internalFindViewById(R.id.historyList));
        locationList = ((ListView) hasViews.internalFindViewById(R.id.locationList));
        typeBtn = ((ImageButton) hasViews.internalFindViewById(R.id.typeBtn));
        trafficBtn = ((ImageButton) hasViews.internalFindViewById(R.id.trafficBtn));
        {
            // backBtn and locationBtn are wired through a local view and not stored in fields.
            View view = hasViews.internalFindViewById(R.id.backBtn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SearchLocationActivity_.this.backBtn();
                    }

                }
                );
            }
        }
        if (zoomInBtn!= null) {
            zoomInBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchLocationActivity_.this.zoomInBtn();
                }

            }
            );
        }
        if (zoomOutBtn!= null) {
            zoomOutBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchLocationActivity_.this.zoomOutBtn();
                }

            }
            );
        }
        if (cancelBtn!= null) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchLocationActivity_.this.cancelBtn();
                }

            }
            );
        }
        if (clearBtn!= null) {
            clearBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchLocationActivity_.this.clearBtn();
                }

            }
            );
        }
        {
            View view = hasViews.internalFindViewById(R.id.locationBtn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SearchLocationActivity_.this.locationBtn();
                    }

                }
                );
            }
        }
        if (typeBtn!= null) {
            typeBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchLocationActivity_.this.typeBtn();
                }

            }
            );
        }
        if (trafficBtn!= null) {
            trafficBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchLocationActivity_.this.trafficBtn();
                }

            }
            );
        }
        if (sayBtn!= null) {
            sayBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchLocationActivity_.this.sayBtn();
                }

            }
            );
        }
        if (locationList!= null) {
            locationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Hands the tapped row's adapter item to locationList as a PoiItem. The
                    // location adapter must hold PoiItem objects or the cast throws.
                    SearchLocationActivity_.this.locationList(((PoiItem) adapterView.getAdapter().getItem(i)));
                }

            }
            );
        }
        if (historyList!= null) {
            historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Same pattern for search history: the adapter items must be DBHistoryModel
                    // instances.
                    SearchLocationActivity_.this.historyList(((DBHistoryModel) adapterView.getAdapter().getItem(i)));
                }

            }
            );
        }
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one of these is set, by the matching constructor. A builder made from a context
         * leaves both null.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SearchLocationActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the intent's context, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), SearchLocationActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SearchLocationActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment first, platform fragment second, Activity context
            // third. A context that is none of these uses startActivity, where requestCode has no
            // effect.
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
            // The same kind of starter object is returned on every branch, built from the
            // builder's context.
            return new PostActivityStarter(context);
        }

    }

}
