/*
 * Extends TestActivity with AndroidAnnotations wiring. It sets the activity_test layout, binds the
 * two seek bars, three labels and six preset buttons, and then calls afterViews(). onCreate makes
 * this activity's notifier current while init_ registers the activity, restores the previous
 * notifier, and then sets the layout, which fires onViewChanged. Beans are kept in a per-activity
 * map keyed by class. IntentBuilder_ starts the screen from a Context or from either fragment
 * type.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.dratatix.heb.zhidabus.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestActivity_
  extends TestActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // init_ must run while this notifier is current; otherwise the registration goes to whichever
    // notifier was current before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout notifies onViewChangedNotifier_, which calls onViewChanged once the views
    // exist.
    setContentView(R.layout.activity_test);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast decided by the caller's target type, so an id bound to a mismatched widget
    // fails with a ClassCastException at the assignment.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    // Only listener registration is needed here, since this screen has no injected prefs or
    // controllers.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView overload notifies, so replacing the content rebinds the fields and
    // reruns afterViews().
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

  public static TestActivity_.IntentBuilder_ intent(Context context) {
    return new TestActivity_.IntentBuilder_(context);
  }

  public static TestActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new TestActivity_.IntentBuilder_(fragment);
  }

  public static TestActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new TestActivity_.IntentBuilder_(supportFragment);
  }

  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    // Null when nothing was stored for the class; putBean replaces an earlier bean of the same
    // class.
    return ((T) beans_.get(beanClass));
  }

  public <T> void putBean(Class<T> beanClass, T o) {
    beans_.put(beanClass, o);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The casts follow the layout's widget types. An id missing from the layout leaves its field
    // null, and afterViews() then dereferences that field.
    seekBar = ((SeekBar) hasViews.internalFindViewById(R.id.seekBar));
    mySeekBar = ((VerticalSeekBar) hasViews.internalFindViewById(R.id.mySeekBar));
    seekPercent = ((TextView) hasViews.internalFindViewById(R.id.seekPercent));
    progress1 = ((TextView) hasViews.internalFindViewById(R.id.progress1));
    progree2 = ((TextView) hasViews.internalFindViewById(R.id.progree2));
    View view_zero = hasViews.internalFindViewById(R.id.zero);
    View view_three = hasViews.internalFindViewById(R.id.three);
    View view_five = hasViews.internalFindViewById(R.id.five);
    View view_fifteen = hasViews.internalFindViewById(R.id.fifteen);
    View view_ten = hasViews.internalFindViewById(R.id.ten);
    View view_twenty = hasViews.internalFindViewById(R.id.twenty);
    // Each preset button is optional; a missing one simply gets no click handler.
    if (view_zero!= null) {
      view_zero.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          zero();
        }

      }
      );
    }
    if (view_three!= null) {
      view_three.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          three();
        }

      }
      );
    }
    if (view_five!= null) {
      view_five.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          five();
        }

      }
      );
    }
    if (view_fifteen!= null) {
      view_fifteen.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          fifteen();
        }

      }
      );
    }
    if (view_ten!= null) {
      view_ten.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ten();
        }

      }
      );
    }
    if (view_twenty!= null) {
      view_twenty.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          twenty();
        }

      }
      );
    }
    // Runs last so that afterViews() sees every bound field.
    afterViews();
  }

  public static class IntentBuilder_
    extends ActivityIntentBuilder<TestActivity_.IntentBuilder_> {

    private android.app.Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, TestActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      // The fragment's host activity becomes the builder's context.
      super(fragment.getActivity(), TestActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), TestActivity_.class);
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
