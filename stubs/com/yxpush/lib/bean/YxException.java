package com.yxpush.lib.bean;

/**
 * Stand-in for the vendor push SDK's error report.
 */
public class YxException extends Exception {

    public YxException(String message) {
        super(message);
    }
}
