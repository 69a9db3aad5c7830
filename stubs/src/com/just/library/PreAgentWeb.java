// Stand-in for AgentWeb's PreAgentWeb (library not served; AgentWeb hands on to the platform WebView, as this stand-in does).
package com.just.library;

public class PreAgentWeb {
    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    /** The WebView is already set up by createAgentWeb(). */
    public PreAgentWeb ready() {
        return this;
    }

    /** Loads url in the WebView. */
    public AgentWeb go(String url) {
        if (url != null && url.length() > 0) agentWeb.get().loadUrl(url);
        return agentWeb;
    }
}
