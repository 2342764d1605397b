/*
 * Carries one response record for a device brand and type: link type, type image, model ids with
 * their search and failure messages, a list of product entries and two fr-prefixed values. It
 * declares only private fields, and @Keep retains it under code shrinking.
 */
package com.mivaro.health.httplib.bean.device;

import android.support.annotation.Keep;

import com.mivaro.health.database.bean.device.DeviceProductInfo;

import java.util.List;

@Keep
public class SupportDevicesRespBean {

    private String brandId;
    private String brandName;
    private String typeId;
    private String typeName;
    private String linkType;

    private List<DeviceProductInfo> productList;

    private String typeImg;

    private String resourceId;
    private String modelId;
    private String modelName;
    private String modelFailMsgTitle;
    private String modelSearchMsgTitle;
    private String modelSearchMsg;
    private String modelFailMsg;

    private String frState;
    private String frThirdModelId;
}
