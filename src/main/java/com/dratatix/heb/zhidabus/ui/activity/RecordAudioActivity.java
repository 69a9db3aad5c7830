/*
 * Screen that records into a file under an external-storage folder and hands the file path back to
 * its caller. toggleRecord moves between three states (no recorder, recording, paused), while an
 * EasyTimer callback updates the elapsed-time label. done stops the recorder and returns the path
 * as the activity result, while trash and the left header layout discard the session through
 * resetRecording. The view fields and prefs are filled in by RecordAudioActivity_ before
 * AfterViews runs.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.AMRAudioRecorder;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.EasyTimer;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.io.File;

public class RecordAudioActivity extends BaseActivity {

    TextView recordingTime;
    TextView textView;
    ImageButton toggleRecord;
    ImageButton done;
    ImageButton trash;

    Prefs_ prefs;

    /**
     * Each label's size comes from the stored system text-size preference combined with that
     * label's own base size: 20, 14, 32 or 48.
     */
    void AfterViews() {
        // 改变text的字体大小
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), textView, 32);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), recordingTime, 48);

        // 初始化actionbar
        leftLayout = (RelativeLayout) findViewById(R.id.leftLayout);
		leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving through the header first stops any recorder and timer, so nothing keeps
				// running after finish.
				resetRecording();
				finish();
			}
		});
		setTitleText(R.string.record_audio);
    }

    void toggleRecord() {

        // A null recorder means there is no session. A new one is started in the audio folder,
        // which is created when absent, along with a fresh label timer.
        if (mRecorder == null) {
            resetRecording();

            String audioDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hualuzhida_audio/";
            File f = new File(audioDir);
            if (!f.exists()) {
                f.mkdirs();
            }
            mRecorder = new AMRAudioRecorder(audioDir);
            mRecorder.start();
            toggleRecord.setImageResource(R.mipmap.ic_record_pause);
            mAudioTimeLabelUpdater = new EasyTimer(1000, new EasyTimer.CallBack() {
				@Override
				public void execute() {
					// Formats the count as two-digit minutes and seconds: 75 gives min 1 and sec
					// 15, shown as 01:15. The count is bumped after it is displayed.
					int min = mRecordTimeInterval / 60;
					int sec = mRecordTimeInterval % 60;
					String minString = ((min < 10) ? "0" : "") + min;
					String secString = ((sec < 10) ? "0" : "") + sec;
					recordingTime.setText(minString + ":" + secString);
					mRecordTimeInterval++;
				}
			});
        } else {
            // Pausing stops the timer but keeps mRecordTimeInterval, so resuming continues the
            // count rather than starting over.
            if (mRecorder.isRecording()) {
                toggleRecord.setImageResource(R.mipmap.ic_start_record);
                mAudioTimeLabelUpdater.stop();
                mRecorder.pause();
            } else {
                toggleRecord.setImageResource(R.mipmap.ic_record_pause);
                mRecorder.resume();
                mAudioTimeLabelUpdater.restart();
            }
        }
    }

    
    void done() {
        // 判断有没有录音
        if (mRecorder == null) return;
        mRecorder.stop();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The path is read here and again for the media scan, both before resetRecording clears
        // mRecorder.
        bundle.putString("result", mRecorder.getAudioFilePath());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        
        //通知系统媒体库更新
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mRecorder.getAudioFilePath()))));

        resetRecording();
        finish();
    }

    void trash() {
        resetRecording();
    }

    private RelativeLayout leftLayout;
    private EasyTimer mAudioTimeLabelUpdater;
    private AMRAudioRecorder mRecorder;
    private int mRecordTimeInterval;

    /**
     * Each part is null-checked, so repeated calls are harmless, but recordingTime and
     * toggleRecord must already be bound.
     */
    private void resetRecording() {
        if (mAudioTimeLabelUpdater != null) {
            mAudioTimeLabelUpdater.stop();
            mAudioTimeLabelUpdater = null;
        }

        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder = null;
        }


        mRecordTimeInterval = 0;

        recordingTime.setText("00:00");
        toggleRecord.setImageResource(R.mipmap.ic_start_record);
    }
}
