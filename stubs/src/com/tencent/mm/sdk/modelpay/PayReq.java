// Stand-in for the old WeChat SDK's PayReq (SDK not served; WeChat pay can't be reached here).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public static final int TYPE = 5;
    public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;

    @Override
    public int getType() {
        return TYPE;
    }
}
