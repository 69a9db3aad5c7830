/*
 * Repeatedly runs a callback on a Handler: construction starts it, each run reschedules itself,
 * and stop clears pending posts. The Handler binds to the Looper of the thread that constructs or
 * restarts the timer.
 */
package com.dratatix.heb.zhidabus.util;

import android.os.Handler;

public class EasyTimer {
    private long delayInterval;
    private Handler handler;
    private Runnable runnable;
    private boolean stopped;
    private CallBack callBack;

    public EasyTimer(long interval, CallBack callBack) {
        this.delayInterval = interval;
        this.callBack = callBack;
        start();
    }

    public void stop() {
        stopped = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void restart() {
        stop();
        start();
    }

    private void start() {
        stopped = false;
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (stopped)
                    return;
                callBack.execute();
                // Rescheduled only after execute returns, so runs are spaced by the interval plus
                // execution time.
                handler.postDelayed(runnable, delayInterval);
            }
        };
        handler.postDelayed(runnable, delayInterval);
    }

    public interface CallBack {
        void execute();
    }

}
