package com.mivaro.health.qrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.health.qrcode.ui.CaptureActivity;

/**
 * Overlay of the scan screen: darkens everything but the square framing rect in which the code is
 * read, and draws the rect's corners.
 */
public final class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x99000000;
    private static final int CORNER_COLOR = 0xFF6293FF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect framingRect;
    private CaptureActivity.CameraOpenListener cameraOpenListener;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCammerOpenListener(CaptureActivity.CameraOpenListener listener) {
        this.cameraOpenListener = listener;
    }

    /**
     * The square (5/8 of the screen width) in which codes are read, centred horizontally, its top
     * at a quarter of the screen height.
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            int size = screenWidth * 5 / 8;
            int left = (screenWidth - size) / 2;
            int top = screenHeight / 4;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    public void clearResultBitmap() {
        invalidate();
    }

    public void releaseBitmaps() {
        framingRect = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setColor(CORNER_COLOR);
        int len = frame.width() / 10;
        int thick = Math.max(4, len / 6);
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - len, frame.right, frame.bottom, paint);
    }
}
