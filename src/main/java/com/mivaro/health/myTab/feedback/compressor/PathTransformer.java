package com.mivaro.health.myTab.feedback.compressor;

public interface PathTransformer {

    /**
     * Transform to the compressed image path.
     *
     * @param path the image path.
     */
    String transform(String path);
}
