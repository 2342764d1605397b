/*
 * Checked exception for database errors; getMessage returns the stored msg, which is null after
 * the no-argument constructor.
 */
package com.mivaro.health.exception;

/**
 * 数据库异常
 */
public class DBException extends Exception {
    private String msg;

    public DBException() {
    }

    public DBException(String msg) {
        super(msg);
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
