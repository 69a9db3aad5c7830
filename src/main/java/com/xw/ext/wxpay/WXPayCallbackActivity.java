/*
 * Receives payment results from the SDK and passes them on to the callback stored on the WXPay
 * singleton. onCreate and onNewIntent both hand the incoming intent to the SDK handle, which calls
 * onResp. onResp maps the result code to one of the callback's three methods and then closes the
 * activity.
 */
package com.xw.ext.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import timber.log.Timber;

public class WXPayCallbackActivity extends Activity implements IWXAPIEventHandler {

    public WXPay.OnPayCallBack onPayCallBack;

    private IWXAPI api;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        api = WXAPIFactory.createWXAPI( this, getString( R.string.config_wxpay_app_id ) );
        api.handleIntent( getIntent(), this );
    }

    @Override
    protected void onNewIntent( Intent intent ) {
        super.onNewIntent( intent );
        // Replacing the stored intent keeps getIntent in step with the intent being handled.
        setIntent( intent );
        api.handleIntent( intent, this );
    }

    @Override
    public void onReq( BaseReq baseReq ) {

    }

    @Override
    public void onResp( BaseResp resp ) {
        onPayCallBack = WXPay.getInstance().getCallBack();
        // If no callback is stored, the result is dropped and the activity closes.
        if ( onPayCallBack == null ) {
            finish();
            return;
        }
        Timber.i( "::WX_PAY:::errCode:: %s", resp.errCode + "" );
        Timber.i( "::WX_PAY:::errStr:: %s", resp.errStr + "" );
        // Code 0 calls onSuccess, -1 calls onFailure and -2 calls onCancel. Any other code calls
        // none of them, but the activity still finishes.
        if ( resp.getType() == 5 ) {// 微信支付
            if ( resp.errCode == 0 ) {// 支付成功
                onPayCallBack.onSuccess();
            }
            else if ( resp.errCode == -1 ) {
                onPayCallBack.onFailure();
            }
            else if ( resp.errCode == -2 ) {
                onPayCallBack.onCancel();
            }
            finish();
        }
    }
}
