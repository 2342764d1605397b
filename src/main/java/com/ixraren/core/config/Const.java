/*
 * Gathers shared constants: a broadcast port, handler message codes, bundle keys and fixed
 * strings. DIMENSION is computed by a method call when the class initializes, so unlike the
 * literal constants, its value is not copied into the classes that use it.
 */
package com.ixraren.core.config;

public class Const {
    public static final int BROADCAST_SERVER_PORT = 9101;
    public final static int DEVICES_DISCOVERING = 0x3044;
    public final static int DEVICES_INNER = 0x3045;
    public final static int DEVICES_NAME_CHANGED = 0x3046;
    /**
     * These match the literal keys that InputLineReader writes into the bundle of state message
     * 110, so lookups with them find its device name and address.
     */
    public final static String KEY_DEVICE_NAME = "deviceName";
    public final static String KEY_IP_ADDRESS = "ipAddress";
    public static final int POP_WINDOWN_SHOW = 0x32C9;
    public static final int POP_WINDOWN_DISMISS = 0x32CA;
    /**
     * The message codes from 0x32C9 to 0x32D0 are consecutive; InputLineReader sends the keyboard
     * pair and the last three, carrying the raw title, cid and isSuppportIflytek lines, to
     * replyHandler.
     */
    public static final int MSG_SHOWKEYBOARD = 0x32CB;
    public static final int MSG_HIDEKEYBOARD = 0x32CC;
    public static final int MSG_SHOW_TOAST = 0x32CD;
    public static final int MSG_ACTIVITY_START_NOTIFY = 0x32CE;
    public static final int MSG_PLAY_START_NOTIFY = 0x32CF;
    public static final int MSG_SUPPORT_IFLY = 0x32D0;

    public static final String PPTV_BOX_MINI_CHANNEL = "100030";
    public static final String PPTV_TV_50P_CHANNEL = "100031";
    public static final String PPTV_BOX_4K_CHANNEL = "100032";
    public static final String PPTV_TV_55P_CHANNEL = "100033";
    public static final String PPTV_TV_55T_CHANNEL = "110034";
    public static final String PPTV_TV_43P_CHANNEL = "100035";

    public final static String Platform = "launcher";
    public static final String EpgHost = "http://epg.api.example";

    public static final String Auth = "1";


    public static final String SHOWCOUNT = "1";
    public static final String DIMENSION  = getCateDimension();

    /**
     * Joins the three names with '|', giving "catalog|year|area".
     */
    private static String getCateDimension() {
        StringBuffer stringBuffer  = new StringBuffer();
        stringBuffer.append("catalog");
        stringBuffer.append("|");
        stringBuffer.append("year");
        stringBuffer.append("|");
        stringBuffer.append("area");
        return stringBuffer.toString();
    }
    
    public static final int Toast1_Y_OffSet = 100;
    public static final int Toast2_Y_OffSet = 200;
}
