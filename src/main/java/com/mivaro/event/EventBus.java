package com.mivaro.event;

/**
 * The app's second event bus, beside the one every base screen registers with: screens and
 * presenters that post or take events here register here too. It finds subscriber methods the same
 * way ({@code @Subscribe}).
 */
public class EventBus extends org.greenrobot.eventbus.EventBus {

    private static volatile EventBus defaultInstance;

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }
}
