// Stand-in for AgentWeb's JsInterfaceHolder (library not served; AgentWeb hands on to the platform WebView, as this stand-in does).
package com.just.library;

public interface JsInterfaceHolder {
    /** Makes obj's @JavascriptInterface methods callable from the page's JavaScript as window.name. */
    JsInterfaceHolder addJavaObject(String name, Object obj);
}
