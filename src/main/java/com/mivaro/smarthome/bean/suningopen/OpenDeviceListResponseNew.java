/*
 * Carries one device of a device list response and converts it to and from the SmartDeviceInfo
 * database record, including push and skuCode. The record constructor copies stored fields in and
 * decodes the stored state set string into a status map with stateSetToStatus.
 * openDeviceListResponse2SmartDeviceInfo writes the fields back and re-encodes status with
 * getStatus. The two helpers are inverses over the PushType1ContentBean JSON form, so a stored
 * state set is decoded to a map and re-encoded from the same state and value pairs. bind and
 * templateId are mapped in neither direction, and OpenDeviceListResponse also relies on the
 * package-visible stateSetToStatus.
 */
package com.mivaro.smarthome.bean.suningopen;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mivaro.health.bean.DeviceStateBean;
import com.mivaro.health.bean.PushType1ContentBean;
import com.mivaro.health.sqlite.dao.SmartDeviceInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 设备列表 返回实体
*/
public class OpenDeviceListResponseNew extends OpenBaseResponse {
    private String id;//设备id
    private String name;//设备昵称
    private String model;//设备型号
    /**
     * After the record constructor this is a LinkedHashMap of state to value, or the raw stored
     * string when it does not decode.
     */
    private Object status;//设备状态
    private String online;
    private String groupId;//设备所属组id

    private String modelName;
    private String productName;
    private String version;
    private String icon;//设备icon图标
    private String modelType;
    private String url;
    private String urlType;
    private String listStatus;
    private Long scriptUpdateTime;
    private String panelFlag;//0原生控制面板，1H5控制面板
    private String templateId;//主面板模板id
    private String bind;//是否绑定真实设备，0-没有绑定任何真实设备；1-绑定真实设备；
    private String push;//扫描出来的设备是否需要推送的数据，0-不需要任何通知，1-需要推送通知
    private String skuCode;//Module code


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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public String getPanelFlag() {
        return panelFlag;
    }

    public void setPanelFlag(String panelFlag) {
        this.panelFlag = panelFlag;
    }

    public Long getScriptUpdateTime() {
        return scriptUpdateTime;
    }

    public void setScriptUpdateTime(Long scriptUpdateTime) {
        this.scriptUpdateTime = scriptUpdateTime;
    }

    public String getListStatus() {
        return listStatus;
    }

    public void setListStatus(String listStatus) {
        this.listStatus = listStatus;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * Leaves every field null; groupId must be set before converting to a record.
     */
    public OpenDeviceListResponseNew(){

    }
    /**
     * A null record leaves every field null.
     */
    public OpenDeviceListResponseNew(SmartDeviceInfo deviceInfo){
        if(deviceInfo != null){
            id = deviceInfo.getDeviceId();
            groupId = String.valueOf(deviceInfo.getGroupId());
            productName = deviceInfo.getName();
            icon = deviceInfo.getRemotePic();
            name = deviceInfo.getNickName();
            // The stored state set string is turned back into a status map of state to value.
            status = stateSetToStatus(deviceInfo.getDeviceStateSet());
            model = deviceInfo.getDeviceCategory();
            version = String.valueOf(deviceInfo.getRemoteVersion());
            // "1" or "0" from the connected flag, read back by the !"0" check in the conversion.
            online = deviceInfo.getIsConnected() ? "1":"0";
            modelType = deviceInfo.getModelType();
            url = deviceInfo.getRemoteUri();
            // A missing script update time becomes 0.
            scriptUpdateTime = deviceInfo.getScriptUpdateTime() == null? 0L : deviceInfo.getScriptUpdateTime();
            listStatus = deviceInfo.getListStatus();
            urlType = deviceInfo.getUrlType();
            panelFlag = deviceInfo.getPanelFlag();
            push = deviceInfo.getPush();
            skuCode = deviceInfo.getSkuCode();
        }
    }
    /**
     * OpenDeviceListResponseNew 转换成数据库保存的bean
     * @return  SmartDeviceInfo
     */
    public SmartDeviceInfo openDeviceListResponse2SmartDeviceInfo(){
        // Builds a fresh record on each call with the current time as state set date. Status is
        // encoded twice by getStatus, with the same result for the device and the remote state
        // set.
        SmartDeviceInfo smartDeviceInfo = new SmartDeviceInfo();
        smartDeviceInfo.setDeviceId(id);
        smartDeviceInfo.setDeviceMac(id);
        smartDeviceInfo.setDeviceCategory(model);
        // An empty or null version gives 1; otherwise Integer.valueOf needs a decimal integer and
        // throws NumberFormatException for anything else.
        smartDeviceInfo.setRemoteVersion(TextUtils.isEmpty(version)?1 : Integer.valueOf(version));
        smartDeviceInfo.setRemoteUri(url);
        smartDeviceInfo.setRemotePic(icon);
        smartDeviceInfo.setNickName(name);
        smartDeviceInfo.setName(productName);
        smartDeviceInfo.setDeviceStateSet(getStatus(status));
        smartDeviceInfo.setIsConnected(!"0".equals(online));
        smartDeviceInfo.setRemoteStateSet(getStatus(status));
        smartDeviceInfo.setDeviceStateSetDate(new Date());
        smartDeviceInfo.setModelName(getModelName());
        smartDeviceInfo.setModelType(getModelType());
        // groupId must be a decimal integer; null or non-numeric text throws NumberFormatException
        // and stops the conversion.
        smartDeviceInfo.setGroupId(Integer.valueOf(groupId));
        // Null becomes 0.
        smartDeviceInfo.setScriptUpdateTime(scriptUpdateTime == null? 0L :scriptUpdateTime);
        smartDeviceInfo.setListStatus(listStatus);
        smartDeviceInfo.setUrlType(urlType);
        smartDeviceInfo.setPanelFlag(panelFlag);
        smartDeviceInfo.setPush(push);
        smartDeviceInfo.setSkuCode(skuCode);
        return smartDeviceInfo;
    }
    /**
     * Decodes a stored state set string into an insertion-ordered map of state name to value. Null
     * or empty input, JSON that Gson cannot parse, and JSON without a state set are all returned
     * unchanged. For a state set holding power=on then mode=2 the map is {power=on, mode=2}; a
     * repeated state name keeps only its last value.
     */
    static Object stateSetToStatus(String stateSet){
        if (TextUtils.isEmpty(stateSet)) return stateSet;
        PushType1ContentBean bean;
        try {
            bean = new Gson().fromJson(stateSet, PushType1ContentBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return stateSet;
        }
        // Gson returns null for JSON such as "null", and a bean whose state set field is absent
        // has a null list; both cases fall back to the raw string.
        if (bean == null || bean.getStateSet() == null) return stateSet;
        Map<String, Object> map = new LinkedHashMap<>();
        for (DeviceStateBean state : bean.getStateSet()) {
            map.put(state.getState(), state.getValue());
        }
        return map;
    }

    /**
     * Inverse of stateSetToStatus: Gson renders statusObj as JSON and JSONObject parses it. Each
     * key becomes a DeviceStateBean with the value read by getString, and the entries are wrapped
     * with this id as mod id. A null or non-object status, such as the raw string kept by
     * stateSetToStatus, fails the parse and returns "".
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
            // The entry is added even when its value could not be read.
            states.add(statue);
        }
        PushType1ContentBean pushType1ContentBean = new PushType1ContentBean();
        pushType1ContentBean.setModId(id);
        pushType1ContentBean.setStateSet(states);
        jsonStr = gson.toJson(pushType1ContentBean);
        return jsonStr;
    }
}
