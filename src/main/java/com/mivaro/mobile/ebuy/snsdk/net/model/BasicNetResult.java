package com.mivaro.mobile.ebuy.snsdk.net.model;

/**
 * The usual SuningNetResult: a success flag with data, or a failure with a code and message.
 */
public class BasicNetResult extends SuningNetResult {

    private final boolean success;

    private final Object data;

    private final int errorCode;

    private final String errorMessage;

    public BasicNetResult(boolean success) {
        this(success, null);
    }

    public BasicNetResult(boolean success, Object data) {
        this.success = success;
        this.data = data;
        this.errorCode = 0;
        this.errorMessage = null;
    }

    /** A failure with the given message. */
    public BasicNetResult(String errorMessage) {
        this(0, errorMessage);
    }

    /** A failure with the given code and message. */
    public BasicNetResult(int errorCode, String errorMessage) {
        this.success = false;
        this.data = null;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
