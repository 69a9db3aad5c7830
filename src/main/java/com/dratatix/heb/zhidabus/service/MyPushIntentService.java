/*
 * Receives push messages through the push library's service callback and passes each message body
 * to MyNotificationService instead of showing it here. onCreate stores the running service in a
 * static field, and getInstance hands that to other code that wants the showDialog or
 * sendNotification helpers. The field stays null until the system has created the service.
 * isForeground is a static check that can be called without an instance. onDestroy starts the
 * service again.
 */
package com.dratatix.heb.zhidabus.service;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.WindowManager;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.ui.activity.SplashActivity_;
import com.dratatix.heb.zhidabus.util.logger.Logger;
import com.umeng.message.UmengMessageService;

import java.util.List;

public class MyPushIntentService extends UmengMessageService {
    private static final String TAG = "MyPushIntentService";

    /**
     * Set to this in onCreate, so it is null before the service is created.
     */
    private Context mContext;

    public static MyPushIntentService instance;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        instance = this;
    }

    /**
     * Returns the last service instance created, or null if onCreate has not run yet.
     */
    public static MyPushIntentService getInstance() {
        return instance;
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        Log.d(TAG, "onMessage() called with: context = [" + context + "], intent = [" + intent + "]");
        // The payload is in the "body" string extra. If that extra is absent, message is null and
        // is forwarded as a null "UmengMsg" extra.
        String message = intent.getStringExtra("body");//获取消息内容
        //直接开启NotificationService
        Intent i = new Intent();
        i.setClass(context, MyNotificationService.class);
        i.putExtra("UmengMsg", message);
        // Uses the context the library passed in, not this service, to start
        // MyNotificationService.
        context.startService(i);
    }

    public static boolean isForeground(Context context) {
        Log.d(TAG, "isForeground() called with: context = [" + context + "]");
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single top task is requested and inspected. An empty list falls through to
        // false.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if (!runningTasks.isEmpty()) {
            ComponentName topActivity = runningTasks.get(0).topActivity;
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means this service can only be started, not bound.
        return null;
    }

    public void showDialog(String msg) {
        Logger.i("start dialog code");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setIcon(R.mipmap.logo);
        builder.setMessage(msg);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // A Service has no activity window, so the dialog gets the system alert window type.
        // getWindow is read after create() so that the window exists.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
        Logger.i("dialog code has run");
    }

    public void sendNotification(String msg) {
        Intent intent = new Intent(this, SplashActivity_.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls share one PendingIntent
        // that opens SplashActivity_.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.logo)
                .setLargeIcon(bitmap)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(msg)
                .setAutoCancel(true)//一点击通知效果消失
                .setSound(defaultSoundUri)//通知的铃声
                .setContentIntent(pendingIntent);//点击后的意图
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 0, so each new message replaces the previous notification instead of adding
        // another.
        notificationManager.notify(0, notificationBuilder.build());
    }

    //在onDestroy中再启动服务
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the system to start this service again right after it is destroyed. The new
        // onCreate then resets instance.
        startService(new Intent(this, MyPushIntentService.class));
    }
}
