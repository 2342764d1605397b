package com.mivaro.smarthome.exception;

/**
 * 推送内容不符合要求
 */
public class PushContentException extends Exception {

    public PushContentException(String message) {
        super(message);
    }
}
