/*
 * Converts data between server response beans, local database entities, upload request beans and
 * Bluetooth scale JSON for steps, body-fat readings, sports records, PK matches, races, friends
 * and devices. Every method is static, and the only outside state read is the logged-in user,
 * which getCurrentUserId fetches and several converters stamp on the rows they build. Server
 * period lists usually go through a to...Data converter into entities; the fillMissing methods
 * then pad a period's list with empty rows so there is one entry per slot; the grouping and
 * sorting helpers reorder records for history lists. Body-fat records keep their indicator list as
 * JSON in exp, and applyIndicators and restoreIndicators project that list onto weight, pbf and
 * musr. Sports reports move their series lists into gzip-compressed strings with
 * compressReportLists and get them back with parseSportsReportSummary, while the check and
 * dispatch helpers turn a HealthBaseRespBean into one success or failure callback.
 */
package com.mivaro.health.database.convert;

import android.net.Uri;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.BTSdkMeasureDataResBean;
import com.mivaro.health.database.bean.BodyFatWeighByDayCountBean;
import com.mivaro.health.database.bean.BodyFatWeighByDayCountRespBean;
import com.mivaro.health.database.bean.BodyFatWeighIndicatorInfo;
import com.mivaro.health.database.bean.MachineSportsRecordData2;
import com.mivaro.health.database.bean.PKReportInfoHttpBean;
import com.mivaro.health.database.bean.PKReportJsonBean;
import com.mivaro.health.database.bean.PKUserData;
import com.mivaro.health.database.bean.RunningReportBean;
import com.mivaro.health.database.bean.StepDayExpData;
import com.mivaro.health.database.bean.StepHourlyData;
import com.mivaro.health.database.bean.device.DeviceProductInfo;
import com.mivaro.health.database.bean.device.SmartDeviceInfoExp1;
import com.mivaro.health.database.bean.health.VtbleScale.UserInfoForCalculating;
import com.mivaro.health.database.bean.health.VtbleScale.VtbleScaleCalculatedData;
import com.mivaro.health.database.bean.sports.PKReportInfoHttpRespBean;
import com.mivaro.health.database.bean.sportsmeeting.LatLngBean;
import com.mivaro.health.database.bean.sportsmeeting.QueryRaceReportParam;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoBean;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.constants.CodeConstants;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDayData;
import com.mivaro.health.database.daoentity.health.BodyFatWeighMonthData;
import com.mivaro.health.database.daoentity.health.BodyFatWeighWeekData;
import com.mivaro.health.database.daoentity.health.BodyFatWeighYearData;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.daoentity.sports.SportsRecordTotalData;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sports.SportsTotalData;
import com.mivaro.health.database.daoentity.sports.SportsWeekData;
import com.mivaro.health.database.daoentity.sports.SportsYearData;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsRecordData;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKRecordData;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;
import com.mivaro.health.database.daoentity.step.StepDataRecord;
import com.mivaro.health.database.daoentity.step.StepDayData;
import com.mivaro.health.database.daoentity.step.StepMergedRecord;
import com.mivaro.health.database.daoentity.step.StepMonthData;
import com.mivaro.health.database.daoentity.step.StepWeekData;
import com.mivaro.health.database.daoentity.step.StepYearData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.database.syncdata.device.BaseDeviceSync;
import com.mivaro.health.database.syncdata.health.BodyFatWeighSyncTask;
import com.mivaro.health.database.syncdata.health.DataConvertStrategy.b.ConverterRegistry;
import com.mivaro.health.database.syncdata.sports.SportsDataRepository;
import com.mivaro.health.database.syncdata.pk.PKSyncRepository;
import com.mivaro.health.httplib.ExtendedResultCallback;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.ResultCodes;
import com.mivaro.health.httplib.bean.bodyfatweigh.BodyFatWeighDataRecordRespBean;
import com.mivaro.health.httplib.bean.bodyfatweigh.BodyFatWeighDayDataInfo;
import com.mivaro.health.httplib.bean.bodyfatweigh.BodyFatWeighDayDataRespBean;
import com.mivaro.health.httplib.bean.bodyfatweigh.BodyFatWeighMonthDataInfo;
import com.mivaro.health.httplib.bean.bodyfatweigh.BodyFatWeighMonthDataRespBean;
import com.mivaro.health.httplib.bean.bodyfatweigh.BodyFatWeighWeekDataInfo;
import com.mivaro.health.httplib.bean.bodyfatweigh.BodyFatWeighWeekDataRespBean;
import com.mivaro.health.httplib.bean.bodyfatweigh.BodyFatWeighYearDataInfo;
import com.mivaro.health.httplib.bean.bodyfatweigh.BodyFatWeighYearDataRespBean;
import com.mivaro.health.httplib.bean.device.BindedDeviceInfoResp;
import com.mivaro.health.httplib.bean.friends.ContactBean;
import com.mivaro.health.httplib.bean.friends.ContactReqBean;
import com.mivaro.health.httplib.bean.friends.ContactSearchRespBean;
import com.mivaro.health.httplib.bean.friends.FriendApplyRecord;
import com.mivaro.health.httplib.bean.friends.FriendApplyRecordRespBean;
import com.mivaro.health.httplib.bean.friends.FriendInfo;
import com.mivaro.health.httplib.bean.friends.FriendInfoRespBean;
import com.mivaro.health.httplib.bean.friends.NonBiuUserBean;
import com.mivaro.health.httplib.bean.other.HttpAdsRespBean;
import com.mivaro.health.httplib.bean.owner.OwnerInfoRespBean;
import com.mivaro.health.httplib.bean.sports.SportsRecordDataRespBean;
import com.mivaro.health.httplib.bean.sports.SportsReportInfoRespBean;
import com.mivaro.health.httplib.bean.sports.SportsTotalDataRespBean;
import com.mivaro.health.httplib.bean.sports.SportsWeekDataInfo;
import com.mivaro.health.httplib.bean.sports.SportsYearDataInfo;
import com.mivaro.health.httplib.bean.sports.machinesports.MachineSportsRecordDataRespBean;
import com.mivaro.health.httplib.bean.sports.pk.PKRecordRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.PersonalRaceReportInfoRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceInfoPostBean;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceInfoRespBean;
import com.mivaro.health.httplib.bean.step.StepDataRecordHourlyReqBean;
import com.mivaro.health.httplib.bean.step.StepDayDataRespBean;
import com.mivaro.health.httplib.bean.step.StepMergedRecordReqBean;
import com.mivaro.health.httplib.bean.step.StepMonthDataInfo;
import com.mivaro.health.httplib.bean.step.StepMonthDataRespBean;
import com.mivaro.health.httplib.bean.step.StepMonthTotalInfo;
import com.mivaro.health.httplib.bean.step.StepWeekDataInfo;
import com.mivaro.health.httplib.bean.step.StepWeekDataRespBean;
import com.mivaro.health.httplib.bean.step.StepWeekTotalInfo;
import com.mivaro.health.httplib.bean.step.StepYearDataInfo;
import com.mivaro.health.httplib.bean.step.StepYearDataRespBean;
import com.mivaro.health.httplib.bean.step.StepYearTotalInfo;
import com.mivaro.health.utils.GzipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * 数据转换
 */

public class DataUtil2 {
    /**
     * Log tag for every DebugLogger call in this class; SportHealthConfig.prefix is put in front
     * so these entries share the module's common prefix.
     */
    private static String tag = SportHealthConfig.prefix + "DataUtil";
    private static int defaultVersion = 2;
    private static String heightKey = "height";
    private static String birthdayKey = "birthday";
    private static String genderKey = "gender";


    /**
     * 生成uuid
     * 
     * 规则yyyyMMddHHmmss{设备id}{userid},超过60位取从0开始的60位[0,60)
     * 
     */
    public static String makeUuid(Date reportTime, String deviceId,
            String userId) {
        // The key is a 14-character yyyyMMddHHmmss timestamp followed by deviceId and userId, so
        // two reports from the same device and user within one second get the same key. A
        // 17-character device id and a 32-character user id give 14 + 17 + 32 = 63 characters, and
        // the cut below keeps the first 60, dropping the last 3 characters of the user id. A null
        // deviceId or userId is joined as the text null.
        String uuid = DateUtils2.formatDate(reportTime, "yyyyMMddHHmmss") + deviceId
                + userId;
        if (uuid.length() > 60) {
            uuid = uuid.substring(0, 60);
        }
        return uuid;
    }

    /**
     * 生成PK的uuid
     */
    public static String makePkUuid(Date reportTime, String deviceId,
            String userId) {
        // The pk prefix keeps PK keys apart from plain makeUuid keys for the same time, device and
        // user; because the prefix is added after the 60-character cut, a PK key can reach 62
        // characters.
        return "pk" + makeUuid(reportTime, deviceId, userId);
    }

    /**
     * 生成比赛的uuid
     */
    public static String makeRaceUuid(String postUUID) {
        // Only a prefix is added and there is no length cut, so the result is always 4 characters
        // longer than postUUID; a null postUUID gives the text racenull.
        return "race" + postUUID;
    }

    public static String makeSportUuid(long id, int sportType) {
        // Joins the decimal id and the sport type with no separator: id 123 with type 5 gives
        // 1235, and id 12 with type 35 gives the same text. toSportsWeekData and toSportsYearData
        // use this as the row key.
        return "" + id + sportType;
    }

    /**
     * 将网络返回的持有者 转换
     */

    public static List<SmartDeviceOwner> toSmartDeviceOwners(
            String currentUserId, List<OwnerInfoRespBean> infos) {
        // Null or empty input returns an empty, mutable list rather than null, so callers can
        // iterate or add to the result directly.
        List<SmartDeviceOwner> smartDeviceOwners = new ArrayList<SmartDeviceOwner>();
        if (isListEmpty(infos))
            return smartDeviceOwners;
        for (OwnerInfoRespBean info : infos) {
            SmartDeviceOwner smartDeviceOwner = new SmartDeviceOwner();
            // custNum is appended to an empty string, so whatever type getCustNum returns becomes
            // the owner id text.
            smartDeviceOwner.setOwnerId(info.getCustNum() + "");
            // The creator comes from the caller's argument, not the response, so every owner built
            // in one call shares the same creator id.
            smartDeviceOwner.setCreateUserId(currentUserId);
            smartDeviceOwner.setBirthday(info.getuBirthDay());
            smartDeviceOwner.setNickName(info.getNickName());
            // createTime must match DateUtils2.DATETIME_PATTERN for the parsed creation date to be
            // set.
            smartDeviceOwner.setCreateTime(DateUtils2.parseDate(
                    info.getCreateTime(), DateUtils2.DATETIME_PATTERN));
            smartDeviceOwner.setGender(info.getuSex());
            smartDeviceOwner.setHeight(info.getuHeight());
            smartDeviceOwner.setHeadImageUrl(info.getHeadImg());
            smartDeviceOwner.setWeight(info.getuWeight());
            smartDeviceOwners.add(smartDeviceOwner);
        }
        return smartDeviceOwners;
    }

    /**
     * 将云端绑定设备信息转换成本地数据
     */
    public static List<SmartDeviceInfo> toSmartDeviceInfos(
            List<BindedDeviceInfoResp> deviceInfoResps) {
        List<SmartDeviceInfo> infos = new ArrayList<SmartDeviceInfo>();
        // Only null returns early; an empty list simply skips the loop and also yields an empty
        // list.
        if (deviceInfoResps == null) {
            return infos;
        }
        for (BindedDeviceInfoResp deviceInfoResp : deviceInfoResps) {
            SmartDeviceInfo deviceItem = new SmartDeviceInfo();
            // Every device in the response gets BaseDeviceSync.activeFlag as its bind state; no
            // response field is consulted for it.
            deviceItem.setBindState(BaseDeviceSync.activeFlag);
            deviceItem.setImageUrl(deviceInfoResp.getResourceId());
            deviceItem.setDeviceId(deviceInfoResp.getDeviceId());
            deviceItem.setDeviceName(deviceInfoResp.getDeviceAlias());
            deviceItem.setModelName(deviceInfoResp.getModelName());
            // The user id is the logged-in user from getCurrentUserId, so it is null when nobody
            // is logged in.
            deviceItem.setUserId(getCurrentUserId());
            deviceItem.setModleId(deviceInfoResp.getThirdModelId());
            deviceItem.setFamilyId(deviceInfoResp.getFamilyId());
            // Both the bound time and the last report time below are parsed from the same
            // createTime field, so a freshly converted device reports at its bind time.
            deviceItem.setBindedTime(DateUtils2.parseDate(
                    deviceInfoResp.getCreateTime(), DateUtils2.DATETIME_PATTERN));
            deviceItem.setLastReprotTime(DateUtils2.parseDate(
                    deviceInfoResp.getCreateTime(), DateUtils2.DATETIME_PATTERN));
            deviceItem.setModelPlatId(Integer.valueOf(deviceInfoResp.getModelPlatValue()));
            deviceItem.setCategoryId(deviceInfoResp.getTypeCode());
            
            // Brand code and brand name travel in a separate SmartDeviceInfoExp1 object attached
            // as exp1 rather than on the device itself.
            SmartDeviceInfoExp1 exp = new SmartDeviceInfoExp1();
            exp.setBrandCode(deviceInfoResp.getBrandCode());
            exp.setBrandName(deviceInfoResp.getBrandName());
            deviceItem.setExp1(exp);
            
            // 设置关联产品  
            if(deviceInfoResp.getProductId() > 0) {
                // Product details are attached only when productId is positive; with 0 or a
                // negative id no product info is set on the device.
                DeviceProductInfo productInfo = new DeviceProductInfo();
                productInfo.setProductId(deviceInfoResp.getProductId());
                productInfo.setProductName(deviceInfoResp.getProductName());
                productInfo.setIconResourceId(deviceInfoResp.getIconResourceId());
                productInfo.setEbuyUrl(deviceInfoResp.getEbuyUrl());
                productInfo.setIndexIcon(deviceInfoResp.getIndexIcon());
                deviceItem.setProductInfo(productInfo);
            }
            infos.add(deviceItem);
        }
        return infos;
    }

    /**
     * 将插入本地的数据 转换成 req
     */
    public static List<StepDataRecordHourlyReqBean> toStepHourlyRequests(
            List<StepDataRecord> stepDataRecords) {
        // Expands each stored hourly record into up to 12 request beans, one per 5-minute slot,
        // read from the StepHourlyData JSON in the record's exp field; the record's own step,
        // distance and calorie totals are not sent.
        List<StepDataRecordHourlyReqBean> stepList = new ArrayList<StepDataRecordHourlyReqBean>();
        // Null input gives an empty list, and records whose exp is empty are skipped in the loop,
        // so the result can be empty even for a non-empty input.
        if (stepDataRecords == null) {
            return stepList;
        }

        for (StepDataRecord record : stepDataRecords) {
            String expStr = record.getExp();
            DebugLogger.logDebug(tag, "getTodayStep getStepDayDataFromDb doSuccess expStr:" + expStr);
            if (TextUtils.isEmpty(expStr))
                continue;

            // exp must hold a StepDayExpData JSON object whose stepHourlyData carries step,
            // distance and calorie arrays of at least 12 entries, since the loop reads indexes 0
            // to 11.
            Gson gson = new Gson();
            StepDayExpData expData = gson.fromJson(expStr,
                    new TypeToken<StepDayExpData>() {
                    }.getType());

            StepHourlyData mStepHourlyData = expData.getStepHourlyData();
            DebugLogger.logDebug(tag, "getTodayStep getStepDayDataFromDb doSuccess: mStepHourlyData: " + mStepHourlyData);
            // Slot i is the i-th 5-minute window of the record's hour; all three arrays are
            // indexed by the same i.
            for (int i = 0; i < 12; i++) {
                int[] steps = mStepHourlyData.getStepList();
                float[] distances = mStepHourlyData.getDistanceList();
                float[] cals = mStepHourlyData.getCalorieList();
                //如果均为0
                if (steps[i] == 0 && distances[i] < 0.0001f && cals[i] < 0.0001f)
                    continue;

                // A slot is skipped only when steps are 0 and both distance and calories are below
                // 0.0001, so a slot with 0 steps but 0.5 calories is still sent.
                StepDataRecordHourlyReqBean reqBean = new StepDataRecordHourlyReqBean();
                reqBean.setUuid(record.getUuid());
                reqBean.setMovementTime(DateUtils2.formatDate(record.getReportTime(), "yyyy-MM-dd"));
                // Example: an hour of day of 14 is sent as hour segment 15.
                reqBean.setHourSegment(DateUtils2.getHourOfDay(record.getReportTime()) + 1); //eg: 1-24
                reqBean.setMinuteSegment(i + 1); //1-12
                // Each slot's start is the record time plus i × 300000 ms; for i = 3 that is
                // 900000 ms, 15 minutes after the record time, sent together with minute segment
                // 4.
                reqBean.setStartTime(DateUtils2.formatDate(
                        (record.getReportTime().getTime() + i * 5 * 60 * 1000), DateUtils2.DATETIME_PATTERN));
                // 300 seconds matches the 5-minute slot width used for startTime above.
                reqBean.setSecondInterval(300);
                reqBean.setStepCount(steps[i]);
                reqBean.setCalorie(cals[i]);
                reqBean.setDistance(distances[i]);
                reqBean.setFrSource(1);
                // The record's device id is sent as userDeviceId, the same field
                // toStepMergedRecords and toStepDayData read back as the device id.
                reqBean.setUserDeviceId(record.getDeviceId());
                stepList.add(reqBean);
            }
        }
        return stepList;
    }

