// Stand-in for iFlytek's SpeechConstant parameter names (speech SDK not served: it needs a microphone and iFlytek's server).
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String APPID = "appid";
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
}
