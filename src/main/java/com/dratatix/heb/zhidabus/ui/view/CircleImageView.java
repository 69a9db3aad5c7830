/*
 * Draws its image clipped to a circle with a white ring around it, and can load that image from a
 * URL. init prepares an anti-aliasing paint and draw filter. onDraw paints the ring, clips the
 * canvas to a cached circular path, fills it white and then lets the base ImageView draw inside
 * the clip. setImageURL downloads on a new thread and passes the decoded bitmap to a Handler,
 * which calls setImageBitmap.
 */
package com.dratatix.heb.zhidabus.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CircleImageView extends AppCompatImageView {

    /**
     * While this filter is set on the canvas, everything drawn gets anti-aliasing and bitmap
     * filtering, which smooths the clipped edge.
     */
    public PaintFlagsDrawFilter mPaintFlagsDrawFilter;
    Paint paint;
    /**
     * Circular clip, built on the first onDraw and reused after that.
     */
    Path path;

    // Shows the bitmap downloaded in setImageURL on the UI thread
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bitmap bmp = (Bitmap) msg.obj;
            setImageBitmap(bmp);
        }
    };

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public CircleImageView(Context context) {
        super(context);
        init();

    }


    public void init() {
        // The first argument, 0, clears no flags; the second adds anti-aliasing and bitmap
        // filtering.
        mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // White is the colour of the ring drawn behind the clipped image.
        paint.setColor(Color.WHITE);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Three pixels come off each size to leave room for the ring. For example, a 100 by 100
        // view gives w = h = 97, a centre of (48.5, 48.5), a clip radius of 48.5 and a ring radius
        // of 50.
        float h = getMeasuredHeight() - 3;
        float w = getMeasuredWidth() - 3;

        // Only the first draw builds the path, so it keeps the size measured at that time.
        if (path == null) {
            path = new Path();
            path.addCircle(w / 2f, h / 2f, (float) Math.min(w / 2f, h / 2.0), Path.Direction.CCW);
            path.close();
        }
        // Because it is drawn before clipping, the ring reaches 1.5 px past the clip radius and
        // stays visible as a border.
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w / 2f, h / 2f) + 1.5f, paint);
        // Records the save depth so that restoreToCount undoes the save and the clip together.
        int s = canvas.getSaveCount();
        canvas.save();
        canvas.setDrawFilter(mPaintFlagsDrawFilter);

        // API 26 and later use the plain clipPath, which intersects with the current clip; older
        // versions pass Region.Op.REPLACE, which replaces the clip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.REPLACE);
        }
        canvas.setDrawFilter(mPaintFlagsDrawFilter);
        // Fills the clipped circle white so that transparent pixels of the image show white.
        canvas.drawColor(Color.WHITE);
        super.onDraw(canvas);

        canvas.restoreToCount(s);

    }


    /**
     * Inside this method the parameter path hides the clip Path field; the thread reads the URL
     * string.
     */
    public void setImageURL(String path) {
        // Network access runs on a new thread, and the bitmap reaches the view only through
        // handler.
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(path);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(10000);
                    // Only a 200 response is decoded; any other code leaves the current image
                    // unchanged.
                    int code = connection.getResponseCode();
                    if (code == 200) {
                        InputStream inputStream = connection.getInputStream();
                        try {
                            // The finally block below closes the stream even if decoding throws.
                            Bitmap bmp = BitmapFactory.decodeStream(inputStream);
                            Message msg = Message.obtain();
                            msg.obj = bmp;
                            handler.sendMessage(msg);
                        } finally {
                            inputStream.close();
                        }
                    }

                } catch (IOException e) {
                    // I/O failures, including a malformed URL or the 10 second connect timeout,
                    // are printed and otherwise ignored.
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();

    }


}
