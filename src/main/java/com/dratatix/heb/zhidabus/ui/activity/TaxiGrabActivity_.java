/*
 * Gives TaxiGrabActivity its preferences, its finder controller and its view bindings. onCreate
 * registers this activity on its own view-change notifier before the parent's onCreate runs. The
 * parent's setContentView call then lands in the overrides here, which fire onViewChanged to bind
 * mMapView and timeTv and hook the cancel button to btnCancelOrder before the parent's afterViews
 * uses them. Static intent methods return an IntentBuilder_ that starts this class from a context
 * or either kind of fragment, and beans are kept per class in a map.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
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
public final class TaxiGrabActivity_
    extends TaxiGrabActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only for the registration in init_ and the parent's onCreate;
        // the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // fc must be set before super.onCreate, because the parent's afterViews sends the details
        // request through it during that call.
        init_(savedInstanceState);
        // No setContentView call here: the parent's onCreate inflates activity_taxi_grab, which
        // reaches the override below and binds the views.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched view type fails only at the caller's cast.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // prefs is a static field of the parent, so each new instance replaces the shared value.
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires onViewChanged right here, so the fields are set by the time the parent's onCreate
        // moves on to afterViews.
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

    public static TaxiGrabActivity_.IntentBuilder_ intent(Context context) {
        return new TaxiGrabActivity_.IntentBuilder_(context);
    }

    public static TaxiGrabActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TaxiGrabActivity_.IntentBuilder_(fragment);
    }

    public static TaxiGrabActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TaxiGrabActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Null for a class never stored; the cast is unchecked.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only the map, the time text and the cancel button are looked up, and a missing id leaves
        // its field null.
        mMapView = ((MapView) hasViews.internalFindViewById(R.id.mMapView));
        timeTv = ((TextView) hasViews.internalFindViewById(R.id.timeTv));
        // This button path leaves mCloseType as it is, unlike the back key, so after confirming,
        // the screen waits for the cancel reply before closing.
        View view_btnCancelOrder = hasViews.internalFindViewById(R.id.btnCancelOrder);
        if (view_btnCancelOrder!= null) {
            view_btnCancelOrder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TaxiGrabActivity_.this.btnCancelOrder();
                }

            }
            );
        }
    }

    /**
     * The fragment constructors take the fragment's activity as the context and keep the fragment
     * so that it receives the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TaxiGrabActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, TaxiGrabActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TaxiGrabActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TaxiGrabActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment (without the options bundle), then the framework
            // fragment, then an Activity context; any other context gets a plain startActivity
            // with requestCode ignored.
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
