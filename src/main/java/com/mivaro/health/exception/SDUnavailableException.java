/*
 * Checked exception carrying a message; getMessage returns the msg field, as the superclass
 * receives none.
 */
package com.mivaro.health.exception;

/**
 * 内存卡不可用
 */
public class SDUnavailableException extends Exception {

    private String msg = null;

    public SDUnavailableException(String msg) {
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
