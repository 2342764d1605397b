package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PairedConfirmState;

/**
 * Stand-in for the scale vendor's BLE SDK com.calrovia.ble (not served by any registry): the answer to a pairing confirmation.
 */
public class PairedConfirmInfo {
    private final PairedConfirmState state;
    private int userNumber;

    public PairedConfirmInfo(PairedConfirmState state) {
        this.state = state;
    }

    public PairedConfirmState getState() {
        return state;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public int getUserNumber() {
        return userNumber;
    }
}
