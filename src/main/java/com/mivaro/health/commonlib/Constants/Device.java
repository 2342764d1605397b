package com.mivaro.health.commonlib.Constants;

/**
 * The body-fat scale the report is read from.
 */
public class Device {
    /** Model id of the scale in use; empty when none is known. */
    public static String placeholder = "";
}
