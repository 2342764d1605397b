/*
 * Holds build switches and connection numbers; CONNECTION_CHECK_INTERVAL is the millisecond delay
 * InputLineReader re-arms on every received line.
 */
package com.ixraren.core.config;

public class Config {
    public final static boolean RELEASE = false;
    public static final int CONNECTION_CHECK_INTERVAL = 4000;
    public static final int CONNECTION_TIMEOUT = 5000;
    public static final int DISCOVERY_TIMEOUT = 7000;
    public static final int CONNECTION_TRY_TIME = 3;
    public final static boolean DEBUG = false;
}
