// Stand-in for iFlytek's InitListener (speech SDK not served: it needs a microphone and iFlytek's server).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
