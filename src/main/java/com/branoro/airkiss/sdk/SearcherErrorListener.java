package com.branoro.airkiss.sdk;

import android.util.Log;

/**
 * Routes loop failures by actor identity: a sender failure ends the whole search, while a receiver
 * failure is passed on to the user.
 */
class SearcherErrorListener implements LoopThreadActor.ErrorListener {
    final DeviceSearcher searcher;
    SearcherErrorListener(DeviceSearcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public void onError(LoopThreadActor actor, MDAirkissException e) {
        if (Config.LOGGABLE) {
            Log.i(DeviceSearcher.TAG, String
                    .format("catch exception from %s", actor.getClass().getSimpleName()));
        }
        if (actor == searcher.sender) {
            // Stops both actors with reporting on, so an error the receiver hits while closing can
            // still be forwarded.
            searcher.stopInternal(true);
        } else if (actor == searcher.receiver) {
            // The receiver's own thread still finishes after this, but the sender keeps running
            // and the searching flag stays set.
            searcher.internalListener.onErrorOccurred(e);
        }
    }
}
