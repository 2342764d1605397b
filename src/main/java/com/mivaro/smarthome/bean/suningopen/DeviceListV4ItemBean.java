/*
 * Holds one device entry of a device list response and maps it into a SmartDeviceInfo record for
 * local storage. convert2SmartDeviceInfo copies the listing fields and parses versionNum and gId
 * as integers. It also builds a slash-joined model name from skuList through convert2ModelName,
 * and turns the free-form status object into a JSON state set through getStatus. getStatus
 * serializes status with Gson and reads it back as a JSONObject whose keys become DeviceStateBean
 * entries. It then wraps those entries with the device id in a PushType1ContentBean.
 */
package com.mivaro.smarthome.bean.suningopen;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.health.bean.DeviceStateBean;
import com.mivaro.health.bean.PushType1ContentBean;
import com.mivaro.health.sqlite.dao.SmartDeviceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能家电V4接口
 * 设备列表
 * 设备返回实体
 */
public class DeviceListV4ItemBean implements Serializable {
    /**
     *  设备类型。
     *  c2c：自有智能设备；
     *  c2c-h5：自有智能设备(二代固件升级H5)；
     *  b2b：苏宁自营硬件设备；
     *  c2c-link:与其他品牌联动；
     *  c2c-b2e:海尔1拖N设备；
     *  c2c-transmit：透传设备；
     *  c2c-link-service:Sassior equipments.
     */
    private String type;
    private String order4Family;//家庭的排序
    private String order4Group;//组内的排序

    private String id;      /*设备ID*/
    private String name;    /*设备名称*/
    private String model;   /*设备型号*/
    private String online;    /*在线状态*/
    /**
     * Kept as Object so any JSON shape can land here, but only a JSON object yields state entries
     * in getStatus; null, a string, a number or an array gives an empty state set string instead.
     */
    private Object status;    /*设备状态*/
    private String show;
    private String gwId;
    private String gName;
    private String gId;
    private String bind;//是否绑定真实设备，0-没有绑定任何真实设备；1-绑定真实设备；
    private String push;//扫描出来的设备是否需要推送的数据，0-不需要任何通知，1-需要推送通知
    private String connect;//需要连接的WiFi名称(仅在apConfig配网方式中有用)
    private List<String> skuList;
    private String modelName;
    private String modelIconUrl;
    private String bindType;
    private String p1;
    private String time;
    private String versionNum;
    private String panelUrlType;//主面板类型 1-H5主面板，0－原生主面板
    private String panelRedirectUrl;//H5主面板路径
    private int panelFlag;//1：是否为二代设备，1表示是最新版，否则老版本 2：不支持，0：支持老版本
    private boolean support;//是否需要主动联网，即该设备是否透传设备
    private String templateId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrder4Family() {
        return order4Family;
    }

    public void setOrder4Family(String order4Family) {
        this.order4Family = order4Family;
    }

    public String getOrder4Group() {
        return order4Group;
    }

