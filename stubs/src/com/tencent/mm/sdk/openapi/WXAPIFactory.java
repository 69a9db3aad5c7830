// Stand-in for the old WeChat SDK's WXAPIFactory (SDK not served; WeChat's sign-in and pay service can't be reached here): no request ever reaches WeChat, so nothing is ever paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    /** Package of the WeChat app on a device. */
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** Extras of a response Intent from WeChat (this stand-in's own names), read by handleIntent. */
    public static final String EXTRA_TYPE = "wxapi_command_type", EXTRA_ERR_CODE = "wxapi_errcode",
            EXTRA_ERR_STR = "wxapi_errstr";
    /** The broadcast registerApp sends to the WeChat app, and its extras (this stand-in's own names). */
    public static final String ACTION_REGISTER = "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER",
            EXTRA_APP_ID = "wxapi_app_id", EXTRA_APP_PACKAGE = "wxapi_app_package";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context.getApplicationContext());
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        /** Registering tells the WeChat app this app's id and package, so it succeeds only where that app is installed. */
        @Override
        public boolean registerApp(String appId) {
            if (!isWXAppInstalled()) return false;
            context.sendBroadcast(new Intent(ACTION_REGISTER).setPackage(WECHAT_PACKAGE)
                    .putExtra(EXTRA_APP_ID, appId).putExtra(EXTRA_APP_PACKAGE, context.getPackageName()));
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /** Nothing here can carry the request to WeChat: it is not sent. */
        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        /** Passes a response Intent from WeChat to the handler; false for any other Intent. */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_TYPE) || handler == null) return false;
            final int type = intent.getIntExtra(EXTRA_TYPE, 0);
            BaseResp resp = new BaseResp() {
                @Override
                public int getType() {
                    return type;
                }
            };
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            handler.onResp(resp);
            return true;
        }
    }
}
