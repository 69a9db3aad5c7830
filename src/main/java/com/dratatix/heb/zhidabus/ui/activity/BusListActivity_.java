/*
 * Completes BusListActivity by creating its collaborators and calling its hooks in the required
 * order. onCreate swaps in this instance's OnViewChangedNotifier around init_, so the listener
 * registered there binds to this activity only; init_ creates prefs, the DAO and FinderController,
 * then calls afterInject. setContentView(R.layout.fragment_bus_list) goes through BaseActivity's
 * title-bar wrapping, after which the notifier calls onViewChanged, which looks up listView and
 * calls afterViews. IntentBuilder_ builds the Intent to start this screen from a Context or a
 * fragment and sends the result back to whichever started it.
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
import android.widget.ListView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.db.dao.impl.NewsDaoImpl_;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusListActivity_
    extends BusListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance; each setContentView overload below fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds beans by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the current notifier, which is restored after super.onCreate so
        // that other objects are not bound to this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Calls the int overload below, which runs BaseActivity's wrapping first and then
        // notifies, so listView is found inside the wrapper.
        setContentView(R.layout.fragment_bus_list);
    }

    @Override
    public <T extends View >T internalFindViewById(int id) {
        // With the wrapper layout, ids from both the base layout and the content layout can be
        // found.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        newsDao = NewsDaoImpl_.getInstance_(this, null);
        fc = FinderController_.getInstance_(this);
        // A window feature has to be requested before any content is set, so this comes before
        // setContentView in onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs last, after every field it could depend on has been assigned.
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after super returns, so the views exist when onViewChanged looks them up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // BaseActivity overrides only the int overload, so this and the next overload skip the
        // title-bar wrapping but still trigger afterViews.
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BusListActivity_ .IntentBuilder_ intent(Context context) {
        return new BusListActivity_ .IntentBuilder_(context);
    }

    public static BusListActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new BusListActivity_ .IntentBuilder_(fragment);
    }

    public static BusListActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BusListActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        return((T) beans_ .get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // listView has to be assigned before afterViews, because init hands it the adapter.
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BusListActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BusListActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the Context; the fragment itself is kept so that the
            // result goes back to it.
            super(fragment.getActivity(), BusListActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BusListActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence: support fragment, then platform fragment, then an Activity context; a
            // plain Context can only start the activity, so requestCode is not used and no result
            // comes back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned on the context so the caller can chain a follow-up such as a transition.
            return new PostActivityStarter(context);
        }

    }

}
