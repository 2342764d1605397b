package com.mivaro.health.qrcode.zxing;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera, shows its preview on the scan screen's surface and hands single preview
 * frames to the decoder.
 */
public final class CameraManager {

    private final Context context;
    private Camera camera;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Throws IOException when the preview cannot be shown, RuntimeException when the camera
     * cannot be opened (no permission or in use).
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        camera.startPreview();
        previewing = true;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            if (previewing) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
        }
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    /**
     * Asks for the next preview frame; it arrives at the callback with the preview size.
     */
    public synchronized void requestPreviewFrame(final FrameCallback frameCallback) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    Camera.Size size = cam.getParameters().getPreviewSize();
                    frameCallback.onFrame(data, size.width, size.height);
                }
            });
        }
    }

    interface FrameCallback {
        void onFrame(byte[] data, int width, int height);
    }
}
