/*
 * Unchecked exception that carries only a detail message.
 */
package com.mivaro.health.myException;

public class CheckNullException extends RuntimeException {
    public CheckNullException(String detailMessage) {
        super(detailMessage);
    }
}
