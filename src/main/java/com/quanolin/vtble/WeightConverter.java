/*
 * Static helpers that convert pounds, stones and "stone:pounds" text to kilograms, each using
 * 2.204622622 pounds per kilogram.
 */
package com.quanolin.vtble;

public class WeightConverter {

    public static double lbToKg(double lb) {
        return lb / 2.204622622;
    }

    /**
     * Converts a "stone:pounds" string to kilograms.
     */
    public static double stonePoundsToKg(String values) {
        // Input without a colon throws when data[1] is read, and a non-numeric part throws
        // NumberFormatException.
        String[] data = values.split(":");
        double stone = Double.valueOf(data[0]);
        double pounds = Double.valueOf(data[1]);

        double total;
        // The sign of the stone part decides the direction of the pounds, so "-1:4" gives -14 - 4
        // = -18 lb, not -10.
        if (stone >= 0) {
            total = stone * 14 + pounds;
        } else {
            total = stone * 14 - pounds;
        }

        double kg = lbToKg(total);
        return kg;
    }

    public static double divideByTwo(double value) {
        return value / 2;
    }

    public static double stonesToKg(double value) {
        // One stone is 14 pounds, so 1 gives 14 / 2.204622622, about 6.35 kg.
        return value * 14 / 2.204622622;
    }
}
