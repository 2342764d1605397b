package com.mivaro.smarthome.bean.suningopen;

/**
 * Base of the open-platform answers (device list, group list); they add their own fields.
 */
public class OpenBaseResponse {
}
