/*
 * Declares a method-less type implemented by DeviceSyncManager and two data-source stubs.
 */
package com.mivaro.health.bodyfatscale.sync;

public interface SyncTarget  {
}
