// Stand-in for the old WeChat SDK's BaseReq (SDK not served; WeChat's sign-in and pay service can't be reached here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
