/*
 * Three scroll states: stopped, scrolling up, or scrolling down.
 */
package com.mivaro.health.devicemanager.history.historyextpandable;

/**
 * @Description 可观察的滚动状态
 */
public enum ObservableScrollState {
    STOP,
    UP,
    DOWN
}
