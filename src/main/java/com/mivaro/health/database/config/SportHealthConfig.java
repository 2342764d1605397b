/*
 * Holds one shared static String prefix that any code may reassign.
 */
package com.mivaro.health.database.config;

/**
 * 运动健康配置文件
 */

public class SportHealthConfig {

    public static String prefix = "sport-health-z-";
}
