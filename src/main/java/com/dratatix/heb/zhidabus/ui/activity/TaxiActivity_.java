/*
 * Adds view binding, click wiring, bean storage and intent building on top of TaxiActivity. During
 * onCreate this activity's own notifier is made current so that init_ can register the activity as
 * its listener. init_ also fills prefs and fc. Every setContentView call then fires onViewChanged,
 * which looks up the map, text, button and layout fields by id and forwards clicks to
 * TaxiActivity's handler methods. IntentBuilder_ starts the activity from a Context, a platform
 * Fragment or a support Fragment, so that any result returns to whichever caller started it.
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

public final class TaxiActivity_ extends TaxiActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Owned by this instance; after init_ it holds this activity as its listener and is told of
   * every content view change.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ =
      new OnViewChangedNotifier();

  /**
   * One bean per class key; a second putBean for the same class replaces the first.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // registerOnViewChangedListener in init_ attaches to whichever notifier is current, so the
    // swap must come first. The previous notifier is restored after super.onCreate so that later
    // registrations elsewhere are not routed here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so prefs, fc and the view listener are already set when the
    // parent's onCreate code executes.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "TypeParameterUnusedInFormals"
  })
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: a view of the wrong type fails only at the caller's assignment, and a
    // missing id yields null.
    return ((T) (findViewById(id)));
  }

  private void init_(final Bundle savedInstanceState) {
    prefs = new Prefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The controller is obtained through getInstance_ with this activity as context, not
    // constructed here.
    fc = FinderController_.getInstance_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifies only after super has inflated the layout, so onViewChanged can find the views; the
    // other two overloads follow the same order.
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

  public static TaxiActivity_.IntentBuilder_ intent(Context context) {
    return new TaxiActivity_.IntentBuilder_(context);
  }

  public static TaxiActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new TaxiActivity_.IntentBuilder_(fragment);
  }

  public static TaxiActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new TaxiActivity_.IntentBuilder_(supportFragment);
  }

  @SuppressWarnings({
      "TypeParameterUnusedInFormals",
      "unchecked"
  })
  @Override
  public <T> T getBean(Class<T> beanClass) {
    // Returns null when nothing was stored under exactly this class.
    return ((T) (beans_.get(beanClass)));
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Lookups run again on every setContentView, so the fields always reflect the latest layout;
    // ids absent from it leave the field null.
    mMapView = ((MapView) hasViews.internalFindViewById(R.id.mMapView));
    currentCity = ((TextView) hasViews.internalFindViewById(R.id.currentCity));
    startTv = ((TextView) hasViews.internalFindViewById(R.id.startTv));
    endTv = ((TextView) hasViews.internalFindViewById(R.id.endTv));
    btnUnCompletedOrder = ((Button) hasViews.internalFindViewById(R.id.btnUnCompletedOrder));
    order_status_0 = ((LinearLayout) hasViews.internalFindViewById(R.id.order_status_0));
    order_status_1 = ((LinearLayout) hasViews.internalFindViewById(R.id.order_status_1));
    priceTv = ((TextView) hasViews.internalFindViewById(R.id.priceTv));
    distanceTv = ((TextView) hasViews.internalFindViewById(R.id.distanceTv));
    phonepriceTv = ((TextView) hasViews.internalFindViewById(R.id.phonepriceTv));
    phonedistanceTv = ((TextView) hasViews.internalFindViewById(R.id.phonedistanceTv));
    // These four views only need a click listener, so they are kept local instead of being stored
    // in fields.
    View view_ib_menu = hasViews.internalFindViewById(R.id.ib_menu);
    View view_floating_safety_center_txt_view = hasViews.internalFindViewById(R.id.floating_safety_center);
    View view_btnCallTaxi = hasViews.internalFindViewById(R.id.btnCallTaxi);
    View view_allocate_dot = hasViews.internalFindViewById(R.id.allocate_dot);
    // Each null check skips wiring for a view the layout lacks instead of throwing; each listener
    // calls the parent method of the same name with no arguments.
    if (view_ib_menu!= null) {
      view_ib_menu.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          TaxiActivity_.this.ib_menu();
        }

      }
      );
    }
    // btnUnCompletedOrder, startTv and endTv reuse the fields bound above rather than separate
    // locals.
    if (btnUnCompletedOrder!= null) {
      btnUnCompletedOrder.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          TaxiActivity_.this.btnUnCompletedOrder();
        }

      }
      );
    }
    if (view_floating_safety_center_txt_view!= null) {
      view_floating_safety_center_txt_view.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          TaxiActivity_.this.floating_safety_center();
        }

      }
      );
    }
    if (view_btnCallTaxi!= null) {
      view_btnCallTaxi.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          TaxiActivity_.this.btnCallTaxi();
        }

      }
      );
    }
    if (startTv!= null) {
      startTv.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          TaxiActivity_.this.startTv();
        }

      }
      );
    }
    if (endTv!= null) {
      endTv.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          TaxiActivity_.this.endTv();
        }

      }
      );
    }
    if (view_allocate_dot!= null) {
      view_allocate_dot.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          TaxiActivity_.this.allocate_dot();
        }

      }
      );
    }
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<TaxiActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, TaxiActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's host activity supplies the context, and the fragment is kept so
      // startForResult can deliver the result to it.
      super(fragment.getActivity(), TaxiActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), TaxiActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Preference order is support fragment, then platform fragment, then an Activity context;
      // the support path does not pass lastOptions.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A plain Context cannot receive a result, so requestCode is dropped and the activity
            // is just started.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
