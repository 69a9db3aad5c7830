// Stand-in for lib_zxing's CaptureActivity (library not served; the camera is a device): reads the QR code from an image file it is given instead of the camera.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The picture "in front of the camera" is the image file named by the Intent extra {@link #EXTRA_IMAGE_PATH}
 * or else the system property {@link #PROPERTY_IMAGE_PATH}. Result as the scanner gives it: RESULT_OK with
 * extras {@link CodeUtils#RESULT_TYPE} (RESULT_SUCCESS + {@link CodeUtils#RESULT_STRING}, or RESULT_FAILED);
 * with no picture, RESULT_CANCELED as when the user leaves the scanner.
 */
public class CaptureActivity extends Activity {
    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String PROPERTY_IMAGE_PATH = "lib_zxing.image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        if (path == null) path = System.getProperty(PROPERTY_IMAGE_PATH);
        if (path == null || path.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            String text = null;
            try (InputStream in = new FileInputStream(path)) {
                text = CodeUtils.decode(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                // no readable picture: nothing decoded
            }
            Bundle bundle = new Bundle();
            bundle.putInt(CodeUtils.RESULT_TYPE, text != null ? CodeUtils.RESULT_SUCCESS : CodeUtils.RESULT_FAILED);
            bundle.putString(CodeUtils.RESULT_STRING, text != null ? text : "");
            setResult(RESULT_OK, new Intent().putExtras(bundle));
        }
        finish();
    }
}
