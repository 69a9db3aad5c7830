/*
 * Keeps a list of reminder times in "HH:mm" form and uses a timer to check it every five seconds.
 * For each time that has been reached, it posts a trip reminder notification and removes that time
 * from the list. onCreate publishes the service through the static instance and starts the timer.
 * Callers reach addRemindTime through getInstance, and the list is locked on itself because the
 * timer thread reads and changes it. onDestroy cancels the timer, which stops all further checks.
 */
package com.dratatix.heb.zhidabus.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.dratatix.heb.zhidabus.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyTimerTaskService extends Service {
    public static MyTimerTaskService instance;

    public static MyTimerTaskService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        startTask();
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * One Timer thread runs every check. A cancelled Timer cannot be scheduled again, so startTask
     * only works before onDestroy.
     */
    private final Timer timer = new Timer();
    private TimerTask task;
    /**
     * Shared by the timer thread and afterTime. Only hours and minutes are kept, so every parsed
     * time falls on the same reference day.
     */
    public static DateFormat df = new SimpleDateFormat("HH:mm");
    /**
     * Pending reminder times. Duplicates are kept, and each match calls notification() once.
     */
    private List<String> mRemindTimeList = new ArrayList<>();

    public void addRemindTime(String time) {
        synchronized (mRemindTimeList) {
            mRemindTimeList.add(time);
        }
    }

    public void startTask() {
        // The first run comes after 1000 ms, then one every 5000 ms.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                String nowDate = df.format(new Date());
                synchronized (mRemindTimeList) {
                    System.out.println(mRemindTimeList.size() + "---------------" + nowDate);
                    Iterator iterator = mRemindTimeList.listIterator();
                    while (iterator.hasNext()) {
                        String remindTime = (String) iterator.next();
                        // For example, at "08:30" a reminder of "08:15" fires and is removed,
                        // while "09:00" stays. A reminder of "23:50" added at "23:55" fires on the
                        // next check.
                        if (afterTime(nowDate, remindTime)) {
                            notification();
                            // Removing through the iterator lets the loop continue without a
                            // ConcurrentModificationException.
                            iterator.remove();

                        }
                    }
                }
            }
        }, 1000, 1000 * 5);
    }

    /**
     * Compares minutes within one day. If either string cannot be parsed, the stack trace is
     * printed and false is returned, so that entry stays in the list.
     */
    public static boolean afterTime(String nowTime, String remindTime) {
        try {
            Date nowDate = df.parse(nowTime);
            Date afterDate = df.parse(remindTime);
            if (nowDate.getTime() >= afterDate.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void notification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O on. Creating a channel with an existing
        // id keeps a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "001";
            String channelName = "channel_name";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName, importance));
        }
        Notification notification = new NotificationCompat.Builder(this, "001")
                .setContentTitle("行程提醒")
                .setContentText("您的行程即将开始，请及时关注您的行程")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .build();
        // Fixed id 1, so reminders that fire in the same pass replace one another and only one
        // stays visible.
        manager.notify(1, notification);
    }
}
