/*
 * Starts a mobile payment through the payment SDK and keeps the caller's result callback where the
 * callback activity can find it. One shared instance holds the SDK handle, the request and the
 * callback. pay reads the app id from resources, stores the callback and registers the app id. If
 * the client app is installed, it passes the server-signed fields to sendPayReq, which copies them
 * into the request and sends it. The result arrives later in WXPayCallbackActivity, which reads
 * the callback through getCallBack.
 */
package com.xw.ext.wxpay;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import timber.log.Timber;

public class WXPay {

    public interface OnPayCallBack {

        void onSuccess();

        void onFailure();

        void onCancel();
    }

    /**
     * Created eagerly, so there is one stored callback for every pay call, and each new call
     * replaces the previous one.
     */
    private static WXPay instance = new WXPay();

    public static WXPay getInstance() {
        return instance;
    }

    private IWXAPI msgApi;

    private PayReq req;

    private OnPayCallBack callBack;

    public OnPayCallBack getCallBack() {
        return callBack;
    }

    public void pay( Activity activity, String partnerId,
                     String prepayId,
                     String packageValue,
                     String nonceStr,
                     String timeStamp, String sign, OnPayCallBack callBack ) {
        String appId = activity.getString( R.string.config_wxpay_app_id );
        // The callback is stored before the install check, so it is set even when no request is
        // sent.
        this.callBack = callBack;
        //初始化IWXAPI接口
        req = new PayReq();
        // A new handle and a new request are built on each call, and sendPayReq relies on both
        // fields having been set here first.
        msgApi = WXAPIFactory.createWXAPI( activity, null );
        msgApi.registerApp( appId );
        if ( !msgApi.isWXAppInstalled() ) {
            Toast.makeText( activity, "您还未安装微信客户端", Toast.LENGTH_SHORT ).show();
            return;
        }

        // No server-side fields are checked here; they are copied into the request as given.
        sendPayReq( appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign );
    }

    private void sendPayReq( String appId, String partnerId,
                             String prepayId,
                             String packageValue,
                             String nonceStr,
                             String timeStamp, String sign ) {
        Timber.v( "WX_PAY::appId:: %s", appId );
        Timber.v( "WX_PAY::mchId:: %s", partnerId );
        Timber.v( "WX_PAY::prepayId:: %s", prepayId );
        Timber.v( "WX_PAY::packageValue:: %s", packageValue );
        Timber.v( "WX_PAY::noncestr:: %s", nonceStr );
        Timber.v( "WX_PAY::timestamp:: %s", timeStamp );
        Timber.v( "WX_PAY::sign:: %s", sign );
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        msgApi.sendReq( req );
    }
}
