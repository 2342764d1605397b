/*
 * Supplies a fixed sync pool size of 4 on every call.
 */
package com.mivaro.health.database.syncdata;

public class SyncPoolConfig {

    public static int getPoolSize() {
        return 4;
    }
}
