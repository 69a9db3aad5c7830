// Stand-in for AgentWeb's WebCreator (library not served; AgentWeb hands on to the platform WebView, as this stand-in does).
package com.just.library;

import android.webkit.WebView;

public interface WebCreator {
    WebView get();
}
