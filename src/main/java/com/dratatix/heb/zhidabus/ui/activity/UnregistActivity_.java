/*
 * Adds view binding and dependency injection to UnregistActivity. In onCreate, init_ registers
 * this activity with its own notifier and fills fc, and only then does the superclass onCreate
 * run. The layout is set after that. Each setContentView override fires the notifier, which calls
 * onViewChanged: that binds the three views, hooks the button to unregistBtn() and runs
 * AfterViews. IntentBuilder_ starts the screen from any Context.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UnregistActivity_
    extends UnregistActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ goes to whichever notifier is current, so this one is
        // swapped in first and the previous one is restored afterwards, keeping other components'
        // registrations off it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the superclass onCreate, so the views are bound and AfterViews runs only once
        // that setup is done.
        setContentView(R.layout.activity_unregist);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(this);
        // Window features must be requested before any content view is set, which is why this runs
        // inside init_ ahead of setContentView.
        supportRequestWindowFeature(1);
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

    public static UnregistActivity_.IntentBuilder_ intent(Context context) {
        return new UnregistActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout lacks that id; only the button is null-checked
        // before use.
        unregist_phone_tv = ((TextView) hasViews.internalFindViewById(R.id.unregist_phone_tv));
        edt_password = ((EditText) hasViews.internalFindViewById(R.id.edt_password));
        unregistBtn = ((Button) hasViews.internalFindViewById(R.id.unregistBtn));
        if (unregistBtn!= null) {
            unregistBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UnregistActivity_.this.unregistBtn();
                }

            }
            );
        }
        // Runs after the fields are assigned, and again on every later setContentView call.
        AfterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UnregistActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, UnregistActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context can receive a result; any other context starts the screen
            // plainly, and requestCode has no effect.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
