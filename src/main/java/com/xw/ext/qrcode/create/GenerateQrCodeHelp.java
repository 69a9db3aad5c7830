/*
 * Turns a string into a QR code bitmap through zxing's QRCodeWriter, copying each module of the
 * resulting bit matrix into an ARGB pixel array. One lazily created shared instance serves all
 * callers.
 */
package com.xw.ext.qrcode.create;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes text as a black-on-white QR code bitmap with zxing.
 */
public class GenerateQrCodeHelp {
    private static final int SIZE = 600;
    private static GenerateQrCodeHelp instance;

    /**
     * Synchronized so two first callers cannot create two instances.
     */
    public static synchronized GenerateQrCodeHelp getInstance() {
        if (instance == null) {
            instance = new GenerateQrCodeHelp();
        }
        return instance;
    }

    /**
     * A SIZE x SIZE bitmap of the code for content (UTF-8, error correction M, 1-module margin),
     * or null when content is empty or cannot be encoded.
     */
    public Bitmap generateQRImage(String content) {
        if (content == null || content.length() == 0) {
            // Empty content yields null, which callers must handle.
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        // A margin of 1 leaves a one-module white border around the code inside the bitmap.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
            // The size is read back from the matrix instead of being assumed to be SIZE.
            int w = matrix.getWidth(), h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major index: with w 600, module (5, 2) lands at 2 * 600 + 5 = 1205.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException e) {
            // Content too long for a QR code also ends here as null.
            return null;
        }
    }
}
