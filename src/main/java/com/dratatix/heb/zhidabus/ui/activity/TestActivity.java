/*
 * Test screen that pairs a horizontal SeekBar with a VerticalSeekBar. afterViews() sets up the
 * vertical bar and shows each bar's raw progress with a percent sign in its own label. The preset
 * methods move both bars together. TestActivity_ fills in the view fields before afterViews() or
 * any preset runs.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.dratatix.heb.zhidabus.util.logger.Logger;

/**
 * 测试页面，什么都可以放进来
 */
public class TestActivity extends Activity {
    SeekBar seekBar;
    VerticalSeekBar mySeekBar;
    TextView seekPercent;
    TextView progress1;
    TextView progree2;

    void afterViews(){
        // The vertical bar gets a max of 20; the horizontal bar's max is not set here. Labels show
        // the raw progress value, so the vertical bar at 16 reads "16%".
        mySeekBar.setMax(20);
        mySeekBar.setProgress(16);
        mySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progree2.setText(progress+"%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progress1.setText(progress+"%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Each preset sets the horizontal value to five times the vertical one, for example 3 gives 15
     * and 20 gives 100. This gives matching fractions when the horizontal max is 100.
     */
    void zero(){
        seekBar.setProgress(0);
        mySeekBar.setProgress(0);
    }

    void three(){
        seekBar.setProgress(15);
        mySeekBar.setProgress(3);
    }

    void five(){
        mySeekBar.setProgress(5);
        seekBar.setProgress(25);
    }

    void fifteen(){
        mySeekBar.setProgress(15);
        seekBar.setProgress(75);
    }

    void ten(){
        mySeekBar.setProgress(10);
        seekBar.setProgress(50);
    }

    void twenty(){
        mySeekBar.setProgress(20);
        seekBar.setProgress(100);
    }

    /**
     * Writes the progress with a percent sign into seekPercent and logs a message when a drag
     * starts and when it stops.
     */
    private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            seekPercent.setText(progress+"%");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Logger.i("seekbar------------------进度条刚开始拖动");
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Logger.i("seekbar------------------停止拖动");
        }
    }
}
