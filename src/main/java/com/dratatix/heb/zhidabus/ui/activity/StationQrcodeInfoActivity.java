/*
 * Displays one record of type Hct, taken from the launching Intent's "Hct" extra, as a read-only
 * detail screen. Every value and label TextView is resized from the stored text-size preference,
 * and each non-empty string field is copied into its TextView. When the record has a photo URL, it
 * is loaded into the ImageView with Picasso. Because that load is asynchronous, a java.util.Timer
 * ticks once a second on its own thread and posts a check to the UI thread, retrying the load
 * until the ImageView's drawing cache yields a bitmap. The playTimer/timer pair is shared state
 * touched only through the two synchronized start/stop methods, and onDestroy stops it.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.Hct;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONObject;

/**
 * The layout is bound by the StationQrcodeInfoActivity_ subclass, which injects views, prefs and
 * fc and then calls AfterViews, so launch that subclass rather than this class.
 */
@EActivity(R.layout.activity_stationqrcodeinfo)
public class StationQrcodeInfoActivity extends BaseActivity implements
        FinderCallBack{

    /**
     * Value views; each keeps its layout text when the matching Hct field is null or empty,
     * because initView writes only non-empty strings.
     */
    @ViewById
    TextView zcdm,jsdw,sszp,xlmc,ljmc,fx,kxmc,ggdxs,qyzbh,dxxh,
            nszt,nsrq;
    @ViewById
    ImageView sjtp;

    /**
     * Label views are only resized in initView; their text comes from the layout.
     */
    @ViewById
    TextView sjtp_label,zcdm_label,jsdw_label,sszp_label,
            xlmc_label,ljmc_label,fx_label,kxmc_label,
            ggdxs_label,qyzbh_label,dxxh_label,nszt_label,
            nsrq_label,jbxx_label;

    @Pref
    Prefs_ prefs;

    /**
     * Set once in AfterViews; it stays null when the Intent lacks the extra, and then neither
     * initView nor the photo timer starts.
     */
    private Hct houcheting;

    @AfterViews
    void AfterViews(){
        this.setTitleText("哈尔滨市公交候车亭");
        isAirplaneModeOn(this);
        Intent i = getIntent();
        // getSerializableExtra returns null for a missing extra; a stored object of another type
        // would throw ClassCastException at this cast.
        houcheting = (Hct) i.getSerializableExtra("Hct");
        if(houcheting != null) {
            // stopPlayerTimer, initView when there is no photo URL, and the two FinderCallBack
            // methods close this dialog.
            startProgressDialog("正在加载...");
            initView();
        }
    }

    /**
     * Reads the global airplane-mode setting, defaulting to 0 when it is absent, so any nonzero
     * value counts as on.
     */
    static boolean isAirplaneModeOn(Context context){
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON,0) != 0;
    }

    /**
     * After the base class handles the right-side click, the photo load is retried; runOnUiThread
     * runs the Runnable at once when already on the UI thread and otherwise posts it.
     */
    @Override
    public void onRightClickForLine(View v) {
        super.onRightClickForLine(v);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshImage();
            }
        });
    }

    /**
     * Issues a new Picasso request each time the URL is non-null and non-empty; with no URL it
     * does nothing, so callers need no check of their own.
     */
    private void refreshImage(){
        if(houcheting.getZp_url() != null && houcheting.getZp_url().length() > 0) {
            // 将图片加载到图片控件中
            Picasso.with(this).load(houcheting.getZp_url()).into(sjtp);
        }
    }

    /**
     * Every value and label view gets the same two inputs, the stored size preference and a base
     * of 16, so all text on the screen changes together; a view added to the layout needs its own
     * call here to match.
     */
    private void initView(){
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), zcdm, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), jsdw, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), sszp, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), xlmc, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), ljmc, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), fx, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), kxmc, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), ggdxs, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), qyzbh, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), dxxh, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), nszt, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), nsrq, 16);

        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), zcdm_label, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), jsdw_label, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), sszp_label, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), xlmc_label, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), ljmc_label, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), fx_label, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), kxmc_label, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), ggdxs_label, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), qyzbh_label, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), dxxh_label, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), nszt_label, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), nsrq_label, 16);

        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), sjtp_label, 16);
        ChangeTxtSizeUtil
                .textviewChange(prefs.sysTxtSize().get(), jbxx_label, 16);

        // Each field is written only when non-null and non-empty; for example, a null getDxxh()
        // leaves dxxh showing its layout text.
        if(houcheting.getHctxh() != null && houcheting.getHctxh().length() > 0){
        zcdm.setText(houcheting.getHctxh());
        }
        if(houcheting.getDwmc() != null && houcheting.getDwmc().length() > 0){
        jsdw.setText(houcheting.getDwmc());
        }
        if(houcheting.getZpmc() != null && houcheting.getZpmc().length() > 0){
        sszp.setText(houcheting.getZpmc());
        }
        if(houcheting.getXlmc() != null && houcheting.getXlmc().length() > 0){
        xlmc.setText(houcheting.getXlmc());
        }
        if(houcheting.getLjmc() != null && houcheting.getLjmc().length() > 0){
        ljmc.setText(houcheting.getLjmc());
        }
        if(houcheting.getFxmc() != null && houcheting.getFxmc().length() > 0){
        fx.setText(houcheting.getFxmc());
        }
        if(houcheting.getKxmc() != null && houcheting.getKxmc().length() > 0){
        kxmc.setText(houcheting.getKxmc());
        }
        if(houcheting.getGgdxs() != null && houcheting.getGgdxs().length() > 0){
        ggdxs.setText(houcheting.getGgdxs());
        }
        if(houcheting.getQyzbh() != null && houcheting.getQyzbh().length() > 0){
        qyzbh.setText(houcheting.getQyzbh());
        }
        if(houcheting.getDxxh() != null && houcheting.getDxxh().length() > 0){
        dxxh.setText(houcheting.getDxxh());
        }
        if(houcheting.getNszt() != null && houcheting.getNszt().length() > 0){
        nszt.setText(houcheting.getNszt());
        }
        if(houcheting.getNsrq() != null && houcheting.getNsrq().length() > 0){
        nsrq.setText(houcheting.getNsrq());
        }
        if(houcheting.getZp_url() != null && houcheting.getZp_url().length() > 0){
            // The drawing cache must be on before polling starts, because PlayerTimer treats a
            // non-null getDrawingCache() as proof that the photo has been drawn.
            sjtp.setDrawingCacheEnabled(true);
            startPlayerTimer();
        }else{
            stopProgressDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops further ticks from posting UI work to an
        // activity that is being torn down.
        stopPlayerTimer();
        super.onDestroy();
    }

    /**
     * Injected by the subclass's init_ through FinderController_.getInstance_.
     */
    @Bean
    FinderController fc;

    /*********************************
     * 图片加载轮询计时器：每秒检查图片是否已显示，未显示则重新加载
     *********************************/
    protected synchronized void startPlayerTimer() {

        // Clearing any running timer first keeps at most one in flight; afterwards playTimer is
        // null, so the branch below always runs.
        stopPlayerTimer();
        if (playTimer == null) {

            playTimer = new PlayerTimer();

            timer = new Timer();
            // Delay and period are both 1000 ms: with a URL set, checks run at about 1 s, 2 s, 3 s
            // and so on until one finds a bitmap.
            timer.schedule(playTimer, 1000, 1000);

        }

    }

    /**
     * Synchronized with startPlayerTimer. The dialog closes only if a timer was running.
     * Exceptions are printed and swallowed.
     */
    protected synchronized void stopPlayerTimer() {
        try{
            if (playTimer != null) {
                stopProgressDialog();
                playTimer.cancel();
                timer.cancel();

                // Both references are cleared so the next startPlayerTimer builds a fresh pair,
                // since a cancelled Timer or TimerTask cannot be scheduled again.
                playTimer = null;
                timer = null;

            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-null exactly while polling is active; both synchronized methods set and clear it
     * together with timer.
     */
    private PlayerTimer playTimer;

    private Timer timer;

    /**
     * Runs on the Timer's background thread and posts the check to the UI thread. Once the photo
     * is set and the drawing cache is non-null, polling stops and the cache is released.
     * Otherwise the load is tried again.
     */
    public class PlayerTimer extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A view with no drawable counts as not loaded even if a cache exists, and
                    // getDrawingCache can return null before the view has been drawn.
                    Bitmap lastPhoto = sjtp.getDrawable() != null ? sjtp.getDrawingCache() : null;
                    if (lastPhoto != null){
                        stopPlayerTimer();
                        // Disabling the cache releases the cached bitmap once it has served as the
                        // loaded signal.
                        sjtp.setDrawingCacheEnabled(false);
                    }else {
                        // refreshImage repeats the Picasso request; polling only starts when a URL
                        // exists, so this retry has something to load.
                        refreshImage();
                    }
                }
            });
        }
    }
    /**
     * Expects data to be a JSON string holding both resultCode and resultMsg. getString throws
     * when either key is missing, and the exception is caught and printed with no toast, so a
     * reply of {"resultCode":"1"} shows nothing. Code "1" shows a success toast, "0" shows
     * resultMsg, and any other code shows nothing.
     */
    @Override
    public void onFindDataCallBack(int type, Object data) {
        stopProgressDialog();
        String result = (String) data;
        try {
            JSONObject res = new JSONObject(result);
            String resultCode = res.getString("resultCode");
            String resultMsg = res.getString("resultMsg");


            if ("1".equals(resultCode)) {
                ToastUtil.showLong("数据获取成功！");
            }

            if ("0".equals(resultCode)) {
                ToastUtil.showLong(resultMsg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailedCallBack(int type, Object data) {
        // The failure payload is cast to String, so a non-String data value throws
        // ClassCastException after the dialog closes.
        stopProgressDialog();
        ToastUtil.showLong((String) data);
    }

}
