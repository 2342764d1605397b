package com.mivaro.health.qrcode.zxing;

import com.google.zxing.Result;

/**
 * Result of decoding a picked picture (ImageDecodeThread).
 */
public interface CaptureCallback {

    void onScanResult(Result result);

    void onScanFailed();
}
