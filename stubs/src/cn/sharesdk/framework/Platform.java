// Stand-in for ShareSDK's Platform (SDK not served; its sign-in service can't be reached here): every sign-in action ends in onError.
package cn.sharesdk.framework;

import java.io.IOException;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean sso;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true: sign in through the platform's own app; false: through a web page. Neither is reachable here. */
    public void SSOSetting(boolean disable) {
        sso = !disable;
    }

    /** Reads the signed-in user's profile into getDb(); needs the sign-in service first. */
    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    private void fail(int action) {
        if (listener != null) listener.onError(this, action,
                new IOException(name + (sso ? " app" : " web") + " sign-in service not reachable"));
    }
}
