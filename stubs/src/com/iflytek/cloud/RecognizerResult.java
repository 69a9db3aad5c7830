// Stand-in for iFlytek's RecognizerResult (speech SDK not served: it needs a microphone and iFlytek's server).
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
