/*
 * Gzips a string's UTF-8 bytes and turns them into text with TextCodec, and undoes both steps in
 * reverse order. Both methods return null or empty input unchanged.
 */
package com.mivaro.smarthome.utils;

import com.mivaro.org.TextCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {

    private static final String ENCODE = "utf-8";

    /**
     * 压缩
     */
    public static String compress(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes(ENCODE));
            // Closing finishes the gzip stream and writes its trailer into out, which must happen
            // before the bytes are taken.
            gzip.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return TextCodec.encode(out.toByteArray());
    }

    /**
     * 解压
     */
    public static String uncompress(String str) {

        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(TextCodec.decode(str));
        GZIPInputStream gunzip = null;
        try {
            gunzip = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];
            int offset = -1;
            // read returns -1 at end of stream; each chunk of up to 1024 bytes is appended as it
            // arrives.
            while ((offset = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }
            return out.toString(ENCODE);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gunzip != null) {
                try {
                    gunzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException, in which case the input text is returned as it was.
        return str;
    }

}
