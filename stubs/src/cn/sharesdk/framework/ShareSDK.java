// Stand-in for ShareSDK's ShareSDK entry point (SDK not served): hands out the Platform object for a platform name.
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    /** A fresh platform object (no sign-in state can exist here to share), or null for a platform this build doesn't carry. */
    public static Platform getPlatform(String name) {
        return Wechat.NAME.equals(name) ? new Wechat() : null;
    }
}
