/*
 * Push library service that forwards each incoming message body to MyNotificationService under the
 * "UmengMsg" extra, the same forwarding MyPushIntentService does.
 */
package com.dratatix.heb.zhidabus.service;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengMessageService;

public class UmengNotificationService extends UmengMessageService {
    @Override
    public void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra("body");//获取消息内容
        //直接开启NotificationService
        Intent i = new Intent();
        i.setClass(context, MyNotificationService.class);
        i.putExtra("UmengMsg", message);
        context.startService(i);
    }
}
