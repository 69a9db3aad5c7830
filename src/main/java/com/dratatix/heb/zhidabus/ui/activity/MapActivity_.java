/*
 * Extends MapActivity to wire it to its layout, preferences and launch extras, and provides a
 * builder for starting it. onCreate creates prefs and reads the type and lineIndex extras before
 * the parent onCreate runs, so afterViews finds them set. The parent's setContentView call then
 * triggers onViewChanged, which fills the view fields and hooks the buttons to the parent's
 * handlers before initMap uses them. IntentBuilder_ writes the same extra keys that injectExtras_
 * reads back.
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

public final class MapActivity_ extends MapActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder and injectExtras_, so changing one side alone breaks
     * the hand-off.
     */
    public final static String TYPE_EXTRA = "type";
    public final static String LINE_INDEX_EXTRA = "lineIndex";
    /**
     * Per-instance notifier that calls onViewChanged whenever content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean and is keyed by class, so a second put for the same class replaces
     * the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps the shared notifier for this instance's one so that the registration in init_
        // lands on onViewChangedNotifier_, then puts the previous notifier back once creation is
        // done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must come before super.onCreate, because MapActivity.onCreate calls setContentView and
        // afterViews, which need the listener registered, prefs created and the extras injected.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Window features have to be requested before any content is set, so this cannot move
        // after super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is inflated, so onViewChanged can find views in
        // the new layout.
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
     * Each overload returns a builder whose type and lineIndex setters fill the extras read by
     * injectExtras_.
     */
    public static MapActivity_ .IntentBuilder_ intent(Context context) {
        return new MapActivity_ .IntentBuilder_(context);
    }

    public static MapActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new MapActivity_ .IntentBuilder_(fragment);
    }

    public static MapActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MapActivity_ .IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_ .get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    /**
     * The null checks let a layout that lacks a button still load. cancelBtn and clearBtn are
     * looked up but get no click handler, and the location button is wired without being kept in a
     * field.
     */
    public void onViewChanged(HasViews hasViews) {
        mapView = ((MapView) hasViews.internalFindViewById(R.id.mapView));
        cancelBtn = ((Button) hasViews.internalFindViewById(R.id.cancelBtn));
        zoomInBtn = ((Button) hasViews.internalFindViewById(R.id.zoomInBtn));
        zoomOutBtn = ((Button) hasViews.internalFindViewById(R.id.zoomOutBtn));
        clearBtn = ((Button) hasViews.internalFindViewById(R.id.clearBtn));
        typeBtn = ((ImageButton) hasViews.internalFindViewById(R.id.typeBtn));
        verticalSeekbar = ((VerticalSeekBar) hasViews.internalFindViewById(R.id.verticalSeekbar));
        trafficBtn = ((ImageButton) hasViews.internalFindViewById(R.id.trafficBtn));
        View view_locationBtn = hasViews.internalFindViewById(R.id.locationBtn);
        if (typeBtn!= null) {
            typeBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MapActivity_.this.typeBtn();
                }

            });
        }
        if (zoomInBtn!= null) {
            zoomInBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MapActivity_.this.zoomInBtn();
                }

            });
        }
        if (zoomOutBtn!= null) {
            zoomOutBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MapActivity_.this.zoomOutBtn();
                }

            });
        }
        if (view_locationBtn!= null) {
            view_locationBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MapActivity_.this.locationBtn();
                }

            });
        }
        if (trafficBtn!= null) {
            trafficBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MapActivity_.this.trafficBtn();
                }

            });
        }
    }

    /**
     * Missing extras leave the fields untouched: type stays null, so no route is drawn, and
     * lineIndex stays 0.
     */
    private void injectExtras_() {
        Bundle args_ = getIntent().getExtras();
        if (args_!= null) {
            if (args_.containsKey(TYPE_EXTRA)) {
                type = args_.getString(TYPE_EXTRA);
            }
            if (args_.containsKey(LINE_INDEX_EXTRA)) {
                lineIndex = args_.getInt(LINE_INDEX_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extras when the intent is replaced, but the overlay drawn at creation is not
     * rebuilt here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MapActivity_ .IntentBuilder_>
    {

        /**
         * The constructor used sets at most one of these, and startForResult starts from that
         * fragment so the result goes back to it.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MapActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MapActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MapActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context.
         * Any other context falls back to startActivity, which delivers no result.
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

        @Override
        public MapActivity_ .IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public MapActivity_ .IntentBuilder_ lineIndex(int lineIndex) {
            return super.extra(LINE_INDEX_EXTRA, lineIndex);
        }

    }

}
