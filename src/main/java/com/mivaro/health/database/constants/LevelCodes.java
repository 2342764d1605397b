/*
 * Holds level numbers two and three and string codes one to three.
 */
package com.mivaro.health.database.constants;

public class LevelCodes {
    public static int levelTwo = 2, levelThree = 3;
    public static String codeOne = "1", codeTwo = "2", codeThree = "3";
}
