// Stand-in for AgentWeb's AgentWebSettings (library not served; AgentWeb hands on to the platform WebView, as this stand-in does).
package com.just.library;

import android.webkit.WebView;

public interface AgentWebSettings {
    /** Applies these settings to the WebView. */
    AgentWebSettings toSetting(WebView webView);
}
