// Stand-in for AgentWeb's ChromeClientCallbackManager (library not served; AgentWeb hands on to the platform WebView, as this stand-in does).
package com.just.library;

import android.webkit.WebView;

public class ChromeClientCallbackManager {
    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
