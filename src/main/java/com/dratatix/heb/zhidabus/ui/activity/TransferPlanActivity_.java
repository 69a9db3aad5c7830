/*
 * Wraps TransferPlanActivity so that prefs and fc are injected, views are bound and some parent
 * methods are moved onto fixed threads. onCreate makes this instance's notifier current only while
 * init_ and the parent onCreate run, and init_ registers this activity as the listener. Whenever a
 * content view is set, through any of the three setContentView overloads, onViewChanged assigns
 * the view fields and attaches click handlers that call same-named parent methods. initViews is
 * posted to the main thread, while initData and initDriveData run on a background executor in one
 * serial queue, with any thrown error passed to the thread's default uncaught exception handler.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransferPlanActivity_
    extends TransferPlanActivity
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * Every setContentView overload notifies this instance-owned notifier, so onViewChanged runs
     * again each time content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store keyed by class; storing under an existing class replaces the earlier bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so the registration in init_ goes to this
        // activity's notifier; restoring it afterwards keeps other components' notifiers
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the parent onCreate so prefs and fc are already set when it executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // This onCreate sets no layout itself, so onViewChanged runs only when the parent or later
        // code calls setContentView.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast: a wrong requested type surfaces as ClassCastException where the result is
     * assigned.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(this);
        // Window features must be requested before content is added, and init_ runs before any
        // setContentView in this class.
        this.supportRequestWindowFeature(1);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notification follows the parent call so the inflated views are in place when
        // onViewChanged looks them up.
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
     * Each factory returns a fresh builder; no extras are defined, so callers only choose how the
     * activity is launched.
     */
    public static TransferPlanActivity_ .IntentBuilder_ intent(Context context) {
        return new TransferPlanActivity_ .IntentBuilder_(context);
    }

    public static TransferPlanActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TransferPlanActivity_ .IntentBuilder_(supportFragment);
    }

    public static TransferPlanActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new TransferPlanActivity_ .IntentBuilder_(fragment);
    }

    public <T> T getBean(Class<T> beanClass) {
        // Returns null when nothing was stored for the class.
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Any id missing from the current layout yields null; the field then stays null and its
     * listener is skipped by the checks below.
     */
    public void onViewChanged(HasViews hasViews) {
        planList = ((ListView) hasViews.internalFindViewById(R.id.planList));
        transitBtn = ((ImageView) hasViews.internalFindViewById(R.id.transitBtn));
        driveBtn = ((ImageView) hasViews.internalFindViewById(R.id.driveBtn));
        walkBtn = ((ImageView) hasViews.internalFindViewById(R.id.walkBtn));
        taxiBtn = ((ImageView) hasViews.internalFindViewById(R.id.taxiBtn));
        queryTool = ((LinearLayout) hasViews.internalFindViewById(R.id.queryTool));
        startName = ((TextView) hasViews.internalFindViewById(R.id.startName));
        endName = ((TextView) hasViews.internalFindViewById(R.id.endName));
        tv_phonetaxi = ((TextView) hasViews.internalFindViewById(R.id.tv_phonetaxi));
        tv_phonetaxifee = ((TextView) hasViews.internalFindViewById(R.id.tv_phonetaxifee));
        tv_taxi = ((TextView) hasViews.internalFindViewById(R.id.tv_taxi));
        tv_taxifee = ((TextView) hasViews.internalFindViewById(R.id.tv_taxifee));
        trip_time_tv = ((TextView) hasViews.internalFindViewById(R.id.trip_time_tv));
        trip_tool_tv = ((TextView) hasViews.internalFindViewById(R.id.trip_tool_tv));
        tool_value_tv = ((TextView) hasViews.internalFindViewById(R.id.tool_value_tv));
        rl_map = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_map));
        mapView = ((MapView) hasViews.internalFindViewById(R.id.mapView));
        cancelBtn = ((Button) hasViews.internalFindViewById(R.id.cancelBtn));
        zoomInBtn = ((Button) hasViews.internalFindViewById(R.id.zoomInBtn));
        zoomOutBtn = ((Button) hasViews.internalFindViewById(R.id.zoomOutBtn));
        clearBtn = ((Button) hasViews.internalFindViewById(R.id.clearBtn));
        typeBtn = ((ImageButton) hasViews.internalFindViewById(R.id.typeBtn));
        trafficBtn = ((ImageButton) hasViews.internalFindViewById(R.id.trafficBtn));
        // These views are needed only to receive clicks, so they are kept in locals instead of
        // fields.
        View view_changeBtn = hasViews.internalFindViewById(R.id.changeBtn);
        View view_transitLayout = hasViews.internalFindViewById(R.id.transitLayout);
        View view_driveLayout = hasViews.internalFindViewById(R.id.driveLayout);
        View view_taxiLayout = hasViews.internalFindViewById(R.id.taxiLayout);
        View view_walkLayout = hasViews.internalFindViewById(R.id.walkLayout);
        View view_locationBtn = hasViews.internalFindViewById(R.id.locationBtn);
        // Each listener forwards to the parent method of the same name, which takes no arguments;
        // the view that was clicked is not passed on.
        if (trip_time_tv!= null) {
            trip_time_tv.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TransferPlanActivity_.this.trip_time_tv();
                }

            });
        }
        if (trip_tool_tv!= null) {
            trip_tool_tv.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TransferPlanActivity_.this.trip_tool_tv();
                }

            });
        }
        if (tool_value_tv!= null) {
            tool_value_tv.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TransferPlanActivity_.this.tool_value_tv();
                }

            });
        }
        // changeBtn, transitLayout, driveLayout, taxiLayout, walkLayout and locationBtn are bound
        // only if present in the layout.
        if (view_changeBtn!= null) {
            view_changeBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TransferPlanActivity_.this.changeBtn();
                }

            });
        }
        if (view_transitLayout!= null) {
            view_transitLayout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TransferPlanActivity_.this.transitLayout();
                }

            });
        }
        if (view_driveLayout!= null) {
            view_driveLayout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TransferPlanActivity_.this.driveLayout();
                }

            });
        }
        if (view_taxiLayout!= null) {
            view_taxiLayout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TransferPlanActivity_.this.taxiLayout();
                }

            });
        }
        if (view_walkLayout!= null) {
            view_walkLayout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TransferPlanActivity_.this.walkLayout();
                }

            });
        }
        // The zoom buttons are also kept as fields, so the parent can reach them outside their
        // click handlers.
        if (zoomInBtn!= null) {
            zoomInBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TransferPlanActivity_.this.zoomInBtn();
                }

            });
        }
        if (zoomOutBtn!= null) {
            zoomOutBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TransferPlanActivity_.this.zoomOutBtn();
                }

            });
        }
        if (view_locationBtn!= null) {
            view_locationBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TransferPlanActivity_.this.locationBtn();
                }

            });
        }
        if (typeBtn!= null) {
            typeBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TransferPlanActivity_.this.typeBtn();
                }

            });
        }
        if (trafficBtn!= null) {
            trafficBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TransferPlanActivity_.this.trafficBtn();
                }

            });
        }
        // Only the tapped row's position reaches planList; the row view and id are dropped.
        if (planList!= null) {
            planList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TransferPlanActivity_.this.planList(position);
                }

            });
        }
    }

    @Override
    void initViews() {
        // Posts the parent's initViews to the main thread with zero delay, so it may be called
        // from the background tasks below and still touch views on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TransferPlanActivity_.super.initViews();
            }

        }, 0);
    }

    @Override
    void initData() {
        // initData and initDriveData fill the same plan lists, so they run one at a time (serial "plans").
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "plans") {
            // Runs on a background thread, so code reached from the parent initData must not touch
            // views directly; initViews is the route back to the UI thread.
            public void execute() {
                try {
                    TransferPlanActivity_.super.initData();
                } catch (Throwable e) {
                    // Catching Throwable and passing it on reports a failure the same way as an
                    // uncaught error on this thread, instead of letting the executor drop it.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void initDriveData() {
        // Shares the queue name with initData, so if both are requested, this one starts only
        // after the earlier task finishes, in submission order.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "plans") {
            public void execute() {
                try {
                    TransferPlanActivity_.super.initDriveData();
                } catch (Throwable e) {
                    // Errors are forwarded to the default uncaught exception handler, as in
                    // initData.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds the Intent that launches this activity; the base class holds the context, intent and
     * last options.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TransferPlanActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TransferPlanActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The context comes from the fragment's activity, and keeping the fragment lets the
            // result be delivered to that fragment.
            super(fragment.getActivity(), TransferPlanActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TransferPlanActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Sender priority is support fragment, then platform fragment, then activity context;
            // with both fragment fields null and an Activity context, ActivityCompat is used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot get a result back, so
                        // requestCode is ignored here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned in every branch, including the plain startActivity one, so callers can
            // chain the same way regardless of the launch path.
            return new PostActivityStarter(context);
        }

    }

}
