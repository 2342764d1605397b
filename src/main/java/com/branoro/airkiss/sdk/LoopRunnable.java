/*
 * Body of each actor thread. It calls loop() until that returns false or throws, reports a loop
 * error only while reporting is enabled and the actor is not yet Stopped, and then drives the
 * actor to Stopped.
 */
package com.branoro.airkiss.sdk;

import android.util.Log;

class LoopRunnable implements Runnable {

    final LoopThreadActor actor;

    LoopRunnable(LoopThreadActor actor) {
        this.actor = actor;
    }

    /**
     * 继承Runnable接口实现run方法,直到返回false,结束线程并状态更新为stopped.
     */
    @Override
    public void run() {
        if (Config.LOGGABLE) {
            Log.w(actor.name, "start looping..");
        }
        try {
            // All work happens in loop(); the body is empty, and a false return ends the thread.
            while (actor.loop()) {

            }
        } catch (InterruptedException e) {
            // Stops made through stopSearching set reportErrors to false, so their interruption is
            // not printed.
            if (actor.reportErrors) {
                e.printStackTrace();
            }
            if (Config.LOGGABLE) {
                Log.i(actor.name, "looping is interrupted..");
            }
        } catch (MDAirkissException e) {
            if (actor.errorListener != null) {
                // A stop requested without reporting leaves the actor in Stopping with
                // reportErrors false, so the socket error that the stop causes is silently
                // dropped.
                if (actor.reportErrors && actor.status != LoopThreadActor.Status.Stopped) {
                    if (Config.LOGGABLE) {
                        Log.i(actor.name, "report an exception..");
                    }
                    actor.errorListener.onError(actor, e);
                }
            }
        }

        // After an external stop this second call moves Stopping to Stopped. If loop() ended on
        // its own while Running, the call instead interrupts and runs onStop, and the next line
        // marks it Stopped.
        actor.stop(true);
        actor.setStatus(LoopThreadActor.Status.Stopped);
    }
}
