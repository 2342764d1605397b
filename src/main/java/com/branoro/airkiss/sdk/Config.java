/*
 * Holds one global switch that turns the SDK's Log output on when true.
 */
package com.branoro.airkiss.sdk;

/**
 * sdk配置类
 */
public class Config {

    public static boolean LOGGABLE;

}
