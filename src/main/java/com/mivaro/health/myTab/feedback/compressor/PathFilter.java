package com.mivaro.health.myTab.feedback.compressor;

public interface PathFilter {

    /**
     * @param path the source path of file.
     */
    boolean accept(String path);
}
