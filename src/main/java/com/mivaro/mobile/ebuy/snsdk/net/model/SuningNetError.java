package com.mivaro.mobile.ebuy.snsdk.net.model;

/**
 * A failed request. errorType says why; statusCode is the HTTP status, or -1 when no response
 * came back.
 */
public class SuningNetError extends Exception {

    /** Any other failure (a server or client status, an I/O error). */
    public static final int TYPE_OTHER = 0;

    /** The response could not be parsed. */
    public static final int TYPE_PARSE = 1;

    /** The request timed out. */
    public static final int TYPE_TIMEOUT = 2;

    /** The server refused the request because nobody is logged in (HTTP 401 or 403). */
    public static final int TYPE_NOT_LOGIN = 3;

    /** No connection could be made. */
    public static final int TYPE_NO_CONNECTION = 4;

    public int errorType;

    public int statusCode;

    public SuningNetError(int errorType, int statusCode, String message, Throwable cause) {
        super(message, cause);
        this.errorType = errorType;
        this.statusCode = statusCode;
    }
}
