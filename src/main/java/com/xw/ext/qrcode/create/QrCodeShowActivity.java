/*
 * Builds its whole screen from one white ImageView that holds the code for the string passed in
 * the intent.
 */
package com.xw.ext.qrcode.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows one QR code large on a white screen so a scanner can read it; a tap closes it.
 */
public class QrCodeShowActivity extends Activity {
    private static final String EXTRA_CONTENT = "extra_qrcode_content";

    /**
     * Only builds the intent; the caller starts it.
     */
    public static Intent actionView(Context context, String content) {
        return new Intent(context, QrCodeShowActivity.class).putExtra(EXTRA_CONTENT, content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.WHITE);
        // FIT_CENTER scales the square code into the padded view without cropping or stretching
        // it.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 24dp of white border on each side, which is 72 pixels at density 3.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        imageView.setPadding(pad, pad, pad, pad);
        // Missing or empty content gives a null bitmap, leaving a blank white screen that still
        // closes on a tap.
        imageView.setImageBitmap(GenerateQrCodeHelp.getInstance().generateQRImage(getIntent().getStringExtra(EXTRA_CONTENT)));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);
    }
}
