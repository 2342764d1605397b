/*
 * Integer group codes 1, 2, 4 and 5, which the sport-type requests match to pick endpoint URLs.
 */
package com.mivaro.health.httplib.request.endpoint;

/**
 * 运动类型分组，根据传入的运动类型不同访问不同的接口
 */
public class SportType {
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    public static int TYPE_FOUR = 4;
    public static int TYPE_FIVE = 5;
}
