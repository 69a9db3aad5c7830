// Stand-in for iFlytek's RecognizerDialogListener (speech SDK not served: it needs a microphone and iFlytek's server).
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
