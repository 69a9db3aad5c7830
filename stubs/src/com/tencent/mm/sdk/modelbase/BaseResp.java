// Stand-in for the old WeChat SDK's BaseResp (SDK not served; WeChat's sign-in and pay service can't be reached here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    /** 0 = done, -1 = failed, -2 = cancelled by the user. */
    public int errCode;
    public String errStr;

    public abstract int getType();
}
