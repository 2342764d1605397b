package com.mivaro.smarthome.controler.unbind;

/**
 * 收回设备控制权请求参数; the handler only serialises it.
 */
public class UnShareReqBean {
}
