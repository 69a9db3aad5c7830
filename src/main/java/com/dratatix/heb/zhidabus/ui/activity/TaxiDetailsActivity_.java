/*
 * Hooks the taxi order detail screen into view binding without choosing the layout itself.
 * onCreate makes this instance's notifier current while init_ creates prefs, registers the
 * listener and obtains fc, then runs the base onCreate and restores the notifier. Because the base
 * sets the content inside its own onCreate, the overridden setContentView fires during
 * super.onCreate. onViewChanged then assigns the map, order, price and driver fields and wires two
 * buttons; it does not call afterViews.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Companion of TaxiDetailsActivity. The base sets activity_taxi_details itself in onCreate and
 * then calls afterViews(savedInstanceState), so this class only injects prefs and fc and binds
 * the views (and the invoice and evaluate buttons) when that content is set. The order id
 * arrives as the "orderUuid" extra, which the base reads.
 */
public final class TaxiDetailsActivity_ extends TaxiDetailsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Listeners registered during init_ stay on this notifier, which each setContentView override
     * fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Unlike the other screens, no setContentView follows here; the registration made before
        // super.onCreate is what lets the base's own setContentView call bind the views.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong class throws ClassCastException where onViewChanged
        // assigns it, and a missing id yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // fc and prefs are ready before super.onCreate, which is where the base sets its content
        // and calls afterViews.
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

    public static TaxiDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new TaxiDetailsActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are bound only here, inside setContentView, so base code must not read them
        // before its setContentView call returns.
        mMapView = ((MapView) hasViews.internalFindViewById(R.id.mMapView));
        timeTv = ((TextView) hasViews.internalFindViewById(R.id.timeTv));
        orderStatusTv = ((TextView) hasViews.internalFindViewById(R.id.orderStatusTv));
        startTv = ((TextView) hasViews.internalFindViewById(R.id.startTv));
        endTv = ((TextView) hasViews.internalFindViewById(R.id.endTv));
        priceTv = ((TextView) hasViews.internalFindViewById(R.id.priceTv));
        distanceTv = ((TextView) hasViews.internalFindViewById(R.id.distanceTv));
        driverInfo = ((LinearLayout) hasViews.internalFindViewById(R.id.driverInfo));
        carPlateTv = ((TextView) hasViews.internalFindViewById(R.id.carPlateTv));
        taxiCompanyTv = ((TextView) hasViews.internalFindViewById(R.id.taxiCompanyTv));
        driverNameTv = ((TextView) hasViews.internalFindViewById(R.id.driverNameTv));
        // btnCallPhone and gotoStartBtn get fields but no listener here; only btnInvoice and
        // btnEvaluate are wired below.
        btnCallPhone = ((TextView) hasViews.internalFindViewById(R.id.btnCallPhone));
        gotoStartBtn = ((Button) hasViews.internalFindViewById(R.id.gotoStartBtn));
        btnInvoice = ((Button) hasViews.internalFindViewById(R.id.btnInvoice));
        btnEvaluate = ((Button) hasViews.internalFindViewById(R.id.btnEvaluate));
        // Each listener is attached only if its button exists in the layout.
        if (btnInvoice != null) {
            btnInvoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TaxiDetailsActivity_.this.btnInvoice();
                }
            });
        }
        if (btnEvaluate != null) {
            btnEvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TaxiDetailsActivity_.this.btnEvaluate();
                }
            });
        }
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<TaxiDetailsActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, TaxiDetailsActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                // An Activity caller gets the outcome in onActivityResult under requestCode; from
                // any other context the screen starts with no result.
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // Lets the caller chain a transition after the start.
            return new PostActivityStarter(context);
        }
    }
}
