package com.dratatix.heb.zhidabus;

import android.content.Context;

import com.dratatix.heb.zhidabus.service.MyPushIntentService;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechUtility;
import com.mob.MobSDK;
import com.umeng.message.PushAgent;
import com.uuzuche.lib_zxing.ZXingLibrary;
import com.xw.changba.bus.AppMain;
import com.zhy.changeskin.SkinManager;

/**
 * The app's Application: the commuter module's set-up (AppMain: Retrofit, AppModel, fonts), then the
 * city-bus part's SDKs (skins, push, speech, share, QR scan) and the context ToastUtil shows toasts with.
 */
public class ZhidaApplication extends AppMain {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SkinManager.getInstance().init(this);
        PushAgent.getInstance(this).setPushIntentServiceClass(MyPushIntentService.class);
        SpeechUtility.createUtility(this, SpeechConstant.APPID + "=");
        MobSDK.init(this);
        ZXingLibrary.initDisplayOpinion(this);
    }
}