    public void setOrder4Group(String order4Group) {
        this.order4Group = order4Group;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getgId() {
        return gId ;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    public String getgName() {
        return gName;
    }

    public void setgName(String gName) {
        this.gName = gName;
    }


    public String getBind() {
        return bind;
    }

    public void setBind(String bind) {
        this.bind = bind;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public String getConnect() {
        return connect;
    }

    public void setConnect(String connect) {
        this.connect = connect;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelIconUrl() {
        return modelIconUrl;
    }

    public void setModelIconUrl(String modelIconUrl) {
        this.modelIconUrl = modelIconUrl;
    }

    public String getBindType() {
        return bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public List<String> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<String> skuList) {
        this.skuList = skuList;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getPanelUrlType() {
        return panelUrlType;
    }

    public void setPanelUrlType(String panelUrlType) {
        this.panelUrlType = panelUrlType;
    }

    public String getPanelRedirectUrl() {
        return panelRedirectUrl;
    }

    public void setPanelRedirectUrl(String panelRedirectUrl) {
        this.panelRedirectUrl = panelRedirectUrl;
    }

    public int getPanelFlag() {
        return panelFlag;
    }

    public void setPanelFlag(int panelFlag) {
        this.panelFlag = panelFlag;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * Builds a new record on each call, stamps the current time as the state set date and sets the
     * script update time to 0.
     */
    public SmartDeviceInfo convert2SmartDeviceInfo() {
        SmartDeviceInfo smartDeviceInfo = new SmartDeviceInfo();
        smartDeviceInfo.setDeviceId(id);
        // The device id doubles as the device mac.
        smartDeviceInfo.setDeviceMac(id);
        smartDeviceInfo.setDeviceCategory(model);
        // An empty or null versionNum gives version 1; otherwise it must be a decimal integer,
        // e.g. "3" gives 3, or Integer.valueOf throws NumberFormatException.
        smartDeviceInfo.setRemoteVersion(TextUtils.isEmpty(versionNum) ? 1 : Integer.valueOf(versionNum).intValue());
        smartDeviceInfo.setRemoteUri(panelRedirectUrl);
        smartDeviceInfo.setRemotePic(modelIconUrl);
        smartDeviceInfo.setNickName(name);
        smartDeviceInfo.setName(modelName);
        // Computed once and stored as both the device and the remote state set, so the two start
        // equal.
        String state = getStatus(status);
        smartDeviceInfo.setDeviceStateSet(state);
        // Only the exact string "0" means offline; null or any other value, e.g. "1" or "", counts
        // as connected.
        smartDeviceInfo.setIsConnected(!"0".equals(online));
        smartDeviceInfo.setRemoteStateSet(state);
        smartDeviceInfo.setDeviceStateSetDate(new Date());
        smartDeviceInfo.setModelName(convert2ModelName());
        // gId must hold a decimal integer: null or text such as "g1" makes Integer.valueOf throw
        // NumberFormatException and the whole conversion fails.
        smartDeviceInfo.setGroupId(Integer.valueOf(gId));
        smartDeviceInfo.setScriptUpdateTime(Long.valueOf(0));
        // p1 fills both the list status and the device status.
        smartDeviceInfo.setListStatus(p1);
        smartDeviceInfo.setDeviceStatus(p1);
        smartDeviceInfo.setUrlType(panelUrlType);
        smartDeviceInfo.setPanelFlag(String.valueOf(panelFlag));
        smartDeviceInfo.setPush(push);
        smartDeviceInfo.setgName(gName);
        smartDeviceInfo.setGwId(gwId);
        smartDeviceInfo.setOrder4Family(order4Family);
        smartDeviceInfo.setOrder4Group(order4Group);
        // The device type string is kept in the record's reserve3 field.
        smartDeviceInfo.setReserve3(type);
        return smartDeviceInfo;
    }
    /**
     * Joins the SKU list with slashes by trimming the brackets from List.toString: ["A", "B"]
     * gives "[A, B]", then "A, B", then "A/ B", keeping the space after each comma. A null list
     * gives "", and an empty list gives "[]", which at length 2 is returned unchanged.
     */
    private String convert2ModelName() {
        String model4Desc = "";
        if (skuList != null) {
            model4Desc = skuList.toString();
        }
        if(!TextUtils.isEmpty(model4Desc) && model4Desc.length() > 2 )
            model4Desc = model4Desc.substring(1, model4Desc.length() - 1).replaceAll(",", "/");
        return model4Desc;
    }
    /**
     * Gson first renders statusObj as JSON text, which JSONObject then parses; a null or
     * non-object status makes the parse fail and "" is returned. For a status of power on and mode
     * 2 the result is a PushType1ContentBean with this device id as mod id and two DeviceStateBean
     * entries, power=on and mode=2, serialized by Gson.
     */
    private String getStatus(Object statusObj){
        Gson gson = new Gson();
        JSONObject status = null;
        String jsonStr = "";
        try {
            status = new JSONObject(gson.toJson(statusObj));
        } catch (JSONException e) {
            return jsonStr;
        }
        Iterator<String> iterator = status.keys();
        ArrayList<DeviceStateBean> states = new ArrayList<>();
        while (iterator.hasNext()){
            DeviceStateBean statue = new DeviceStateBean();
            String key = iterator.next().toString();
            statue.setState(key);
            try {
                statue.setValue(status.getString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each key is added even when reading its value failed, so that entry then has a state
            // name but no value.
            states.add(statue);
        }
        PushType1ContentBean pushType1ContentBean = new PushType1ContentBean();
        pushType1ContentBean.setModId(id);
        pushType1ContentBean.setStateSet(states);
        jsonStr = gson.toJson(pushType1ContentBean);
        return jsonStr;
    }
}
