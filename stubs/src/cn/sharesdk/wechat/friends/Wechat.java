// Stand-in for ShareSDK's WeChat platform (SDK not served; WeChat sign-in can't be reached here).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
