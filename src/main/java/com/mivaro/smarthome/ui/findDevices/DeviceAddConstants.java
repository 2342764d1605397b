/*
 * Holds shared values for the device-adding flow: Handler message codes, request keys, connection
 * types, direct-bind mode codes and names, broadcast intervals, baud rates, a UDP target and
 * notice states. Three stateless static helpers sit alongside them: a toast with a fallback
 * message, a string-to-int parse that returns -1 on failure, and a visibility setter that only
 * writes when the state changes.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.mivaro.smarthome.commonlib.R;

public class DeviceAddConstants {

    /**新增设备Handler消息*/
    public static final int MSG_DEV_ADD_BASE = 2015;
    /**
     * Message codes are consecutive from the base: INIT 2015, DATA_GET_RESULT 2016,
     * START_DATA_GET_TASK 2017, UPDATE_WIDGET 2018; a new one should take MSG_DEV_ADD_BASE + 4 to
     * avoid a clash.
     */
    public static final int MSG_DEV_ADD_INIT = MSG_DEV_ADD_BASE;
    public static final int MSG_DEV_ADD_DATA_GET_RESULT = MSG_DEV_ADD_BASE + 1;
    public static final int MSG_DEV_ADD_START_DATA_GET_TASK = MSG_DEV_ADD_BASE + 2;
    public static final int MSG_DEV_ADD_UPDATE_WIDGET = MSG_DEV_ADD_BASE + 3;
    public static final String DEV_ADD_CATEGORY_NAME = "categoryName";
    public static final String DEV_ADD_CATEGORY_ID = "categoryId";
    public static final String DEV_ADD_MODEL_ID = "modelId";
    /**
     * Connection types use the codes 1 to 4, declared out of numeric order.
     */
    public static final int CONNECT_TYPE_BT = 3;
    public static final int CONNECT_TYPE_WULIAN = 4;
    public static final int CONNECT_TYPE_SCAN = 2;
    public static final int CONNECT_TYPE_DIRECT = 1;

    public static final int LISTVIEW_SHOW_TYPE_LIST = 1;
    public static final int LISTVIEW_SHOW_TYPE_GRID = 2;
    /**蓝牙广播时间间隔*/
    public static final int MULTICASET_INTERVAL_NORMAL = 200;
    public static final int MULTICAST_INTERVAL_FOR_SAMSUNG_SPECIAL = 500;
    public static final int MULTICAST_INTERVAL_FOR_SAMSUNG_NORMAL = 50;
    public static final String BUADRATE_115200 = "115200";
    public static final String BUADRATE_9600 = "9600";
    /**新接口大改造的时候如下参数上传的字段*/
    public static final String CLIENT_TYPE_STR = "clientType";
    public static final String VERSION_CODE = "versionCode";
    public static final String PAGE_INDEX_STR = "pageIndex";
    public static final String PAGE_COUNT_STR = "pageCount";
    public static final String GETEWAY_MODEL_ID = "getewayModelId";
    public static final String GETEWAY_DEVICE_ID = "getewayDeviceId";
    public static final int CLIENT_TYPE_ANDROID = 1;
    /**
     * Bind modes are mostly numeric codes held as strings, so they are compared as text; the SN
     * modes and WJA and GMT entries use word values instead.
     */
    public static final String BIND_MODE_AP_LOCAL = "50";

    /**直联模式下wifi配网协议定义 begin*/
    public static final String BIND_MODE_EZVIZ = "7";
    public static final String BIND_MODE_LOCAL = "44";
    public static final String BIND_MODE_CALROVIA = "48";
    public static final String BIND_MODE_BLE = "47";
    public static final String BIND_MODE_AP_GATEWAY = "46";
    public static final String BIND_DIRECT_WJA_CAMERA = "WJADeviceBindType";
    public static final String BINDMODE_GMT = "GMT";

    public static final String BIND_MODE_WJA_CAMERA = "51";
    public static final String BIND_MODE_SN_BLE = "snble";
    public static final String BIND_MODE_SN_LOCAL = "snLocal";
    public static final String BIND_MODE_SN_AP_LOCAL = "snapLocal";
    public static final String BIND_MODE_SN_AP = "snap";

    /**
     * Must equal the position of "evrivex" in DirectBindModesArray: index 18.
     */
    public static final int BIND_MODE_IDX_EVRIVEX = 18;
    /**
     * Positions are indexes that other constants use: "ezviz" sits at index 7, matching
     * BIND_MODE_EZVIZ, and "evrivex" at 18. Only append new entries at the end, because an
     * insertion shifts every later index.
     */
    public static final String[] DirectBindModesArray = {"", "ap", "bestlink", "easyconfig",
            "calderio", "calderio_hongyan", "calderio_jingmeishi", "ezviz", "gmt", "mtk",
            "smartlink", "smartlink_haier", "smartlink_joyang", "station", "ZigBee", "BT",
            "softap_haier", "alnetro", "evrivex", "snbind", "53iq_bind", "elink", "ezconnect_changhong", "qcom4004_midea", "smartconfig", "diandian", "evrivex_qcom", "smartconfig_dl",
            "snlink","smartconfig_oge","UconTV_config","qr_de_bindonly"};
    /**直联模式下wifi配网协议定义 end*/

    public static final int EVRIVEX_BROADANDGROUP = 1;
    public static final int EVRIVEX_MT7681 = 2;
    public static final int EVRIVEX_GROUP = 4;

    /**控制智能设备成功的返回码*/
    public static final int UDP_PORT_53IQ = 6221;
    /**
     * The limited broadcast address, so packets to UDP_PORT_53IQ reach every host on the local
     * segment.
     */
    public static final String UDP_ADDRESS_53IQ = "255.255.255.255";
    /**
     * 0xFF is 255, the success value in a 53IQ response.
     */
    public static final int UDP_RESPONSE_53IQ_SUCCESS = 0xFF;

    /**
     * Notice states 0 to 3 for loading, no data, no network and empty search results.
     */
    public static final int NOTICE_LODING = 0;
    public static final int NOTICE_NODATA = 1;
    public static final int NOTICE_NONET = 2;
    public static final int NOTICE_SEARCH_NODATA = 3;

    /**
     * Toast消息提示
     *
     * @param activity
     *            activity
     * @param msgID
     *            消息ID
     */
    public static void showToast(Context activity, int msgID) {
        // A null context shows nothing; a msgID of zero or less falls back to the no-network text,
        // e.g. showToast(ctx, 0) shows R.string.no_net_conntect_txt.
        if (activity != null) {
            Toast.makeText(activity, (msgID > 0 ? msgID : R.string.no_net_conntect_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 字符串转化为整型
     *
     * @param str
     *            字符串
     * @return 整型
     */
    public static int valueOf(String str) {
        // -1 is the result for any unparsable input, e.g. "12" gives 12 while "abc" or null give
        // -1 after the stack trace is printed, so a real "-1" cannot be told apart from a failure.
        int index = -1;
        try {
            index = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return index;
    }



    /**
     * Hiding uses GONE, and only a VISIBLE view is changed, so show=false leaves an INVISIBLE view
     * as it is; show=true makes both GONE and INVISIBLE views VISIBLE.
     */
    public static void showWidget(View view, boolean show) {
        if (null == view) {
            return;
        }
        boolean needModify = false;
        int showParam = View.GONE;

        if (show) {
            if (view.getVisibility() != View.VISIBLE) {
                needModify = true;
            }
            showParam = View.VISIBLE;
        } else {
            if (view.getVisibility() == View.VISIBLE) {
                needModify = true;
            }
        }

        if (needModify) {
            view.setVisibility(showParam);
        }

    }
}
