// Stand-in for AgentWeb's WebLifeCycle (library not served; AgentWeb hands on to the platform WebView, as this stand-in does).
package com.just.library;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
