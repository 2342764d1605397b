package com.quanolin.vtble.body;

/**
 * Stand-in for a value range of the VT scale SDK com.quanolin.vtble (not served by any registry).
 */
public class Range {
    private final double low;
    private final double high;

    public Range(double low, double high) {
        this.low = low;
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public double getHigh() {
        return high;
    }
}
