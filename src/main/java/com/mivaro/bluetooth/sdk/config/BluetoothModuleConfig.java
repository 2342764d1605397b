/*
 * Holds only string constants, in three nested static classes: advertised device names, PID
 * strings, and one service and characteristic UUID pair. There is no logic or state.
 */
package com.mivaro.bluetooth.sdk.config;

/**
 * 用于管理蓝牙配置信息
 */
public class BluetoothModuleConfig {

    /**
     * Values keep their exact case and spacing, such as the space inside the first name, so a
     * String.equals comparison against them is case-sensitive.
     */
    public static class DeviceNameConfig {
        public static final String NAME_SENSSUN_FAT = "SENSSUN FAT";
        public static final String NAME_WECARE = "WeCare";
        public static final String NAME_DUAL_SPP = "Dual-SPP";
        public static final String NAME_SWAN = "SWAN";
        public static final String NAME_NIBP03 = "NIBP03";
        public static final String NAME_CHIPSEA = "Chipsea-BLE";
        public static final String NAME_ICOMON = "icomon";
        public static final String NAME_SPO = "spo";
        public static final String NAME_SUNING_LEXIN = "LS215-B";
        public static final String NAME_SUNING_WOLAI = "WL-FG230";
        public static final String NAME_SUNING_WOLAI_231 = "WL-FG231";
        /**
         * Same value as an earlier name constant in this class, so a name match on either one
         * accepts exactly the same devices.
         */
        public static final String NAME_LS215_B = "LS215-B";

    }

    /**
     * Each PID is kept as a 16-character string of digits; the leading zeros are part of the value
     * and would be lost if it were converted to a number.
     */
    public static class PidConfig {
        public static final String PID_SENSSUN = "0026003600010000";
        public static final String PID_WECARE_KUDA = "0038004300010000";
        public static final String PID_NIBP03 = "0041002300010000";
        public static final String PID_SCIAN_MODEL_ID = "0052002300010000";
        public static final String PID_CHIPSEA = "0057003600010000";
        public static final String PID_ICOMON_ONE = "0044003600010000";
        public static final String PID_ICOMON_TWO = "0044003600020000";
        public static final String PID_SPO = "0041004400010000";
        public static final String PID_SUNING_PRO = "0033003600010000";
        public static final String PID_SUNING_MINI = "0033003600020000";
    }

    /**
     * Both UUIDs use the standard 8-4-4-4-12 hexadecimal layout that java.util.UUID.fromString
     * accepts, and differ only in their first group.
     */
    public static class BleUUIDConfig {
        public static final String UUID_SERVICE_WL = "0000ffb0-0000-1000-8000-00805f9b34fb";
        public static final String UUID_CHARACTERISTIC_WL = "0000ffb2-0000-1000-8000-00805f9b34fb";
    }
}
