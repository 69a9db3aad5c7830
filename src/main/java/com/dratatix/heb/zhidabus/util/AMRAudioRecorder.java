package com.dratatix.heb.zhidabus.util;

import android.media.MediaRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Records AMR-NB audio from the microphone into one file, with pause and resume. MediaRecorder
 * cannot pause on old devices, so each run between start/resume and pause goes to its own
 * segment file; stop joins the segments (AMR frames can simply follow each other once the
 * 6-byte "#!AMR\n" header of the later segments is dropped) and deletes them.
 */
public class AMRAudioRecorder {

    private static final int AMR_HEADER_LENGTH = 6;

    private final String audioDir;
    private final String audioFilePath;
    private final List<String> segments = new ArrayList<String>();
    private MediaRecorder recorder;
    private boolean recording;
    private boolean stopped;

    /** audioDir is the folder the recording is written to; it must exist. */
    public AMRAudioRecorder(String audioDir) {
        this.audioDir = audioDir.endsWith(File.separator) ? audioDir : audioDir + File.separator;
        this.audioFilePath = this.audioDir + System.currentTimeMillis() + ".amr";
    }

    public void start() {
        if (!recording && !stopped) {
            startSegment();
        }
    }

    public void pause() {
        if (recording) {
            stopSegment();
        }
    }

    public void resume() {
        start();
    }

    public boolean isRecording() {
        return recording;
    }

    /** Ends the recording and writes the joined file. Later calls do nothing. */
    public void stop() {
        if (stopped) {
            return;
        }
        if (recording) {
            stopSegment();
        }
        stopped = true;
        joinSegments();
    }

    /** The joined recording, complete once stop has run. */
    public String getAudioFilePath() {
        return audioFilePath;
    }

    private void startSegment() {
        String segment = audioDir + "seg_" + System.currentTimeMillis() + "_" + segments.size() + ".amr";
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(segment);
            recorder.prepare();
            recorder.start();
            segments.add(segment);
            recording = true;
        } catch (IOException | RuntimeException e) {
            // No microphone or no permission: nothing is recorded for this run.
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    private void stopSegment() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop right after start throws when no audio frame was captured yet.
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        recording = false;
    }

    private void joinSegments() {
        OutputStream out = null;
        try {
            out = new FileOutputStream(audioFilePath);
            byte[] buf = new byte[4096];
            boolean first = true;
            for (String segment : segments) {
                File f = new File(segment);
                if (!f.exists()) {
                    continue;
                }
                InputStream in = new FileInputStream(f);
                try {
                    long skip = first ? 0 : AMR_HEADER_LENGTH;
                    while (skip > 0) {
                        long n = in.skip(skip);
                        if (n <= 0) {
                            break;
                        }
                        skip -= n;
                    }
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                first = false;
            }
            for (String segment : segments) {
                new File(segment).delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Keep the segments and drop the incomplete joined file.
            new File(audioFilePath).delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
