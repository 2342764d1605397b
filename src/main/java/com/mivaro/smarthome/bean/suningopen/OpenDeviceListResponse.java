/*
 * Carries one device of a device list response and converts it to and from the SmartDeviceInfo
 * database record. The record constructor copies stored fields in, replacing null text with "" and
 * null times with 0, and decodes the stored state set through
 * OpenDeviceListResponseNew.stateSetToStatus. openDeviceListResponse2SmartDeviceInfo goes the
 * other way and re-encodes status into a state set string through getStatus. The round trip is
 * partial: deviceStatus, roomTemperature, roomPM and scriptUpdateTimeLast are read from the record
 * but not written back, and modelName is written back but never read in.
 */
package com.mivaro.smarthome.bean.suningopen;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.health.bean.DeviceStateBean;
import com.mivaro.health.bean.PushType1ContentBean;
import com.mivaro.health.sqlite.dao.SmartDeviceInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 设备列表 返回实体
*/
public class OpenDeviceListResponse extends OpenBaseResponse {
    private String deviceId;
    private String deviceName;
    private String productName;
    private String modelId;
    private String modelName;
    /**
     * A map of state name to value when built from a record whose state set decodes, otherwise the
     * raw stored string or null; through setStatus it can hold anything.
     */
    private Object status;
    private String online;
    private String version;
    private String icon;
    private String groupId;
    private String url;
    private String urlType;
    private String deviceStatus;
    private String roomTemperature;
    private String roomPM;
    private String listStatus;
    /**
     * Boxed, so it stays null until set; the record constructor fills it with 0 when the record
     * has none.
     */
    private Long scriptUpdateTime;
    private Long scriptUpdateTimeLast;
    private String modelType;
    private String panelFlag;//0原生控制面板，1H5控制面板

    /**
     * A null record leaves every field null.
     */
    public OpenDeviceListResponse(SmartDeviceInfo deviceInfo){
        if(deviceInfo != null){
            deviceId = deviceInfo.getDeviceId();
            groupId = String.valueOf(deviceInfo.getGroupId());
            productName = deviceInfo.getName();
            icon = deviceInfo.getRemotePic();
            deviceName = deviceInfo.getNickName();
            // The stored state set string is turned back into a status map of state to value.
            status = OpenDeviceListResponseNew.stateSetToStatus(deviceInfo.getDeviceStateSet());
            modelId = deviceInfo.getDeviceCategory();
            version = String.valueOf(deviceInfo.getRemoteVersion());
            // Encodes the connected flag as "1" or "0", read back by the !"0" check when
            // converting to a record.
            online = deviceInfo.getIsConnected() ? "1":"0";
            modelType = deviceInfo.getModelType();
            url = deviceInfo.getRemoteUri();
            // Null text from the record becomes "" here and for the two room readings below.
            deviceStatus = deviceInfo.getDeviceStatus() == null? "" : deviceInfo.getDeviceStatus();
            roomTemperature = deviceInfo.getRoomTemperature() == null?"":deviceInfo.getRoomTemperature();
            roomPM = deviceInfo.getRoomPM() == null? "" : deviceInfo.getRoomPM();
            scriptUpdateTime = deviceInfo.getScriptUpdateTime() == null? 0L : deviceInfo.getScriptUpdateTime();
            scriptUpdateTimeLast = deviceInfo.getScriptUpdateTimeLast() == null ? 0L : deviceInfo.getScriptUpdateTimeLast();
            listStatus = deviceInfo.getListStatus();
            urlType = deviceInfo.getUrlType();
            panelFlag = deviceInfo.getPanelFlag();
        }
    }



    public String getPanelFlag() {
        return panelFlag;
    }

    public void setPanelFlag(String panelFlag) {
        this.panelFlag = panelFlag;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    /**
     * Unboxes the field, so it must be set first; the record constructor sets it, to 0 when the
     * record has none.
     */
    public long getScriptUpdateTime() {
        return scriptUpdateTime;
    }

    public void setScriptUpdateTime(long scriptUpdateTime) {
        this.scriptUpdateTime = scriptUpdateTime;
    }

    public String getListStatus() {
        return listStatus;
    }

    public void setListStatus(String listStatus) {
        this.listStatus = listStatus;
    }

    /**
     * Leaves every field null; groupId must then be set before
     * openDeviceListResponse2SmartDeviceInfo, which parses it.
     */
    public OpenDeviceListResponse(){

    }

    /**
     * OpenDeviceListResponse 转换成数据库保存的bean
     * @return  SmartDeviceInfo
     */
    public SmartDeviceInfo openDeviceListResponse2SmartDeviceInfo(){
        // Builds a fresh record on each call and stamps the current time as the state set date.
        SmartDeviceInfo smartDeviceInfo = new SmartDeviceInfo();
        smartDeviceInfo.setDeviceId(deviceId);
        smartDeviceInfo.setDeviceMac(deviceId);
        smartDeviceInfo.setDeviceCategory(modelId);
        // An empty or null version gives 1; any other value must be a decimal integer or
        // Integer.valueOf throws NumberFormatException.
        smartDeviceInfo.setRemoteVersion(TextUtils.isEmpty(version)?1 : Integer.valueOf(version));
        smartDeviceInfo.setRemoteUri(url);
        smartDeviceInfo.setRemotePic(icon);
        smartDeviceInfo.setNickName(deviceName);
        smartDeviceInfo.setName(productName);
        // getStatus runs twice, for the device and the remote state set, and gives the same string
        // both times.
        smartDeviceInfo.setDeviceStateSet(getStatus(status));
        smartDeviceInfo.setIsConnected(!"0".equals(online));
        smartDeviceInfo.setRemoteStateSet(getStatus(status));
        smartDeviceInfo.setDeviceStateSetDate(new Date());
        smartDeviceInfo.setModelName(getModelName());
        smartDeviceInfo.setModelType(getModelType());
        // groupId must be a decimal integer; null or non-numeric text throws
        // NumberFormatException.
        smartDeviceInfo.setGroupId(Integer.valueOf(groupId));
        // Null becomes 0.
        smartDeviceInfo.setScriptUpdateTime(scriptUpdateTime == null? 0L :scriptUpdateTime);
        smartDeviceInfo.setListStatus(listStatus);
        smartDeviceInfo.setUrlType(urlType);
        smartDeviceInfo.setPanelFlag(panelFlag);
        return smartDeviceInfo;
    }
    /**
     * Gson renders statusObj as JSON and JSONObject parses it. Each key becomes a DeviceStateBean
     * holding the state name and its string value, and the entries are wrapped with deviceId as
     * mod id. A null or non-object status fails the parse and gives "". For example, a map of
     * power to on gives one entry, power=on.
     */
    private String getStatus(Object statusObj){
        ArrayList<DeviceStateBean> states = new ArrayList<>();
        String jsonStr = "";
        Gson gson = new Gson();
        JSONObject status;
        try {
            status = new JSONObject(gson.toJson(statusObj));
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonStr;
        }
        Iterator<String> iterator = status.keys();
        while (iterator.hasNext()){
            DeviceStateBean statue = new DeviceStateBean();
            String key = iterator.next().toString();
            statue.setState(key);
            try {
                statue.setValue(status.getString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An entry is still added when its value could not be read, carrying only the state
            // name.
            states.add(statue);
        }
        PushType1ContentBean pushType1ContentBean = new PushType1ContentBean();
        pushType1ContentBean.setModId(deviceId);
        pushType1ContentBean.setStateSet(states);
        jsonStr = gson.toJson(pushType1ContentBean);
        return jsonStr;
    }
}
