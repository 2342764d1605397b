package com.mivaro.mobile.components.media;

/**
 * A video view's controls: redraws the play/pause state and reports when they show or hide.
 */
public interface IMediaController {
    void updatePlayState();

    void setOnVisibleChangedListener(OnVisibleChangedListener listener);

    interface OnVisibleChangedListener {
        void onVisibleChanged(boolean visible);
    }
}
