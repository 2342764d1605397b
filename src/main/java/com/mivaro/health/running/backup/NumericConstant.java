/*
 * Exposes one fixed integer, 2, through a static getter.
 */
package com.mivaro.health.running.backup;

public class NumericConstant {
    public static int getValue(){
        return 2;
    }
}
