/*
 * Wires TaxiDriverActivity to its layout and shared objects. onCreate first installs the
 * preferences wrapper and the finder controller and registers this activity as a view-change
 * listener. It then inflates activity_taxi_driver, and the setContentView override fires
 * onViewChanged, which binds the map, text and button fields, attaches four click handlers and
 * finally calls afterViews. The static intent methods return an IntentBuilder_ that launches this
 * class from a context, a framework fragment or a support fragment, and a per-instance map holds
 * beans keyed by class.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("unused")
public final class TaxiDriverActivity_
    extends TaxiDriverActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Listeners registered during init_ land on this notifier because onCreate makes it the
     * current one first, and each setContentView override below fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * One bean per class: a second putBean for the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration inside init_ attaches here; the
        // previous notifier is put back right after super.onCreate so code elsewhere sees the one
        // it had.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so prefs and fc already exist when the parent's onCreate code
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after the notifier is restored still reaches onViewChanged, because the
        // override below notifies onViewChangedNotifier_ directly; the fields get bound and
        // afterViews runs during this call.
        setContentView(R.layout.activity_taxi_driver);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type only fails at the caller's own cast,
        // such as the MapView cast in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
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

    public static TaxiDriverActivity_.IntentBuilder_ intent(Context context) {
        return new TaxiDriverActivity_.IntentBuilder_(context);
    }

    public static TaxiDriverActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TaxiDriverActivity_.IntentBuilder_(fragment);
    }

    public static TaxiDriverActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TaxiDriverActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Returns null for a class that was never put, and the cast is unchecked.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id missing from the layout leaves its field null, and the matching click listener
        // below is then skipped.
        mMapView = ((MapView) hasViews.internalFindViewById(R.id.mMapView));
        timeTv = ((TextView) hasViews.internalFindViewById(R.id.timeTv));
        driverInfo = ((LinearLayout) hasViews.internalFindViewById(R.id.driverInfo));
        gotoStartBtn = ((Button) hasViews.internalFindViewById(R.id.gotoStartBtn));
        btnShareTime = ((Button) hasViews.internalFindViewById(R.id.btnShareTime));
        btnCancelOrder = ((TextView) hasViews.internalFindViewById(R.id.btnCancelOrder));
        orderStatusTv = ((TextView) hasViews.internalFindViewById(R.id.orderStatusTv));
        carPlateTv = ((TextView) hasViews.internalFindViewById(R.id.carPlateTv));
        driverNameTv = ((TextView) hasViews.internalFindViewById(R.id.driverNameTv));
        taxiCompanyTv = ((TextView) hasViews.internalFindViewById(R.id.taxiCompanyTv));
        // The call button is only needed for its click handler, so it is kept in a local instead
        // of a field.
        View view_btnCallPhone = hasViews.internalFindViewById(R.id.btnCallPhone);
        if (btnShareTime!= null) {
            btnShareTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TaxiDriverActivity_.this.btnShareTime();
                }

            }
            );
        }
        if (gotoStartBtn!= null) {
            gotoStartBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TaxiDriverActivity_.this.gotoStartBtn();
                }

            }
            );
        }
        if (btnCancelOrder!= null) {
            btnCancelOrder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TaxiDriverActivity_.this.btnCancelOrder();
                }

            }
            );
        }
        if (view_btnCallPhone!= null) {
            view_btnCallPhone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TaxiDriverActivity_.this.btnCallPhone();
                }

            }
            );
        }
        // Called last so afterViews can rely on every field above already being assigned.
        afterViews();
    }

    /**
     * Builds the launch intent for TaxiDriverActivity_; the fragment constructors use the
     * fragment's activity as the context and remember the fragment so the result comes back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TaxiDriverActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, TaxiDriverActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TaxiDriverActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TaxiDriverActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher in this order: support fragment (which gets no options bundle),
         * framework fragment, an Activity context, and otherwise a plain startActivity where
         * requestCode is dropped and no result comes back.
         */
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
