package com.mivaro.smarthome.utils;

import com.mivaro.health.exception.SDNotEnouchSpaceException;

import java.io.File;
import java.io.IOException;

/**
 * Files for downloads: the file helpers of {@link FileUtil}, plus a check and the creation of a
 * download target.
 */
public class FileHelper extends FileUtil {
    /** Below this much free room in the target folder a download is refused. */
    static final long MIN_FREE_BYTES = 5L * 1024 * 1024;

    /** Whether the file exists as a file (a null file does not). */
    public static boolean isFileExist(File file) {
        return file != null && file.isFile();
    }

    /**
     * A new empty file {@code name} in folder {@code dir} (created if missing), replacing one of that
     * name. Throws when the folder cannot be made or has less than 5 MB free.
     */
    public static File createDownloadFile(String dir, String name) throws SDNotEnouchSpaceException {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new SDNotEnouchSpaceException("cannot create folder " + dir);
        }
        if (folder.getUsableSpace() < MIN_FREE_BYTES) {
            throw new SDNotEnouchSpaceException("not enough space in " + dir);
        }
        try {
            return createFile(new File(folder, name).getPath());
        } catch (IOException e) {
            throw new SDNotEnouchSpaceException(e.getMessage());
        }
    }
}
