/*
 * Checked exception whose getMessage returns only the msg given to its constructor, not a
 * superclass message.
 */
package com.mivaro.health.exception;

public class NotEnouchSpaceException extends Exception {

    private String msg = null;

    public NotEnouchSpaceException(String msg) {
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
