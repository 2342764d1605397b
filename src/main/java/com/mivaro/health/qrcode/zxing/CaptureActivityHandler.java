package com.mivaro.health.qrcode.zxing;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.mivaro.health.qrcode.ui.CaptureActivity;

import java.util.Collection;

/**
 * Drives the scan: asks the camera for a preview frame, decodes it on a worker thread, and either
 * hands the result to the activity or asks for the next frame.
 */
public final class CaptureActivityHandler extends Handler {

    private static final int MSG_DECODE_SUCCEEDED = 1;
    private static final int MSG_DECODE_FAILED = 2;

    private final CaptureActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private boolean running = true;

    /** formats and characterSet may be null: QR codes in UTF-8 are read. */
    public CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> formats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new HandlerThread("qrcode-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        requestNextFrame();
    }

    private void requestNextFrame() {
        CameraManager cameraManager = activity.cameraManager;
        if (!running || cameraManager == null) {
            return;
        }
        cameraManager.requestPreviewFrame(new CameraManager.FrameCallback() {
            @Override
            public void onFrame(final byte[] data, final int width, final int height) {
                decodeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Result result = QrDecoder.decode(
                                new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
                        if (result != null) {
                            obtainMessage(MSG_DECODE_SUCCEEDED, result).sendToTarget();
                        } else {
                            sendEmptyMessage(MSG_DECODE_FAILED);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == MSG_DECODE_SUCCEEDED) {
            running = false;
            activity.handleDecode((Result) message.obj, null);
        } else if (message.what == MSG_DECODE_FAILED) {
            requestNextFrame();
        }
    }

    public void quitSynchronously() {
        running = false;
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }
}
