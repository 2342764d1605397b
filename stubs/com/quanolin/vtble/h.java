package com.quanolin.vtble;

/**
 * Stand-in for the scan filter of the VT scale SDK com.quanolin.vtble (not served by any
 * registry): protocol, type, sub type and vendor, the first four bytes of a scale's manufacturer
 * data.
 */
public class h {
    private final byte[] model;

    public h(byte protocol, byte type, byte subType, byte vendor) {
        model = new byte[]{protocol, type, subType, vendor};
    }

    boolean matches(byte[] manufacturerData) {
        if (manufacturerData == null || manufacturerData.length < model.length) {
            return false;
        }
        for (int i = 0; i < model.length; i++) {
            if (manufacturerData[i] != model[i]) {
                return false;
            }
        }
        return true;
    }
}
