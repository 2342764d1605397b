package com.mivaro.mobile.ebuy.snsdk.meteor.source;

import android.view.View;

/**
 * Stand-in for the sdk image loader's callback: told on the main thread when a picture has been
 * loaded (or has failed to load: the info then holds no bitmap).
 */
public interface LoadListener {

    void onLoadCompleted(View view, ImageInfo info);
}
