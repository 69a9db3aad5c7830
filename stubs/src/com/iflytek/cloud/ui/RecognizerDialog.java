// Stand-in for iFlytek's RecognizerDialog (speech SDK not served: no microphone input or speech server here): the dialog hears no speech and reports that as an error.
package com.iflytek.cloud.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;

public class RecognizerDialog extends Dialog {
    /** Codes as the app reads them: 20006 = recording not possible, 10118 = no speech heard, 21001 = engine not set up. */
    public static final int ERROR_AUDIO_RECORD = 20006, ERROR_NO_SPEECH = 10118, ERROR_NOT_INITIALISED = 21001;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView text;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, final InitListener initListener) {
        super(context);
        text = new TextView(context);
        text.setPadding(48, 48, 48, 48);
        text.setText("请说话…");
        setContentView(text);
        setCanceledOnTouchOutside(true);
        if (initListener != null) handler.post(new Runnable() {
            @Override
            public void run() {
                initListener.onInit(SpeechUtility.getUtility() != null ? 0 : ERROR_NOT_INITIALISED);
            }
        });
    }

    /** No engine reads the parameters here: every listening ends without speech. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    /** Opens the dialog; the listening that follows ends without speech and reports onError. */
    @Override
    public void show() {
        text.setText("请说话…");
        super.show();
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean mayRecord = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED;
                SpeechError error = mayRecord ? new SpeechError(ERROR_NO_SPEECH, "您好像没有说话哦")
                        : new SpeechError(ERROR_AUDIO_RECORD, "录音失败，请检查录音权限");
                text.setText(error.getErrorDescription());
                if (listener != null) listener.onError(error);
            }
        });
    }
}
