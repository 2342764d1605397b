package com.mivaro.health.myTab.feedback.compressor;

import java.io.IOException;
import java.io.InputStream;

public interface ImageSource {

    /** @return Gets the path associated with this source. */
    String getPath();

    /** @return Opens an input stream over the image data. */
    InputStream openStream() throws IOException;
}
