package com.mivaro.health.myTab.feedback.compressor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class ImageCompressor {

    private int width, height;
    private boolean png;
    private ImageSource source;
    private File outputFile;

    ImageCompressor(ImageSource source, File outputFile, boolean png) throws IOException {
        this.outputFile = outputFile;
        this.source = source;
        this.png = png;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        try (InputStream is = source.openStream()) {
            BitmapFactory.decodeStream(is, null, options);
        }
        width = options.outWidth;
        height = options.outHeight;
    }

    // picks the sample size from the long side and the aspect ratio of the image
    private int calculateSampleSize() {
        width = width % 2 == 1 ? width + 1 : width;
        height = height % 2 == 1 ? height + 1 : height;

        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);

        float scale = ((float) shortSide / longSide);
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide < 4990) {
                return 2;
            } else if (longSide > 4990 && longSide < 10240) {
                return 4;
            } else {
                return longSide / 1280 == 0 ? 1 : longSide / 1280;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            return longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else {
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }

    private Bitmap rotateBitmap(Bitmap bitmap, int rotateAngle) {
        Matrix m = new Matrix();
        m.postRotate(rotateAngle);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        return bitmap;
    }

    File compress() throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateSampleSize();

        Bitmap tagBitmap;
        try (InputStream is = source.openStream()) {
            tagBitmap = BitmapFactory.decodeStream(is, null, options);
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (Checker.SINGLE.isJPG(source.openStream())) {
            tagBitmap = rotateBitmap(tagBitmap, Checker.SINGLE.getOrientation(source.openStream()));
        }
        tagBitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, stream);
        tagBitmap.recycle();

        FileOutputStream fos = new FileOutputStream(outputFile);
        fos.write(stream.toByteArray());
        fos.flush();
        fos.close();
        stream.close();

        return outputFile;
    }
}
