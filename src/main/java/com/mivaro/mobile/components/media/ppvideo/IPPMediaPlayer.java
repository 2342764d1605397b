package com.mivaro.mobile.components.media.ppvideo;

/**
 * The callbacks of the video player view.
 */
public interface IPPMediaPlayer {

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        /** The player's error codes. */
        void onError(int what, int extra);
    }

    interface OnVideoProgressChangeListener {
        /** The position reached, as the player reports it. */
        void onProgressChanged(int progress);
    }

    interface OnVideoStatusChangeListener {
        /** The view's video status (e.g. 2 error, 4 completed). */
        void onVideoStatusChanged(int status);
    }
}
