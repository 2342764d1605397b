package com.mivaro.service.ebuy.service.base;

/**
 * Base of the events the ebuy modules post on the event bus.
 */
public class SuningEvent {
}
