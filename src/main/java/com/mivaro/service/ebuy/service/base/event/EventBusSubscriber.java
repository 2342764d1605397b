package com.mivaro.service.ebuy.service.base.event;

/**
 * A screen that receives the ebuy events.
 */
public interface EventBusSubscriber {

    void onSuningEvent(UserEvent event);

    void onSuningEvent(ExitAppEvent event);

    void onSuningEvent(MessageEvent event);
}
