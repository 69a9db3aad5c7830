/*
 * Wraps EvaluateActivity with AndroidAnnotations wiring. During onCreate it injects prefs, fc and
 * the index extra, and setContentView then triggers onViewChanged. That method binds 24 view
 * fields, attaches click and touch handlers, fills three view lists and finally calls afterViews.
 * initViews and afterEvaluate queue the base logic on the main thread, while initData,
 * postEvaluateToServer and uploadFile run it on background threads, so all five return before the
 * work is done. onActivityResult routes request codes to the photo, record and video handlers, and
 * IntentBuilder_ launches the activity with an optional index extra.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.ui.view.RatingBar;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EvaluateActivity_
    extends EvaluateActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key for the index extra. injectExtras_ and IntentBuilder_.index each write the literal
     * "index", so changing this constant alone would not change the key that is actually read or
     * written.
     */
    public final static String INDEX_EXTRA = "index";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * init_ runs before super.onCreate, so the base onCreate already sees prefs, fc and index. The
     * view fields and the three lists stay null until setContentView below fires onViewChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_evaluate);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * injectExtras_ must run here, before super.onCreate, for index to be set there. The window
     * feature request must precede setContentView, as Android requires.
     */
    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(this);
        injectExtras_();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Every setContentView overload notifies after setting content, so a second call rebinds all
     * fields, reattaches listeners, rebuilds the lists and reruns afterViews.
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

    public static EvaluateActivity_.IntentBuilder_ intent(Context context) {
        return new EvaluateActivity_.IntentBuilder_(context);
    }

    public static EvaluateActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new EvaluateActivity_.IntentBuilder_(fragment);
    }

    public static EvaluateActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new EvaluateActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * An id missing from the layout yields null. The checks below skip null views, so lists hold
     * only views that exist and listeners go only on views that exist.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        lineName = ((TextView) hasViews.internalFindViewById(R.id.lineName));
        lineDir = ((TextView) hasViews.internalFindViewById(R.id.lineDir));
        photo = ((TextView) hasViews.internalFindViewById(R.id.photo));
        record = ((TextView) hasViews.internalFindViewById(R.id.record));
        video = ((TextView) hasViews.internalFindViewById(R.id.video));
        change = ((ImageView) hasViews.internalFindViewById(R.id.change));
        choosePhoto = ((ImageView) hasViews.internalFindViewById(R.id.choosePhoto));
        chooseRecord = ((ImageView) hasViews.internalFindViewById(R.id.chooseRecord));
        chooseVideo = ((ImageView) hasViews.internalFindViewById(R.id.chooseVideo));
        getVideo = ((ImageView) hasViews.internalFindViewById(R.id.getVideo));
        getRecord = ((ImageView) hasViews.internalFindViewById(R.id.getRecord));
        content = ((EditText) hasViews.internalFindViewById(R.id.content));
        name = ((EditText) hasViews.internalFindViewById(R.id.name));
        numEdit = ((EditText) hasViews.internalFindViewById(R.id.numEdit));
        onStation = ((TextView) hasViews.internalFindViewById(R.id.onStation));
        outStation = ((TextView) hasViews.internalFindViewById(R.id.outStation));
        onTime = ((TextView) hasViews.internalFindViewById(R.id.onTime));
        outTime = ((TextView) hasViews.internalFindViewById(R.id.outTime));
        date = ((TextView) hasViews.internalFindViewById(R.id.date));
        ratingBar = ((RatingBar) hasViews.internalFindViewById(R.id.ratingBar));
        scrollLayout = ((ScrollView) hasViews.internalFindViewById(R.id.scrollLayout));
        photoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.photoLayout));
        recordLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.recordLayout));
        videoLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.videoLayout));
        {
            // textViews16 alternates each Str/Tip view with its matching field: name, direction,
            // on station, out station, on time, out time, date. It then adds photo, video and
            // record. Because null views are skipped, a given index points at the same view only
            // when the layout has every id.
            ArrayList<TextView> _otherViews_ = new ArrayList<TextView>();
            TextView namestr = ((TextView) hasViews.internalFindViewById(R.id.nameStr));
            TextView dirstr = ((TextView) hasViews.internalFindViewById(R.id.dirStr));
            TextView onstationtip = ((TextView) hasViews.internalFindViewById(R.id.onStationTip));
            TextView outstationtip = ((TextView) hasViews.internalFindViewById(R.id.outStationTip));
            TextView ontimetip = ((TextView) hasViews.internalFindViewById(R.id.onTimeTip));
            TextView outtimetip = ((TextView) hasViews.internalFindViewById(R.id.outTimeTip));
            TextView datetip = ((TextView) hasViews.internalFindViewById(R.id.dateTip));
            // _otherViews_1 gets nametip then numtip, and _otherViews_2 gets name then numEdit.
            // When all four views exist, index 0 pairs nametip with name and index 1 pairs numtip
            // with numEdit.
            ArrayList<TextView> _otherViews_1 = new ArrayList<TextView>();
            TextView nametip = ((TextView) hasViews.internalFindViewById(R.id.nameTip));
            TextView numtip = ((TextView) hasViews.internalFindViewById(R.id.numTip));
            ArrayList<EditText> _otherViews_2 = new ArrayList<EditText>();
            View chooseonstation = ((View) hasViews.internalFindViewById(R.id.chooseOnStation));
            View chooseoutstation = ((View) hasViews.internalFindViewById(R.id.chooseOutStation));
            View choosetime1 = ((View) hasViews.internalFindViewById(R.id.chooseOnTime));
            View chhosetime2 = ((View) hasViews.internalFindViewById(R.id.chooseOutTime));
            View datelayout = ((View) hasViews.internalFindViewById(R.id.dateLayout));
            View rightbtn = ((View) hasViews.internalFindViewById(R.id.rightBtn));
            View layout = ((View) hasViews.internalFindViewById(R.id.layout));
            if (namestr!= null) {
                _otherViews_.add(namestr);
            }
            if (lineName!= null) {
                _otherViews_.add(lineName);
            }
            if (dirstr!= null) {
                _otherViews_.add(dirstr);
            }
            if (lineDir!= null) {
                _otherViews_.add(lineDir);
            }
            if (onstationtip!= null) {
                _otherViews_.add(onstationtip);
            }
            if (onStation!= null) {
                _otherViews_.add(onStation);
            }
            if (outstationtip!= null) {
                _otherViews_.add(outstationtip);
            }
            if (outStation!= null) {
                _otherViews_.add(outStation);
            }
            if (ontimetip!= null) {
                _otherViews_.add(ontimetip);
            }
            if (onTime!= null) {
                _otherViews_.add(onTime);
            }
            if (outtimetip!= null) {
                _otherViews_.add(outtimetip);
            }
            if (outTime!= null) {
                _otherViews_.add(outTime);
            }
            if (datetip!= null) {
                _otherViews_.add(datetip);
            }
            if (date!= null) {
                _otherViews_.add(date);
            }
            // Note the order here is photo, video, record, which differs from the order the fields
            // were bound above; code that indexes textViews16 depends on this order.
            if (photo!= null) {
                _otherViews_.add(photo);
                photo.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EvaluateActivity_.this.photo();
                    }

                }
                );
            }
            if (video!= null) {
                _otherViews_.add(video);
                video.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EvaluateActivity_.this.video();
                    }

                }
                );
            }
            if (record!= null) {
                _otherViews_.add(record);
                record.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EvaluateActivity_.this.record();
                    }

                }
                );
            }
            if (nametip!= null) {
                _otherViews_1.add(nametip);
            }
            if (numtip!= null) {
                _otherViews_1.add(numtip);
            }
            if (name!= null) {
                _otherViews_2.add(name);
            }
            if (numEdit!= null) {
                _otherViews_2.add(numEdit);
            }
            if (change!= null) {
                change.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EvaluateActivity_.this.change();
                    }

                }
                );
            }
            if (chooseonstation!= null) {
                chooseonstation.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EvaluateActivity_.this.chooseOnStation();
                    }

                }
                );
            }
            if (chooseoutstation!= null) {
                chooseoutstation.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EvaluateActivity_.this.chooseOutStation();
                    }

                }
                );
            }
            if (choosetime1!= null) {
                choosetime1.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EvaluateActivity_.this.chooseOnTime();
                    }

                }
                );
            }
            if (chhosetime2!= null) {
                chhosetime2.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EvaluateActivity_.this.chooseOutTime();
                    }

                }
                );
            }
            if (datelayout!= null) {
                datelayout.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EvaluateActivity_.this.dateLayout();
                    }

                }
                );
            }
            if (rightbtn!= null) {
                rightbtn.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EvaluateActivity_.this.rightBtn();
                    }

                }
                );
            }
            if (choosePhoto!= null) {
                choosePhoto.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EvaluateActivity_.this.choosePhoto();
                    }

                }
                );
            }
            if (chooseRecord!= null) {
                chooseRecord.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EvaluateActivity_.this.chooseRecord();
                    }

                }
                );
            }
            if (chooseVideo!= null) {
                chooseVideo.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EvaluateActivity_.this.chooseVideo();
                    }

                }
                );
            }
            // Returning true consumes every touch on this layout, so the view's own touch handling
            // never runs. layout(view) is called for each event, including down, move and up.
            if (layout!= null) {
                layout.setOnTouchListener(new View.OnTouchListener() {


                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        EvaluateActivity_.this.layout(view);
                        return true;
                    }

                }
                );
            }
            // The lists are assigned only after all handlers are attached, and afterViews runs
            // after this block, so afterViews can rely on the fields and the lists being set.
            textViews16 = _otherViews_;
            textViews14 = _otherViews_1;
            editTexts14 = _otherViews_2;
        }
        afterViews();
    }

    /**
     * getExtras returns null when the intent carries no extras. index is overwritten only when the
     * key is present; otherwise it keeps its prior value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("index")) {
                index = extras_.getInt("index");
            }
        }
    }

    /**
     * Re-reads the extra whenever the activity's intent is replaced, so index follows the newest
     * intent. Views are not rebound here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * super runs first, and request codes other than the six listed get no extra handling.
     * Checking resultCode is left to each handler. The 1001 handler receives only resultCode; the
     * other five also get the returned Intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                onPhotoCaptureResult(resultCode);
                break;
            case 1002:
                onPhotoAlbumResult(resultCode, data);
                break;
            case 2001:
                onRecordCaptureResult(resultCode, data);
                break;
            case 2002:
                onRecordAlbumResult(resultCode, data);
                break;
            case 3001:
                onVideoCaptureResult(resultCode, data);
                break;
            case 3002:
                onVideoAlbumResult(resultCode, data);
                break;
        }
    }

    /**
     * Posts the base initViews to the main thread with no delay. Even a call made on the main
     * thread returns before it runs, because the work waits until the current message has
     * finished.
     */
    @Override
    void initViews() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EvaluateActivity_.super.initViews();
            }
        }
        , 0);
    }

    /**
     * The base afterEvaluate runs on the main thread about 1000 ms after this call, not
     * immediately.
     */
    @Override
    void afterEvaluate() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EvaluateActivity_.super.afterEvaluate();
            }
        }
        , 1000);
    }

    /**
     * Returns at once. The base initData runs on a background thread with the index captured at
     * call time, so it must not touch views directly. A Throwable it raises goes to the default
     * uncaught-exception handler, not to the caller.
     */
    @Override
    void initData(final int index) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EvaluateActivity_.super.initData(index);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * The caller gets no result or exception back. Anything the base method throws reaches the
     * default uncaught handler, which on Android normally ends the process.
     */
    @Override
    void postEvaluateToServer() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EvaluateActivity_.super.postEvaluateToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * evaluateId is final so the task can capture it; the upload uses the value given at call time
     * even if the caller's state changes later.
     */
    @Override
    void uploadFile(final String evaluateId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EvaluateActivity_.super.uploadFile(evaluateId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Builds an Intent targeting this class. Extras set through index reach injectExtras_ in the
     * launched activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<EvaluateActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, EvaluateActivity_.class);
        }

        /**
         * The fragment constructors take their context from getActivity(), so the fragment must be
         * attached when the builder is created.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EvaluateActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), EvaluateActivity_.class);
            this.fragmentSupport = fragmentSupport;
        }

        /**
         * Picks the launcher in the order support fragment, platform fragment, Activity context. A
         * plain Context cannot get results, so it uses startActivity and ignores requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        /**
         * Stores the value under "index", the key injectExtras_ reads. For example,
         * intent(ctx).index(3) makes the launched activity see index == 3 before its base onCreate
         * runs.
         */
        public EvaluateActivity_.IntentBuilder_ index(int index) {
            return super.extra("index", index);
        }

    }

}
