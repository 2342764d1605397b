package com.mivaro.health.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;

/**
 * Decodes the QR code of a picture file (picked from the gallery) and reports it to the callback.
 */
public class ImageDecodeThread implements Runnable {

    private final String path;
    private final CaptureCallback callback;

    public ImageDecodeThread(String path, CaptureCallback callback) {
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            callback.onScanFailed();
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result = QrDecoder.decode(new RGBLuminanceSource(width, height, pixels));
        if (result == null) {
            callback.onScanFailed();
        } else {
            callback.onScanResult(result);
        }
    }
}
