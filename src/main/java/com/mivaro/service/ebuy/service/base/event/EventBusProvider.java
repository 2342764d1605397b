package com.mivaro.service.ebuy.service.base.event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * The ebuy modules' access to the app's event bus (greenrobot's default bus, which the screens
 * also use). An EventBusSubscriber is registered through an adapter that hands the user, exit and
 * message events to its onSuningEvent methods on the main thread; any other subscriber is
 * registered as it is.
 */
public class EventBusProvider {

    private static final Map<Object, Object> ADAPTERS = new HashMap<>();

    private EventBusProvider() {
    }

    public static synchronized void register(Object subscriber) {
        if (isRegistered(subscriber)) {
            return;
        }
        Object target = subscriber instanceof EventBusSubscriber
                ? new SubscriberAdapter((EventBusSubscriber) subscriber) : subscriber;
        ADAPTERS.put(subscriber, target);
        EventBus.getDefault().register(target);
    }

    public static synchronized void unregister(Object subscriber) {
        Object target = ADAPTERS.remove(subscriber);
        if (target != null) {
            EventBus.getDefault().unregister(target);
        }
    }

    public static synchronized boolean isRegistered(Object subscriber) {
        return ADAPTERS.containsKey(subscriber);
    }

    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    /** Forwards the bus's events to an EventBusSubscriber. */
    public static class SubscriberAdapter {
        private final EventBusSubscriber subscriber;

        SubscriberAdapter(EventBusSubscriber subscriber) {
            this.subscriber = subscriber;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUserEvent(UserEvent event) {
            subscriber.onSuningEvent(event);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onExitAppEvent(ExitAppEvent event) {
            subscriber.onSuningEvent(event);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(MessageEvent event) {
            subscriber.onSuningEvent(event);
        }
    }
}
