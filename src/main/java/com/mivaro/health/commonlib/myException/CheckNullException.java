/*
 * An unchecked exception that only carries a message.
 */
package com.mivaro.health.commonlib.myException;

public class CheckNullException extends RuntimeException {
    public CheckNullException(String message) {
        super(message);
    }

}
