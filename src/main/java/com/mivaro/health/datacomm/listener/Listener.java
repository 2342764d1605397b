/*
 * Empty marker type that bounds what ListenerRegistry can hold.
 */
package com.mivaro.health.datacomm.listener;

public interface Listener {
}
