package com.mivaro.smarthome.commonlib;

/**
 * Whose smart-home data the local database holds.
 */
public class DBConstants {
    /** The signed-in user's id; empty after logout. */
    public static String userId = "";
}
