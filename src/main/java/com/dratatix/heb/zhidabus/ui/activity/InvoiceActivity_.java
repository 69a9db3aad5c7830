/*
 * Subclass of InvoiceActivity that supplies prefs and fc, binds the form views and buttons, and
 * offers IntentBuilder_ to open it. In onCreate, init_ runs before super.onCreate under this
 * activity's own notifier. Setting the layout afterwards fires onViewChanged, which fills the
 * EditText, TextView and LinearLayout fields, attaches the click handlers for both invoice types
 * and for saving, and then calls afterViews so the Intent extras can be shown.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public final class InvoiceActivity_
        extends InvoiceActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier through which this activity, registered in init_, receives
     * onViewChanged each time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current while init_ registers the listener; the previous
        // notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Once this returns, orderFareTv and the other fields are bound and afterViews has run.
        setContentView(R.layout.activity_invoice);
    }

    /**
     * Unchecked cast: a missing id gives null, and a view of the wrong type throws
     * ClassCastException at the assignment in onViewChanged.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Prepares only non-view state; the window feature is requested before any content is set, as
     * Android requires.
     */
    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(this);
        supportRequestWindowFeature(1);
    }

    /**
     * Every content change re-runs onViewChanged, which rebinds the fields and calls afterViews
     * again.
     */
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

    /**
     * afterViews reads the orderId and orderFare extras, so the builder's Intent needs to carry
     * them for the fare to show.
     */
    public static InvoiceActivity_.IntentBuilder_ intent(Context context) {
        return new InvoiceActivity_.IntentBuilder_(context);
    }

    public static InvoiceActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new InvoiceActivity_.IntentBuilder_(fragment);
    }

    public static InvoiceActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new InvoiceActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Bean registry keyed by class; a repeated putBean replaces the earlier bean, and getBean
     * returns null for unknown classes.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Binds the six form fields and wires taxType1, taxType2 and btnSave to the parent's methods;
     * a view missing from the layout gets no listener. afterViews runs last because it writes
     * orderFareTv.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        invoiceTitleEt = ((EditText) hasViews.internalFindViewById(R.id.invoiceTitleEt));
        taxNoEt = ((EditText) hasViews.internalFindViewById(R.id.taxNoEt));
        remarkEt = ((EditText) hasViews.internalFindViewById(R.id.remarkEt));
        mailEt = ((EditText) hasViews.internalFindViewById(R.id.mailEt));
        orderFareTv = ((TextView) hasViews.internalFindViewById(R.id.orderFareTv));
        companyLL = ((LinearLayout) hasViews.internalFindViewById(R.id.companyLL));
        View view_taxType1 = hasViews.internalFindViewById(R.id.taxType1);
        View view_taxType2 = hasViews.internalFindViewById(R.id.taxType2);
        View view_btnSave = hasViews.internalFindViewById(R.id.btnSave);
        if (view_taxType1!= null) {
            view_taxType1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InvoiceActivity_.this.taxType1();
                }

            }
            );
        }
        if (view_taxType2!= null) {
            view_taxType2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InvoiceActivity_.this.taxType2();
                }

            }
            );
        }
        if (view_btnSave!= null) {
            view_btnSave.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InvoiceActivity_.this.btnSave();
                }

            }
            );
        }
        afterViews();
    }

    /**
     * Builds the Intent that targets this subclass; the constructor used decides whether a
     * fragment or the context starts it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<InvoiceActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InvoiceActivity_.class);
        }

        /**
         * Takes the fragment's host activity as context, so the fragment has to be attached at
         * this point.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), InvoiceActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), InvoiceActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the starter in this order: support fragment, framework fragment, then an
         * Activity context. A non-Activity context cannot receive a result, so it starts the
         * activity plainly and ignores requestCode.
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
