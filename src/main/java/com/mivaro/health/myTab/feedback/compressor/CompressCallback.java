package com.mivaro.health.myTab.feedback.compressor;

import java.io.File;

public interface CompressCallback {

    void onStart();

    void onSuccess(File compressFile);

    void onError(Throwable e);

}
