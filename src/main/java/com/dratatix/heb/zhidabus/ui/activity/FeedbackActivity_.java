/*
 * Extends FeedbackActivity with AndroidAnnotations wiring. onCreate installs its own view-changed
 * notifier while injection runs, then sets the layout. Setting the layout fires onViewChanged,
 * which binds the fields and click handlers and finally calls afterViews. The class also moves
 * postFeedbackToServer onto a background thread and afterEvaluate onto the UI thread, and offers
 * IntentBuilder_ for launching.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;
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

public final class FeedbackActivity_
    extends FeedbackActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap comes before init_, so registerOnViewChangedListener there attaches this
        // activity to onViewChangedNotifier_. The previous notifier is restored once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout runs onViewChanged through the notifier. So when onCreate returns,
        // the views are bound and afterViews has started the permission check.
        setContentView(R.layout.activity_feedback);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // prefs and fc must exist before the layout is set, since afterViews can reach initView
        // and okPermission, which use both, during onCreate.
        fc = FinderController_.getInstance_(this);
        // A window feature has to be requested before any content is set, which is why this sits
        // in init_ ahead of setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Each setContentView overload notifies listeners afterwards. Replacing the content therefore
     * rebinds every field and runs afterViews again.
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

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the layout yield null. Their click listeners are skipped and the
        // matching fields end up null.
        View publishView = hasViews.internalFindViewById(R.id.publish);
        View rightBtnView = hasViews.internalFindViewById(R.id.rightBtn);
        if (publishView != null) {
            publishView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FeedbackActivity_.this.publish();
                }
            });
        }
        if (rightBtnView != null) {
            rightBtnView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FeedbackActivity_.this.rightBtn();
                }
            });
        }
        content = ((EditText) hasViews.internalFindViewById(R.id.content));
        name = ((EditText) hasViews.internalFindViewById(R.id.name));
        numEdit = ((EditText) hasViews.internalFindViewById(R.id.numEdit));
        {
            // tvs receives nameTip and numTip, in that order, leaving out any that is missing.
            // initView sizes them from a base of 16.
            List<TextView> temp = new ArrayList<TextView>();
            TextView nameTip = ((TextView) hasViews.internalFindViewById(R.id.nameTip));
            TextView numTip = ((TextView) hasViews.internalFindViewById(R.id.numTip));
            if (nameTip!= null) {
                temp.add(nameTip);
            }
            if (numTip!= null) {
                temp.add(numTip);
            }
            tvs = temp;
        }
        {
            // The three inputs are looked up again into local variables that shadow the fields.
            // Any missing input is left out, and initView sizes the rest from a base of 14.
            List<EditText> temp = new ArrayList<EditText>();
            EditText content = ((EditText) hasViews.internalFindViewById(R.id.content));
            EditText name = ((EditText) hasViews.internalFindViewById(R.id.name));
            EditText numEdit = ((EditText) hasViews.internalFindViewById(R.id.numEdit));
            if (content!= null) {
                temp.add(content);
            }
            if (name!= null) {
                temp.add(name);
            }
            if (numEdit!= null) {
                temp.add(numEdit);
            }
            ets = temp;
        }
        // Called last so every field above is assigned before afterViews begins.
        afterViews();
    }

    /**
     * Posts the parent's finish call to the UI thread with zero delay, so the dialog callback can
     * trigger it from any thread.
     */
    @Override
    void afterEvaluate() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FeedbackActivity_.super.afterEvaluate();
            }
        }, 0L);
    }

    /**
     * Runs the parent's request building and sending on BackgroundExecutor. Any Throwable is
     * passed to the default uncaught exception handler.
     */
    @Override
    void postFeedbackToServer() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FeedbackActivity_.super.postFeedbackToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static FeedbackActivity_.IntentBuilder_ intent(Context context) {
        return new FeedbackActivity_.IntentBuilder_(context);
    }

    public static FeedbackActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FeedbackActivity_.IntentBuilder_(fragment);
    }

    public static FeedbackActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new FeedbackActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * getBean Implementation
     * 
     */

    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Returns null for a class never stored with putBean. A second putBean for the same class
     * replaces the earlier bean.
     */
    @SuppressWarnings("unchecked")
    @Override
    public<T extends Object> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FeedbackActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, FeedbackActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FeedbackActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FeedbackActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the launcher in a fixed order: support fragment, then framework fragment, then
         * an Activity context via ActivityCompat. A non-Activity context starts the intent without
         * a result, so requestCode goes unused there.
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
