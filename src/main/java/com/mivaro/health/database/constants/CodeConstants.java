/*
 * Holds shared public static numeric and string codes: state values one to five, two error codes,
 * several API codes, and mode, unit, tag and level values starting at zero or one.
 */
package com.mivaro.health.database.constants;

public class CodeConstants {

    public static int zeroValue = 0;

    public static int stateOne = 1, stateTwo = 2, stateThree = 3, stateFour = 4, stateFive = 5;

    public static int errorCode1 = 10001, errorCode2 = 10002;

    public static int apiCode101 = 101, apiCode102 = 102,
            apiCode104 = 104, apiCode105 = 105;

    public static int apiCode20001 = 20001;
    public static int apiCode20002 = 20002;

    public static int modeNone = 0, modeOne = 1, modeTwo = 2, modeThree = 3;

    public static int unitNone = 0, unitOne = 1;

    public static String tagOne = "1", tagTwo = "2";

    public static int levelNone = 0, levelOne = 1;

}
