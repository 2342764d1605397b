package com.mivaro.health.myTab.feedback.compressor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads what the compressor needs from the image bytes: whether it is a JPEG, its EXIF rotation
 * and whether it is big enough to compress.
 */
enum Checker {
    SINGLE;

    boolean isJPG(InputStream is) {
        try {
            byte[] head = new byte[2];
            int n = is.read(head);
            return n == 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8;
        } catch (IOException e) {
            return false;
        } finally {
            close(is);
        }
    }

    /**
     * Degrees to rotate a JPEG by, from the orientation tag of its EXIF block (0 when absent).
     */
    int getOrientation(InputStream is) {
        try {
            android.media.ExifInterface exif = new android.media.ExifInterface(is);
            switch (exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, 1)) {
                case android.media.ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case android.media.ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case android.media.ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        } finally {
            close(is);
        }
    }

    /**
     * True when the file is larger than leastCompressSize KB (always true for 0 or less).
     */
    boolean needCompress(int leastCompressSize, String path) {
        if (leastCompressSize <= 0) {
            return true;
        }
        File source = new File(path);
        return source.exists() && source.length() > ((long) leastCompressSize << 10);
    }

    private static void close(InputStream is) {
        try {
            is.close();
        } catch (IOException ignored) {
        }
    }
}
