/*
 * Checked exception for SDK failures, carrying an Error category that callers read with getError.
 */
package com.branoro.airkiss.sdk;

/**
 * SDK内部捕捉网络异常
 */
public class MDAirkissException extends Exception {


    /**
     * InvalidSSID comes from an empty SSID and NetworkError from a missing Wi-Fi connection or
     * socket failures; Other covers the rest, such as a failed encryption.
     */
    public enum Error {
        Other, InvalidSSID, NetworkError
    }

    /**
     * Each constructor overwrites this default with its argument, so passing null makes getError
     * return null.
     */
    private Error error = Error.Other;

    public MDAirkissException(Error error) {
        super();
        setError(error);
    }

    public MDAirkissException(Error error, String detailMessage) {
        super(detailMessage);
        setError(error);
    }

    public MDAirkissException(Error error, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        setError(error);
    }

    public MDAirkissException(Error error, Throwable throwable) {
        super(throwable);
        setError(error);
    }

    /**
     * 扫描错误原因使用枚举表示
     */
    public Error getError() {
        return error;
    }

    /**
     * 设置错误原因枚举
     */
    public void setError(Error error) {
        this.error = error;
    }
}
