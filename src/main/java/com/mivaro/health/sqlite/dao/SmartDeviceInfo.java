package com.mivaro.health.sqlite.dao;

import android.support.annotation.Keep;

import java.util.Date;

/**
 * Entity mapped to table SMART_DEVICE_INFO of the smart-home database.
 */
@Keep
public class SmartDeviceInfo {

    private Long id;
    private String deviceId;
    private String deviceMac;
    private String deviceCategory;
    private Integer groupId;
    private String isDownloaded;
    private Integer remoteVersion;
    private String remoteUri;
    private String remotePic;
    private String nickName;
    private String name;
    private String deviceStateSet;
    private Boolean isConnected;
    private String remoteStateSet;
    private Date deviceStateSetDate;
    private Date remoteStateSetDate;
    private String reserve1;
    private String reserve2;
    private String reserve3;
    private String reserve4;
    private String modelName;
    private String modelType;
    private String deviceStatus;
    private String roomTemperature;
    private String roomPM;
    private Long scriptUpdateTime;
    private Long scriptUpdateTimeLast;
    private String urlType;
    private String listStatus;
    private String panelFlag;
    private Boolean isSupport;
    private String push;
    private String skuCode;
    private String templateId;
    private String gName;
    private String familyId;
    private String gwId;
    private String statusFlag;
    private String categoryIcon;
    /** Not stored: the device's sort order in its family and in its group lists. */
    private String order4Family;
    private String order4Group;

    public SmartDeviceInfo() {
    }

    public SmartDeviceInfo(Long id, String deviceId, String deviceMac, String deviceCategory, Integer groupId, String isDownloaded, Integer remoteVersion, String remoteUri, String remotePic, String nickName, String name, String deviceStateSet, Boolean isConnected, String remoteStateSet, Date deviceStateSetDate, Date remoteStateSetDate, String reserve1, String reserve2, String reserve3, String reserve4, String modelName, String modelType, String deviceStatus, String roomTemperature, String roomPM, Long scriptUpdateTime, Long scriptUpdateTimeLast, String urlType, String listStatus, String panelFlag, Boolean isSupport, String push, String skuCode, String templateId, String gName, String familyId, String gwId, String statusFlag, String categoryIcon) {
        this.id = id;
        this.deviceId = deviceId;
        this.deviceMac = deviceMac;
        this.deviceCategory = deviceCategory;
        this.groupId = groupId;
        this.isDownloaded = isDownloaded;
        this.remoteVersion = remoteVersion;
        this.remoteUri = remoteUri;
        this.remotePic = remotePic;
        this.nickName = nickName;
        this.name = name;
        this.deviceStateSet = deviceStateSet;
        this.isConnected = isConnected;
        this.remoteStateSet = remoteStateSet;
        this.deviceStateSetDate = deviceStateSetDate;
        this.remoteStateSetDate = remoteStateSetDate;
        this.reserve1 = reserve1;
        this.reserve2 = reserve2;
        this.reserve3 = reserve3;
        this.reserve4 = reserve4;
        this.modelName = modelName;
        this.modelType = modelType;
        this.deviceStatus = deviceStatus;
        this.roomTemperature = roomTemperature;
        this.roomPM = roomPM;
        this.scriptUpdateTime = scriptUpdateTime;
        this.scriptUpdateTimeLast = scriptUpdateTimeLast;
        this.urlType = urlType;
        this.listStatus = listStatus;
        this.panelFlag = panelFlag;
        this.isSupport = isSupport;
        this.push = push;
        this.skuCode = skuCode;
        this.templateId = templateId;
        this.gName = gName;
        this.familyId = familyId;
        this.gwId = gwId;
        this.statusFlag = statusFlag;
        this.categoryIcon = categoryIcon;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(String isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public Integer getRemoteVersion() {
        return remoteVersion;
    }

    public void setRemoteVersion(Integer remoteVersion) {
        this.remoteVersion = remoteVersion;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(String remoteUri) {
        this.remoteUri = remoteUri;
    }

    public String getRemotePic() {
        return remotePic;
    }

    public void setRemotePic(String remotePic) {
        this.remotePic = remotePic;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceStateSet() {
        return deviceStateSet;
    }

    public void setDeviceStateSet(String deviceStateSet) {
        this.deviceStateSet = deviceStateSet;
    }

    public Boolean getIsConnected() {
        return isConnected;
    }

    public void setIsConnected(Boolean isConnected) {
        this.isConnected = isConnected;
    }

    public String getRemoteStateSet() {
        return remoteStateSet;
    }

    public void setRemoteStateSet(String remoteStateSet) {
        this.remoteStateSet = remoteStateSet;
    }

    public Date getDeviceStateSetDate() {
        return deviceStateSetDate;
    }

    public void setDeviceStateSetDate(Date deviceStateSetDate) {
        this.deviceStateSetDate = deviceStateSetDate;
    }

    public Date getRemoteStateSetDate() {
        return remoteStateSetDate;
    }

    public void setRemoteStateSetDate(Date remoteStateSetDate) {
        this.remoteStateSetDate = remoteStateSetDate;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getReserve3() {
        return reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    public String getReserve4() {
        return reserve4;
    }

    public void setReserve4(String reserve4) {
        this.reserve4 = reserve4;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getRoomTemperature() {
        return roomTemperature;
    }

    public void setRoomTemperature(String roomTemperature) {
        this.roomTemperature = roomTemperature;
    }

    public String getRoomPM() {
        return roomPM;
    }

    public void setRoomPM(String roomPM) {
        this.roomPM = roomPM;
    }

    public Long getScriptUpdateTime() {
        return scriptUpdateTime;
    }

    public void setScriptUpdateTime(Long scriptUpdateTime) {
        this.scriptUpdateTime = scriptUpdateTime;
    }

    public Long getScriptUpdateTimeLast() {
        return scriptUpdateTimeLast;
    }

    public void setScriptUpdateTimeLast(Long scriptUpdateTimeLast) {
        this.scriptUpdateTimeLast = scriptUpdateTimeLast;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getListStatus() {
        return listStatus;
    }

    public void setListStatus(String listStatus) {
        this.listStatus = listStatus;
    }

    public String getPanelFlag() {
        return panelFlag;
    }

    public void setPanelFlag(String panelFlag) {
        this.panelFlag = panelFlag;
    }

    public Boolean isSupport() {
        return isSupport;
    }

    public void setSupport(Boolean isSupport) {
        this.isSupport = isSupport;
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

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getgName() {
        return gName;
    }

    public void setgName(String gName) {
        this.gName = gName;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(String statusFlag) {
        this.statusFlag = statusFlag;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public void setOrder4Family(String order4Family) {
        this.order4Family = order4Family;
    }

    public void setOrder4Group(String order4Group) {
        this.order4Group = order4Group;
    }
}
