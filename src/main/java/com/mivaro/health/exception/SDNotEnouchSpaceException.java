/*
 * Checked exception whose getMessage returns the constructor's msg, since the superclass is given
 * none.
 */
package com.mivaro.health.exception;

/**
 * 内存卡空间不足
 */
public class SDNotEnouchSpaceException extends Exception {

    private String msg = null;

    public SDNotEnouchSpaceException(String msg) {
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
