package com.mivaro.mobile.ebuy.snsdk.net.model;

/**
 * Outcome of a net task, handed to its OnResultListener: success flag, data, and for failures an
 * error code and message.
 */
public abstract class SuningNetResult {

    public abstract boolean isSuccess();

    public abstract Object getData();

    public abstract int getErrorCode();

    public abstract String getErrorMessage();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{success=" + isSuccess() + ", data=" + getData()
                + ", errorCode=" + getErrorCode() + ", errorMessage=" + getErrorMessage() + "}";
    }
}
