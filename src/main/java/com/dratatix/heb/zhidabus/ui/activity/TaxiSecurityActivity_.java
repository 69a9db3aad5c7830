/*
 * Extends TaxiSecurityActivity with AndroidAnnotations wiring. The wiring creates the prefs and fc
 * fields and sets the activity_taxi_security layout. Once the views exist, it hooks the test
 * view's click to test() and then runs afterViews(). onCreate first makes this activity's notifier
 * current, so init_ registers the activity on it. setContentView then fires that notifier, which
 * calls back into onViewChanged. The nested IntentBuilder_ starts the activity from a Context or
 * from either fragment type.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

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

public final class TaxiSecurityActivity_
  extends TaxiSecurityActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap must surround init_ so that registerOnViewChangedListener attaches to this
    // activity's own notifier. The previous notifier is restored after super.onCreate, so other
    // components keep theirs.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after the previous notifier is back in place. The override below then
    // calls onViewChanged on this activity, so the fields from init_ are ready before afterViews()
    // uses them.
    setContentView(R.layout.activity_taxi_security);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast to whatever type the caller assigns the result to; a wrong type shows up as a
    // ClassCastException at the caller.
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
    // Every setContentView overload notifies, so setting content again repeats the view binding
    // and afterViews().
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

  public static TaxiSecurityActivity_.IntentBuilder_ intent(Context context) {
    return new TaxiSecurityActivity_.IntentBuilder_(context);
  }

  public static TaxiSecurityActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new TaxiSecurityActivity_.IntentBuilder_(fragment);
  }

  public static TaxiSecurityActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new TaxiSecurityActivity_.IntentBuilder_(supportFragment);
  }

  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    // Returns null when no bean was put for that class; putBean replaces an earlier bean of the
    // same class.
    return ((T) beans_.get(beanClass));
  }

  public <T> void putBean(Class<T> beanClass, T o) {
    beans_.put(beanClass, o);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    View view = hasViews.internalFindViewById(R.id.test);
    // If the layout has no R.id.test view, no click handler is attached, but afterViews() still
    // runs.
    if (view!= null) {
      view.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          test();
        }

      }
      );
    }
    afterViews();
  }

  public static class IntentBuilder_
    extends ActivityIntentBuilder<TaxiSecurityActivity_.IntentBuilder_> {

    private android.app.Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, TaxiSecurityActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), TaxiSecurityActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), TaxiSecurityActivity_.class);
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
