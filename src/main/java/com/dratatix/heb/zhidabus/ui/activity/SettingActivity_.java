/*
 * Connects the settings screen's lifecycle to its view and click bindings. onCreate makes this
 * instance's notifier current while init_ creates prefs, registers for view changes and obtains
 * fc. It then lets the base onCreate run before restoring the notifier and setting the layout.
 * Each setContentView variant fires the notifier, so onViewChanged runs again whenever the content
 * changes: it reassigns the fields, attaches one listener per clickable view found in the layout
 * and finally calls afterViews. IntentBuilder_ is how other screens open this one.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.util.Prefs_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Companion of SettingActivity: injects prefs and fc, shows activity_setting (its bare @EActivity
 * names no layout), binds the @ViewById fields and the six @Click handlers, then runs afterViews.
 */
public final class SettingActivity_ extends SettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this screen's listener; each setContentView override below fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this notifier is current, because registerOnViewChangedListener
        // attaches to whichever notifier is current at that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_setting);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // No type check is made: a view of another class fails with ClassCastException at its
        // assignment in onViewChanged, and an id absent from the layout gives null, which the
        // click wiring checks for.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // prefs and fc are both set before super.onCreate, so the base onCreate and afterViews can
        // already use them.
        fc = FinderController_.getInstance_(this);
    }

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

    public static SettingActivity_.IntentBuilder_ intent(Context context) {
        return new SettingActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        currentVersion = ((TextView) hasViews.internalFindViewById(R.id.currentVersion));
        showBtn = ((ImageView) hasViews.internalFindViewById(R.id.showBtn));
        showBtnTxt = ((TextView) hasViews.internalFindViewById(R.id.showBtnTxt));
        currentSize = ((TextView) hasViews.internalFindViewById(R.id.currentSize));
        changeTextSize = ((TextView) hasViews.internalFindViewById(R.id.changeTextSize));
        changeTextSizeIv = ((ImageView) hasViews.internalFindViewById(R.id.changeTextSizeIv));
        changeSkinIv = ((ImageView) hasViews.internalFindViewById(R.id.changeSkinIv));
        versionUpdateIv = ((ImageView) hasViews.internalFindViewById(R.id.versionUpdateIv));
        currentSkin = ((TextView) hasViews.internalFindViewById(R.id.currentSkin));
        logoutBtn = ((Button) hasViews.internalFindViewById(R.id.logoutBtn));
        downQrImg = ((RelativeLayout) hasViews.internalFindViewById(R.id.setting_down_qr_code));
        // These five views are looked up only to receive click listeners and keep no field;
        // logoutBtn, by contrast, is wired through its field.
        View view_sizeLayout = hasViews.internalFindViewById(R.id.sizeLayout);
        // @Click without an id binds the id named like the method, R.id.downQrImg, which is not
        // the view held by the downQrImg field (R.id.setting_down_qr_code).
        View view_downQrImg = hasViews.internalFindViewById(R.id.downQrImg);
        View view_updateLayout = hasViews.internalFindViewById(R.id.updateLayout);
        View view_btnTxtLayout = hasViews.internalFindViewById(R.id.btnTxtLayout);
        View view_skinLayout = hasViews.internalFindViewById(R.id.skinLayout);
        // Each listener is attached only when its view exists in the current layout, so a layout
        // without one of these ids silently loses that action rather than failing.
        if (view_sizeLayout != null) {
            view_sizeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listeners call back through SettingActivity_.this, so the handlers run
                    // on this instance with the fields assigned above.
                    SettingActivity_.this.sizeLayout();
                }
            });
        }
        if (view_downQrImg != null) {
            view_downQrImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.downQrImg();
                }
            });
        }
        if (view_updateLayout != null) {
            view_updateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.updateLayout();
                }
            });
        }
        if (view_btnTxtLayout != null) {
            view_btnTxtLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.btnTxtLayout();
                }
            });
        }
        if (view_skinLayout != null) {
            view_skinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.skinLayout();
                }
            });
        }
        // logoutBtn reuses the field just assigned instead of a second lookup.
        if (logoutBtn != null) {
            logoutBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.logoutBtn();
                }
            });
        }
        // afterViews comes after all the bindings so it sees every field and listener in place.
        afterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<SettingActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, SettingActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A caller that is an Activity receives the outcome in onActivityResult under
            // requestCode; any other context starts the screen without a result.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // Returned so the caller can chain a transition after starting.
            return new PostActivityStarter(context);
        }
    }
}
