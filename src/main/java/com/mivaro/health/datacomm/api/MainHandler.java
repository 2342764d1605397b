/*
 * A Handler with no behaviour of its own; callers build it on the main looper so that posted
 * Runnables run on that thread.
 */
package com.mivaro.health.datacomm.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MainHandler extends Handler {

    public MainHandler() {
        super();
    }

    public MainHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }


}
