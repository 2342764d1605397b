package com.mivaro.health.utils;

import com.mivaro.org.StringCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip数据压缩工具
 */
public class GzipUtils {

    /**
     * 字符串进行gzip压缩
     *
     * @param str
     * @return string
     */
    public static String compress(String str) {
        // null and "" are returned unchanged. Otherwise the UTF-8 bytes are gzipped and then
        // turned into text with StringCodec.
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes("utf-8"));
            gzip.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return StringCodec.encode(out.toByteArray());
    }

    /**
     * gzip解压缩
     *
     * @param str
     * @return string
     */
    public static String decompress(String str) {
        // The input must be StringCodec text of gzip data. On an IOException, such as non-gzip
        // input, the input string is returned unchanged.
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(StringCodec.decode(str));
        GZIPInputStream gzip = null;
        try {
            gzip = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];
            int offset = -1;
            // Reads 1 KB at a time until read returns -1 at end of stream.
            while ((offset = gzip.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }
            return out.toString("utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            return str;
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
