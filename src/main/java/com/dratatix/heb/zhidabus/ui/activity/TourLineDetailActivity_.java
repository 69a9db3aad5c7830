/*
 * Extends TourLineDetailActivity with AndroidAnnotations wiring. init_ creates prefs and fc and
 * requests a window feature. onCreate then sets the activity_tour_detail layout, and the resulting
 * notification binds lineDetailListView and calls afterViews(). onCreate makes this activity's
 * notifier current only while init_ registers the activity, then restores the previous one.
 * IntentBuilder_ launches the screen, and afterViews() finishes it unless the intent carries a
 * tourLineData extra.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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

public final class TourLineDetailActivity_
  extends TourLineDetailActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration in init_ goes to whichever notifier is current, so this one is swapped in
    // first.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout fires onViewChanged. prefs and fc already exist by then, which
    // afterViews() and its detail request rely on.
    setContentView(R.layout.activity_tour_detail);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    prefs = new Prefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    fc = FinderController_.getInstance_(this);
    // Window features must be requested before content is set, so this call sits in init_, which
    // runs ahead of setContentView.
    supportRequestWindowFeature(1);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // All three overloads notify, so setting content again rebinds the list and reruns
    // afterViews(). That adds another header and sends another request.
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

  public static TourLineDetailActivity_.IntentBuilder_ intent(Context context) {
    return new TourLineDetailActivity_.IntentBuilder_(context);
  }

  public static TourLineDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new TourLineDetailActivity_.IntentBuilder_(fragment);
  }

  public static TourLineDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new TourLineDetailActivity_.IntentBuilder_(supportFragment);
  }

  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    // Null when nothing was put for that class.
    return ((T) beans_.get(beanClass));
  }

  public <T> void putBean(Class<T> beanClass, T o) {
    beans_.put(beanClass, o);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Bound before afterViews(), which sets the adapter and the headers on this list.
    lineDetailListView = ((ListView) hasViews.internalFindViewById(R.id.lineDetailListView));
    afterViews();
  }

  public static class IntentBuilder_
    extends ActivityIntentBuilder<TourLineDetailActivity_.IntentBuilder_> {

    private android.app.Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, TourLineDetailActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), TourLineDetailActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), TourLineDetailActivity_.class);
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
