/*
 * Subclass of MyAccountActivity that wires up the account screen through AndroidAnnotations. It
 * injects the preferences and finder controller, binds each view field from the inflated layout
 * and routes clicks to the parent's handler methods. onCreate first installs this instance's
 * view-change notifier. It then runs init_, which registers the activity as listener on that
 * notifier, lets the parent create, restores the prior notifier and finally sets the layout.
 * Setting any content view fires onViewChanged, which finds the views, attaches listeners and then
 * calls AfterViews. The nested IntentBuilder_ builds the intent that opens this activity from a
 * context or from either kind of fragment.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.ui.view.CircleImageView;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyAccountActivity_
    extends MyAccountActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onCreate makes it the current one while init_ runs, so the
     * registration done in init_ lands on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored through putBean, keyed by their class; a second put for the same class replaces
     * the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this activity's notifier before init_ so the listener registration there
        // attaches to it; the previous notifier is put back right after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout goes through the overridden setContentView, which triggers
        // onViewChanged and binds every view field; this must come after init_ because the
        // listener is registered there.
        setContentView(R.layout.activity_my_account);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of another class only fails with ClassCastException
        // where the caller casts it; an id missing from the layout yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Injects the preference wrapper and the finder controller before the parent's onCreate
        // runs, so both fields are already set by then.
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(this);
        // Requesting no title bar has to happen before any content is set, which holds because
        // onCreate calls setContentView only after init_.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after the parent has replaced the content, so the
        // view fields are rebound and AfterViews runs again whenever the layout is swapped.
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
     * Entry point for opening this screen; the fragment overloads below take the context from the
     * fragment's activity and keep the fragment for startForResult.
     */
    public static MyAccountActivity_.IntentBuilder_ intent(Context context) {
        return new MyAccountActivity_.IntentBuilder_(context);
    }

    public static MyAccountActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MyAccountActivity_.IntentBuilder_(fragment);
    }

    public static MyAccountActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MyAccountActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for beanClass; the cast is unchecked.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is absent from the current layout, which is why
        // every listener below is attached only after a null check.
        user_account_phone = ((TextView) hasViews.internalFindViewById(R.id.user_account_phone));
        user_account_name = ((TextView) hasViews.internalFindViewById(R.id.user_account_name));
        settingNameRt = ((RelativeLayout) hasViews.internalFindViewById(R.id.setting_name_rt));
        settingZyRt = ((RelativeLayout) hasViews.internalFindViewById(R.id.setting_zy_rt));
        nameTv = ((TextView) hasViews.internalFindViewById(R.id.account_name_tv));
        phoneTv = ((TextView) hasViews.internalFindViewById(R.id.account_phone_tv));
        zyTv = ((TextView) hasViews.internalFindViewById(R.id.account_zy_tv));
        birthdayTv = ((TextView) hasViews.internalFindViewById(R.id.account_birthday_tv));
        mUserPhoto = ((CircleImageView) hasViews.internalFindViewById(R.id.user_photo));
        settingSexRt = ((RelativeLayout) hasViews.internalFindViewById(R.id.setting_sex_rt));
        account_sex_tv = ((TextView) hasViews.internalFindViewById(R.id.account_sex_tv));
        accountBirthdayRt = ((RelativeLayout) hasViews.internalFindViewById(R.id.account_birthday_rt));
        settingPhoneRt = ((RelativeLayout) hasViews.internalFindViewById(R.id.setting_phone_rt));
        settingUnregistRt = ((RelativeLayout) hasViews.internalFindViewById(R.id.setting_unregist_rt));
        btnSave = ((Button) hasViews.internalFindViewById(R.id.btnSave));
        account_name_iv = ((ImageView) hasViews.internalFindViewById(R.id.account_name_iv));
        setting_sex_iv = ((ImageView) hasViews.internalFindViewById(R.id.setting_sex_iv));
        account_birthday_iv = ((ImageView) hasViews.internalFindViewById(R.id.account_birthday_iv));
        setting_zy_iv = ((ImageView) hasViews.internalFindViewById(R.id.setting_zy_iv));
        my_center_View = ((LinearLayout) hasViews.internalFindViewById(R.id.my_center_View));
        // The tool row is looked up only to receive a click listener and is kept in no field.
        View view_setting_tool_rt = hasViews.internalFindViewById(R.id.setting_tool_rt);
        if (settingNameRt!= null) {
            // Each click listener just forwards to the matching handler in MyAccountActivity, so
            // behaviour changes belong there.
            settingNameRt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyAccountActivity_.this.setNameRt();
                }

            }
            );
        }
        if (settingPhoneRt!= null) {
            settingPhoneRt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyAccountActivity_.this.setPhoneRt();
                }

            }
            );
        }
        if (settingUnregistRt!= null) {
            settingUnregistRt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyAccountActivity_.this.setUnregistRt();
                }

            }
            );
        }
        if (settingZyRt!= null) {
            settingZyRt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyAccountActivity_.this.setZyRt();
                }

            }
            );
        }
        if (view_setting_tool_rt!= null) {
            view_setting_tool_rt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyAccountActivity_.this.setToolRt();
                }

            }
            );
        }
        if (mUserPhoto!= null) {
            mUserPhoto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyAccountActivity_.this.userPhoto();
                }

            }
            );
        }
        if (settingSexRt!= null) {
            settingSexRt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyAccountActivity_.this.setSexRt();
                }

            }
            );
        }
        if (accountBirthdayRt!= null) {
            accountBirthdayRt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyAccountActivity_.this.accountBirthdayRt();
                }

            }
            );
        }
        if (btnSave!= null) {
            btnSave.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyAccountActivity_.this.btnSave();
                }

            }
            );
        }
        // accountBirthdayTv and birthdayTv end up referring to the same TextView, the one with id
        // account_birthday_tv.
        accountBirthdayTv = birthdayTv;
        // Runs last so that AfterViews sees every field and listener already bound.
        AfterViews();
    }

    /**
     * Intent builder for MyAccountActivity_. At most one of the two fragment fields is set,
     * depending on the constructor used, and that choice decides how startForResult launches.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyAccountActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyAccountActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes the context from the fragment's host activity and keeps the fragment so the
            // result is delivered to it.
            super(fragment.getActivity(), MyAccountActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyAccountActivity_.class);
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