    /**
     * 将  合并数据 req 转 db
     */
    public static List<StepMergedRecord> toStepMergedRecords(List<StepMergedRecordReqBean> stepMergedRecordReqBeans) {
        // Maps each merged-step request bean to one database row, stamping both user id and owner
        // id with the logged-in user; null input gives an empty list.
        List<StepMergedRecord> stepList = new ArrayList<StepMergedRecord>();

        if (stepMergedRecordReqBeans == null)
            return stepList;

        for (StepMergedRecordReqBean reqBean : stepMergedRecordReqBeans) {
            StepMergedRecord record = new StepMergedRecord();
            record.setCalorie(reqBean.getCalorie());
            record.setDistance(reqBean.getDistance());
            record.setStepCount(reqBean.getStepCount());
            record.setUuid(reqBean.getUuid());
            record.setDeviceId(reqBean.getUserDeviceId());
            // movementTime must parse with DATE_PATTERN; the 1-based segment minus one is set as
            // the hour before the date passes through DateUtils2.startOfDay.
            Date date = DateUtils2.parseDate(reqBean.getMovementTime(), DateUtils2.DATE_PATTERN);
            date.setHours(reqBean.getSegment() - 1);
            record.setReportTime(DateUtils2.startOfDay(date));
            record.setUserId(getCurrentUserId());
            record.setOwnerId(getCurrentUserId());
            stepList.add(record);
        }
        return stepList;
    }

    /**
     * 将 StepDataRecord 转 合并数据
     */
    public static StepMergedRecord toStepMergedRecord(StepDataRecord stepDataRecord) {
        // Null in, null out; otherwise the ten fields uuid, calorie, device id, distance, exp,
        // model id, owner id, report time, step count and user id are carried over unchanged, so
        // the merged row keeps the source's hourly JSON in exp.
        if (stepDataRecord == null)
            return null;

        StepMergedRecord mergedRecord = new StepMergedRecord();
        mergedRecord.setUuid(stepDataRecord.getUuid());
        mergedRecord.setCalorie(stepDataRecord.getCalorie());
        mergedRecord.setDeviceId(stepDataRecord.getDeviceId());
        mergedRecord.setDistance(stepDataRecord.getDistance());
        mergedRecord.setExp(stepDataRecord.getExp());
        mergedRecord.setModelId(stepDataRecord.getModelId());
        mergedRecord.setOwnerId(stepDataRecord.getOwnerId());
        mergedRecord.setReportTime(stepDataRecord.getReportTime());
        mergedRecord.setStepCount(stepDataRecord.getStepCount());
        mergedRecord.setUserId(stepDataRecord.getUserId());
        return mergedRecord;

    }

    /**
     * 将网络返回的 计步小时 转换  DB格式
     */
    public static StepDataRecord toStepDataRecord(String uuid,
            String macAddress, List<StepDataRecordHourlyReqBean> hourlyReqBean) {
        // Rebuilds one hourly StepDataRecord from the server's per-slot beans, producing the exp
        // shape that toStepHourlyRequests reads. Null or empty input gives null rather than an
        // empty record.
        if (hourlyReqBean == null || hourlyReqBean.size() == 0) {
            return null;
        }
        StepDataRecord record = new StepDataRecord();
        StepDayExpData mStepDayExpData = new StepDayExpData();
        StepHourlyData mStepHourlyData = new StepHourlyData();


        // The first bean alone decides the day and hour; beans for other hours in the same list
        // are still summed into this hour's arrays by their minute segment.
        StepDataRecordHourlyReqBean firstBean = hourlyReqBean.get(0);
        Date date = DateUtils2.parseDate(firstBean.getMovementTime(), DateUtils2.DATE_PATTERN);
        date.setHours(firstBean.getHourSegment() - 1);
        Date dateHour = DateUtils2.startOfDay(date);


        // Slots that no bean reports stay 0 in the 12-entry arrays.
        int[] hourSteps = new int[12];
        float[] hourDistances = new float[12];
        float[] hourCalories = new float[12];
        int index = 0;
        int todayTotalSteps = 0;
        float todayTotalDistance = 0.0f;
        float todayTotalCalorie = 0.0f;

        // 跳过超出 1-12 范围的 segment
        for (StepDataRecordHourlyReqBean reqBean : hourlyReqBean) {
            // minuteSegment is 1-based, so 1 to 12 maps to array index 0 to 11. A repeated segment
            // overwrites its slot in the arrays but is still added to the totals, so the totals
            // can exceed the sum of the arrays.
            int i = reqBean.getMinuteSegment() - 1;
            if (i < 0 || i > 11)
                continue;

            hourSteps[i] = (int) reqBean.getStepCount();
            hourDistances[i] = reqBean.getDistance();
            hourCalories[i] = reqBean.getCalorie();

            todayTotalSteps += (int) reqBean.getStepCount();
            todayTotalDistance += reqBean.getDistance();
            todayTotalCalorie += reqBean.getCalorie();

            // index ends as the highest slot any bean filled.
            if (index < i) {
                index = i;
            }
        }

        // 与当前5分钟索引一致时，对齐索引退一格
        int currentIndex = DateUtil.getIntervalIndex(DateTime.now(), 300000L);
        // Example: beans for segments 1, 2 and 5 leave index 4; if getIntervalIndex for now also
        // returns 4, index becomes 3 and the partial sums below cover slots 0 to 2 only. When
        // index 0 matches, index becomes -1, the sums stay 0 and the aligned time lands 300000 ms
        // before the hour start.
        if (currentIndex == index) {
            index = currentIndex - 1;
        }

        //last5MSteps
        int last5MSteps = 0;
        // The sums run over slots strictly before index, so the slot at index itself is excluded:
        // with index 3, slots 0, 1 and 2 are added.
        for (int i = 0; i < index; i++) {
            last5MSteps += hourSteps[i];
        }

        float last5MDistance = 0.0f;
        for (int i = 0; i < index; i++) {
            last5MDistance += hourDistances[i];
        }

        float last5MCalorie = 0.0f;
        for (int i = 0; i < index; i++) {
            last5MCalorie += hourCalories[i];
        }

        // Aligned time is the hour start plus index × 300000 ms; index 3 gives 15 minutes past the
        // hour.
        mStepHourlyData.setLastAlign5MTime(dateHour.getTime() + index * 5 * 60 * 1000);
        mStepHourlyData.setStepList(hourSteps);
        mStepHourlyData.setDistanceList(hourDistances);
        mStepHourlyData.setCalorieList(hourCalories);
        // The last* fields hold the sum over every in-range bean, unlike the lastAlign5M* fields,
        // which stop before index.
        mStepHourlyData.setLastStep(todayTotalSteps);
        mStepHourlyData.setLastDistance(todayTotalDistance);
        mStepHourlyData.setLastCalorie(todayTotalCalorie);
        mStepHourlyData.setLastAlign5MSteps(last5MSteps);
        mStepHourlyData.setLastAlign5MDistance(last5MDistance);
        mStepHourlyData.setLastAlign5MCalorie(last5MCalorie);

        mStepDayExpData.setStepHourlyData(mStepHourlyData);
        Gson gson = new Gson();
        String exp = gson.toJson(mStepDayExpData);

        // The uuid parameter is used as the user id: it feeds makeUuid together with macAddress
        // and also fills userId and ownerId, while macAddress becomes the device id.
        record.setUuid(makeUuid(dateHour, macAddress, uuid));
        record.setUserId(uuid);
        record.setDeviceId(macAddress);
        record.setOwnerId(uuid);

        record.setReportTime(dateHour);

        // The record's totals mirror the hourly data's last* fields, which is the sum over all
        // in-range beans.
        record.setStepCount(mStepHourlyData.getLastStep());
        record.setDistance(mStepHourlyData.getLastDistance());
        record.setCalorie(mStepHourlyData.getLastCalorie());
        record.setExp(exp);
        return record;
    }


    public static String getCurrentUserId() {
        // Looks up the user service registered under the name user and casts it to UserService2;
        // returns null when no user is logged in, and every converter that stamps this value then
        // writes a null user id.
        UserService2 userService = (UserService2) ServiceLocator.getService("user");
        String userId = null;
        if (userService.isLogin()) {
            userId = userService.getUserId();
        }
        return userId;
    }


    /**
     * 将网络返回的 周计步 转换  DB格式
     */
    public static List<StepWeekData> toStepWeekData(
            StepWeekDataRespBean stepWeekDataRespBean) {
        // Null response or a null list gives an empty list; each list entry becomes one week row.
        List<StepWeekData> weekDatas = new ArrayList<StepWeekData>();
        if (stepWeekDataRespBean == null || stepWeekDataRespBean.getList() == null) {
            return weekDatas;
        }
        StepWeekTotalInfo stepWeekTotalInfo = stepWeekDataRespBean.getTotal();
        // The owner id comes from the response's total block and is null when that block is
        // missing, while userId below is the logged-in user.
        String currentUserId = null;
        if (stepWeekTotalInfo != null) {
            currentUserId = stepWeekTotalInfo.getCustNum();
        }
        for (StepWeekDataInfo stepWeekDataInfo : stepWeekDataRespBean.getList()) {
            StepWeekData weekData = new StepWeekData();
            weekData.setOwnerId(currentUserId);
            weekData.setUserId(getCurrentUserId());
            weekData.setStepCount(stepWeekDataInfo.getStepCount());
            weekData.setCalorie(stepWeekDataInfo.getCalorie());
            weekData.setDistance(stepWeekDataInfo.getDistance());

            // movementDay must parse with DATE_PATTERN; the parsed date goes through
            // DateUtils2.startOfWeek and becomes the begin time.
            Date date = DateUtils2.parseDate(stepWeekDataInfo.getMovementDay(), DateUtils2.DATE_PATTERN);
            date = DateUtils2.startOfWeek(date);
            weekData.setBeginTime(date);
            // End time is begin plus SyncTaskBase.DAY_MILLIS minus 1 ms, an inclusive end one
            // millisecond short of begin plus that unit.
            weekData.setEndTime(new Date(date.getTime() + SyncTaskBase.DAY_MILLIS - 1));
            weekData.setId(stepWeekDataInfo.getId());
            weekData.setSportsTotalTime(stepWeekDataInfo.getTotalTime());

            weekDatas.add(weekData);
        }
        return weekDatas;
    }

    /**
     * 将网络返回的 月计步 转换  DB格式
     */
    public static List<StepMonthData> toStepMonthData(
            StepMonthDataRespBean stepWeekDataRespBean) {
        List<StepMonthData> weekDatas = new ArrayList<StepMonthData>();
        if (stepWeekDataRespBean == null || stepWeekDataRespBean.getList() == null) {
            return weekDatas;
        }
        // Same shape as toStepWeekData: the owner id comes from the month total block's custNum
        // and stays null when that block is absent.
        StepMonthTotalInfo stepMonthTotalInfo = stepWeekDataRespBean.getTotal();
        String currentUserId = null;
        if (stepMonthTotalInfo != null) {
            currentUserId = stepMonthTotalInfo.getCustNum();
        }
        for (StepMonthDataInfo stepMonthDataInfo : stepWeekDataRespBean.getList()) {
            StepMonthData monthData = new StepMonthData();
            monthData.setOwnerId(currentUserId);
            monthData.setUserId(getCurrentUserId());
            monthData.setStepCount(stepMonthDataInfo.getStepCount());
            monthData.setCalorie(stepMonthDataInfo.getCalorie());
            monthData.setDistance(stepMonthDataInfo.getDistance());

            Date date = DateUtils2.parseDate(stepMonthDataInfo.getMovementDay(), DateUtils2.DATE_PATTERN);
            date = DateUtils2.startOfWeek(date);
            monthData.setBeginTime(date);
            monthData.setEndTime(new Date(date.getTime() + SyncTaskBase.DAY_MILLIS - 1));
            monthData.setId(stepMonthDataInfo.getId());
            monthData.setSportsTotalTime(stepMonthDataInfo.getTotalTime());

            weekDatas.add(monthData);
        }
        return weekDatas;
    }


    /**
     * 将网络返回的 年计步 转换  DB格式
     */
    public static List<StepYearData> toStepYearData(
            StepYearDataRespBean stepYearDataRespBean) {
        List<StepYearData> yearDatas = new ArrayList<StepYearData>();
        if (stepYearDataRespBean == null || stepYearDataRespBean.getList() == null) {
            return yearDatas;
        }
        StepYearTotalInfo stepYearTotalInfo = stepYearDataRespBean.getTotal();
        String currentUserId = null;
        if (stepYearTotalInfo != null) {
            currentUserId = stepYearTotalInfo.getCustNum();
        }
        for (StepYearDataInfo yearDataInfo : stepYearDataRespBean.getList()) {
            StepYearData yearData = new StepYearData();
            yearData.setOwnerId(currentUserId);
            // Of the two setUserId calls the second one wins, so userId ends as the logged-in user
            // and ownerId as the total block's custNum.
            yearData.setUserId(currentUserId);
            yearData.setUserId(getCurrentUserId());
            yearData.setStepCount(yearDataInfo.getStepCount());
            yearData.setStepCountAvg(yearDataInfo.getStepCountAvg());
            yearData.setCalorie(yearDataInfo.getCalorie());
            yearData.setCalorieAvg(yearDataInfo.getCalorieAvg());
            yearData.setDistance(yearDataInfo.getDistance());
            yearData.setDistanceAvg(yearDataInfo.getDistanceAvg());
            // Begin comes from startDay passed through DateUtils2.startOfMonth; end comes from
            // endDay passed through startOfDay, plus DAY_MILLIS minus 1 ms. Both texts must match
            // DATE_PATTERN.
            Date date = DateUtils2.parseDate(yearDataInfo.getStartDay(), DateUtils2.DATE_PATTERN);
            date = DateUtils2.startOfMonth(date);
            yearData.setBeginTime(date);

            date = DateUtils2.parseDate(yearDataInfo.getEndDay(), DateUtils2.DATE_PATTERN);
            date = DateUtils2.startOfDay(date);
            yearData.setEndTime(new Date(date.getTime() + SyncTaskBase.DAY_MILLIS - 1));

            yearData.setId(yearDataInfo.getId());
            yearData.setDayCount(yearDataInfo.getNum());
            yearData.setSportsTotalTimeAvg(yearDataInfo.getTimeAvg());
            yearData.setSportsDayCount(yearDataInfo.getDaysNum());
            yearData.setSportsTotalTime(yearDataInfo.getTotalTime());
            yearDatas.add(yearData);
        }
        return yearDatas;
    }

    /**
     * 将网络返回的 日计步 转换  DB格式
     */
    public static List<StepDayData> toStepDayData(
            List<StepDayDataRespBean> list) {
        // One StepDayData per server segment; null input gives an empty list and no entry is
        // skipped.
        List<StepDayData> hourersDatas = new ArrayList<StepDayData>();
        if (list == null) {
            return hourersDatas;
        }

        for (StepDayDataRespBean respBean : list) {
            StepDayData dayData = new StepDayData();
            dayData.setCalorie(respBean.getCalorie());
            dayData.setDistance(respBean.getDistance());
            dayData.setStepCount(respBean.getStepCount());
            dayData.setUuid(respBean.getUuid());
            dayData.setDeviceId(respBean.getUserDeviceId());

            // Segment is 1-based: segment 9 sets the parsed day's hour to 8, so the row spans from
            // 08:00 local time to begin plus HOUR_MILLIS minus 1 ms.
            Date date = DateUtils2.parseDate(respBean.getMovementTime(), DateUtils2.DATE_PATTERN);
            date.setHours(respBean.getSegment() - 1);
            dayData.setBeginTime(date);
            dayData.setEndTime(new Date(date.getTime() + SyncTaskBase.HOUR_MILLIS - 1));

            dayData.setUserId(getCurrentUserId());
            dayData.setOwnerId(getCurrentUserId());
            hourersDatas.add(dayData);
        }
        return hourersDatas;
    }




