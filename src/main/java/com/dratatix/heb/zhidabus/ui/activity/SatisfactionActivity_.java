/*
 * Adds setup to SatisfactionActivity before and after its own logic runs. onCreate builds Prefs_,
 * fetches FinderController_ and hides the title, then inflates the layout. Inflating triggers
 * onViewChanged, which binds view fields, sorts text views and edit texts into two groups of
 * lists, attaches click and touch handlers and finally calls afterViews. afterEvaluate is posted
 * to the UI thread and postSatisfactionToServer runs on a background executor. IntentBuilder_
 * starts this screen from a Context or from either kind of Fragment.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.ui.view.YellowRatingBar;
import com.dratatix.heb.zhidabus.util.ListViewForScrollView;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SatisfactionActivity_
        extends SatisfactionActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it is installed as the static current notifier only while init_ and
     * super.onCreate run, so listener registration lands here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry keyed by class; a class never put yields null from getBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes registerOnViewChangedListener in init_ attach
        // to onViewChangedNotifier_; the previous notifier is restored afterwards so that other
        // objects still under construction keep theirs. init_ runs before super.onCreate, so prefs
        // and fc are already set when the parent's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the overridden setContentView still calls
        // onViewChangedNotifier_ directly, so onViewChanged and afterViews fire here.
        setContentView(R.layout.activity_satisfaction);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a view of the wrong type only fails with ClassCastException where the
        // caller assigns it.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(this);
        // Must precede any content being set; here it runs before super.onCreate and before the
        // setContentView at the end of onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the super call, so the new views exist when onViewChanged looks them
        // up; the same holds for the two overloads below.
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

    public static SatisfactionActivity_.IntentBuilder_ intent(Context context) {
        return new SatisfactionActivity_.IntentBuilder_(context);
    }

    public static SatisfactionActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SatisfactionActivity_.IntentBuilder_(fragment);
    }

    public static SatisfactionActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new SatisfactionActivity_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Unchecked cast of whatever was stored under beanClass; null when nothing was put.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout lacks that id, leaving the field null; the null
        // checks below then skip that view.
        scrollview = ((ScrollView) hasViews.internalFindViewById(R.id.scrollview));
        listLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.listLayout));
        lineNameList = ((ListViewForScrollView) hasViews.internalFindViewById(R.id.lineNameList));
        normalImg = ((ImageView) hasViews.internalFindViewById(R.id.normalImg));
        specialImg = ((ImageView) hasViews.internalFindViewById(R.id.specialImg));
        inputLineName = ((EditText) hasViews.internalFindViewById(R.id.inputLineName));
        name = ((EditText) hasViews.internalFindViewById(R.id.name));
        numEdit = ((EditText) hasViews.internalFindViewById(R.id.numEdit));
        content = ((EditText) hasViews.internalFindViewById(R.id.content));
        starLayout1 = ((YellowRatingBar) hasViews.internalFindViewById(R.id.starLayout1));
        starLayout2 = ((YellowRatingBar) hasViews.internalFindViewById(R.id.starLayout2));
        starLayout3 = ((YellowRatingBar) hasViews.internalFindViewById(R.id.starLayout3));
        starLayout4 = ((YellowRatingBar) hasViews.internalFindViewById(R.id.starLayout4));
        starLayout5 = ((YellowRatingBar) hasViews.internalFindViewById(R.id.starLayout5));
        starLayout6 = ((YellowRatingBar) hasViews.internalFindViewById(R.id.starLayout6));
        starLayout7 = ((YellowRatingBar) hasViews.internalFindViewById(R.id.starLayout7));
        degree1 = ((TextView) hasViews.internalFindViewById(R.id.degree1));
        degree2 = ((TextView) hasViews.internalFindViewById(R.id.degree2));
        degree3 = ((TextView) hasViews.internalFindViewById(R.id.degree3));
        degree4 = ((TextView) hasViews.internalFindViewById(R.id.degree4));
        degree5 = ((TextView) hasViews.internalFindViewById(R.id.degree5));
        degree6 = ((TextView) hasViews.internalFindViewById(R.id.degree6));
        degree7 = ((TextView) hasViews.internalFindViewById(R.id.degree7));
        BtnCommit = ((Button) hasViews.internalFindViewById(R.id.BtnCommit));
        {
            // Collects views into two groups of lists, adding only views the layout contains.
            // Order is kept: textViews_16 takes lineNameTip, normal, special, starTxt1 to
            // starTxt7, then degree1 to degree7, at most seventeen entries. editTexts_16 takes
            // content, then inputLineName.
            List<TextView> textViews_16 = new ArrayList<TextView>();
            List<EditText> editTexts_16 = new ArrayList<EditText>();
            List<TextView> textViews_14 = new ArrayList<TextView>();
            List<EditText> editTexts_14 = new ArrayList<EditText>();
            // These three views are kept only as locals, since they are needed just to attach
            // listeners.
            View view_normalWeather = hasViews.internalFindViewById(R.id.normalWeather);
            View view_specialWeather = hasViews.internalFindViewById(R.id.specialWeather);
            View view_totalLayout = hasViews.internalFindViewById(R.id.totalLayout);
            View view_lineNameTip = hasViews.internalFindViewById(R.id.lineNameTip);
            if (view_lineNameTip != null) {
                textViews_16.add(((TextView) view_lineNameTip));
            }
            View view_normal = hasViews.internalFindViewById(R.id.normal);
            if (view_normal != null) {
                textViews_16.add(((TextView) view_normal));
            }
            View view_special = hasViews.internalFindViewById(R.id.special);
            if (view_special != null) {
                textViews_16.add(((TextView) view_special));
            }
            View view_starTxt1 = hasViews.internalFindViewById(R.id.starTxt1);
            if (view_starTxt1 != null) {
                textViews_16.add(((TextView) view_starTxt1));
            }
            View view_starTxt2 = hasViews.internalFindViewById(R.id.starTxt2);
            if (view_starTxt2 != null) {
                textViews_16.add(((TextView) view_starTxt2));
            }
            View view_starTxt3 = hasViews.internalFindViewById(R.id.starTxt3);
            if (view_starTxt3 != null) {
                textViews_16.add(((TextView) view_starTxt3));
            }
            View view_starTxt4 = hasViews.internalFindViewById(R.id.starTxt4);
            if (view_starTxt4 != null) {
                textViews_16.add(((TextView) view_starTxt4));
            }
            View view_starTxt5 = hasViews.internalFindViewById(R.id.starTxt5);
            if (view_starTxt5 != null) {
                textViews_16.add(((TextView) view_starTxt5));
            }
            View view_starTxt6 = hasViews.internalFindViewById(R.id.starTxt6);
            if (view_starTxt6 != null) {
                textViews_16.add(((TextView) view_starTxt6));
            }
            View view_starTxt7 = hasViews.internalFindViewById(R.id.starTxt7);
            if (view_starTxt7 != null) {
                textViews_16.add(((TextView) view_starTxt7));
            }
            if (degree1 != null) {
                textViews_16.add(degree1);
            }
            if (degree2 != null) {
                textViews_16.add(degree2);
            }
            if (degree3 != null) {
                textViews_16.add(degree3);
            }
            if (degree4 != null) {
                textViews_16.add(degree4);
            }
            if (degree5 != null) {
                textViews_16.add(degree5);
            }
            if (degree6 != null) {
                textViews_16.add(degree6);
            }
            if (degree7 != null) {
                textViews_16.add(degree7);
            }
            if (content != null) {
                editTexts_16.add(content);
            }
            if (inputLineName != null) {
                editTexts_16.add(inputLineName);
            }
            // Second group: nameTip and numTip as text views, name and numEdit as edit texts; each
            // list holds at most two.
            View view_nameTip = hasViews.internalFindViewById(R.id.nameTip);
            if (view_nameTip != null) {
                textViews_14.add(((TextView) view_nameTip));
            }
            View view_numTip = hasViews.internalFindViewById(R.id.numTip);
            if (view_numTip != null) {
                textViews_14.add(((TextView) view_numTip));
            }
            if (name != null) {
                editTexts_14.add(name);
            }
            if (numEdit != null) {
                editTexts_14.add(numEdit);
            }
            // Handlers are attached only to views that exist; each one forwards to a parent method
            // with no argument.
            if (view_normalWeather!= null) {
                view_normalWeather.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        normalWeather();
                    }

                }
                );
            }
            if (view_specialWeather!= null) {
                view_specialWeather.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        specialWeather();
                    }

                }
                );
            }
            // BtnCommit names both the field and the parent's handler method; the call resolves to
            // the method.
            if (BtnCommit!= null) {
                BtnCommit.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BtnCommit();
                    }

                }
                );
            }
            if (view_totalLayout!= null) {
                // Returning true consumes every touch on totalLayout after totalLayout(view) runs,
                // so the view's own click and long-click handling never receive those events.
                view_totalLayout.setOnTouchListener(new View.OnTouchListener() {


                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        totalLayout(view);
                        return true;
                    }

                }
                );
            }
            // The activity fields are assigned only once all four lists are filled, so afterViews
            // never sees a partly built list.
            textViews16 = textViews_16;
            editTexts16 = editTexts_16;
            textViews14 = textViews_14;
            editTexts14 = editTexts_14;
        }
        // Called last, after every field, list and handler is in place, so afterViews may rely on
        // all of them.
        afterViews();
    }

    @Override
    void afterEvaluate() {
        // The parent's afterEvaluate is handed to the UI thread executor with an empty id and no
        // delay. The caller returns without waiting for it, so code after a call to afterEvaluate
        // must not assume its effects are done.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SatisfactionActivity_.super.afterEvaluate();
            }

        }
        , 0L);
    }

    @Override
    void postSatisfactionToServer() {
        // The parent's upload logic runs on BackgroundExecutor with empty id and serial and no
        // delay. Any Throwable, errors included, goes to the default uncaught exception handler
        // instead of propagating, because the caller has already returned.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    SatisfactionActivity_.super.postSatisfactionToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Wraps the Intent for this activity and chooses how to launch it, so that a result reaches
     * the right receiver.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<SatisfactionActivity_.IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, depending on the constructor used;
         * startForResult checks them in order.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SatisfactionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the Context for building the Intent, while the
            // fragment itself is kept so that results return to it.
            super(fragment.getActivity(), SatisfactionActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SatisfactionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then an Activity context,
            // then any other context. The support fragment call passes no lastOptions. The final
            // branch uses startActivity, which ignores requestCode, so no result comes back on
            // that path.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // A new PostActivityStarter is returned on every path, built from the builder's
            // context.
            return new PostActivityStarter(context);
        }

    }

}
