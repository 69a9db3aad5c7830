/*
 * Subclass that wires StationMapActivity for the AndroidAnnotations runtime. Its onCreate creates
 * prefs, reads the "type" and "lineIndex" extras and drops the title bar before the parent's
 * onCreate runs, so afterViews finds them set. Each setContentView then notifies onViewChanged,
 * which looks up the views by id and routes clicks on five of them to the parent's handler
 * methods. The nested IntentBuilder_ attaches those extras and starts this activity from a
 * context, a framework fragment or a support fragment.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.amap.api.maps.MapView;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StationMapActivity_
  extends StationMapActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  public static final String LINE_INDEX_EXTRA = "lineIndex";
  public static final String TYPE_EXTRA = "type";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this activity's notifier so that the listener registered in init_ lands on it, and
    // restores the previous notifier once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Must run before super.onCreate, which calls setContentView and afterViews; both rely on
    // prefs, the extras, the no-title request and the registered listener.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // An unchecked cast that returns null when the layout has no view with that id, which
    // onViewChanged checks for.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    prefs = new Prefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each content-view overload fires the notifier afterwards, so the views are bound as soon as
    // the layout is set.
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

  public static StationMapActivity_.IntentBuilder_ intent(Context context) {
    return new StationMapActivity_.IntentBuilder_(context);
  }

  public static StationMapActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new StationMapActivity_.IntentBuilder_(fragment);
  }

  public static StationMapActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
    return new StationMapActivity_.IntentBuilder_(fragment);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    // Returns null when no bean has been put for the class.
    return ((T) beans_.get(beanClass));
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Fields are assigned even when the lookup returns null; only the click wiring below is
    // guarded.
    mapView = ((MapView) hasViews.internalFindViewById(R.id.mapView));
    cancelBtn = ((Button) hasViews.internalFindViewById(R.id.cancelBtn));
    zoomInBtn = ((Button) hasViews.internalFindViewById(R.id.zoomInBtn));
    zoomOutBtn = ((Button) hasViews.internalFindViewById(R.id.zoomOutBtn));
    clearBtn = ((Button) hasViews.internalFindViewById(R.id.clearBtn));
    typeBtn = ((ImageButton) hasViews.internalFindViewById(R.id.typeBtn));
    trafficBtn = ((ImageButton) hasViews.internalFindViewById(R.id.trafficBtn));
    verticalSeekbar = ((VerticalSeekBar) hasViews.internalFindViewById(R.id.verticalSeekbar));
    // The location button is not kept in a field; it only gets a click listener.
    View view_locationBtn = hasViews.internalFindViewById(R.id.locationBtn);
    if (typeBtn!= null) {
      typeBtn.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          typeBtn();
        }

      }
      );
    }
    if (zoomInBtn!= null) {
      zoomInBtn.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          zoomInBtn();
        }

      }
      );
    }
    if (zoomOutBtn!= null) {
      zoomOutBtn.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          zoomOutBtn();
        }

      }
      );
    }
    if (view_locationBtn!= null) {
      view_locationBtn.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          locationBtn();
        }

      }
      );
    }
    if (trafficBtn!= null) {
      trafficBtn.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          trafficBtn();
        }

      }
      );
    }
  }

  private void injectExtras_() {
    // Only keys present in the intent overwrite the fields, so a missing type stays null and a
    // missing lineIndex stays 0.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(TYPE_EXTRA)) {
        type = extras_.getString(TYPE_EXTRA);
      }
      if (extras_.containsKey(LINE_INDEX_EXTRA)) {
        lineIndex = extras_.getInt(LINE_INDEX_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Keeps type and lineIndex in step with a replacement intent.
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<StationMapActivity_.IntentBuilder_>
  {

    /**
     * At most one of these is set, depending on the constructor used; startForResult checks them
     * to decide who launches the activity.
     */
    private Fragment fragment;
    private android.support.v4.app.Fragment fragmentSupport;

    public IntentBuilder_(Context context) {
      super(context, StationMapActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), StationMapActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragmentSupport) {
      super(fragmentSupport.getActivity(), StationMapActivity_.class);
      this.fragmentSupport = fragmentSupport;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The order is support fragment, then framework fragment, then an Activity context; any
      // other context falls back to startActivity with no request code, so no result comes back.
      if (fragmentSupport!= null) {
        fragmentSupport.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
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

    @Override
    public StationMapActivity_.IntentBuilder_ type(String type) {
      // Stores the value under TYPE_EXTRA, which injectExtras_ reads back in the started activity.
      return super.extra(TYPE_EXTRA, type);
    }

    public StationMapActivity_.IntentBuilder_ lineIndex(int lineIndex) {
      return super.extra(LINE_INDEX_EXTRA, lineIndex);
    }

  }

}
