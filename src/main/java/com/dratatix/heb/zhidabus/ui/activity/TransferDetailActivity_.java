/*
 * Wraps TransferDetailActivity so that its dependencies, intent extras and views are filled in
 * before the parent's own logic runs. onCreate makes this instance's notifier current, runs init_
 * to set prefs, both DAOs, fc and the extras, calls the parent onCreate, restores the old notifier
 * and only then sets the layout. Each setContentView overload fires onViewChanged, which looks up
 * the views, attaches the remind and share click handlers and finally calls afterViews. doUi is
 * moved onto the main thread, and IntentBuilder_ writes extras under the same keys that
 * injectExtras_ reads back.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.db.dao.impl.CollectDaoImpl_;
import com.dratatix.heb.zhidabus.db.dao.impl.LineDaoImpl_;
import com.dratatix.heb.zhidabus.model.db.DBLineModel;
import com.dratatix.heb.zhidabus.ui.itemview.TransferPlanItemLineDetailView;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransferDetailActivity_
    extends TransferDetailActivity
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * These key strings are shared by IntentBuilder_ when writing and injectExtras_ when reading;
     * if one side changes alone, that value silently stops arriving.
     */
    public final static String NAME_EXTRA = "name";
    public final static String DESC_EXTRA = "desc";
    public final static String PRICE_EXTRA = "price";
    public final static String TYPE_EXTRA = "type";
    public final static String DESC_DETAIL_EXTRA = "descDetail";
    public final static String LINE_INDEX_EXTRA = "lineIndex";
    /**
     * Owned by this activity; every setContentView overload notifies it, so onViewChanged runs
     * once per content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds at most one bean per class key; putBean with an existing key replaces the old bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is static, shared state, so it is swapped only for the duration of init_
        // and the parent onCreate; the registration in init_ lands in this activity's notifier,
        // and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the parent already sees prefs, the DAOs, fc and the
        // extras.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the old notifier is restored, which is harmless because setContentView
        // notifies the field onViewChangedNotifier_ directly, not the static current one.
        setContentView(R.layout.activity_transfer_detail);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller's assignment rather than here.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        // Registers with the notifier made current in onCreate, not with whatever was current
        // before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        lineDao = LineDaoImpl_.getInstance_(this, null);
        collectDao = CollectDaoImpl_.getInstance_(this, null);
        fc = FinderController_.getInstance_(this);
        // A key absent from the extras leaves the field at its prior value.
        injectExtras_();
        // Window features must be requested before any content is added, which holds because
        // setContentView runs only later in onCreate.
        this.supportRequestWindowFeature(1);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Listeners are notified only after the parent has inflated the layout, so lookups in
        // onViewChanged can find the views.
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

    public static TransferDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new TransferDetailActivity_ .IntentBuilder_(context);
    }

    public static TransferDetailActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TransferDetailActivity_ .IntentBuilder_(supportFragment);
    }

    public static TransferDetailActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new TransferDetailActivity_ .IntentBuilder_(fragment);
    }

    /**
     * Returns null when no bean was stored for the class; the cast is unchecked.
     */
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Each lookup may return null if the layout lacks that id; the null checks below then skip
     * that listener instead of failing.
     */
    public void onViewChanged(HasViews hasViews) {
        remind = ((ImageView) hasViews.internalFindViewById(R.id.remind));
        lineTitle = ((TransferPlanItemLineDetailView) hasViews.internalFindViewById(R.id.lineTitle));
        detailLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.detailLayout));
        scrollview = ((ScrollView) hasViews.internalFindViewById(R.id.scrollview));
        View view_shareBtn = hasViews.internalFindViewById(R.id.shareBtn);
        if (remind!= null) {
            remind.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TransferDetailActivity_.this.remind();
                }

            });
        }
        if (view_shareBtn!= null) {
            view_shareBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TransferDetailActivity_.this.shareBtn();
                }

            });
        }
        // Called last so afterViews sees every view field already assigned and the handlers
        // attached.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // An intent started without extras leaves all six fields untouched.
        if (extras_!= null) {
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
            if (extras_.containsKey(NAME_EXTRA)) {
                name = extras_.getString(NAME_EXTRA);
            }
            if (extras_.containsKey(DESC_EXTRA)) {
                desc = extras_.getString(DESC_EXTRA);
            }
            if (extras_.containsKey(DESC_DETAIL_EXTRA)) {
                descDetail = extras_.getString(DESC_DETAIL_EXTRA);
            }
            if (extras_.containsKey(LINE_INDEX_EXTRA)) {
                // containsKey guards each read, so an absent key does not overwrite a default with
                // 0 or null.
                lineIndex = extras_.getInt(LINE_INDEX_EXTRA);
            }
            if (extras_.containsKey(PRICE_EXTRA)) {
                price = extras_.getInt(PRICE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras from the new intent; keys it lacks keep the values from the earlier
        // intent.
        injectExtras_();
    }

    @Override
    void doUi(final List<DBLineModel> dbLineModels) {
        // Hands the parent's doUi to the main thread with zero delay, so callers on a background
        // thread can pass their list safely; dbLineModels is final so the Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TransferDetailActivity_.super.doUi(dbLineModels);
            }

        }, 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TransferDetailActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TransferDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The context is taken from the fragment's activity, and the fragment is kept so the
            // result returns to it.
            super(fragment.getActivity(), TransferDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TransferDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the sender in order: support fragment, platform fragment, activity context;
            // e.g. with only an Activity context set, ActivityCompat starts it for a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-activity context cannot receive results, so requestCode is dropped
                        // and the activity is started plainly.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public TransferDetailActivity_ .IntentBuilder_ type(String type) {
            // Each setter stores one extra and returns the same builder, so calls chain, e.g.
            // intent(ctx).name(n).price(3).start().
            return ((TransferDetailActivity_ .IntentBuilder_) super.extra(TYPE_EXTRA, type));
        }

        public TransferDetailActivity_ .IntentBuilder_ name(String name) {
            return ((TransferDetailActivity_ .IntentBuilder_) super.extra(NAME_EXTRA, name));
        }

        public TransferDetailActivity_ .IntentBuilder_ desc(String desc) {
            return ((TransferDetailActivity_ .IntentBuilder_) super.extra(DESC_EXTRA, desc));
        }

        public TransferDetailActivity_ .IntentBuilder_ descDetail(String descDetail) {
            return ((TransferDetailActivity_ .IntentBuilder_) super.extra(DESC_DETAIL_EXTRA, descDetail));
        }

        public TransferDetailActivity_ .IntentBuilder_ lineIndex(int lineIndex) {
            return ((TransferDetailActivity_ .IntentBuilder_) super.extra(LINE_INDEX_EXTRA, lineIndex));
        }

        public TransferDetailActivity_ .IntentBuilder_ price(int price) {
            return ((TransferDetailActivity_ .IntentBuilder_) super.extra(PRICE_EXTRA, price));
        }

    }

}
