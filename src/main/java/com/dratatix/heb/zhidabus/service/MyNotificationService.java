package com.dratatix.heb.zhidabus.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.ui.activity.PushDialogActivity_;
import com.dratatix.heb.zhidabus.ui.activity.SplashActivity_;

import org.json.JSONObject;

/**
 * Shows one push message, handed over by the Umeng services as the "UmengMsg" extra (the push
 * JSON, whose body holds title and text; plain text is shown as it is). With the app in front
 * the message opens at once in PushDialogActivity; otherwise a notification shows it, and a tap
 * opens the app at its splash screen, as MyPushIntentService.sendNotification does.
 */
public class MyNotificationService extends Service {

    private static final String CHANNEL = "push";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String msg = intent == null ? null : intent.getStringExtra("UmengMsg");
        if (!TextUtils.isEmpty(msg)) {
            String title = getString(R.string.app_name);
            String text = msg;
            try {
                JSONObject body = new JSONObject(msg).optJSONObject("body");
                if (body != null) {
                    if (!TextUtils.isEmpty(body.optString("title"))) title = body.optString("title");
                    text = !TextUtils.isEmpty(body.optString("text")) ? body.optString("text") : body.optString("custom");
                }
            } catch (Exception e) {
                // Not JSON: the message is the text itself.
            }
            if (MyPushIntentService.isForeground(this)) {
                startActivity(new Intent(this, PushDialogActivity_.class)
                        .putExtra("title", title).putExtra("text", text)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                notify(title, text);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void notify(String title, String text) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent pending = PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity_.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pending);
        manager.notify((int) (System.currentTimeMillis() & 0xfffffff), builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