    /**
     * 将蓝牙返回的数据 转换  DB格式
     */
    public static BodyFatWeighDataRecord toBodyFatRecord(String userId, String mac,
            String weight, String impedance, String measureData) {
        // The Bluetooth measurement JSON is parsed first; if Gson yields null, as it does for null
        // or empty text, no record is made and null is returned.
        Gson gson = new Gson();
        BTSdkMeasureDataResBean resBean = gson.fromJson(measureData, BTSdkMeasureDataResBean.class);
        if (resBean == null) {
            return null;
        }


        // The key uses the current time, the mac and the userId argument, so two calls in the same
        // second for the same mac and user give the same uuid.
        BodyFatWeighDataRecord record = new BodyFatWeighDataRecord();
        Date reportTime = new Date();
        record.setUuid(makeUuid(reportTime, mac, userId));

        record.setReportTime(reportTime);
        // userId is the caller's argument while ownerId is the logged-in user, so the two can
        // differ for the same record.
        record.setUserId(userId);
        record.setDeviceId(mac);
        record.setOwnerId(getCurrentUserId());
        record.setData7(StatusFlags.flagZero);
        //实时(蓝牙)
        record.setData4(StatusFlags.labelOne);

        record.setData5(impedance);
        // New readings start with reportStatus STATUS_RUNNING, the same status toBodyFatRecords
        // gives rows from the server.
        record.setReportStatus(SyncTaskBase.STATUS_RUNNING);
        // A weight text that does not parse leaves 0; the parsed value is used only when the
        // measurement carries no indicator list.
        float weightValue = 0.0f;
        try {
            weightValue = Float.parseFloat(weight);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //处理3个字段的值
        if (resBean.getData() != null) {
            // With indicators present, weight, pbf and musr come from the list through
            // applyIndicators and the weight argument is ignored; the list is also stored as is
            // and as JSON in exp, which restoreIndicators later reads back.
            applyIndicators(record, resBean.getData());
            record.setIndicatorInfos(resBean.getData());
            record.setExp(gson.toJson(resBean.getData()));
        } else {
            record.setWeight(weightValue);
        }
        return record;
    }
    
    
    /**
     * 将计算后的结果数据转换为本地存储数据
     */
    public static BodyFatWeighDataRecord toBodyFatRecordFromScale(String userId, String mac,
            String weight, String impedance, String calculatingParams, 
            String measureData, UserInfoForCalculating userInfo) {
        // Same flow as toBodyFatRecord, but the indicators come from ConverterRegistry using the
        // calculated details and the user info, and reportStatus starts as FLAG_ZERO, not
        // STATUS_RUNNING.
        Gson gson = new Gson();
        VtbleScaleCalculatedData resBean = gson.fromJson(measureData, VtbleScaleCalculatedData.class);
        if (resBean == null) {
            return null;
        }
        
        BodyFatWeighDataRecord record = new BodyFatWeighDataRecord();
        Date reportTime = new Date();
        record.setUuid(makeUuid(reportTime, mac, userId));

        record.setReportTime(reportTime);
        record.setUserId(userId);
        record.setDeviceId(mac);
        record.setOwnerId(getCurrentUserId());
        record.setData7(StatusFlags.flagZero);
        //实时(蓝牙)
        record.setData4(StatusFlags.labelOne);
        record.setData5(impedance);
        // calculatingParams is kept in data8, the same field toBodyFatRecords fills from the
        // server's calculation parameters.
        record.setData8(calculatingParams);
        record.setReportStatus(SyncTaskBase.FLAG_ZERO);
        
        float weightValue = 0.0f;
        try {
            weightValue = Float.parseFloat(weight);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //处理3个字段的值
        if (resBean.getDetails()  != null) {
            // applyIndicators and the exp JSON below read the record's indicator list after this
            // call, so the converter must leave its results on the record for them to be used.
            ConverterRegistry.getInstance().convert(record, resBean.getDetails(), userInfo);
            applyIndicators(record, record.getIndicatorInfos());
            record.setExp(gson.toJson(record.getIndicatorInfos()));
        } else {
            record.setWeight(weightValue);
        }
        return record;
    }

    public static void applyIndicators(BodyFatWeighDataRecord record, List<BodyFatWeighIndicatorInfo> indicatorInfos) {
        // Projects an indicator list onto the record's weight, pbf and musr fields. Each starts at
        // 0 and stays 0 when its key is absent, its value does not parse or the list is null, so a
        // call always overwrites all three fields.
        float weight = 0.0f;
        float pbf = 0.0f;
        float musr = 0.0f;
        if (indicatorInfos != null) {
            // contain counts matches, not distinct keys: a list with two weight entries and one
            // pbf entry reaches 3 and stops before any musr entry, leaving musr at 0. A failed
            // parse still counts, and a later duplicate of a key overwrites the earlier value.
            int contain = 0;
            for (BodyFatWeighIndicatorInfo indicatorInfo : indicatorInfos) {
                String key = indicatorInfo.getIndicatorKey();
                // Entries with a null or empty key are skipped and do not count toward the three.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if ("weight".equals(key)) {
                    try {
                        weight = Float.parseFloat(indicatorInfo.getIndicatorValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    contain = contain + 1;
                } else if ("pbf".equals(key)) {
                    try {
                        pbf = Float.parseFloat(indicatorInfo.getIndicatorValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    contain = contain + 1;
                } else if ("musr".equals(key)) {
                    try {
                        musr = Float.parseFloat(indicatorInfo.getIndicatorValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    contain = contain + 1;
                }
                if (contain == 3) {
                    break;
                }
            }
        }
        record.setWeight(weight);
        record.setPbf(pbf);
        record.setMusr(musr);
    }


    /**
     * 将网络返回的 日体重记录 转换  DB格式
     */


    public static List<BodyFatWeighDayData> toBodyFatDayData(
            BodyFatWeighDayDataRespBean respBean, String mac) {
        List<BodyFatWeighDayData> weighDayDatas = new ArrayList<BodyFatWeighDayData>();
        // Null response or null list gives an empty list.
        if (respBean == null) {
            return weighDayDatas;
        }
        if (respBean.getList() == null) {
            return weighDayDatas;
        }
        // Both branches set the same fields and differ only in deviceId: when mac equals
        // BodyFatWeighSyncTask.allType every row gets that marker as its device id; otherwise each
        // row keeps the device id the server reported for it.
        if (BodyFatWeighSyncTask.allType.equals(mac)) {
            //merge
            for (BodyFatWeighDayDataInfo dayDataInfo : respBean.getList()) {
                BodyFatWeighDayData dayData = new BodyFatWeighDayData();
                dayData.setUserId(dayDataInfo.getCustNum());
                dayData.setDeviceId(mac);
                dayData.setAvgWeight(dayDataInfo.getAvgWeight());
                dayData.setAvgPbf(dayDataInfo.getAvgFatRate());
                dayData.setAvgMusr(dayDataInfo.getAvgMuscleRate());
                dayData.setId(dayDataInfo.getId());
                dayData.setWeightMeasureCount(dayDataInfo.getWeightNum());
                dayData.setPbfMeasureCount(dayDataInfo.getFatNum());
                dayData.setMusrMeasureCount(dayDataInfo.getMuscleNum());

                // scaleDay is parsed with DATETIME_PATTERN, its hour replaced by the 1-based
                // segment minus one, then passed through DateUtils2.startOfDay; the end is begin
                // plus HOUR_MILLIS minus 1 ms.
                Date date = DateUtils2.parseDate(dayDataInfo.getScaleDay(), DateUtils2.DATETIME_PATTERN);
                date.setHours(dayDataInfo.getSegment() - 1);
                Date dateHour = DateUtils2.startOfDay(date);
                dayData.setBeginTime(dateHour);
                dayData.setEndTime(new Date(dateHour.getTime() + SyncTaskBase.HOUR_MILLIS - 1));

                // The uuid joins the server id and the device id as text, so in merged mode all
                // rows share the allType suffix and differ only by id.
                dayData.setUuid(dayData.getId() + dayData.getDeviceId());
                weighDayDatas.add(dayData);
            }
        } else {
            // Per-device mode: same fields and dates as the merged branch, but the device id comes
            // from each entry.
            for (BodyFatWeighDayDataInfo dayDataInfo : respBean.getList()) {
                BodyFatWeighDayData dayData = new BodyFatWeighDayData();
                dayData.setUserId(dayDataInfo.getCustNum());
                dayData.setDeviceId(dayDataInfo.getDeviceId());
                dayData.setAvgWeight(dayDataInfo.getAvgWeight());
                dayData.setAvgPbf(dayDataInfo.getAvgFatRate());
                dayData.setAvgMusr(dayDataInfo.getAvgMuscleRate());
                dayData.setId(dayDataInfo.getId());
                dayData.setWeightMeasureCount(dayDataInfo.getWeightNum());
                dayData.setPbfMeasureCount(dayDataInfo.getFatNum());
                dayData.setMusrMeasureCount(dayDataInfo.getMuscleNum());

                Date date = DateUtils2.parseDate(dayDataInfo.getScaleDay(), DateUtils2.DATETIME_PATTERN);
                date.setHours(dayDataInfo.getSegment() - 1);
                Date dateHour = DateUtils2.startOfDay(date);
                dayData.setBeginTime(dateHour);
                dayData.setEndTime(new Date(dateHour.getTime() + SyncTaskBase.HOUR_MILLIS - 1));

                dayData.setUuid(dayData.getId() + dayData.getDeviceId());
                weighDayDatas.add(dayData);
            }
        }


        return weighDayDatas;
    }

    /**
     * 将网络返回的 周体重记录 转换  DB格式
     */
    public static List<BodyFatWeighWeekData> toBodyFatWeekData(
            BodyFatWeighWeekDataRespBean respBean, String mac) {
        List<BodyFatWeighWeekData> weighDayDatas = new ArrayList<BodyFatWeighWeekData>();
        if (respBean == null) {
            return weighDayDatas;
        }
        if (respBean.getList() == null) {
            return weighDayDatas;
        }
        // Same merged versus per-device split as toBodyFatDayData: merged mode stamps allType as
        // the device id, per-device mode keeps each entry's own.
        if (BodyFatWeighSyncTask.allType.equals(mac)) {
            //merge
            for (BodyFatWeighWeekDataInfo dayDataInfo : respBean.getList()) {
                BodyFatWeighWeekData dayData = new BodyFatWeighWeekData();
                dayData.setUserId(dayDataInfo.getCustNum());
                dayData.setDeviceId(mac);
                dayData.setAvgWeight(dayDataInfo.getAvgWeight());
                dayData.setAvgPbf(dayDataInfo.getAvgFatRate());
                dayData.setAvgMusr(dayDataInfo.getAvgMuscleRate());
                dayData.setId(dayDataInfo.getId());
                dayData.setWeightMeasureCount(dayDataInfo.getWeightNum());
                dayData.setPbfMeasureCount(dayDataInfo.getFatNum());
                dayData.setMusrMeasureCount(dayDataInfo.getMuscleNum());

                // scaleDay goes through DateUtils2.startOfWeek to form the begin time; the end is
                // begin plus DAY_MILLIS minus 1 ms, and the uuid is id plus device id as in the
                // day converter.
                Date date = DateUtils2.parseDate(dayDataInfo.getScaleDay(), DateUtils2.DATETIME_PATTERN);
                date = DateUtils2.startOfWeek(date);
                dayData.setBeginTime(date);
                dayData.setEndTime(new Date(date.getTime() + SyncTaskBase.DAY_MILLIS - 1));
                dayData.setUuid(dayData.getId() + dayData.getDeviceId());
                weighDayDatas.add(dayData);
            }
        } else {
            for (BodyFatWeighWeekDataInfo dayDataInfo : respBean.getList()) {
                BodyFatWeighWeekData dayData = new BodyFatWeighWeekData();
                dayData.setUserId(dayDataInfo.getCustNum());
                dayData.setDeviceId(dayDataInfo.getDeviceId());
                dayData.setAvgWeight(dayDataInfo.getAvgWeight());
                dayData.setAvgPbf(dayDataInfo.getAvgFatRate());
                dayData.setAvgMusr(dayDataInfo.getAvgMuscleRate());
                dayData.setId(dayDataInfo.getId());
                dayData.setWeightMeasureCount(dayDataInfo.getWeightNum());
                dayData.setPbfMeasureCount(dayDataInfo.getFatNum());
                dayData.setMusrMeasureCount(dayDataInfo.getMuscleNum());

                Date date = DateUtils2.parseDate(dayDataInfo.getScaleDay(), DateUtils2.DATETIME_PATTERN);
                date = DateUtils2.startOfWeek(date);
                dayData.setBeginTime(date);
                dayData.setEndTime(new Date(date.getTime() + SyncTaskBase.DAY_MILLIS - 1));
                dayData.setUuid(dayData.getId() + dayData.getDeviceId());
                weighDayDatas.add(dayData);
            }
        }
        return weighDayDatas;
    }


    /**
     * 将网络返回的 月体重记录 转换  DB格式
     */
    public static List<BodyFatWeighMonthData> toBodyFatMonthData(
            BodyFatWeighMonthDataRespBean respBean, String mac) {
        List<BodyFatWeighMonthData> weighDayDatas = new ArrayList<BodyFatWeighMonthData>();
        if (respBean == null) {
            return weighDayDatas;
        }
        if (respBean.getList() == null) {
            return weighDayDatas;
        }
        // Same merged versus per-device split as the day and week converters; rows are dated the
        // same way as in toBodyFatWeekData.
        if (BodyFatWeighSyncTask.allType.equals(mac)) {
            //merge
            for (BodyFatWeighMonthDataInfo dayDataInfo : respBean.getList()) {
                BodyFatWeighMonthData dayData = new BodyFatWeighMonthData();
                dayData.setUserId(dayDataInfo.getCustNum());
                dayData.setDeviceId(mac);
                dayData.setAvgWeight(dayDataInfo.getAvgWeight());
                dayData.setAvgPbf(dayDataInfo.getAvgFatRate());
                dayData.setAvgMusr(dayDataInfo.getAvgMuscleRate());
                dayData.setId(dayDataInfo.getId());
                dayData.setWeightMeasureCount(dayDataInfo.getWeightNum());
                dayData.setPbfMeasureCount(dayDataInfo.getFatNum());
                dayData.setMusrMeasureCount(dayDataInfo.getMuscleNum());

                Date date = DateUtils2.parseDate(dayDataInfo.getScaleDay(), DateUtils2.DATETIME_PATTERN);
                date = DateUtils2.startOfWeek(date);
                dayData.setBeginTime(date);
                dayData.setEndTime(new Date(date.getTime() + SyncTaskBase.DAY_MILLIS - 1));
                dayData.setUuid(dayData.getId() + dayData.getDeviceId());
                weighDayDatas.add(dayData);
            }
        } else {
            for (BodyFatWeighMonthDataInfo dayDataInfo : respBean.getList()) {
                BodyFatWeighMonthData dayData = new BodyFatWeighMonthData();
                dayData.setUserId(dayDataInfo.getCustNum());
                dayData.setDeviceId(dayDataInfo.getDeviceId());
                dayData.setAvgWeight(dayDataInfo.getAvgWeight());
                dayData.setAvgPbf(dayDataInfo.getAvgFatRate());
                dayData.setAvgMusr(dayDataInfo.getAvgMuscleRate());
                dayData.setId(dayDataInfo.getId());
                dayData.setWeightMeasureCount(dayDataInfo.getWeightNum());
                dayData.setPbfMeasureCount(dayDataInfo.getFatNum());
                dayData.setMusrMeasureCount(dayDataInfo.getMuscleNum());

                Date date = DateUtils2.parseDate(dayDataInfo.getScaleDay(), DateUtils2.DATETIME_PATTERN);
                date = DateUtils2.startOfWeek(date);
                dayData.setBeginTime(date);
                dayData.setEndTime(new Date(date.getTime() + SyncTaskBase.DAY_MILLIS - 1));
                dayData.setUuid(dayData.getId() + dayData.getDeviceId());
                weighDayDatas.add(dayData);
            }
        }


        return weighDayDatas;
    }


    /**
     * 将网络返回的 年体重记录 转换  DB格式
     */
    public static List<BodyFatWeighYearData> toBodyFatYearData(
            BodyFatWeighYearDataRespBean respBean, String mac) {
        List<BodyFatWeighYearData> weighDayDatas = new ArrayList<BodyFatWeighYearData>();
        if (respBean == null) {
            return weighDayDatas;
        }
        if (respBean.getList() == null) {
            return weighDayDatas;
        }
        // Same merged versus per-device split; year rows add per-indicator day counts and use
        // separate start and end days.
        if (BodyFatWeighSyncTask.allType.equals(mac)) {
            //merge
            for (BodyFatWeighYearDataInfo dayDataInfo : respBean.getList()) {
                BodyFatWeighYearData dayData = new BodyFatWeighYearData();
                dayData.setUserId(dayDataInfo.getCustNum());
                dayData.setDeviceId(mac);
                dayData.setAvgWeight(dayDataInfo.getAvgWeight());
                dayData.setAvgPbf(dayDataInfo.getAvgFatRate());
                dayData.setAvgMusr(dayDataInfo.getAvgMuscleRate());
                dayData.setId(dayDataInfo.getId());
                dayData.setWeightMeasureCount(dayDataInfo.getWeightNum());
                dayData.setPbfMeasureCount(dayDataInfo.getFatNum());
                dayData.setMusrMeasureCount(dayDataInfo.getMuscleNum());
                // Besides measure counts, year rows carry how many days had a weight, fat or
                // muscle reading.
                dayData.setWeightDayCount(dayDataInfo.getWeightDays());
                dayData.setPbfDayCount(dayDataInfo.getFatDays());
                dayData.setMusrDayCount(dayDataInfo.getMuscleDays());

                // Begin comes from startDay through startOfMonth; end comes from endDay through
                // startOfDay plus DAY_MILLIS minus 1 ms. Both texts are parsed with
                // DATETIME_PATTERN here, unlike the step converters, which use DATE_PATTERN.
                Date date = DateUtils2.parseDate(dayDataInfo.getStartDay(), DateUtils2.DATETIME_PATTERN);
                date = DateUtils2.startOfMonth(date);
                dayData.setBeginTime(date);

                date = DateUtils2.parseDate(dayDataInfo.getEndDay(), DateUtils2.DATETIME_PATTERN);
                date = DateUtils2.startOfDay(date);
                dayData.setEndTime(new Date(date.getTime() + SyncTaskBase.DAY_MILLIS - 1));
                dayData.setUuid(dayData.getId() + dayData.getDeviceId());
                weighDayDatas.add(dayData);
            }
        } else {
            for (BodyFatWeighYearDataInfo dayDataInfo : respBean.getList()) {
                BodyFatWeighYearData dayData = new BodyFatWeighYearData();
                dayData.setUserId(dayDataInfo.getCustNum());
                dayData.setDeviceId(dayDataInfo.getDeviceId());
                dayData.setAvgWeight(dayDataInfo.getAvgWeight());
                dayData.setAvgPbf(dayDataInfo.getAvgFatRate());
                dayData.setAvgMusr(dayDataInfo.getAvgMuscleRate());
                dayData.setId(dayDataInfo.getId());
                dayData.setWeightMeasureCount(dayDataInfo.getWeightNum());
                dayData.setPbfMeasureCount(dayDataInfo.getFatNum());
                dayData.setMusrMeasureCount(dayDataInfo.getMuscleNum());
                dayData.setWeightDayCount(dayDataInfo.getWeightDays());
                dayData.setPbfDayCount(dayDataInfo.getFatDays());
                dayData.setMusrDayCount(dayDataInfo.getMuscleDays());

                Date date = DateUtils2.parseDate(dayDataInfo.getStartDay(), DateUtils2.DATETIME_PATTERN);
                date = DateUtils2.startOfMonth(date);
                dayData.setBeginTime(date);

                date = DateUtils2.parseDate(dayDataInfo.getEndDay(), DateUtils2.DATETIME_PATTERN);
                date = DateUtils2.startOfDay(date);
                dayData.setEndTime(new Date(date.getTime() + SyncTaskBase.DAY_MILLIS - 1));
                dayData.setUuid(dayData.getId() + dayData.getDeviceId());
                weighDayDatas.add(dayData);
            }
        }

        return weighDayDatas;
    }


    /**
     * 将网络返回的 日体重记录 的分天数据 转换  DB格式
     */
    public static List<BodyFatWeighDataRecord> toBodyFatRecords(boolean compatibleChina, List<BodyFatWeighDataRecordRespBean> dayList) {
        // Null list gives an empty list; each response entry becomes one record keyed by the
        // server's uuid, so converting the same entry again gives the same key.
        List<BodyFatWeighDataRecord> weighDataRecords = new ArrayList<BodyFatWeighDataRecord>();
        if (dayList == null) {
            return weighDataRecords;
        }
        Gson gson = new Gson();
        for (BodyFatWeighDataRecordRespBean respBean : dayList) {
            BodyFatWeighDataRecord record = new BodyFatWeighDataRecord();
            record.setUuid(respBean.getUuid());

            record.setReportTime(DateUtils2.parseDate(respBean.getCreateTime(), DateUtils2.DATETIME_PATTERN));
            record.setUserId(respBean.getCustNum());
            record.setDeviceId(respBean.getMcId());
            record.setModelId(respBean.getModelId());
            // Server rows get reportStatus STATUS_RUNNING, the same status toBodyFatRecord gives
            // new local readings.
            record.setReportStatus(SyncTaskBase.STATUS_RUNNING);
            record.setData5(respBean.getImpedance());
            record.setData8(respBean.getCalculationParameters());

            // compatibleChina chooses the data4 label: the server's data type as text, or
            // StatusFlags.labelOne otherwise; toBodyFatDayCountBeans always passes true.
            if (compatibleChina) {
                //标签值取网络返回的数据类型
                record.setData4(String.valueOf(respBean.getDataType()));
            } else {
                //实时(蓝牙)
                record.setData4(StatusFlags.labelOne);
            }

            // Owner id is set only when the data type text equals StatusFlags.labelTwo, and then
            // comes from tempCustNum; for other types it stays unset.
            if (StatusFlags.labelTwo.equals(String.valueOf(respBean.getDataType()))) {
                record.setOwnerId(String.valueOf(respBean.getTempCustNum()));
            }

            // Empty data leaves weight, pbf, musr, the indicator list and exp unset; otherwise
            // they are filled the same way toBodyFatRecord fills them.
            if (!TextUtils.isEmpty(respBean.getData())) {
                // Data text that Gson cannot parse throws JsonSyntaxException here instead of
                // skipping the entry, which aborts the whole conversion.
                BTSdkMeasureDataResBean resBean = gson.fromJson(respBean.getData(), BTSdkMeasureDataResBean.class);
                if (resBean != null) {
                    applyIndicators(record, resBean.getData());
                    record.setIndicatorInfos(resBean.getData());
                    record.setExp(gson.toJson(resBean.getData()));
                }
            }
            weighDataRecords.add(record);
        }

        return weighDataRecords;
    }

    /**
     * 根据记录详情 解析出指标值
     */

    public static void restoreIndicators(List<BodyFatWeighDataRecord> records) {
        // Rebuilds each record's indicator list from its exp JSON and reprojects weight, pbf and
        // musr; an empty or null exp parses to a null list, which applyIndicators turns into
        // zeros. Null or empty input does nothing.
        if (records != null && records.size() > 0) {
            Gson gson = new Gson();
            for (BodyFatWeighDataRecord record : records) {
                ArrayList<BodyFatWeighIndicatorInfo> indicatorInfos = gson.fromJson(record.getExp(), new TypeToken<ArrayList<BodyFatWeighIndicatorInfo>>() {
                }.getType());
                record.setIndicatorInfos(indicatorInfos);
                applyIndicators(record, indicatorInfos);
            }
        }
    }


    /**
     * 将网络返回的 日体重记录 的分天数据 转换  DB格式
     */
    public static List<BodyFatWeighByDayCountBean> toBodyFatDayCountBeans(List<BodyFatWeighByDayCountRespBean> dayList) {
        // One bean per server day: the day is parsed with DATE_PATTERN and its records are
        // converted with compatibleChina set to true, so data4 keeps the server's data type.
        List<BodyFatWeighByDayCountBean> weighDayCountBeans = new ArrayList<BodyFatWeighByDayCountBean>();
        if (dayList == null || dayList.size() == 0) {
            return weighDayCountBeans;
        }
        for (BodyFatWeighByDayCountRespBean respBean : dayList) {

            BodyFatWeighByDayCountBean countBean = new BodyFatWeighByDayCountBean();
            countBean.setDay(DateUtils2.parseDate(respBean.getDay(), DateUtils2.DATE_PATTERN));
            countBean.setDataRecordList(toBodyFatRecords(true, respBean.getList()));
            weighDayCountBeans.add(countBean);
        }
        return weighDayCountBeans;
    }

    //region 数据补齐

    public static void fillMissingBodyFatDays(String userId, String deviceId, Date startTime, Date endTime,
            List<BodyFatWeighDayData> list) {
        // Pads the list in place to exactly one entry per SyncTaskBase.HOUR_MILLIS step between
        // the normalised start and end, both ends included; existing rows keep their slot and gaps
        // get empty rows holding only user, device and begin time.
        if (list == null) {
            // A null list is replaced by a new local list that is never handed back, so null input
            // produces no result the caller can see.
            list = new ArrayList<BodyFatWeighDayData>();
        }
        startTime = DateUtils2.startOfDay(startTime);
        long startTimeMillis = startTime.getTime();
        long endTimeMillis = DateUtils2.startOfDay(endTime).getTime();
        // The count is the number of whole steps between the two instants plus one: a start and
        // end 23 steps apart give 24 slots.
        int dataCount = (int) ((endTimeMillis - startTimeMillis) / SyncTaskBase.HOUR_MILLIS);
        dataCount++;//数据数量要加一

        // Only the size is compared: a list of the expected length is returned unchanged even if
        // its rows are out of order or repeated.
        if (list.size() == dataCount) {
            return;
        }
        //填充
        BodyFatWeighDayData[] dataArray = new BodyFatWeighDayData[dataCount];
        for (BodyFatWeighDayData item : list) {
            // Each row's slot is its begin offset from start divided by the step; a row before
            // start or after end throws ArrayIndexOutOfBoundsException, and two rows in one slot
            // keep only the later one.
            int dataIndex = (int) ((item.getBeginTime().getTime() - startTimeMillis) / SyncTaskBase.HOUR_MILLIS);
            dataArray[dataIndex] = item;
        }
        for (int i = 0; i < dataCount; i++) {
            if (dataArray[i] == null) {
                BodyFatWeighDayData data = new BodyFatWeighDayData();
                data.setUserId(userId);
                data.setDeviceId(deviceId);
                // Filler rows begin at start plus i steps and carry no end time or values.
                data.setBeginTime(new Date(i * SyncTaskBase.HOUR_MILLIS + startTimeMillis));
                dataArray[i] = data;
            }
        }
        // The list is rewritten in place, so the caller's own reference sees the padded, ordered
        // result.
        list.clear();
        list.addAll(Arrays.asList(dataArray));
    }
    
    public static void fillMissingBodyFatWeeks(String userId, String deviceId, Date startTime, Date endTime,
            List<BodyFatWeighWeekData> list) {
        if (list == null) {
            list = new ArrayList<BodyFatWeighWeekData>();
        }
        startTime = DateUtils2.startOfWeek(startTime);
        long startTimeMillis = startTime.getTime();
        long endTimeMillis = DateUtils2.startOfWeek(endTime).getTime();
        // Same padding as fillMissingBodyFatDays, but slots are SyncTaskBase.DAY_MILLIS wide and
        // both ends first go through DateUtils2.startOfWeek; seven steps between start and end
        // give 8 slots.
        int dataCount = (int) ((endTimeMillis - startTimeMillis) / SyncTaskBase.DAY_MILLIS);
        dataCount++;//数据数量要加一

        if (list.size() == dataCount) {
            return;
        }
        //填充
        BodyFatWeighWeekData[] dataArray = new BodyFatWeighWeekData[dataCount];
        for (BodyFatWeighWeekData item : list) {
            // Rows outside the range throw ArrayIndexOutOfBoundsException here as well, and a
            // later row in the same slot replaces an earlier one.
            int dataIndex = (int) ((item.getBeginTime().getTime() - startTimeMillis) / SyncTaskBase.DAY_MILLIS);
            dataArray[dataIndex] = item;
        }
        for (int i = 0; i < dataCount; i++) {
            if (dataArray[i] == null) {
                BodyFatWeighWeekData data = new BodyFatWeighWeekData();
                data.setUserId(userId);
                data.setDeviceId(deviceId);
                data.setBeginTime(new Date(i * SyncTaskBase.DAY_MILLIS + startTimeMillis));
                dataArray[i] = data;
            }
        }
        list.clear();
        list.addAll(Arrays.asList(dataArray));
    }


    public static void fillMissingBodyFatMonths(String userId, String deviceId, Date startTime, Date endTime,
            List<BodyFatWeighMonthData> list) {
        if (list == null) {
            list = new ArrayList<BodyFatWeighMonthData>();
        }
        startTime = DateUtils2.startOfWeek(startTime);
        long startTimeMillis = startTime.getTime();
        long endTimeMillis = DateUtils2.startOfWeek(endTime).getTime();
        // Slot width, normalisation, count and early return match fillMissingBodyFatWeeks exactly.
        int dataCount = (int) ((endTimeMillis - startTimeMillis) / SyncTaskBase.DAY_MILLIS);
        dataCount++;//数据数量要加一

        if (list.size() == dataCount) {
            return;
        }
        //填充
        BodyFatWeighMonthData[] dataArray = new BodyFatWeighMonthData[dataCount];
        for (BodyFatWeighMonthData item : list) {
            int dataIndex = (int) ((item.getBeginTime().getTime() - startTimeMillis) / SyncTaskBase.DAY_MILLIS);
            dataArray[dataIndex] = item;
        }
        for (int i = 0; i < dataCount; i++) {
            if (dataArray[i] == null) {
                BodyFatWeighMonthData data = new BodyFatWeighMonthData();
                data.setUserId(userId);
                data.setDeviceId(deviceId);
                data.setBeginTime(new Date(i * SyncTaskBase.DAY_MILLIS + startTimeMillis));
                dataArray[i] = data;
            }
        }
        list.clear();
        list.addAll(Arrays.asList(dataArray));
    }


    public static void fillMissingBodyFatYears(String userId, String deviceId, Date startTime, Date endTime,
            List<BodyFatWeighYearData> list) {
        if (list == null) {
            list = new ArrayList<BodyFatWeighYearData>();
        }
        startTime = DateUtils2.startOfMonth(startTime);
        endTime = DateUtils2.startOfMonth(endTime);

        // Walks month by month from the normalised start to the normalised end, both included, so
        // the result has one entry per visited month whatever the input's size.
        long currentTimeMillis = startTime.getTime();
        long endTimeMillis = endTime.getTime();
        List<BodyFatWeighYearData> newList = new ArrayList<BodyFatWeighYearData>();

        //填充
        Date firstMonth = new Date(currentTimeMillis);
        // Each step copies the first month and sets its month to startMonth plus the offset;
        // java.util.Date rolls months past 11 into the next year, so starting in November (month
        // 10), offset 2 gives January of the following year. Deriving every step from the first
        // month keeps each step independent of the previous one.
        int startMonth = firstMonth.getMonth();
        int monthOffset = 0;
        while (currentTimeMillis <= endTimeMillis) {
            Date nextMonth = new Date(firstMonth.getTime());
            boolean contains = false;
            int index = 0;
            // Linear search by exact begin-time millis: a row matches only if its begin time
            // equals the month start to the millisecond; the first match wins and rows matching no
            // month are dropped from the result.
            for (BodyFatWeighYearData data : list) {
                long timeMillis = data.getBeginTime().getTime();
                if (currentTimeMillis == timeMillis) {
                    contains = true;
                    break;
                }
                index++;
            }
            if (contains) {
                newList.add(list.get(index));
            } else {
                // Months without data get an empty row carrying only user, device and begin time.
                BodyFatWeighYearData emptyData = new BodyFatWeighYearData();
                emptyData.setUserId(userId);
                emptyData.setDeviceId(deviceId);
                emptyData.setBeginTime(new Date(currentTimeMillis));
                newList.add(emptyData);
            }
            monthOffset++;
            // 以起始月为基准偏移到下一个月
            nextMonth.setMonth(startMonth + monthOffset);
            currentTimeMillis = nextMonth.getTime();
        }
        // The list's contents are replaced in place, so the caller's reference sees the
        // month-by-month result.
        list.clear();
        list.addAll(newList);
    }


    /**
     * Step-day counterpart of fillMissingBodyFatDays: same HOUR_MILLIS slots, same size-only early
     * return, same in-place rewrite and the same exception for rows outside the range.
     */
    public static void fillMissingStepDays(String userId, String deviceId, Date startTime, Date endTime,
            List<StepDayData> list) {
        if (list == null) {
            list = new ArrayList<StepDayData>();
        }
        startTime = DateUtils2.startOfDay(startTime);
        long startTimeMillis = startTime.getTime();
        long endTimeMillis = DateUtils2.startOfDay(endTime).getTime();
        int dataCount = (int) ((endTimeMillis - startTimeMillis) / SyncTaskBase.HOUR_MILLIS);
        dataCount++;//数据数量要加一

        if (list.size() == dataCount) {
            return;
        }
        //填充
        StepDayData[] dataArray = new StepDayData[dataCount];
        for (StepDayData item : list) {
            int dataIndex = (int) ((item.getBeginTime().getTime() - startTimeMillis) / SyncTaskBase.HOUR_MILLIS);
            dataArray[dataIndex] = item;
        }
        for (int i = 0; i < dataCount; i++) {
            if (dataArray[i] == null) {
                StepDayData data = new StepDayData();
                data.setUserId(userId);
                data.setDeviceId(deviceId);
                data.setBeginTime(new Date(i * SyncTaskBase.HOUR_MILLIS + startTimeMillis));
                dataArray[i] = data;
            }
        }
        list.clear();
        list.addAll(Arrays.asList(dataArray));
    }

    /**
     * Step-week counterpart of fillMissingBodyFatWeeks: both ends pass through startOfWeek and
     * rows are slotted by their begin offset divided by DAY_MILLIS.
     */
    public static void fillMissingStepWeeks(String userId, String deviceId, Date startTime, Date endTime,
            List<StepWeekData> list) {
        if (list == null) {
            list = new ArrayList<StepWeekData>();
        }
        startTime = DateUtils2.startOfWeek(startTime);
        long startTimeMillis = startTime.getTime();
        long endTimeMillis = DateUtils2.startOfWeek(endTime).getTime();
        int dataCount = (int) ((endTimeMillis - startTimeMillis) / SyncTaskBase.DAY_MILLIS);
        dataCount++;//数据数量要加一

        if (list.size() == dataCount) {
            return;
        }
        //填充
        StepWeekData[] dataArray = new StepWeekData[dataCount];
        for (StepWeekData item : list) {
            int dataIndex = (int) ((item.getBeginTime().getTime() - startTimeMillis) / SyncTaskBase.DAY_MILLIS);
            dataArray[dataIndex] = item;
        }
        for (int i = 0; i < dataCount; i++) {
            if (dataArray[i] == null) {
                StepWeekData data = new StepWeekData();
                data.setUserId(userId);
                data.setDeviceId(deviceId);
                data.setBeginTime(new Date(i * SyncTaskBase.DAY_MILLIS + startTimeMillis));
                dataArray[i] = data;
            }
        }
        list.clear();
        list.addAll(Arrays.asList(dataArray));
    }


    /**
     * Step-month counterpart of fillMissingBodyFatMonths, with identical slot width and
     * normalisation.
     */
    public static void fillMissingStepMonths(String userId, String deviceId, Date startTime, Date endTime,
            List<StepMonthData> list) {
        if (list == null) {
            list = new ArrayList<StepMonthData>();
        }
        startTime = DateUtils2.startOfWeek(startTime);
        long startTimeMillis = startTime.getTime();
        long endTimeMillis = DateUtils2.startOfWeek(endTime).getTime();
        int dataCount = (int) ((endTimeMillis - startTimeMillis) / SyncTaskBase.DAY_MILLIS);
        dataCount++;//数据数量要加一

        if (list.size() == dataCount) {
            return;
        }
        //填充
        StepMonthData[] dataArray = new StepMonthData[dataCount];
        for (StepMonthData item : list) {
            int dataIndex = (int) ((item.getBeginTime().getTime() - startTimeMillis) / SyncTaskBase.DAY_MILLIS);
            dataArray[dataIndex] = item;
        }
        for (int i = 0; i < dataCount; i++) {
            if (dataArray[i] == null) {
                StepMonthData data = new StepMonthData();
                data.setUserId(userId);
                data.setDeviceId(deviceId);
                data.setBeginTime(new Date(i * SyncTaskBase.DAY_MILLIS + startTimeMillis));
                dataArray[i] = data;
            }
        }
        list.clear();
        list.addAll(Arrays.asList(dataArray));
    }


    /**
     * Step-year counterpart of fillMissingBodyFatYears: one row per month from start to end,
     * reusing a row only when its begin time matches the month start exactly.
     */
    public static void fillMissingStepYears(String userId, String deviceId, Date startTime, Date endTime,
            List<StepYearData> list) {
        if (list == null) {
            list = new ArrayList<StepYearData>();
        }
        startTime = DateUtils2.startOfMonth(startTime);
        endTime = DateUtils2.startOfMonth(endTime);

        long currentTimeMillis = startTime.getTime();
        long endTimeMillis = endTime.getTime();
        List<StepYearData> newList = new ArrayList<StepYearData>();

        //填充
        Date firstMonth = new Date(currentTimeMillis);
        int startMonth = firstMonth.getMonth();
        int monthOffset = 0;
        while (currentTimeMillis <= endTimeMillis) {
            Date nextMonth = new Date(firstMonth.getTime());
            boolean contains = false;
            int index = 0;
            for (StepYearData data : list) {
                long timeMillis = data.getBeginTime().getTime();
                if (currentTimeMillis == timeMillis) {
                    contains = true;
                    break;
                }
                index++;
            }
            if (contains) {
                newList.add(list.get(index));
            } else {
                StepYearData emptyData = new StepYearData();
                emptyData.setUserId(userId);
                emptyData.setDeviceId(deviceId);
                emptyData.setBeginTime(new Date(currentTimeMillis));
                newList.add(emptyData);
            }
            monthOffset++;
            // 以起始月为基准偏移到下一个月
            nextMonth.setMonth(startMonth + monthOffset);
            currentTimeMillis = nextMonth.getTime();
        }
        list.clear();
        list.addAll(newList);
    }

    /**
     * Sports-week counterpart of fillMissingStepWeeks: DAY_MILLIS slots after startOfWeek, filler
     * rows with only user, device and begin time.
     */
    public static void fillMissingSportsWeeks(String userId, String deviceId, Date startTime, Date endTime,
            List<SportsWeekData> list) {
        if (list == null) {
            list = new ArrayList<SportsWeekData>();
        }
        startTime = DateUtils2.startOfWeek(startTime);
        long startTimeMillis = startTime.getTime();
        long endTimeMillis = DateUtils2.startOfWeek(endTime).getTime();
        int dataCount = (int) ((endTimeMillis - startTimeMillis) / SyncTaskBase.DAY_MILLIS);
        dataCount++;//数据数量要加一

        if (list.size() == dataCount) {
            return;
        }
        //填充
        SportsWeekData[] dataArray = new SportsWeekData[dataCount];
        for (SportsWeekData item : list) {
            int dataIndex = (int) ((item.getBeginTime().getTime() - startTimeMillis) / SyncTaskBase.DAY_MILLIS);
            dataArray[dataIndex] = item;
        }
        for (int i = 0; i < dataCount; i++) {
            if (dataArray[i] == null) {
                SportsWeekData data = new SportsWeekData();
                data.setUserId(userId);
                data.setDeviceId(deviceId);
                data.setBeginTime(new Date(i * SyncTaskBase.DAY_MILLIS + startTimeMillis));
                dataArray[i] = data;
            }
        }
        list.clear();
        list.addAll(Arrays.asList(dataArray));
    }


    /**
     * Sports-year counterpart of fillMissingStepYears: month-by-month walk with exact begin-time
     * matching; unmatched input rows are dropped.
     */
    public static void fillMissingSportsYears(String userId, String deviceId, Date startTime, Date endTime,
            List<SportsYearData> list) {
        if (list == null) {
            list = new ArrayList<SportsYearData>();
        }
        startTime = DateUtils2.startOfMonth(startTime);
        endTime = DateUtils2.startOfMonth(endTime);

        long currentTimeMillis = startTime.getTime();
        long endTimeMillis = endTime.getTime();
        List<SportsYearData> newList = new ArrayList<SportsYearData>();

        //填充
        Date firstMonth = new Date(currentTimeMillis);
        int startMonth = firstMonth.getMonth();
        int monthOffset = 0;
        while (currentTimeMillis <= endTimeMillis) {
            Date nextMonth = new Date(firstMonth.getTime());
            boolean contains = false;
            int index = 0;
            for (SportsYearData data : list) {
                long timeMillis = data.getBeginTime().getTime();
                if (currentTimeMillis == timeMillis) {
                    contains = true;
                    break;
                }
                index++;
            }
            if (contains) {
                newList.add(list.get(index));
            } else {
                SportsYearData emptyData = new SportsYearData();
                emptyData.setUserId(userId);
                emptyData.setDeviceId(deviceId);
                emptyData.setBeginTime(new Date(currentTimeMillis));
                newList.add(emptyData);
            }
            monthOffset++;
            // 以起始月为基准偏移到下一个月
            nextMonth.setMonth(startMonth + monthOffset);
            currentTimeMillis = nextMonth.getTime();
        }
        list.clear();
        list.addAll(newList);
    }


//endregion


    //region 历史记录
    public static List<BodyFatWeighByDayCountBean> groupBodyFatByDay(List<BodyFatWeighDataRecord> records) {
        // The caller's list is reversed in place before grouping, so its order is changed for the
        // caller too.
        List<BodyFatWeighByDayCountBean> byDayCountBeans = new ArrayList<BodyFatWeighByDayCountBean>();
        if (records == null || records.size() == 0) {
            return byDayCountBeans;
        }
        Collections.reverse(records);
        // The grouping key is the report time passed through DateUtils2.startOfWeek, and only
        // consecutive records with the same key share a bean: keys A, A, B, A give three groups.
        Date lastDate = DateUtils2.startOfWeek(records.get(0).getReportTime());
        BodyFatWeighByDayCountBean currenCountBean = new BodyFatWeighByDayCountBean();
        currenCountBean.setDataRecordList(new ArrayList<BodyFatWeighDataRecord>());
        currenCountBean.setDay(lastDate);
        for (BodyFatWeighDataRecord record : records) {
            Date date = DateUtils2.startOfWeek(record.getReportTime());
            if (lastDate.getTime() == date.getTime()) {
                //同一天
                currenCountBean.getDataRecordList().add(record);
            } else {
                //不同天
                byDayCountBeans.add(currenCountBean);
                currenCountBean = new BodyFatWeighByDayCountBean();
                currenCountBean.setDay(date);
                currenCountBean.setDataRecordList(new ArrayList<BodyFatWeighDataRecord>());
                currenCountBean.getDataRecordList().add(record);
                lastDate = date;
            }
        }
        // The open group is added after the loop, so non-empty input always yields at least one
        // bean.
        byDayCountBeans.add(currenCountBean);
        return byDayCountBeans;
    }

    /**
     * 填充运动记录的日期、用户和运动类型
     */
    public static void fillSportsRecords(List<SportsRecordData> records, String userId, int sportType) {
        // Derives runningTimeDate from the runningTime text with DATETIME_PATTERN and the date
        // text from that with SHORT_DATE_PATTERN, then stamps the user id; null or empty input
        // does nothing.
        if (records == null || records.size() == 0)
            return;
        for (SportsRecordData item : records) {

            item.setRunningTimeDate(DateUtils2.parseDate(item.getRunningTime(), DateUtils2.DATETIME_PATTERN));
            item.setDate(DateUtils2.formatDate(item.getRunningTimeDate(), DateUtils2.SHORT_DATE_PATTERN));
            item.setUserId(userId);
            // sportType 0 keeps each record's own type; any other value overwrites it on every
            // record.
            if (sportType != 0) {
                //校正
                item.setSportType(sportType);
            }
        }
    }


    /**
     * 将record的数据累积到total对象上
     */
    public static void addRecordToTotal(SportsRecordTotalData total, SportsRecordData record) {
        // The total keeps time, record count and calories as text and distance through
        // getTotalDistanceDouble; each is parsed, added to and written back, so a null total or
        // record leaves everything unchanged.
        if (total == null || record == null)
            return;

        // Total 120 plus a record of 30 gives 150. An empty total starts from 0, but a total text
        // that does not parse makes the exception skip the addition and the total is written as 0,
        // dropping both old and new time.
        int seconds = 0;
        try {
            if (!TextUtils.isEmpty(total.getTotalTime())) {
                seconds = Integer.valueOf(total.getTotalTime());
            }
            seconds += record.getTotalTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        total.setTotalTime(String.valueOf(seconds));

        double distance = 0.0;
        try {
            distance = total.getTotalDistanceDouble();
            distance += record.getDistanceDouble();
        } catch (Exception e) {
            e.printStackTrace();
        }
        total.setTotalDistance(String.valueOf(distance));

        // The count is incremented outside the try, so it always rises by one; a stored count that
        // fails to parse restarts at 1.
        int count = 0;
        try {
            if (!TextUtils.isEmpty(total.getTotalRecord())) {
                count = Integer.valueOf(total.getTotalRecord());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        count += 1;
        total.setTotalRecord("" + count);

        // Total 10.5 and record 2 give 12.5; a record value that does not parse leaves the old
        // total, while a total that does not parse becomes 0.0 without the record's value.
        double calorie = 0.0;
        try {
            if (!TextUtils.isEmpty(total.getTotalCalories())) {
                calorie = Double.valueOf(total.getTotalCalories());
            }
            calorie += Double.valueOf(record.getCalories());
        } catch (Exception e) {
            e.printStackTrace();
        }
        total.setTotalCalories(String.valueOf(calorie));

        // Hiking height is added only for sport type 5; other types leave the total's height as it
        // was.
        if (record.getSportType() == 5) {
            float height = total.getTotalHikingHeight();
            height += record.getTotalHikingHeight();
            total.setTotalHikingHeight(height);
        }
    }


    /**
     * 合并两个总体对象
     */
    public static void mergeRecordTotals(SportsRecordTotalData total, SportsRecordTotalData newTotal) {
        // Adds newTotal's figures into total. The receiving side is parsed through Float and
        // truncated to int, so 150.0 reads as 150, but newTotal's time and count go through
        // Integer.valueOf, so 30.0 there throws and total keeps its own value.
        if (total == null || newTotal == null)
            return;

        int seconds = 0;
        try {
            seconds = Float.valueOf(total.getTotalTime()).intValue();
            seconds += Integer.valueOf(newTotal.getTotalTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        total.setTotalTime(String.valueOf(seconds));

        double calorie = 0.0;
        try {
            calorie = Double.valueOf(total.getTotalCalories());
            calorie += Double.valueOf(newTotal.getTotalCalories());
        } catch (Exception e) {
            e.printStackTrace();
        }
        total.setTotalCalories(String.valueOf(calorie));

        int count = 0;
        try {
            count = Float.valueOf(total.getTotalRecord()).intValue();
            count += Integer.valueOf(newTotal.getTotalRecord());
        } catch (Exception e) {
            e.printStackTrace();
        }
        total.setTotalRecord(String.valueOf(count));

        double distance = 0.0;
        try {
            distance = total.getTotalDistanceDouble();
            distance += newTotal.getTotalDistanceDouble();
        } catch (Exception e) {
            e.printStackTrace();
        }
        total.setTotalDistance(String.valueOf(distance));

        // Height is merged only when the receiving total is type 5; newTotal's type is not
        // checked.
        if (total.getSportType() == 5) {
            float height = total.getTotalHikingHeight();
            height += newTotal.getTotalHikingHeight();
            total.setTotalHikingHeight(height);
        }
    }

    /**
     * 将运动的总体数据累积到所有运动总体对象上
     */
    public static void addToSportsTotal(SportsTotalData total, SportsRecordTotalData newTotal) {
        // Only distance, record count and, for type 5, hiking height are added; time and calories
        // are not carried into SportsTotalData.
        if (total == null || newTotal == null)
            return;

        double distance = 0.0;
        try {
            distance = total.getTotalDistanceDouble();
            distance += newTotal.getTotalDistanceDouble();
        } catch (Exception e) {
            e.printStackTrace();
        }
        total.setTotalDistance(String.valueOf(distance));

        // Record count parses as in mergeRecordTotals: the total through Float then int, newTotal
        // through Integer.valueOf, so a failed parse on either side leaves 0 or the total's own
        // count.
        int count = 0;
        try {
            count = Float.valueOf(total.getRecordTotal()).intValue();
            count += Integer.valueOf(newTotal.getTotalRecord());
        } catch (Exception e) {
            e.printStackTrace();
        }
        total.setRecordTotal(String.valueOf(count));
        if (total.getSportType() == 5) {
            double height = total.getTotalHikingHeight();
            height += newTotal.getTotalHikingHeight();
            total.setTotalHikingHeight(height);
        }
    }

    /**
     * 轨迹图片为空或本地文件不存在时设置轨迹图片标记
     */
    public static void ensureTrackImgFlag(SportsReportInfo reportInfo) {
        // Sets trackImgFlag to SportsDataRepository.defaultVersion when the track image is empty
        // or its file is missing; when the file exists the flag is left as it was.
        if (reportInfo == null) {
            return;
        }
        String localTrackImg = reportInfo.getTrackImg();
        if (TextUtils.isEmpty(localTrackImg)) {
            reportInfo.setTrackImgFlag(SportsDataRepository.defaultVersion);
        } else {
            DebugLogger.logDebug(tag, "needTrackImgUpload: trackImg: " + localTrackImg);
            // The image text is read as a URI and only its path part is checked, so a file URI and
            // a bare absolute path naming the same file give the same result.
            Uri uri = Uri.parse(localTrackImg);
            String scheme = uri.getScheme();
            DebugLogger.logDebug(tag, "needTrackImgUpload: scheme: " + scheme);
            String path = uri.getPath();
            DebugLogger.logDebug(tag, "needTrackImgUpload: path: " + path);
            File trackImgFile = new File(path);
            if (!trackImgFile.exists()) {
                reportInfo.setTrackImgFlag(SportsDataRepository.defaultVersion);
            }
        }
    }

    /**
     * 轨迹图片的合并
     */
    public static HashMap<String, SportsRecordData> mergeTrackImages(List<SportsRecordData> recordDatas, List<SportsRecordData> localDatas) {
        // Returns null, not an empty map, when either list is null or empty.
        if (recordDatas == null || recordDatas.size() == 0)
            return null;
        if (localDatas == null || localDatas.size() == 0)
            return null;

        HashMap<String, SportsRecordData> noImgMap = new HashMap<String, SportsRecordData>();
        //首先建立一个map 保存uuid--本地数据
        for (SportsRecordData item : localDatas) {
            // A later local record with the same uuid replaces an earlier one in the map.
            noImgMap.put(item.getUuid(), item);
        }

        //然后循环需要更新的
        for (SportsRecordData item : recordDatas) {
            String uuid = item.getUuid();
            // An incoming record takes the local track image only when its own is empty and a
            // local record with its uuid exists; that local entry is then removed.
            if (TextUtils.isEmpty(item.getTrackImg()) && noImgMap.get(uuid) != null) {
                item.setTrackImg(noImgMap.get(uuid).getTrackImg());
                noImgMap.remove(uuid);
            }
        }
        // What remains are local records not used to fill an image: those whose incoming record
        // already had one, and those with no incoming counterpart.
        return noImgMap;
    }


    /**
     * 从运动周数据中转换 StepWeekData
     */
    public static List<StepWeekData> toStepWeekDataFromSports(List<SportsWeekData> weekDatas) {
        // Copies begin and end time, device, user, distance, total time and calories from sports
        // week rows into new step week rows; step counts, ids and owner are not set.
        List<StepWeekData> newOnes = new ArrayList<StepWeekData>();
        if (weekDatas == null || weekDatas.size() == 0)
            return newOnes;

        for (SportsWeekData item : weekDatas) {
            StepWeekData newOne = new StepWeekData();
            newOne.setBeginTime(item.getBeginTime());
            newOne.setEndTime(item.getEndTime());
            newOne.setDeviceId(item.getDeviceId());
            newOne.setUserId(item.getUserId());
            newOne.setDistance(item.getDistance());
            newOne.setSportsTotalTime(item.getTotalTime());
            newOne.setCalorie(item.getCalorie());
            newOnes.add(newOne);
        }
        return newOnes;
    }


    /**
     * 从运动月数据中转换 StepMonthData
     */
    public static List<StepMonthData> toStepMonthDataFromSports(List<SportsWeekData> weekDatas) {
        // Takes SportsWeekData, the same input type as toStepWeekDataFromSports, and copies the
        // same seven fields into StepMonthData.
        List<StepMonthData> newOnes = new ArrayList<StepMonthData>();
        if (weekDatas == null || weekDatas.size() == 0)
            return newOnes;

        for (SportsWeekData item : weekDatas) {
            StepMonthData newOne = new StepMonthData();
            newOne.setBeginTime(item.getBeginTime());
            newOne.setEndTime(item.getEndTime());
            newOne.setDeviceId(item.getDeviceId());
            newOne.setUserId(item.getUserId());
            newOne.setDistance(item.getDistance());
            newOne.setSportsTotalTime(item.getTotalTime());
            newOne.setCalorie(item.getCalorie());
            newOnes.add(newOne);
        }
        return newOnes;
    }


    /**
     * 从运动年数据中转换 StepYearData
     */
    public static List<StepYearData> toStepYearDataFromSports(List<SportsYearData> weekDatas) {
        // Like the week and month versions, but also carries the per-day distance, calorie and
        // time averages and the sports day count.
        List<StepYearData> newOnes = new ArrayList<StepYearData>();
        if (weekDatas == null || weekDatas.size() == 0)
            return newOnes;

        for (SportsYearData item : weekDatas) {
            StepYearData newOne = new StepYearData();
            newOne.setBeginTime(item.getBeginTime());
            newOne.setEndTime(item.getEndTime());
            newOne.setDeviceId(item.getDeviceId());
            newOne.setUserId(item.getUserId());
            newOne.setDistance(item.getDistance());
            newOne.setSportsTotalTime(item.getSportsTotalTime());
            newOne.setCalorie(item.getCalorie());
            newOne.setDistanceAvg(item.getDistanceAvg());
            newOne.setCalorieAvg(item.getCalorieAvg());
            newOne.setSportsTotalTimeAvg(item.getSportsTotalTimeAvg());
            newOne.setSportsDayCount(item.getSportsDayCount());
            newOnes.add(newOne);
        }
        return newOnes;
    }


    /**
     * 将网络返回的 运动周数据 转换  DB格式
     */
    public static List<SportsWeekData> toSportsWeekData(
            List<SportsWeekDataInfo> weekDataInfos, int sportType) {
        // Null or empty input gives an empty list; each entry is dated from movementDay through
        // startOfWeek with an end of begin plus DAY_MILLIS minus 1 ms.
        List<SportsWeekData> weekDatas = new ArrayList<SportsWeekData>();

        if (weekDataInfos == null || weekDataInfos.size() == 0) {
            return weekDatas;
        }
        for (SportsWeekDataInfo weekDataInfo : weekDataInfos) {
            SportsWeekData weekData = new SportsWeekData();
            weekData.setUserId(getCurrentUserId());
            weekData.setTotalTime(weekDataInfo.getTotalTime());
            weekData.setCalorie(weekDataInfo.getCalorie());
            weekData.setDistance(weekDataInfo.getDistance());
            weekData.setHikingHeight(weekDataInfo.getClimbingHeight());

            Date date = DateUtils2.parseDate(weekDataInfo.getMovementDay(), DateUtils2.DATE_PATTERN);
            date = DateUtils2.startOfWeek(date);

            weekData.setBeginTime(date);
            weekData.setEndTime(new Date(date.getTime() + SyncTaskBase.DAY_MILLIS - 1));
            weekData.setSportType(sportType);

            // The row key is makeSportUuid of the server id and sportType, so the same server id
            // under two sport types gives two different keys.
            weekData.setUuid(makeSportUuid(weekDataInfo.getId(), sportType));
            weekData.setSportRecord(weekDataInfo.getTotalRecord());
            weekDatas.add(weekData);
        }
        return weekDatas;
    }


    /**
     * 将网络返回的 运动年数据 转换  DB格式
     */
    public static List<SportsYearData> toSportsYearData(
            List<SportsYearDataInfo> yearDataInfos, int sportType) {
        List<SportsYearData> yearDatas = new ArrayList<SportsYearData>();

        if (yearDataInfos == null || yearDataInfos.size() == 0) {
            return yearDatas;
        }

        for (SportsYearDataInfo respBean : yearDataInfos) {
            SportsYearData yearData = new SportsYearData();
            // userId is the logged-in user; the second identical call leaves it unchanged.
            yearData.setUserId(getCurrentUserId());
            yearData.setUserId(getCurrentUserId());
            yearData.setSportsTotalTime(respBean.getTotalTime());
            yearData.setSportsTotalTimeAvg(respBean.getAvgTimeByDay());
            yearData.setCalorie(respBean.getCalorie());
            yearData.setCalorieAvg(respBean.getAvgCalorieByDay());
            yearData.setDistance(respBean.getDistance());
            yearData.setDistanceAvg(respBean.getAvgDistanceByDay());
            yearData.setHikingHeight(respBean.getClimbingHeight());
            yearData.setHikingHeightAvg(respBean.getAvgClimbingHeightByDay());

            // Begin comes from startDay through startOfMonth and end from endDay through
            // startOfDay plus DAY_MILLIS minus 1 ms, both parsed with DATE_PATTERN.
            Date date = DateUtils2.parseDate(respBean.getStartDay(), DateUtils2.DATE_PATTERN);
            date = DateUtils2.startOfMonth(date);
            yearData.setBeginTime(date);

            date = DateUtils2.parseDate(respBean.getEndDay(), DateUtils2.DATE_PATTERN);
            date = DateUtils2.startOfDay(date);
            yearData.setEndTime(new Date(date.getTime() + SyncTaskBase.DAY_MILLIS - 1));

            yearData.setSportsDayCount(respBean.getDaysNum());
            yearData.setSportType(sportType);

            yearData.setUuid(makeSportUuid(respBean.getId(), sportType));
            yearData.setSportRecord(respBean.getTotalRecord());

            yearDatas.add(yearData);
        }
        return yearDatas;
    }

    /**
     * Treats null and zero size the same; the raw List parameter lets it accept any element type.
     */
    public static boolean isListEmpty(List list) {
        if (list == null || list.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将网络返回的 广告投放数据 转换  DB格式
     */
    public static HashMap parseAdsMap(String adsStr) {
        // Empty text gives null, while text that parses to null gives an empty map; otherwise each
        // entry maps positionId to its ads, and a repeated positionId keeps the last entry.
        if (TextUtils.isEmpty(adsStr)) {
            return null;
        }
        HashMap adsMap = new HashMap();
        Gson gson = new Gson();
        ArrayList<HttpAdsRespBean> httpAdsRespBeens = gson.fromJson(adsStr, new TypeToken<ArrayList<HttpAdsRespBean>>() {
        }.getType());
        if (httpAdsRespBeens == null) {
            return adsMap;
        }
        for (HttpAdsRespBean respBean : httpAdsRespBeens) {
            adsMap.put(respBean.getPositionId(), respBean.getAds());
        }
        return adsMap;
    }

    /**
     * 将网络返回的 运动记录数据 转换  DB格式
     */
    public static List<SportsRecordData> toSportsRecordData(
            List<SportsRecordDataRespBean> respBeans) {
        // Null input gives an empty list; each bean becomes one record without user id or parsed
        // dates, which fillSportsRecords can add afterwards.
        List<SportsRecordData> recordDatas = new ArrayList<SportsRecordData>();
        if (respBeans == null) {
            return recordDatas;
        }
        SportsRecordData recordData = null;
        for (SportsRecordDataRespBean respBean : respBeans) {
            recordData = new SportsRecordData();
            recordData.setUuid(respBean.getUuid());
            recordData.setRunningTime(respBean.getRunningTime());
            recordData.setDistance(respBean.getDistance());
            recordData.setTotalTime(respBean.getTotalTime());
            recordData.setTrackImg(respBean.getTrackImg());
            recordData.setCalories(respBean.getCalories());
            recordData.setSubType(respBean.getSportSubType());
            recordData.setTotalHikingHeight(respBean.getClimbingHeight());
            recordData.setSource(respBean.getSource());
            recordData.setSportType(respBean.getSportType());
            recordDatas.add(recordData);
        }
        return recordDatas;
    }

    /**
     * 将网络返回的 运动记录数据 转换  DB格式
     */
    public static List<SportsRecordData> toSportsRecordDataByType(int sportType,
            List<SportsRecordDataRespBean> respBeans) {

        // Only sport type 3 takes the machine path; every other type is delegated to
        // toSportsRecordData.
        if (sportType != 3) {
            return toSportsRecordData(respBeans);
        }

        List<SportsRecordData> recordDatas = new ArrayList<SportsRecordData>();
        if (respBeans == null) {
            return recordDatas;
        }
        SportsRecordData recordData = null;
        for (SportsRecordDataRespBean respBean : respBeans) {
            // Machine records are built as MachineSportsRecordData2 so they can carry a device id;
            // subtype, hiking height, source and sport type are not copied on this path.
            recordData = new MachineSportsRecordData2();
            recordData.setUuid(respBean.getUuid());
            ((MachineSportsRecordData2) recordData).setDeviceId(respBean.getDeviceId());
            recordData.setRunningTime(respBean.getRunningTime());
            recordData.setDistance(respBean.getDistance());
            recordData.setTotalTime(respBean.getTotalTime());
            recordData.setTrackImg(respBean.getTrackImg());
            recordData.setCalories(respBean.getCalories());
            recordDatas.add(recordData);
        }
        return recordDatas;
    }


    /**
     * 转换机械运动类
     */

    public static List<MachineSportsRecordData> toMachineSportsRecords(List<SportsRecordData> dataList, int type) {
        // Every element must be a MachineSportsRecordData2, as built by toSportsRecordDataByType
        // for type 3 or by toSportsRecordDataFromMachine, or the cast in the loop throws
        // ClassCastException; a null list throws NullPointerException.
        List<MachineSportsRecordData> records = new ArrayList<MachineSportsRecordData>();
        for (SportsRecordData recordData : dataList) {
            MachineSportsRecordData bean = new MachineSportsRecordData();
            bean.setUserId(recordData.getUserId());
            bean.setUuid(recordData.getUuid());
            bean.setSportsType(type);
            bean.setDeviceId(((MachineSportsRecordData2) recordData).getDeviceId());
            bean.setMovementTime(recordData.getRunningTime());
            bean.setMovementDate(recordData.getRunningTimeDate());
            bean.setDuration(recordData.getTotalTime());
            bean.setCalories(recordData.getCalories());
            // Distance goes through getDistanceDouble, turning the record's distance into a number
            // for the machine row.
            bean.setDistance(recordData.getDistanceDouble());
            records.add(bean);
        }
        return records;
    }

    /**
     * 机械转运动数据
     */
    public static List<SportsRecordData> toSportsRecordDataFromMachine(List<MachineSportsRecordData> machineSportsRecordDatas, int sportsType) {
        List<SportsRecordData> recordDatas = new ArrayList<SportsRecordData>();
        for (MachineSportsRecordData machineSportsRecordData : machineSportsRecordDatas) {
            SportsRecordData recordData = new MachineSportsRecordData2();
            recordData.setUserId(machineSportsRecordData.getUserId());
            recordData.setUuid(machineSportsRecordData.getUuid());
            ((MachineSportsRecordData2) recordData).setDeviceId(machineSportsRecordData.getDeviceId());
            recordData.setRunningTime(machineSportsRecordData.getMovementTime());
            recordData.setRunningTimeDate(machineSportsRecordData.getMovementDate());
            // date is formatted from movementDate, while monthDate is parsed from the movementTime
            // text with SHORT_DATE_PATTERN.
            recordData.setDate(DateUtils2.formatDate(machineSportsRecordData.getMovementDate(),
                    DateUtils2.SHORT_DATE_PATTERN));
            recordData.setMonthDate(DateUtils2.parseDate(machineSportsRecordData.getMovementTime(),
                    DateUtils2.SHORT_DATE_PATTERN));
            recordData.setSportType(sportsType);
            // Duration is narrowed to int with a cast to fit the record's totalTime.
            recordData.setTotalTime((int) machineSportsRecordData.getDuration());
            recordData.setCalories(machineSportsRecordData.getCalories());
            // Distance is stored back as text through String.valueOf, the form getDistanceDouble
            // reads.
            recordData.setDistance(String.valueOf(machineSportsRecordData.getDistance()));
            recordDatas.add(recordData);
        }
        return recordDatas;
    }


    /**
     * 将网络返回的 运动记录报告详情 转换  DB格式
     */
    public static SportsReportInfo toSportsReportInfo(SportsReportInfoRespBean respBean) {
        // Null input gives an empty SportsReportInfo, not null; otherwise the summary and every
        // series list are copied as sent, with no decompression.
        SportsReportInfo reportInfo = new SportsReportInfo();
        if (respBean == null)
            return reportInfo;
        reportInfo.setUUID(respBean.getUUID());
        reportInfo.setUserId(respBean.getUserId());
        reportInfo.setDeviceId(respBean.getDeviceId());
        reportInfo.setReportFlag(respBean.getReportFlag());
        reportInfo.setTrackImgFlag(respBean.getTrackImgFlag());
        reportInfo.setTrackImg(respBean.getTrackImg());
        reportInfo.setSportType(respBean.getSportType());
        reportInfo.setStepHzList(respBean.getStepHzList());
        reportInfo.setAltitudeHzList(respBean.getAltitudeHzList());
        reportInfo.setRealTimeSpeedHzList(respBean.getRealtimeSpeedHzList());
        reportInfo.setLocationList(respBean.getLocationList());
        reportInfo.setKmPaceList(respBean.getKmPaceList());
        reportInfo.setSummary(respBean.getSummary());
        reportInfo.setSportSubType(respBean.getSportSubType());
        return reportInfo;
    }

    /**
     * Fills the report's series lists from the gzip-compressed JSON strings inside its summary,
     * the reverse of compressReportLists; a null report or an empty summary does nothing.
     */
    public static void parseSportsReportSummary(SportsReportInfo reportInfo) {
        DebugLogger.logDebug(tag, "parseSportsReportInfo");
        if (reportInfo == null || TextUtils.isEmpty(reportInfo.getSummary())) {
            DebugLogger.logDebug(tag, "reportInfo = null");
            return;
        }
        Gson gson = new Gson();
        RunningReportBean runningReportBean = gson.fromJson(reportInfo.getSummary(), RunningReportBean.class);
        if (runningReportBean == null) {
            DebugLogger.logDebug(tag, "runningReportBean = null");
            return;
        }

        String dataVersionStr = runningReportBean.getDataVersion();
        DebugLogger.logDebug(tag, "dataVersionStr = " + dataVersionStr);
        // A missing or non-numeric dataVersion counts as 0, and any version below 1 leaves the
        // lists untouched.
        int dataVersion = 0;
        try {
            dataVersion = Integer.parseInt(dataVersionStr);
        } catch (Exception ex) {
            DebugLogger.logDebug(tag, ex.getLocalizedMessage());
        }

        // 如果版本小于1，直接返回
        if (dataVersion < 1) {
            return;
        }
        if (runningReportBean != null) {
            DebugLogger.logDebug(tag, "KmPaceListZipStr = " + runningReportBean.getKmPaceListZipStr());
            // Each setter below runs unconditionally, so the parsed result replaces the report's
            // list even when it is null.
            String kmJsonStr = GzipUtils.decompress(runningReportBean.getKmPaceListZipStr());
            DebugLogger.logDebug(tag, "kmJsonStr = " + kmJsonStr);
            // The km pace list is parsed with GsonFactory.createGson(), while the other four lists
            // use the plain Gson created above.
            ArrayList<Integer> kmPaceList = GsonFactory.createGson().fromJson(kmJsonStr,
                    new TypeToken<ArrayList<Integer>>() {
                    }.getType());
            if (kmPaceList != null) {
                DebugLogger.logDebug(tag, "kmPaceList.size = " + kmPaceList.size());
            }
            reportInfo.setKmPaceList(kmPaceList);


            DebugLogger.logDebug(tag, "StepHzListZipStr = " + runningReportBean.getStepHzListZipStr());
            String stepJsonStr = GzipUtils.decompress(runningReportBean.getStepHzListZipStr());
            DebugLogger.logDebug(tag, "stepJsonStr = " + stepJsonStr);
            ArrayList<Integer> stepHzList = gson.fromJson(stepJsonStr, new TypeToken<ArrayList<Integer>>() {
            }.getType());
            if (stepHzList != null) {
                DebugLogger.logDebug(tag, "stepList.size = " + stepHzList.size());
            }
            reportInfo.setStepHzList(stepHzList);


            DebugLogger.logDebug(tag, "AltitudeHzListZipStr = " + runningReportBean.getAltitudeHzListZipStr());
            String altitudeJsonStr = GzipUtils.decompress(runningReportBean.getAltitudeHzListZipStr());
            DebugLogger.logDebug(tag, "altitudeJsonStr = " + altitudeJsonStr);
            ArrayList<Double> altitudeHzList = gson.fromJson(altitudeJsonStr, new TypeToken<ArrayList<Double>>() {
            }.getType());
            if (altitudeHzList != null) {
                DebugLogger.logDebug(tag, "altitudeHzList.size = " + altitudeHzList.size());
            }
            reportInfo.setAltitudeHzList(altitudeHzList);


            DebugLogger.logDebug(tag, "RealTimeSpeedHzListZipStr = " + runningReportBean.getRealTimeSpeedHzListZipStr());
            String realTimeSpeedJsonStr = GzipUtils.decompress(runningReportBean.getRealTimeSpeedHzListZipStr());
            DebugLogger.logDebug(tag, "realTimeSpeedJsonStr = " + realTimeSpeedJsonStr);
            ArrayList<Double> realTimeSpeedHzList = gson.fromJson(realTimeSpeedJsonStr, new TypeToken<ArrayList<Double>>() {
            }.getType());
            if (realTimeSpeedHzList != null) {
                DebugLogger.logDebug(tag, "realTimeSpeedHzList.size = " + realTimeSpeedHzList.size());
            }
            reportInfo.setRealTimeSpeedHzList(realTimeSpeedHzList);


            DebugLogger.logDebug(tag, "LocationListZipStr = " + runningReportBean.getLocationListZipStr());
            String locationJsonStr = GzipUtils.decompress(runningReportBean.getLocationListZipStr());
            DebugLogger.logDebug(tag, "locationJsonStr = " + locationJsonStr);
            // Locations are a list of segments, each a list of LatLng points.
            ArrayList<ArrayList<LatLng>> locationList = gson.fromJson(locationJsonStr, new TypeToken<ArrayList<ArrayList<LatLng>>>() {
            }.getType());
            if (locationList != null) {
                DebugLogger.logDebug(tag, "locationList.size = " + locationList.size());
            }
            reportInfo.setLocationList(locationList);

        }
    }

    /**
     * Moves each non-empty series list from the report into a compressed JSON string on the bean
     * and nulls the list; null or empty lists are left alone and their bean field is not touched.
     */
    public static void compressReportLists(SportsReportInfo reportInfo, RunningReportBean runningReportBean) {
        if (reportInfo == null || runningReportBean == null) {
            return;
        }
        Gson gson = new Gson();

        if (!isListEmpty(reportInfo.getKmPaceList())) {
            String kmPaceListZipStr = GzipUtils.compress(gson.toJson(reportInfo.getKmPaceList()));
            runningReportBean.setKmPaceListZipStr(kmPaceListZipStr);
            // 清空原list
            reportInfo.setKmPaceList(null);
        }

        if (!isListEmpty(reportInfo.getStepHzList())) {
            String stepHzListZipStr = GzipUtils.compress(gson.toJson(reportInfo.getStepHzList()));
            runningReportBean.setStepHzListZipStr(stepHzListZipStr);
            reportInfo.setStepHzList(null);
        }

        if (!isListEmpty(reportInfo.getAltitudeHzList())) {
            String altitudeHzListZipStr = GzipUtils.compress(gson.toJson(reportInfo.getAltitudeHzList()));
            runningReportBean.setAltitudeHzListZipStr(altitudeHzListZipStr);
            reportInfo.setAltitudeHzList(null);
        }

        if (!isListEmpty(reportInfo.getRealTimeSpeedHzList())) {
            String realTimeSpeedHzListZipStr = GzipUtils.compress(gson.toJson(reportInfo.getRealTimeSpeedHzList()));
            runningReportBean.setRealTimeSpeedHzListZipStr(realTimeSpeedHzListZipStr);
            reportInfo.setRealTimeSpeedHzList(null);
        }

        if (!isListEmpty(reportInfo.getLocationList())) {
            String locationListZipStr = GzipUtils.compress(gson.toJson(reportInfo.getLocationList()));
            runningReportBean.setLocationListZipStr(locationListZipStr);
            reportInfo.setLocationList(null);
        }
    }

    /**
     * Null input gives null; otherwise the Gson JSON of the value, gzip-compressed by GzipUtils.
     */
    public static <T> String compressJson(T list) {
        String compressedData = null;
        String jsonStr = null;
        if (list != null) {
            Gson gson = new Gson();
            jsonStr = gson.toJson(list);
            compressedData = GzipUtils.compress(jsonStr);
        }

        return compressedData;
    }

    /**
     * Decompresses, then parses into the type described by typeToken; the assignment to
     * ArrayList<T> is unchecked, so typeToken must describe an ArrayList.
     */
    public static <T> ArrayList<T> decompressJson(String listStr, TypeToken typeToken) {
        String jsonStr = GzipUtils.decompress(listStr);
        Gson gson = new Gson();
        ArrayList<T> list = gson.fromJson(jsonStr, typeToken.getType());
        return list;
    }

    /**
     * Null input gives an empty record. Otherwise the stored report must hold both sides: the
     * active side's user becomes userId and the passive side's user becomes the partner, with role
     * fixed to ROLE_SPONSOR.
     */
    public static SportsPKRecordData toSportsPKRecordData(SportsPKReportInfo sportsPKReportInfo) {
        SportsPKRecordData sportsPKRecordData = new SportsPKRecordData();
        if (sportsPKReportInfo != null) {
            sportsPKRecordData.setPkUUID(sportsPKReportInfo.getPkUUID());
            sportsPKRecordData.setReportInfo(sportsPKReportInfo.getReportInfo());
            sportsPKRecordData.setPartnerUserId(sportsPKReportInfo.getReportInfo().getPassiveSide().getUserId());
            sportsPKRecordData.setRole(PKSyncRepository.ROLE_SPONSOR);
            sportsPKRecordData.setSportType(sportsPKReportInfo.getReportInfo().getSportType());
            sportsPKRecordData.setSportSubType(sportsPKReportInfo.getReportInfo().getSportSubType());
            sportsPKRecordData.setUserId(sportsPKReportInfo.getReportInfo().getActiveSide().getUserId());
            sportsPKRecordData.setStartTime(sportsPKReportInfo.getStartTime());
        }
        return sportsPKRecordData;
    }

    /**
     * Builds one PK record per server entry; the entry's own pace, time and distance describe the
     * user and the pker* figures describe the partner, whose sex, name, image and constellation
     * are filled only on the partner side.
     */
    public static List<SportsPKRecordData> toPkRecords(List<PKRecordRespBean> pkRecords, int role, String userId, int sportType) {
        List<SportsPKRecordData> sportsPKRecordDatas = new ArrayList<SportsPKRecordData>();
        if (pkRecords != null && pkRecords.size() != 0) {
            for (PKRecordRespBean recordRespBean : pkRecords) {
                SportsPKRecordData sportsPKRecordData = new SportsPKRecordData();
                sportsPKRecordData.setStartTime(DateUtils2.parseDate(recordRespBean.getStartTime(), DateUtils2.DATETIME_PATTERN));
                sportsPKRecordData.setRole(role);
                sportsPKRecordData.setUserId(userId);
                sportsPKRecordData.setPartnerUserId(recordRespBean.getCustNum());
                sportsPKRecordData.setSportType(sportType);
                sportsPKRecordData.setSportSubType(recordRespBean.getRunType());
                sportsPKRecordData.setPkUUID(recordRespBean.getReportUuid());

                PKReportJsonBean reportJsonBean = new PKReportJsonBean();
                // 设置PK状态
                reportJsonBean.setPkState(recordRespBean.getPkStatus());

                // 用户本身
                PKUserData activeSideUserData = new PKUserData();
                // 平均配速
                activeSideUserData.setAveragePace(recordRespBean.getAveragePace());
                // 本次运动总时间
                activeSideUserData.setTotalTime(recordRespBean.getTotalTime());
                // 本次运动的距离
                activeSideUserData.setDistance(recordRespBean.getDistance());
                activeSideUserData.setUserId(userId);
                activeSideUserData.setStartTime(recordRespBean.getStartTime());

                // 对方
                PKUserData passiveSideUserData = new PKUserData();
                // 平均配速
                passiveSideUserData.setAveragePace(recordRespBean.getPkerAveragePace());
                // 本次运动总时间
                passiveSideUserData.setTotalTime(recordRespBean.getPkerTotalTime());
                // 本次运动的距离
                passiveSideUserData.setDistance(recordRespBean.getPkerDistance());
                passiveSideUserData.setUserId(recordRespBean.getCustNum());
                // 设置性别
                passiveSideUserData.setSex(toSexText(recordRespBean.getuSex()));
                // 用户名
                passiveSideUserData.setName(recordRespBean.getNickName());
                // 头像地址
                passiveSideUserData.setImgUrl(recordRespBean.getHeadImg());
                // 设置星座
                passiveSideUserData.setConstellation(recordRespBean.getConstellation());
                //开始时间
                passiveSideUserData.setStartTime(recordRespBean.getStartTime());
                // role decides placement: as sponsor the user is the active side; any other role
                // swaps the two, putting the partner on the active side.
                if (role == PKSyncRepository.ROLE_SPONSOR) {
                    reportJsonBean.setActiveSide(activeSideUserData);
                    reportJsonBean.setPassiveSide(passiveSideUserData);
                } else {
                    reportJsonBean.setActiveSide(passiveSideUserData);
                    reportJsonBean.setPassiveSide(activeSideUserData);
                }

                sportsPKRecordData.setReportInfo(reportJsonBean);
                sportsPKRecordDatas.add(sportsPKRecordData);
            }
        }
        return sportsPKRecordDatas;
    }

    /**
     * Unlike toPkRecords, the partner is always the active side whatever role is, and here the
     * entry's own figures go to the partner while the pker* figures go to the user.
     */
    public static List<SportsPKRecordData> toPkRecordsByPartner(List<PKRecordRespBean> pkRecords, int role, String userId, int sportType) {
        List<SportsPKRecordData> sportsPKRecordDatas = new ArrayList<SportsPKRecordData>();
        if (pkRecords != null && pkRecords.size() != 0) {
            for (PKRecordRespBean recordRespBean : pkRecords) {
                SportsPKRecordData sportsPKRecordData = new SportsPKRecordData();
                sportsPKRecordData.setStartTime(DateUtils2.parseDate(recordRespBean.getStartTime(), DateUtils2.DATETIME_PATTERN));
                sportsPKRecordData.setRole(role);
                sportsPKRecordData.setUserId(userId);
                sportsPKRecordData.setPartnerUserId(recordRespBean.getCustNum());
                sportsPKRecordData.setSportType(sportType);
                sportsPKRecordData.setSportSubType(recordRespBean.getRunType());
                sportsPKRecordData.setPkUUID(recordRespBean.getReportUuid());

                PKReportJsonBean reportJsonBean = new PKReportJsonBean();
                // 设置PK状态
                reportJsonBean.setPkState(recordRespBean.getPkStatus());

                // 发起方（对方）
                PKUserData activeSideUserData = new PKUserData();
                // 平均配速
                activeSideUserData.setAveragePace(recordRespBean.getAveragePace());
                // 本次运动总时间
                activeSideUserData.setTotalTime(recordRespBean.getTotalTime());
                // 本次运动的距离
                activeSideUserData.setDistance(recordRespBean.getDistance());
                activeSideUserData.setStartTime(recordRespBean.getStartTime());
                activeSideUserData.setUserId(recordRespBean.getCustNum());
                // 设置性别
                activeSideUserData.setSex(toSexText(recordRespBean.getuSex()));
                // 用户名
                activeSideUserData.setName(recordRespBean.getNickName());
                // 头像地址
                activeSideUserData.setImgUrl(recordRespBean.getHeadImg());
                // 设置星座
                activeSideUserData.setConstellation(recordRespBean.getConstellation());

                // 受邀方（用户本身）
                PKUserData passiveSideUserData = new PKUserData();
                // 平均配速
                passiveSideUserData.setAveragePace(recordRespBean.getPkerAveragePace());
                // 本次运动总时间
                passiveSideUserData.setTotalTime(recordRespBean.getPkerTotalTime());
                // 本次运动的距离
                passiveSideUserData.setDistance(recordRespBean.getPkerDistance());
                passiveSideUserData.setStartTime(recordRespBean.getStartTime());
                passiveSideUserData.setUserId(userId);

                reportJsonBean.setActiveSide(activeSideUserData);
                reportJsonBean.setPassiveSide(passiveSideUserData);


                sportsPKRecordData.setReportInfo(reportJsonBean);
                sportsPKRecordDatas.add(sportsPKRecordData);
            }
        }
        return sportsPKRecordDatas;
    }

    /**
     * Maps the two code strings to 男 (male) and 女 (female); any other value, including null, gives
     * an empty string.
     */
    public static String toSexText(String recordRespBean) {
        String sexText = "";
        if ("124000000010".equals(recordRespBean)) {
            sexText = "男";
        } else if ("124000000020".equals(recordRespBean)) {
            sexText = "女";
        }
        return sexText;
    }


    /**
     * Null input gives an empty bean; the start time is formatted with DATETIME_PATTERN, the text
     * form toSportsPKReportInfo parses back.
     */
    public static PKReportInfoHttpBean toPKReportInfoHttpBean(SportsPKReportInfo reportInfo) {
        PKReportInfoHttpBean infoHttpBean = new PKReportInfoHttpBean();
        if (reportInfo == null) {
            return infoHttpBean;
        }
        infoHttpBean.setPkUUID(reportInfo.getPkUUID());
        infoHttpBean.setStartTime(DateUtils2.formatDate(reportInfo.getStartTime(), DateUtils2.DATETIME_PATTERN));
        infoHttpBean.setReportInfo(reportInfo.getReportInfo());
        infoHttpBean.setReportStatus(reportInfo.getReportStatus());
        infoHttpBean.setSportReportStatus(reportInfo.getSportReportStatus());
        infoHttpBean.setSportSubType(reportInfo.getSportSubType());
        infoHttpBean.setSportType(reportInfo.getSportType());
        infoHttpBean.setUserId(reportInfo.getUserId());
        infoHttpBean.setUuid(reportInfo.getUuid());
        return infoHttpBean;
    }

    /**
     * The report arrives as a JSON string inside the response and is parsed into
     * PKReportInfoHttpBean, the same bean toPKReportInfoHttpBean builds; null input or
     * unparsable-to-null text gives an empty info.
     */
    public static SportsPKReportInfo toSportsPKReportInfo(PKReportInfoHttpRespBean pkReportInfoHttpBean) {
        SportsPKReportInfo pkReportInfo = new SportsPKReportInfo();
        if (pkReportInfoHttpBean == null) {
            return pkReportInfo;
        }
        String reportStr = pkReportInfoHttpBean.getReport();
        Gson gson = new Gson();
        PKReportInfoHttpBean infoHttpBean = gson.fromJson(reportStr, PKReportInfoHttpBean.class);
        if (infoHttpBean != null) {
            pkReportInfo.setPkUUID(infoHttpBean.getPkUUID());

            // Both status fields are set to STATUS_RUNNING whatever values were uploaded.
            pkReportInfo.setSportReportStatus(SyncTaskBase.STATUS_RUNNING);
            pkReportInfo.setReportStatus(SyncTaskBase.STATUS_RUNNING);
            pkReportInfo.setReportInfo(infoHttpBean.getReportInfo());
            pkReportInfo.setSportSubType(infoHttpBean.getSportSubType());
            pkReportInfo.setSportType(infoHttpBean.getSportType());
            pkReportInfo.setUserId(infoHttpBean.getUserId());
            // The uuid is copied only when isDelete equals CodeConstants.levelNone; otherwise it
            // stays unset.
            if (pkReportInfoHttpBean.getIsDelete() == CodeConstants.levelNone) {
                pkReportInfo.setUuid(infoHttpBean.getUuid());
            }

            pkReportInfo.setStartTime(DateUtils2.parseDate(infoHttpBean.getStartTime(), DateUtils2.DATETIME_PATTERN));
        }

        return pkReportInfo;
    }

    public static boolean isMapEmpty(Map pkTokenMap) {
        if (pkTokenMap == null || pkTokenMap.size() == 0) {
            return true;
        } else {
            return false;
        }
    }


    public static ArrayList<MachineSportsRecordData> toMachineSportsRecordList(MachineSportsRecordDataRespBean machineSportsRecordDataResp
            , int sportsType) {
        // The response itself must not be null; a null or empty report list gives an empty result.
        ArrayList<MachineSportsRecordData> machineSportsRecordDatas = new ArrayList<MachineSportsRecordData>();
        ArrayList<MachineSportsRecordDataRespBean.ReportList> reportList = machineSportsRecordDataResp.getReportList();
        if (reportList == null || reportList.isEmpty()) {
            return machineSportsRecordDatas;
        }
        for (MachineSportsRecordDataRespBean.ReportList reportList2 : reportList) {
            ArrayList<MachineSportsRecordDataRespBean.SportsRecordData> dataList = reportList2.getList();
            // A report group with a null list still adds one blank MachineSportsRecordData, so the
            // result can contain placeholder rows with no uuid or device id.
            if (dataList == null) {
                machineSportsRecordDatas.add(new MachineSportsRecordData());
                continue;
            }
            for (MachineSportsRecordDataRespBean.SportsRecordData sportsRecordData : dataList) {
                MachineSportsRecordData machineSportsRecordData = new MachineSportsRecordData();
                // Every row takes the response-level device id rather than a per-record one.
                machineSportsRecordData.setDeviceId(machineSportsRecordDataResp.getDeviceId());
                machineSportsRecordData.setUuid(sportsRecordData.getUuid());
                machineSportsRecordData.setSportsType(sportsType);
                machineSportsRecordData.setMovementTime(sportsRecordData.getMovementTime());
                machineSportsRecordData.setDistance(sportsRecordData.getDistance());
                machineSportsRecordData.setStepCount(sportsRecordData.getStepCount());
                machineSportsRecordData.setCalories(sportsRecordData.getCalories());
                machineSportsRecordData.setDuration(sportsRecordData.getDuration());
                machineSportsRecordData.setReportType(sportsRecordData.getReportType());
                // movementDate is parsed from the same movementTime text with DATETIME_PATTERN.
                machineSportsRecordData.setMovementDate(DateUtils2.parseDate(sportsRecordData.getMovementTime(), DateUtils2.DATETIME_PATTERN));
                machineSportsRecordDatas.add(machineSportsRecordData);
            }
        }
        return machineSportsRecordDatas;
    }


    /**
     * Null response gives an empty total with no sport type or user set.
     */
    public static SportsTotalData toSportsTotalData(SportsTotalDataRespBean dataRespBean, int sportsType, String currentUserId) {
        SportsTotalData sportsTotalData = new SportsTotalData();
        if (dataRespBean == null) {
            return sportsTotalData;
        }
        sportsTotalData.setSportType(sportsType);
        sportsTotalData.setTotalHikingHeight(dataRespBean.getTotalClimbingHeight());
        sportsTotalData.setTotalDistance(dataRespBean.getTotalDistance());
        sportsTotalData.setUserId(currentUserId);
        sportsTotalData.setUuid(dataRespBean.getUuid());
        sportsTotalData.setRunningTime(dataRespBean.getRunningTime());
        sportsTotalData.setRecordTotal(dataRespBean.getRecordTotal());

        return sportsTotalData;
    }

    /**
     * 本地有而新列表中没有的记录, keyed by uuid.
     */
    public static HashMap<String, SportsRecordData> getRemovedRecords(List<SportsRecordData> newRecords,
            List<SportsRecordData> localRecords) {
        // Starts from all local records keyed by uuid and strikes out every uuid found in
        // newRecords; null newRecords leaves all local records, and duplicate local uuids keep the
        // last.
        HashMap<String, SportsRecordData> removed = new HashMap<>();
        if (isListEmpty(localRecords)) {
            return removed;
        }
        for (SportsRecordData local : localRecords) {
            removed.put(local.getUuid(), local);
        }
        if (newRecords != null) {
            for (SportsRecordData record : newRecords) {
                removed.remove(record.getUuid());
            }
        }
        return removed;
    }

    /**
     * Removes nulls in place; the index advances only when the current element is kept, so runs of
     * nulls are all removed: [a, null, null, b] becomes [a, b]. With an int argument, remove
     * resolves to the remove-by-index overload.
     */
    public static void removeNullItems(List list) {
        if (isListEmpty(list)) {
            return;
        }
        int i = 0;
        while (i < list.size()) {
            if (list.get(i) == null) {
                list.remove(i);
            } else {
                i++;
            }
        }

    }

    /**
     * Null or empty input gives an empty list; null entries are skipped, so the result can be
     * shorter than the input.
     */
    public static List<FriendInfo> toFriendInfos(List<FriendInfoRespBean> respBeans) {
        List<FriendInfo> friendInfos = new ArrayList<FriendInfo>();
        if (isListEmpty(respBeans)) {
            return friendInfos;
        }
        FriendInfo friendInfo = null;
        for (FriendInfoRespBean respBean : respBeans) {
            if (respBean == null) {
                continue;
            }
            friendInfo = new FriendInfo();
            friendInfo.setUserId(respBean.getCustNum());
            friendInfo.setCreateTime(respBean.getCreateTime());
            friendInfo.setHeadImgUrl(respBean.getHeadImg());
            friendInfo.setSex(respBean.getuSex());
            friendInfo.setNickName(respBean.getNickName());
            friendInfos.add(friendInfo);
        }
        return friendInfos;
    }

    public static List<FriendApplyRecord> toFriendApplyRecords(List<FriendApplyRecordRespBean> respBeans) {
        List<FriendApplyRecord> friendApplyRecords = new ArrayList<FriendApplyRecord>();
        if (isListEmpty(respBeans)) {
            return friendApplyRecords;
        }
        FriendApplyRecord applyRecord = null;
        for (FriendApplyRecordRespBean respBean : respBeans) {
            if (respBean == null) {
                continue;
            }
            applyRecord = new FriendApplyRecord();
            // applyId becomes recordId and custNum becomes custId; null entries were skipped
            // above.
            applyRecord.setCustId(respBean.getCustNum());
            applyRecord.setApplyTime(respBean.getApplyTime());
            applyRecord.setRecordId(respBean.getApplyId());
            applyRecord.setHeadImgUrl(respBean.getHeadImg());
            applyRecord.setNickName(respBean.getNickName());
            applyRecord.setSex(respBean.getuSex());
            friendApplyRecords.add(applyRecord);
        }
        return friendApplyRecords;
    }

    /**
     * Null or empty input gives an empty string rather than JSON; otherwise non-null contacts
     * become telephone and nick name pairs wrapped in a ContactReqBean as its addressList.
     */
    public static String toContactRequestJson(List<ContactBean> contactBeans) {
        if (isListEmpty(contactBeans)) {
            return "";
        }
        List<NonBiuUserBean> nonBiuUserBeans = new ArrayList<NonBiuUserBean>();
        NonBiuUserBean nonBiuUserBean = null;
        for (ContactBean contactBean : contactBeans) {
            if (contactBean == null) {
                continue;
            }
            nonBiuUserBean = new NonBiuUserBean();
            nonBiuUserBean.setTelephone(contactBean.getPhone());
            nonBiuUserBean.setNickName(contactBean.getNickName());
            nonBiuUserBeans.add(nonBiuUserBean);
        }
        ContactReqBean contactReqBean = new ContactReqBean();
        contactReqBean.setAddressList(nonBiuUserBeans);
        Gson gson = new Gson();
        return gson.toJson(contactReqBean);
    }

    public static ContactBean toContactBean(ContactSearchRespBean respBean) {
        ContactBean contactBean = new ContactBean();
        if (respBean == null) {
            return contactBean;
        }
        // isFriend is turned into text by appending it to an empty string; null input returns an
        // empty bean.
        contactBean.setUserId(respBean.getCustNum());
        contactBean.setSex(respBean.getuSex());
        contactBean.setHeadImgUrl(respBean.getHeadImg());
        contactBean.setNickName(respBean.getNickName());
        contactBean.setPhone(respBean.getTelephone());
        contactBean.setIsFriend("" + respBean.getIsFriend());
        return contactBean;
    }

    /**
     * Null bean gives null, but queryRaceReportParam must not be null, since the race and report
     * ids come from it rather than from the response.
     */
    public static RaceReportInfo toRaceReportInfo(PersonalRaceReportInfoRespBean bean, QueryRaceReportParam queryRaceReportParam) {
        if (bean == null) {
            return null;
        }
        RaceReportInfo reportInfo = new RaceReportInfo();
        reportInfo.setRaceId(queryRaceReportParam.getRaceId());
        reportInfo.setRaceReportId(queryRaceReportParam.getReportId());
        reportInfo.setUserId(bean.getCustNum());
        reportInfo.setRaceName(bean.getMatchName());
        reportInfo.setFinished(bean.getFinished());
        // The end time is the race date parsed with DATE_PATTERN, carrying no time of day.
        reportInfo.setEndTime(DateUtils2.parseDate(bean.getDate(), DateUtils2.DATE_PATTERN));
        reportInfo.setDistance(bean.getDistance());
        reportInfo.setSportTime(bean.getDuration());
        reportInfo.setCalorie(bean.getCalories());
        reportInfo.setFoodImg(bean.getFoodImg());
        reportInfo.setFoodNum(bean.getFoodNum());
        reportInfo.setFoodUnit(bean.getFoodUnit());
        reportInfo.setFoodId(bean.getFoodId());
        reportInfo.setFoodCalorie(bean.getFoodCalorie());
        reportInfo.setReportStatus(1);
        reportInfo.setRankThreshold(bean.getRankThreshold());
        reportInfo.setAvgPace(bean.getAveragePace());
        reportInfo.setTotalPeopleNumber(bean.getParticipateNumber());
        reportInfo.setPersonalRank(bean.getRank());
        return reportInfo;
    }

    /**
     * Null input gives an empty bean. Start and end positions are sent as JSON strings, the form
     * toRaceInfoWithState parses back into LatLngBean; preStartTime is read as epoch milliseconds
     * and formatted with DATETIME_PATTERN.
     */
    public static RaceInfoPostBean toRaceInfoPostBean(RaceInfoBean raceInfoBean) {
        RaceInfoPostBean raceInfoPostBean = new RaceInfoPostBean();
        if (raceInfoBean == null) {
            return raceInfoPostBean;
        }
        raceInfoPostBean.setName(raceInfoBean.getRaceName());
        raceInfoPostBean.setMatchId(raceInfoBean.getRaceId());
        Gson gson = new Gson();
        raceInfoPostBean.setStartLocation(gson.toJson(raceInfoBean.getStartPosition()));
        raceInfoPostBean.setEndLocation(gson.toJson(raceInfoBean.getEndPosition()));
        raceInfoPostBean.setMatchType(raceInfoBean.getRaceType());
        raceInfoPostBean.setMatchMode(raceInfoBean.getRaceMode());
        raceInfoPostBean.setLapNumber(raceInfoBean.getLapNumber());
        raceInfoPostBean.setParticipate(raceInfoBean.getSelfJoinRunning());
        raceInfoPostBean.setPreBeginTime(DateUtils2.formatDate(new Date(raceInfoBean.getPreStartTime()), DateUtils2.DATETIME_PATTERN));
        // maxRaceTime is narrowed to int with a cast.
        raceInfoPostBean.setTimeLimits((int) raceInfoBean.getMaxRaceTime());
        raceInfoPostBean.setMatchId(raceInfoBean.getRaceId());

        return raceInfoPostBean;
    }

    /**
     * Null input gives null. The three time strings are parsed with DATETIME_PATTERN and stored as
     * epoch milliseconds, the reverse of toRaceInfoPostBean's formatting.
     */
    public static RaceInfoWithStateBean toRaceInfoWithState(RaceInfoRespBean raceInfoRespBean) {
        if (raceInfoRespBean == null) {
            return null;
        }
        RaceInfoWithStateBean raceInfoWithStateBean = new RaceInfoWithStateBean();
        raceInfoWithStateBean.setRaceName(raceInfoRespBean.getName());
        raceInfoWithStateBean.setRaceMode(raceInfoRespBean.getMatchMode());
        raceInfoWithStateBean.setLapNumber(raceInfoRespBean.getLapNumber());
        raceInfoWithStateBean.setSelfJoinRunning(raceInfoRespBean.getParticipate());
        raceInfoWithStateBean.setPreStartTime(DateUtils2.parseDate(raceInfoRespBean.getPreBeginTime(), DateUtils2.DATETIME_PATTERN).getTime());
        raceInfoWithStateBean.setMaxRaceTime(raceInfoRespBean.getTimeLimits());
        Gson gson = new Gson();
        raceInfoWithStateBean.setStartPosition(gson.fromJson(raceInfoRespBean.getStartLocation(), LatLngBean.class));
        raceInfoWithStateBean.setEndPosition(gson.fromJson(raceInfoRespBean.getEndLocation(), LatLngBean.class));
        raceInfoWithStateBean.setRole(raceInfoRespBean.getMatchRole());
        raceInfoWithStateBean.setStatus(raceInfoRespBean.getStatus());
        raceInfoWithStateBean.setRealStartTime(DateUtils2.parseDate(raceInfoRespBean.getStartTime(), DateUtils2.DATETIME_PATTERN).getTime());
        raceInfoWithStateBean.setRealEndTime(DateUtils2.parseDate(raceInfoRespBean.getEndTime(), DateUtils2.DATETIME_PATTERN).getTime());
        raceInfoWithStateBean.setRaceType(raceInfoRespBean.getMatchType());
        raceInfoWithStateBean.setMatchReportId(raceInfoRespBean.getMatchReportId());
        raceInfoWithStateBean.setRaceFinishType(raceInfoRespBean.getFinishType());
        return raceInfoWithStateBean;
    }

    /**
     * Parses the raw text into HealthBaseRespBean and applies checkResponseBean; null text parses
     * to null and is reported as no data.
     */
    public static boolean checkResponseString(String responseStr, SyncCallback syncCallback) {
        Gson gson = new Gson();
        HealthBaseRespBean respBean = gson.fromJson(responseStr, HealthBaseRespBean.class);
        return checkResponseBean(respBean, syncCallback);
    }

    /**
     * Returns true only for a non-null bean whose code equals CODE_SUCCESS. Otherwise it returns
     * false and, if a callback is given, calls doFail once: with ResultCodes.STATUS_1 and a
     * no-data message for a null bean, or with the server's message and its code as text.
     */
    public static boolean checkResponseBean(HealthBaseRespBean respBean, SyncCallback syncCallback) {
        if (respBean == null) {
            if (syncCallback != null) {
                Exception e = new Exception("服务器无数据返回");
                syncCallback.doFail(e, ResultCodes.STATUS_1);
            }
            return false;
        }
        if (respBean.getCode() != HealthBaseRespBean.CODE_SUCCESS) {
            if (syncCallback != null) {
                Exception e = new Exception(respBean.getMsg());
                syncCallback.doFail(e, respBean.getCode() + "");
            }
            return false;
        }
        return true;
    }

    /**
     * On success doSuccess receives the bean's data; failures were already reported by
     * checkResponseBean, so doFail and doSuccess never both fire for one call.
     */
    public static void dispatchResponseSuccess(HealthBaseRespBean respBean, SyncCallback syncCallback) {
        boolean nextState = checkResponseBean(respBean, syncCallback);
        if (nextState) {
            if (syncCallback != null) {
                syncCallback.doSuccess(respBean.getData());
            }
        }
    }

    /**
     * Success passes an empty string to doSuccess, because only the raw text was checked and no
     * data is taken from it.
     */
    public static void dispatchStringSuccess(String responseStr, SyncCallback syncCallback) {
        boolean nextState = checkResponseString(responseStr, syncCallback);
        if (nextState) {
            if (syncCallback != null) {
                syncCallback.doSuccess("");
            }
        }
    }

    /**
     * ResultCallback counterpart of checkResponseString: parse, then hand the bean to
     * checkHttpResponseBean.
     */
    public static boolean checkHttpResponseString(String responseStr, ResultCallback resultCallback) {
        Gson gson = new Gson();
        HealthBaseRespBean respBean = gson.fromJson(responseStr, HealthBaseRespBean.class);
        return checkHttpResponseBean(respBean, resultCallback);
    }

    public static boolean checkHttpResponseBean(HealthBaseRespBean respBean, ResultCallback resultCallback) {
        // ExtendedResultCallback gets the message and code through onResponse. A plain
        // ResultCallback gets only the message, through onFailure.
        if (respBean == null) {
            if (resultCallback != null) {
                if (resultCallback instanceof ExtendedResultCallback) {
                    ((ExtendedResultCallback) resultCallback).onResponse("服务器无数据返回", ResultCodes.STATUS_1);
                } else {
                    resultCallback.onFailure("服务器无数据返回");
                }
            }
            return false;
        }
        // A non-success code is passed on as text, the same way checkResponseBean reports it to a
        // SyncCallback.
        if (respBean.getCode() != HealthBaseRespBean.CODE_SUCCESS) {
            if (resultCallback != null) {
                if (resultCallback instanceof ExtendedResultCallback) {
                    ((ExtendedResultCallback) resultCallback).onResponse(respBean.getMsg(), respBean.getCode() + "");
                } else {
                    resultCallback.onFailure(respBean.getMsg());
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Reverses the outer list in place, then reverses each non-empty inner record list, so both
     * day order and within-day order flip; null beans and empty lists are skipped.
     */
    public static void toBodyFatRecordsSorted(List<BodyFatWeighByDayCountBean> statDatas) {
        if (isListEmpty(statDatas)) {
            return;
        }
        Collections.reverse(statDatas);
        BodyFatWeighByDayCountBean statData;
        int index = 0;
        while (index < statDatas.size()) {
            statData = statDatas.get(index);
            if (statData == null) {
                index++;
                continue;
            }
            if (isListEmpty(statDatas.get(index).getDataRecordList())) {
                index++;
                continue;
            }
            Collections.reverse(statDatas.get(index).getDataRecordList());
            index++;
        }
    }

    /**
     * Takes the birthday from the owner, or from the logged-in user service when owner is null;
     * the age text from UserInfoUtil.calculateAge must be numeric or Integer.valueOf throws
     * NumberFormatException.
     */
    public static int getOwnerAge(SmartDeviceOwner owner) {
        String birthday = "";
        if (owner != null) {
            birthday = owner.getBirthday();
        } else {
            UserService2 userService = (UserService2) ServiceLocator.getService("user");
            birthday = userService.getBirthday();
        }
        String ageStr = UserInfoUtil.calculateAge(birthday);
        return Integer.valueOf(ageStr);
    }

    /**
     * True for null, empty text or text equal to ResultCodes.STATUS_0; any other value is false.
     */
    public static boolean isEmptyOrPlaceholder(String val) {
        if (TextUtils.isEmpty(val)) {
            return true;
        }
        if (val.equals(ResultCodes.STATUS_0)) {
            return true;
        }
        return false;
    }

    /**
     * Types 1, 2, 4 and 5 map to 100 plus the type; every other value, including 3, falls back to
     * 101.
     */
    public static int mapSportTypeToCode(int type) {
        int mappedCode = 101;
        switch (type) {
            case 1:
                mappedCode = 101;
                break;
            case 2:
                mappedCode = 102;
                break;
            case 4:
                mappedCode = 104;
                break;
            case 5:
                mappedCode = 105;
                break;
        }
        return mappedCode;
    }
}
