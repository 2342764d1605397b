package com.mivaro.health.commonlib.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file helpers of {@link FileStorageUtil}, plus appending a stream to a file.
 */
public class FileUtils extends FileStorageUtil {

    /**
     * Appends the whole stream to the file (created if missing) and closes the stream. Used to join
     * voice clips of the same format into one file.
     */
    public static void appendStreamToFile(InputStream in, String filePath) throws IOException {
        try (InputStream source = in; OutputStream out = new FileOutputStream(filePath, true)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = source.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
