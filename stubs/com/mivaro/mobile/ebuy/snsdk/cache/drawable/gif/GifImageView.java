package com.mivaro.mobile.ebuy.snsdk.cache.drawable.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the sdk's GIF view: plays the GIF given as bytes (android.graphics.Movie), in a
 * loop from startAnimation() until clearAnimation() or clear().
 */
public class GifImageView extends ImageView {

    private Movie movie;

    private long startTime;

    private boolean playing;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the GIF to play; bytes that are no GIF show nothing. */
    public void setBytes(byte[] bytes) {
        movie = bytes == null ? null : Movie.decodeByteArray(bytes, 0, bytes.length);
        invalidate();
    }

    public void startAnimation() {
        playing = movie != null;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        playing = false;
    }

    /** Stops and forgets the GIF. */
    public void clear() {
        playing = false;
        movie = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime(playing ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0);
        movie.draw(canvas, 0, 0);
        if (playing) {
            postInvalidateOnAnimation();
        }
    }
}
