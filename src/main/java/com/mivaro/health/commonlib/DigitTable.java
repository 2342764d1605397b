/*
 * Static lookup table in which digitAt(i) returns i for 0 through 9.
 */
package com.mivaro.health.commonlib;

public class DigitTable {

    /**
     * this table'll hold 10 digits: 0, 1, 2, 3, 4, 5, 6, 7, 8, 9
     */
    private static final int[] digits = new int[10];

    static
    {
        int i = 0;
        for (i = 0; i < 10; i++)
            digits[i] = i;
    }

    /**
     * An index outside 0–9 throws ArrayIndexOutOfBoundsException.
     */
    public static int digitAt(int i) {
        return digits[i];
    }
}
