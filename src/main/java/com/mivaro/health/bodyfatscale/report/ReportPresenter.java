/*
 * Turns stored body-fat weighing records into the two-part lists a report screen shows, and
 * recalculates, saves or shares those records. The load methods fetch records through the data
 * loader and pass each one to buildReportList, which returns a header list and a grouped, ordered
 * indicator list. The previous measurement is kept in preMeasureRecord and preMeasureItems, and
 * must be built before the current record so the header can show the date and the weight and
 * body-fat changes. calculateNewReport picks a calculator from the old record's stored impedance
 * or bia data, or estimates impedance from bmi and vfi. Every asynchronous result goes back
 * through reportView, which release() sets to null so late callbacks are dropped.
 */
package com.mivaro.health.bodyfatscale.report;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.ble.scale.bean.BodyInfoBean;
import com.mivaro.ble.scale.callback.ScaleCallback;
import com.mivaro.ble.scale.http.WeightApiClient;
import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.bodyfatscale.sync.BodyFatDataApi;
import com.mivaro.health.bodyfatscale.sync.BodyFatDataManager;
import com.mivaro.health.bodyfatscale.bean.userdataui.ScaleReportHeadBean;
import com.mivaro.health.bodyfatscale.bean.userdataui.UserDataBaseBean;
import com.mivaro.health.bodyfatscale.report.bean.Segment;
import com.mivaro.health.bodyfatscale.util.ScoreLevelUtils;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NumberFormatUtil;
import com.mivaro.health.database.bean.BodyFatWeighIndicatorInfo;
import com.mivaro.health.database.bean.IndicatorResultRangeInfo;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;
import com.mivaro.health.devicemanager.util.DeviceUtils;
import com.mivaro.health.devicemanager.util.UserInfoHelper;
import com.mivaro.health.devicemanager.ble.vtble.VtCalculateCallbacks;
import com.mivaro.health.devicemanager.vtble.VtReportCalculator;
import com.mivaro.health.friends.bean.FriendsData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 报告数据Presenter
 */
public class ReportPresenter implements ReportContract.ReportView {
    /**
     * Tag shared by every log call here, built from the device-manager prefix.
     */
    private static final String logTag = DeviceManagerConstants.TAG_PREFIX + "ReportPresenter";
    /**
     * Record of the earlier measurement, set by the load methods. buildReportList reads it for the
     * header's previous date and for the change values, so it must be set before the current
     * record is built.
     */
    private BodyFatWeighDataRecord preMeasureRecord;
    /**
     * Indicator list (index 1 of the built report) of the earlier measurement, used to compute the
     * weight and pbf changes in the current header.
     */
    private List<UserDataBaseBean> preMeasureItems;

    /**
     * Loads with load type 2, passing the given time range and the app id, user id and context
     * held by this presenter.
     */
    public void loadDefaultReport(String startTime, String endTime) {
        loadReportData(appId, userId, 2, startTime, endTime, context);
    }

    /**
     * 关闭
     */
    public void closeActivity(Activity activity) {
        activity.finish();
    }

    /**
     * Asks the loader for records and builds the report on the main record. Failures are ignored,
     * so the view gets no callback when loading fails.
     */
    public void loadReportData(final String appId, String userId, int loadType, String startTime, String endTime, Context context) {
        reportDataLoader.loadBodyFatWeighData(appId, userId, loadType, startTime, endTime, context, new BodyFatDataApi.WeighDataCallback() {
            @Override
            public void onSuccess(List recordList) {
                // A released presenter has no view, so the result is thrown away.
                if (reportView == null) {
                    return;
                }
                if (recordList != null && recordList.size() > 0) {
                    List reportList = null;
                    // With exactly two records, index 1 is taken as the earlier measurement and
                    // built first, so preMeasureItems is in place before the current record is
                    // built. With one record the earlier fields keep whatever they held before.
                    if (recordList.size() == 2) {
                        reportList = buildReportList((BodyFatWeighDataRecord) recordList.get(1));
                        preMeasureRecord = (BodyFatWeighDataRecord) recordList.get(1);
                        // buildReportList returns [header list, indicator list], so index 1 holds
                        // the indicator beans used later for the change values.
                        preMeasureItems = (List<UserDataBaseBean>) reportList.get(1);
                    }
                    // Index 0 is always treated as the record to display.
                    BodyFatWeighDataRecord bfRecord = (BodyFatWeighDataRecord) recordList.get(0);
                    // 获取报告详情list
                    reportList = buildReportList(bfRecord);
                    reportView.onDetailsLoaded(reportList);
                }
            }

            @Override
            public void onFailure(String err) {
            }
        });
    }

    /**
     * 保存数据
     */
    public void saveTempUserReport(BodyFatWeighDataRecord bfOldRecord, BodyFatWeighDataRecord bfRecord, int userBindCallBackFlag) {
        // Replaces the old record with the new one through the sync manager and reports the
        // outcome to the view. On success the returned object is cast to a record.
        DebugLogger.logDebug(logTag, "saveTempUserReport ownerId: " + ownerId + "; mModelId: " + modelId + "; oldRecord: " + bfOldRecord + "; newRecord: " + bfRecord);

        SyncDataManager.getInstance().updateRecordPair(bfOldRecord, bfRecord, userBindCallBackFlag, new SyncCallback() {
            /*成功回调*/
            @Override
            public void doSuccess(Object obj) {
                // The sync result object is expected to be the saved record, since it is cast to
                // one in the next call.
                DebugLogger.logDebug(logTag, "saveTempUserReport doSuccess result: " + obj);
                if (reportView != null) {
                    reportView.onRecordSaved(true, (BodyFatWeighDataRecord) obj);
                }
            }

            /*失败回调*/
            @Override
            public void doFail(Exception e, String info) {
                DebugLogger.logDebug(logTag, "saveTempUserReport doFail e: " + e + "; info: " + info);
                if (reportView != null) {
                    reportView.onRecordSaved(false, null);
                }
            }
        });
    }

    /**
     * 分享报告给好友
     */
    public void sendReportToFriend(BodyFatWeighDataRecord oldRecord, BodyFatWeighDataRecord newRecord, int sendType, FriendsData familyData) {
        // Rewrites the new record for the chosen friend before syncing it with the given send
        // type.
        DebugLogger.logDebug(logTag, "Send BodyFatWeighReportToFriend: sendType - " + sendType + ", friendsData - " + familyData);
        if (newRecord != null && familyData != null) {
            // For limitEleven with an old record, the uuid is built from the old record's report
            // time and device plus the friend's user id. For limitTen it is built from the new
            // record's own time and device. Any other send type keeps the existing uuid.
            if (sendType == StatusFlags.limitEleven && oldRecord != null) {
                String uuid = DataUtil2.makeUuid(oldRecord.getReportTime(),
                        oldRecord.getDeviceId(), familyData.getUserId());
                newRecord.setUuid(uuid);
            } else if (sendType == StatusFlags.limitTen) {
                String uuid = DataUtil2.makeUuid(newRecord.getReportTime(),
                        newRecord.getDeviceId(), familyData.getUserId());
                newRecord.setUuid(uuid);
            }
            // The record is moved to the friend's user id and tagged with labelFour. This happens
            // only when both the record and the friend are present.
            newRecord.setUserId(familyData.getUserId());
            newRecord.setData4(StatusFlags.labelFour);
        }
        // The sync call runs whatever the null checks above found, and an empty string is passed
        // as its extra argument.
        SyncDataManager.getInstance().updateRecordPairWithType(oldRecord, newRecord,
                sendType, "", new SyncCallback() {
                    @Override
                    public void doSuccess(Object obj) {
                        DebugLogger.logDebug(logTag, "Send BodyFatWeighReportToFriend doSuccess mReportView: " + reportView);
                        if (reportView != null) {
                            reportView.onResult(true, obj);
                        }
                    }

                    @Override
                    public void doFail(Exception e, String info) {
                        DebugLogger.logDebug(logTag, "Send BodyFatWeighReportToFriend doFail mReportView: " + reportView);
                        if (reportView != null) {
                            reportView.onResult(false, null);
                        }
                    }
                });
    }

    /**
     * Drops the view reference. Every callback checks for null, so results that arrive after this
     * point are ignored.
     */
    @Override
    public void release() {
        reportView = null;
    }

    /**
     * Outer list of the most recent build, replaced on every call to buildReportList.
     */
    private List reportData;

    /**
     * Returns null for a null record, otherwise a two-element list. Element 0 is a list holding
     * one header bean. Element 1 holds the indicator beans in the order abnormal, normal, fixed.
     */
    @NonNull
    // 将报告数据经过处理保存到本地list
    private List buildReportList(BodyFatWeighDataRecord bfReport) {
        if (bfReport == null) {
            return null;
        }
        // Every call replaces reportData, fixedItems, lowLevelItems and highLevelItems, so the
        // getters reflect only the last record built. In the load methods that is the current
        // record, because it is built after the earlier one.
        reportData = new ArrayList();
        List<UserDataBaseBean> headerData = new ArrayList<>();
        List<UserDataBaseBean> itemData = new ArrayList<>();
        List<String> newFixedIndicatorArr = Arrays.asList(fixedIndicatorKeys);

        /*指标分为正常指标、不正常指标和固化指标3类*/
        fixedItems = new ArrayList<>();
        lowLevelItems = new ArrayList<>();
        highLevelItems = new ArrayList<>();
        ScaleReportHeadBean reportHead = new ScaleReportHeadBean();
        // The header starts with "--" for weight, pbf and shape. These are overwritten only when
        // the matching indicator has a value.
        reportHead.setTime(String.valueOf(bfReport.getReportTime().getTime()));
        reportHead.setWeight("--");
        reportHead.setPbf("--");
        reportHead.setShape("--");
        if (preMeasureRecord != null) {
            reportHead.setPreMeasureDate(String.valueOf(preMeasureRecord.getReportTime().getTime()));
        }

        List<BodyFatWeighIndicatorInfo> indicators = bfReport.getIndicatorInfos();
        // Indicators are looked up by key. Null entries are skipped, and with duplicate keys the
        // last one wins.
        Map<String, BodyFatWeighIndicatorInfo> indicatorMap = new HashMap<>();
        if (indicators != null && indicators.size() > 0) {
            for (BodyFatWeighIndicatorInfo indicator : indicators) {
                if (indicator == null) continue;
                indicatorMap.put(indicator.getIndicatorKey(), indicator);
            }
        }
        // The "bs" indicator is shown only in the header, not as a list item, since "bs" is not in
        // indicatorKeys.
        BodyFatWeighIndicatorInfo pullKGIndicator = indicatorMap.get("bs");
        if (pullKGIndicator != null) {
            reportHead.setIndicatorValue(pullKGIndicator.getIndicatorValue());
            reportHead.setIndicatorDesc(pullKGIndicator.getIndicatorDesc());
        }
        headerData.add(reportHead);
        reportData.add(headerData);

        // These keep the current weight and pbf strings for the change calculation after the loop.
        // "--" means no value was found.
        String pbf = "--";
        String weight = "--";
        // indicatorKeys sets the display order within each group. A key missing from the record
        // still yields an empty bean, which is dropped later because it has no value.
        for (int i = 0; i < indicatorKeys.length; i++) {
            if ("".equals(indicatorKeys[i])) {
                continue;
            }
            UserDataBaseBean dataBean = new UserDataBaseBean();
            BodyFatWeighIndicatorInfo indicator = indicatorMap.get(indicatorKeys[i]);
            if (indicator != null) {
                dataBean.setIndicatorName(indicator.getIndicatorName());
                dataBean.setIndicatorValue(indicator.getIndicatorValue());
                dataBean.setIndicatorUnit(indicator.getIndicatorUnit());
                dataBean.setIndicatorDesc(indicator.getIndicatorDesc());
                dataBean.setIndicatorKey(indicator.getIndicatorKey());
                dataBean.setIndicatorIcon(getIndicatorIconRes(indicatorKeys[i]));
                String indicatorNote = indicator.getIndicatorNote();
                // A literal "null" string in the note is shown as empty text.
                if ("null".equals(indicator.getIndicatorNote())) {
                    indicatorNote = "";
                }
                dataBean.setIndicatorNote(indicatorNote);
                List<IndicatorResultRangeInfo> rangeInfoList = indicator.getIndicatorResultRange();
                dataBean.setIndicatorResultRanges(rangeInfoList);

                String indicatorResult = indicator.getIndicatorResult();
                // Empty or literal "null" results become "". This value matches no range, so the
                // level lookup below returns null, and the numeric parse fails and gives level -1.
                if (TextUtils.isEmpty(indicatorResult) || "null".equals(indicatorResult)) {
                    DebugLogger.logError(logTag, "Get BodyReportDataList error indicatorResult null");
                    indicatorResult = "";
                } else if ("-1".equals(indicatorResult) && rangeInfoList != null && !rangeInfoList.isEmpty()) {
                    /* 体脂秤判定结果最小值为-1；小于最小值时，在结果范围中取第一个区间的值；标记水平位置最低*/
                    indicatorResult = rangeInfoList.get(0).getRangeValue();
                    dataBean.setMinValue(true);
                } else if ("99".equals(indicatorResult) && rangeInfoList != null && !rangeInfoList.isEmpty()) {
                    /*体脂秤判定结果最大值为99；大于最大值时，在结果范围中取最后一个区间的值；标记水平位置最高*/
                    indicatorResult = rangeInfoList.get(rangeInfoList.size() - 1).getRangeValue();
                    dataBean.setMaxValue(true);
                }
                dataBean.setIndicatorResult(indicatorResult);
                // Maps each range value to its range name. With duplicate values the later name
                // wins.
                HashMap<String, String> resultRangeMap = new HashMap<>();
                if (rangeInfoList != null) {
                    for (IndicatorResultRangeInfo info : rangeInfoList) {
                        if (info == null) continue;
                        String rangeName = info.getRangeName();
                        resultRangeMap.put(info.getRangeValue(), rangeName);
                    }
                    String curResultRange = resultRangeMap.get(indicatorResult);
                    dataBean.setResultRangeMap(resultRangeMap);
                    /*添加非固有指标，指标的高中低（正常数值范围）*/
                    if (!newFixedIndicatorArr.contains(indicatorKeys[i])) {
                        dataBean.setLevelValue(curResultRange);
                    }
                    // Positions in the range list whose names count as core, meaning the normal
                    // band, in ascending order.
                    List<Integer> coreIndexList = getCoreRangeIndexes(rangeInfoList);

                    // Every core range becomes one segment in the middle color, levelColors[3].
                    List<Segment> holdMinCoreSegList = new ArrayList<>();
                    for (int sI = 0; sI < coreIndexList.size(); sI++) {
                        Segment seg = new Segment();
                        seg.setDescriptionText(rangeInfoList.get(coreIndexList.get(sI)).getRangeName());
                        seg.setColor(ScoreLevelUtils.levelColors[3]);
                        holdMinCoreSegList.add(seg);
                    }
                    // First and last core positions. Both stay -1 when no range is core.
                    int startIndex = -1, endIndex = -1;
                    if (!coreIndexList.isEmpty()) {
                        startIndex = coreIndexList.get(0);
                        endIndex = coreIndexList.get(coreIndexList.size() - 1);
                    }
                    try {
                        // The numeric result is compared against core positions. With core
                        // positions [2,3], a result of "4" gives level 1, "2" or "3" gives 0, and
                        // "1" gives -1. A result that is not a number gives -1.
                        int inResult = Integer.valueOf(indicatorResult);
                        if (inResult > endIndex) {
                            //大于平均值
                            dataBean.setIndicatorLevel(1);
                        } else if (inResult >= startIndex && startIndex <= endIndex) {
                            //平均值区间
                            dataBean.setIndicatorLevel(0);
                        } else {
                            //小于平均值
                            dataBean.setIndicatorLevel(-1);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        dataBean.setIndicatorLevel(-1);
                    }

                    // The segment bar is built only when at least one core range exists.
                    if (startIndex != -1 && endIndex != -1) {
                        // Low segments are created with colors counting down from levelColors[2]
                        // and then reversed, so the segment farthest below normal comes first.
                        // With startIndex 2 this gives colors [1],[2], named after ranges 0 and 1.
                        List<Segment> minList = new ArrayList<>();
                        for (int i1 = 0; i1 < startIndex; i1++) {
                            Segment segment = new Segment();
                            if (i1 < 3) {
                                segment.setColor(ScoreLevelUtils.levelColors[3 - i1 - 1]);
                            } else {
                                segment.setColor(ScoreLevelUtils.levelColors[0]);
                            }
                            minList.add(segment);
                        }
                        Collections.reverse(minList);
                        for (int i1 = 0; i1 < startIndex; i1++) {
                            minList.get(i1).setDescriptionText(rangeInfoList.get(i1).getRangeName());
                        }

                        // High segments cover the ranges after endIndex, with colors counting up
                        // from levelColors[4] and capped at the last color. With 6 ranges and
                        // endIndex 3, ranges 4 and 5 get levelColors[4] and [5], as long as the
                        // color array is long enough.
                        List<Segment> maxList = new ArrayList<>();
                        for (int i1 = 1; i1 < rangeInfoList.size() - endIndex; i1++) {
                            Segment segment = new Segment();
                            if (i1 < ScoreLevelUtils.levelColors.length - 3) {
                                segment.setColor(ScoreLevelUtils.levelColors[i1 + 3]);
                            } else {
                                segment.setColor(ScoreLevelUtils.levelColors[ScoreLevelUtils.levelColors.length - 1]);
                            }
                            segment.setDescriptionText(rangeInfoList.get(i1 + endIndex).getRangeName());
                            maxList.add(segment);
                        }
                        // The bar order is low, core, high. When the core ranges are contiguous,
                        // segment i matches range i.
                        dataBean.getSegments().addAll(minList);
                        dataBean.getSegments().addAll(holdMinCoreSegList);
                        dataBean.getSegments().addAll(maxList);

                        // There is one point color per boundary, so one fewer than the number of
                        // segments. Boundaries before endIndex take the color of the segment on
                        // their left, and the rest take the one on their right. With 6 segments,
                        // start 2 and end 3, the points use segments 0, 1, 2, 4 and 5.
                        List<Integer> intPArr = new ArrayList<>();
                        for (int i1 = 0; i1 < dataBean.getSegments().size() - 1; i1++) {
                            if (i1 < startIndex) {
                                intPArr.add(dataBean.getSegments().get(i1).getColor());
                            } else if (i1 >= startIndex && i1 < endIndex) {
                                intPArr.add(dataBean.getSegments().get(i1).getColor());
                            } else {
                                intPArr.add(dataBean.getSegments().get(i1 + 1).getColor());
                            }
                        }
                        dataBean.setSegmentPointsColors(intPArr);
                    }
                }
                try {
                    // The value ticks are shared between neighbors: segment i spans ticks i and
                    // i+1, so n segments need n+1 ticks. A tick that is not a number stops the
                    // filling at that segment.
                    List<String> rangeValues = indicator.getIndicatorValueRange();
                    if (rangeValues != null && !rangeValues.isEmpty()) {
                        // 每段的最小值和最大值取相邻的两个刻度值
                        for (int i1 = 0; i1 < dataBean.getSegments().size(); ) {
                            Segment seg = dataBean.getSegments().get(i1);
                            seg.setMinValue(Float.valueOf(rangeValues.get(i1)));
                            seg.setMaxValue(Float.valueOf(rangeValues.get(++i1)));
                            seg.setUnit(dataBean.getIndicatorUnit());
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Only beans with a value are listed. Fixed keys go to their own group with type
            // "fixed", and the rest wait to be split into normal and abnormal.
            if (!TextUtils.isEmpty(dataBean.getIndicatorValue())) {
                if (newFixedIndicatorArr.contains(indicatorKeys[i])) {
                    dataBean.setIndicatorType("fixed");
                    fixedItems.add(dataBean);
                } else {
                    itemData.add(dataBean);
                }
            }
            // The header's weight, pbf and shape come from the matching beans. The bean key is
            // null when the indicator is missing, so the "--" defaults then remain.
            if ("weight".equals(dataBean.getIndicatorKey())) {
                weight = dataBean.getIndicatorValue();
                if (TextUtils.isEmpty(weight)) {
                    weight = "--";
                }
                reportHead.setWeight(weight);
                reportHead.setWeightUnit(dataBean.getIndicatorUnit());
            } else if ("pbf".equals(dataBean.getIndicatorKey())) {
                pbf = dataBean.getIndicatorValue();
                if (TextUtils.isEmpty(pbf)) {
                    pbf = "--";
                }
                reportHead.setPbf(pbf);
                reportHead.setPbfUnit(dataBean.getIndicatorUnit());
            } else if ("shape".equals(dataBean.getIndicatorKey())) {
                String shape = dataBean.getIndicatorValue();
                if (TextUtils.isEmpty(shape)) {
                    shape = "--";
                }
                reportHead.setShape(shape);
            }
        }
        // Changes are computed only when an earlier measurement was built. Each change stays "--"
        // unless both values exist. For example, weight 70.5 and an earlier 71.2 give -0.7, shown
        // as "-0.7" under "#.##", and a rise of 0.3 is shown as "+0.3".
        if (preMeasureRecord != null && preMeasureItems != null && preMeasureItems.size() > 0) {
            reportHead.setPreMeasureDataExists(true);
            reportHead.setWeightChange("--");
            reportHead.setPbfChange("--");
            for (UserDataBaseBean bean : preMeasureItems) {
                if ("weight".equals(bean.getIndicatorKey())) {
                    String preWeight = bean.getIndicatorValue();
                    if (!"--".equals(weight) && !TextUtils.isEmpty(preWeight)) {
                        double weightChange = Double.valueOf(weight) - Double.valueOf(preWeight);
                        String weightChangePrefix = "";
                        if (weightChange > 0.0D) {
                            weightChangePrefix = "+";
                        }
                        reportHead.setWeightChange(weightChangePrefix + NumberFormatUtil.formatWithPattern("#.##", weightChange));
                    }
                } else if ("pbf".equals(bean.getIndicatorKey())) {
                    String prePbf = bean.getIndicatorValue();
                    if (!"--".equals(pbf) && !TextUtils.isEmpty(prePbf)) {
                        double pbfChange = Double.valueOf(pbf) - Double.valueOf(prePbf);
                        String pbfChangePrefix = "";
                        if (pbfChange > 0.0D) {
                            pbfChangePrefix = "+";
                        }
                        reportHead.setPbfChange(pbfChangePrefix + NumberFormatUtil.formatWithPattern("#.##", pbfChange));
                    }
                }
            }
        } else {
            reportHead.setPreMeasureDataExists(false);
        }

        // Beans with no range list whose value is a core name count as normal. Otherwise level -1
        // goes to the low group, level 1 to the high group, and both are abnormal. Level 0 is
        // normal.
        coreUnnormalList = new ArrayList<>();
        coreNormalList = new ArrayList<>();
        if (itemData != null && !itemData.isEmpty()) {
            for (UserDataBaseBean bean : itemData) {
                if (bean.getIndicatorResultRanges() == null && ScoreLevelUtils.coreIndicatorNames.contains(bean.getIndicatorValue())) {
                    bean.setIndicatorType("core_normal");
                    coreNormalList.add(bean);
                } else if (bean.getIndicatorLevel() == -1) {
                    bean.setIndicatorType("core_unnormal");
                    coreUnnormalList.add(bean);
                    lowLevelItems.add(bean);
                } else if (bean.getIndicatorLevel() == 1) {
                    bean.setIndicatorType("core_unnormal");
                    coreUnnormalList.add(bean);
                    highLevelItems.add(bean);
                } else if (bean.getIndicatorLevel() == 0) {
                    bean.setIndicatorType("core_normal");
                    coreNormalList.add(bean);
                }
            }
        }
        // The item list is rebuilt in display order: abnormal, then normal, then fixed.
        itemData.clear();
        itemData.addAll(coreUnnormalList);
        itemData.addAll(coreNormalList);
        itemData.addAll(fixedItems);
        //设置分类开始
        boolean findAbNormal = false;
        boolean findNormal = false;
        for (int i = 0; i < itemData.size(); i++) {
            if (findAbNormal && findNormal) {
                break;
            }
            int indicatorLevel = itemData.get(i).getIndicatorLevel();
            if (!findAbNormal && (indicatorLevel == -1 || indicatorLevel == 1)) {
                itemData.get(i).setClassifyBegain(true);
                itemData.get(i).setClassifyCount(coreUnnormalList.size());
                findAbNormal = true;
            }
            if (!findNormal && (indicatorLevel == 0)) {
                itemData.get(i).setClassifyBegain(true);
                itemData.get(i).setClassifyCount(coreNormalList.size());
                findNormal = true;
            }
        }
        //fixed分类开始
        if (fixedItems.size() > 0) {
            fixedItems.get(0).setClassifyBegain(true);
            fixedItems.get(0).setClassifyCount(fixedItems.size());
        }
        //设置normal分类结束
        if (coreNormalList.size() == 1) {
            coreNormalList.get(0).setItemCornerType(2);
        } else if (coreNormalList.size() > 1) {
            coreNormalList.get(coreNormalList.size() - 1).setItemCornerType(2);
        }
        //设置unnormal分类结束
        if (coreUnnormalList.size() == 1) {
            coreUnnormalList.get(0).setItemCornerType(2);
        } else if (coreUnnormalList.size() > 1) {
            coreUnnormalList.get(coreUnnormalList.size() - 1).setItemCornerType(2);
        }
        //设置fixed分类头尾
        if (fixedItems.size() == 1) {
            fixedItems.get(0).setItemCornerType(3);
        } else if (fixedItems.size() > 1) {
            fixedItems.get(0).setItemCornerType(1);
            fixedItems.get(fixedItems.size() - 1).setItemCornerType(2);
        }
        reportData.add(itemData);
        return reportData;
    }

    /**
     * Shows a record and also fetches the user's list (load type 2, with deviceId and ownerId in
     * the two range arguments) to find the earlier measurement. The earlier record must be built
     * first so the current header can compare against it.
     */
    public void onRecordLoaded(final BodyFatWeighDataRecord mRecord) {
        this.reportDataLoader.loadBodyFatWeighData(appId, userId, 2, deviceId, ownerId, context, new BodyFatDataApi.WeighDataCallback() {
            @Override
            public void onSuccess(List weightReports) {

                if (reportView == null) {
                    return;
                }
                BodyFatWeighDataRecord previousReport = null;
                if (weightReports != null && weightReports.size() > 0) {
                    for (BodyFatWeighDataRecord tmpReport : (List<BodyFatWeighDataRecord>) weightReports) {
                        // The first listed record whose uuid differs from the shown one is taken
                        // as the earlier measurement.
                        if (!tmpReport.getUuid().equals(mRecord.getUuid())) {
                            previousReport = tmpReport;
                            break;
                        }
                    }
                    if (previousReport != null) {
                        List reportList = buildReportList(previousReport);
                        preMeasureRecord = previousReport;
                        preMeasureItems = (List<UserDataBaseBean>) reportList.get(1);
                    }
                }
                // The current record is built last, so the getters and reportData describe it.
                List reportList = buildReportList(mRecord);
                reportView.onDetailsLoaded(reportList);
            }

            @Override
            public void onFailure(String errorInfo) {
                // On failure the record is still shown, but compared against whatever earlier
                // measurement was stored before.
                DebugLogger.logDebug(this, "initData loadUserDetailData onFailed reason:" + errorInfo);
                List reportList = buildReportList(mRecord);
                if (reportView != null)
                    reportView.onDetailsLoaded(reportList);
            }
        });
    }

    /**
     * Rebuilds an old measurement for another owner. Special models that have bia data use the VT
     * calculator. Otherwise stored impedance is used, or impedance is estimated from bmi and vfi.
     */
    public void calculateNewReport(BodyFatWeighDataRecord oldReport, SmartDeviceOwner owner) {
        DebugLogger.logDebug(logTag, "Calculate NewReport: selectedOwner - " + owner + ", oldRecord - " + oldReport);
        if (oldReport == null || owner == null) {
            if (reportView != null) {
                reportView.onError("oldReport or owner is null");
            }
        } else {
            // A special model with empty bia data falls through to the impedance path below.
            if (DeviceUtils.specialModelIds.contains(this.modelId)) {
                String biaDataStr = oldReport.getData8();
                DebugLogger.logDebug(logTag, "Calculate NewReport : mModelId - PID_SUNING_VTBLE  biaData - " + biaDataStr);
                if (!TextUtils.isEmpty(biaDataStr)) {
                    this.calculateVtReport(oldReport.getUuid(), oldReport.getDeviceId(), oldReport.getWeight(), biaDataStr, oldReport.getReportTime(), owner);
                    return;
                }
            }
            // data5 holds the stored impedance. When it is empty and there is more than one
            // indicator, impedance is estimated instead. When it is empty and there are fewer
            // indicators, no view callback is made.
            String imp = oldReport.getData5();
            List<BodyFatWeighIndicatorInfo> indicatorInfos = oldReport.getIndicatorInfos();
            DebugLogger.logDebug(logTag, "Calculate NewReport: mModelId - " + this.modelId + "" + imp + ", indicatorInfos - " + indicatorInfos);
            if (!TextUtils.isEmpty(imp)) {
                this.calculateReport(oldReport.getUuid(), oldReport.getDeviceId(), oldReport.getWeight(), imp, oldReport.getReportTime(), owner);
            } else if (TextUtils.isEmpty(imp) && indicatorInfos != null && indicatorInfos.size() > 1) {
                String bmi = null;
                String vfi = null;
                Iterator<BodyFatWeighIndicatorInfo> iterator = indicatorInfos.iterator();

                while (iterator.hasNext()) {
                    BodyFatWeighIndicatorInfo info = iterator.next();
                    if (info != null) {
                        if ("vfi".equals(info.getIndicatorKey())) {
                            vfi = info.getIndicatorValue();
                        } else if ("bmi".equals(info.getIndicatorKey())) {
                            bmi = info.getIndicatorValue();
                        }
                    }
                }

                // Age and gender of the new owner feed the estimate, so the result depends on who
                // the report is reassigned to.
                String age = UserInfoHelper.UserInfoUtil.getAge(owner.getBirthday());
                String gender = owner.getGender();
                String calculateImp = this.calculateImpFromReport(bmi, vfi, age, gender);
                DebugLogger.logDebug(logTag, "ReportPresenter calculateNewReport calculateImp: " + calculateImp);
                // Only a positive estimate is used. An estimate of "0" or an empty one reports an
                // error instead.
                if (!TextUtils.isEmpty(calculateImp) && Float.valueOf(calculateImp) > 0.0F) {
                    this.calculateReport(oldReport.getUuid(), oldReport.getDeviceId(), oldReport.getWeight(), calculateImp, oldReport.getReportTime(), owner);
                } else if (reportView != null) {
                    reportView.onError("calculate imp not invalid");
                }
            }

        }
    }

    /**
     * Returns null when bmi is empty or zero, or when vfi is empty. Each of the two gender codes
     * has its own formula. Any other code leaves lmp at 0, which gives "0", and the caller rejects
     * that. The result is rounded to a whole number by the "#" pattern.
     */
    private String calculateImpFromReport(String bmi, String vfi, String age, String gender) {
        DebugLogger.logDebug(logTag, "ReportPresenter calculateImpFromReport bmi: " + bmi + "" + vfi + "; age: " + age + "; gender: " + gender);
        if (!TextUtils.isEmpty(bmi) && Float.valueOf(bmi) != 0.0F && !TextUtils.isEmpty(vfi)) {
            String result = null;
            float bmiValue = Float.valueOf(bmi);
            float ageValue = Float.valueOf(age);
            float vfiValue = Float.valueOf(vfi);
            DebugLogger.logDebug(logTag, "ReportPresenter calculateImpFromReport bmiValue: " + bmiValue + "; vfiValue: " + vfiValue + "; ageValue: " + ageValue);
            double lmp = 0.0D;

            try {
                if ("124000000010".equals(gender)) {
                    lmp = 105.877D * bmiValue / (0.758D * bmiValue + 0.15D * ageValue - 9.486D - vfiValue);
                } else if ("124000000020".equals(gender)) {
                    lmp = 50.883D * bmiValue / (0.533D * bmiValue + 0.05D * ageValue - 6.819D - vfiValue);
                }

                DebugLogger.logDebug(logTag, "ReportPresenter calculateImpFromReport lmp: " + lmp);
                // An exception while computing or formatting gives a null result.
                result = NumberFormatUtil.formatWithPattern("#", lmp);
                DebugLogger.logDebug(logTag, "ReportPresenter calculateImpFromReport result: " + result);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Sends weight, impedance and the owner's height, age and gender to the weight service. The
     * resulting record keeps the old uuid and report time, so it stands in place of the old
     * measurement.
     */
    private void calculateReport(final String uuid, final String deviceId, final float weight, String imp, final Date reportTime, final SmartDeviceOwner selectedOwner) {
        DebugLogger.logDebug(logTag, "ReportPresenter calculateReport deviceId: " + deviceId + "; weight: " + weight + "; impedance: " + imp + "; selectedOwner: " + selectedOwner);
        // Bad input is reported as "invalid params" and no request is made.
        if (weight <= 0.0F || TextUtils.isEmpty(imp) || selectedOwner == null) {
            if (this.reportView != null) {
                this.reportView.onError("invalid params");
            }

        } else {
            // Missing gender or height are filled in before the request, and this changes the
            // passed owner object.
            final SmartDeviceOwner smartOwner = this.fillOwnerDefaults(selectedOwner);
            String height = smartOwner.getHeight();
            String gender = smartOwner.getGender();
            String age = UserInfoHelper.UserInfoUtil.getAge(smartOwner.getBirthday());
            DebugLogger.logDebug(logTag, "ReportPresenter calculateReport height: " + height + "; age: " + age + "; gender: " + gender);
            WeightApiClient.getInstance().calculateWeight(this.modelId, String.valueOf(weight), imp, height, age, gender, new ScaleCallback() {
                @Override
                public void onSuccess(String result, List<BodyInfoBean> list) {
                    DebugLogger.logDebug(ReportPresenter.logTag, "ReportPresenter dataCalculate onSuccess s: " + result + "; list: " + list);
                    BodyFatWeighDataRecord bfRecord = DataUtil2.toBodyFatRecord(UserInfoHelper.UserInfoUtil.getCustNum(), deviceId, String.valueOf(weight), imp, result);
                    bfRecord.setUuid(uuid);
                    bfRecord.setModelId(ReportPresenter.this.modelId);
                    bfRecord.setOwnerId(smartOwner.getOwnerId());
                    bfRecord.setReportTime(reportTime);
                    // Owner flag typeTwo tags the record with labelOne, and typeThree tags it with
                    // labelTwo. Other flags leave data4 as it came back.
                    if (StatusFlags.typeTwo.equals(smartOwner.getFlag())) {
                        bfRecord.setData4(StatusFlags.labelOne);
                    } else if (StatusFlags.typeThree.equals(smartOwner.getFlag())) {
                        bfRecord.setData4(StatusFlags.labelTwo);
                    }
                    // The indicators arrive as JSON in exp. They are parsed here so
                    // buildReportList can read them from getIndicatorInfos.
                    List<BodyFatWeighIndicatorInfo> indicatorInfos = new Gson().fromJson(bfRecord.getExp(), new TypeToken<ArrayList<BodyFatWeighIndicatorInfo>>() {
                    }.getType());
                    bfRecord.setIndicatorInfos(indicatorInfos);
                    if (ReportPresenter.this.reportView != null) {
                        ReportPresenter.this.reportView.onRecordLoaded(bfRecord);
                    }

                }

                @Override
                public void onError(String s) {
                    DebugLogger.logDebug(ReportPresenter.logTag, "ReportPresenter dataCalculate onFailure s: " + s);
                    if (ReportPresenter.this.reportView != null) {
                        ReportPresenter.this.reportView.onError("calculate new report fail");
                    }
                }
            });
        }
    }

    /**
     * Same flow as calculateReport, but the stored bia data goes to the VT calculator, which
     * returns a finished record.
     */
    private void calculateVtReport(final String uuid, final String deviceId, final float weight, String data8, Date reportTime, final SmartDeviceOwner selectedOwner) {
        DebugLogger.logDebug(logTag, "Calculate VT Report: deviceId - " + deviceId + ", weight - " + weight + "" + data8 + ", selectedOwner - " + selectedOwner);
        if (weight <= 0.0F || TextUtils.isEmpty(data8) || selectedOwner == null) {
            if (this.reportView != null) {
                this.reportView.onError("invalid params");
            }

        } else {
            final SmartDeviceOwner smartOwner = this.fillOwnerDefaults(selectedOwner);
            String height = smartOwner.getHeight();
            String gender = smartOwner.getGender();
            String age = UserInfoHelper.UserInfoUtil.getAge(smartOwner.getBirthday());
            DebugLogger.logDebug(logTag, "Calculate VT Report: height - " + height + ", age - " + age + ", gender - " + gender);
            // genderCode is 1 only for code "124000000020", and 0 for every other value.
            int genderCode = "124000000010".equals(gender) || !"124000000020".equals(gender) ? 0 : 1;

            // Age and height are passed as integers, parsed from the owner's strings.
            VtReportCalculator.calculate(this.modelId, deviceId, Integer.valueOf(age), Integer.valueOf(height), genderCode, data8, new VtCalculateCallbacks.BodyFatReportCallback() {
                @Override
                public void onSuccess(String deviceId1, String custNum, String weight, String measureData, BodyFatWeighDataRecord report) {
                    report.setUuid(uuid);
                    report.setModelId(ReportPresenter.this.modelId);
                    report.setOwnerId(smartOwner.getOwnerId());
                    report.setReportTime(reportTime);
                    if (StatusFlags.typeTwo.equals(smartOwner.getFlag())) {
                        report.setData4(StatusFlags.labelOne);
                    } else if (StatusFlags.typeThree.equals(smartOwner.getFlag())) {
                        report.setData4(StatusFlags.labelTwo);
                    }

                    List<BodyFatWeighIndicatorInfo> indicatorInfos = new Gson().fromJson(report.getExp(), new TypeToken<ArrayList<BodyFatWeighIndicatorInfo>>() {
                    }.getType());
                    report.setIndicatorInfos(indicatorInfos);
                    if (ReportPresenter.this.reportView != null) {
                        ReportPresenter.this.reportView.onRecordLoaded(report);
                    }

                }

                @Override
                public void onError(String err) {
                    DebugLogger.logDebug(ReportPresenter.logTag, "Calculate VT Report dataCalculate onFailure");
                    if (ReportPresenter.this.reportView != null) {
                        ReportPresenter.this.reportView.onError("calculate new report fail");
                    }

                }
            });
        }
    }

    /**
     * Changes and returns the same owner object. An empty gender becomes "124000000010", an empty
     * birthday becomes "", and an empty height becomes "165" for code "124000000020" or "175"
     * otherwise.
     */
    public SmartDeviceOwner fillOwnerDefaults(SmartDeviceOwner owner) {
        if (TextUtils.isEmpty(owner.getGender())) {
            owner.setGender("124000000010");
        }

        if (TextUtils.isEmpty(owner.getBirthday())) {
            owner.setBirthday("");
        }
        String height = owner.getHeight();
        if (TextUtils.isEmpty(height)) {
            String gender = owner.getGender();
            if ("124000000020".equals(gender)) {
                height = "165";
            } else {
                height = "175";
            }
            owner.setHeight(height);
        }

        return owner;
    }

    // 得到结果区间中属于核心区间的下标
    private List<Integer> getCoreRangeIndexes(List<IndicatorResultRangeInfo> indicatorResultRanges) {
        // Positions are not required to be contiguous. The caller uses only the first and last.
        List<Integer> coreIndexes = new ArrayList<>();
        for (int i = 0; i < indicatorResultRanges.size(); i++) {
            if (ScoreLevelUtils.coreIndicatorNames.contains(indicatorResultRanges.get(i).getRangeName())) {
                coreIndexes.add(i);
            }
        }
        return coreIndexes;
    }

    /**
     * Maps an indicator key to its list icon. Several keys share one drawable, and unknown keys
     * return -1.
     */
    private int getIndicatorIconRes(String indicatorKey) {
        int resId = -1;
        switch (indicatorKey) {
            case "fm":
                resId = R.drawable.icon_health_item_fc;
                break;
            case "bm":
                resId = R.drawable.icon_health_item_bm;
                break;
            case "bmi":
                resId = R.drawable.icon_health_item_bmi;
                break;
            case "ba":
                resId = R.drawable.icon_health_item_ba;
                break;
            case "vfi":
                resId = R.drawable.icon_health_item_vfi;
                break;
            case "musr":
                resId = R.drawable.icon_health_item_musr;
                break;
            case "bone":
                resId = R.drawable.icon_health_item_bone;
                break;
            case "tbw":
                resId = R.drawable.icon_health_item_water;
                break;
            case "smm":
                resId = R.drawable.icon_health_item_smm;
                break;
            case "pbf":
            case "fc":
                resId = R.drawable.icon_health_item_fc;
                break;
            case "weight":
            case "lbm":
                resId = R.drawable.icon_health_item_lbm;
                break;
            case "mus":
            case "mc":
                resId = R.drawable.icon_health_item_musr;
                break;
            case "ratioOfSkeletalMuscle":
                resId = R.drawable.icon_health_item_smm;
                break;
            case "ratioOfSubcutaneousFat":
                resId = R.drawable.icon_health_item_ratioofsubcutaneousfat;
                break;
            case "stateOfNutrition":
                resId = R.drawable.icon_health_item_stateofnutrition;
                break;
            case "weightOfWater":
                resId = R.drawable.icon_health_item_water;
                break;
            case "weightOfProtein":
            case "protein":
                resId = R.drawable.icon_health_item_protein;
                break;
            case "idealWeight":
                resId = R.drawable.icon_health_item_idealweight;
                break;
            case "shape":
            case "weightToControl":
                resId = R.drawable.icon_health_item_shape;
                break;
            case "rateOfBurnFat":
                resId = R.drawable.icon_health_item_rateofburnfat;
                break;
        }
        return resId;
    }

    private final Context context;
    /**
     * Not final because release() clears it. Every callback checks for null before use.
     */
    private ReportContract.ReportCallback reportView;
    private final String userId;
    private final String modelId;
    private final String ownerId;
    private final String appId;
    private String deviceId;
    /**
     * Obtained from BodyFatDataManager in the constructor and used by both load methods.
     */
    private BodyFatDataApi reportDataLoader;
    /**
     * The order of this array is the display order within each group. The trailing empty key is
     * skipped by buildReportList.
     */
    String[] indicatorKeys = {"weight", "bmi", "pbf", "musr", "tbw", "bm", "vfi", "protein", "bone",
            "ba", "shape", "lbm", "fm", "mus", "smm", "mc", "fc", "ratioOfSkeletalMuscle", "ratioOfSubcutaneousFat", "weightOfProtein", "weightOfWater", "rateOfBurnFat",
            "stateOfNutrition", "desirableWeight", "idealWeight", "obesityLevel", "weightToControl", ""};
    /**
     * These five lists are created again on each buildReportList call and are null before the
     * first call.
     */
    private List<UserDataBaseBean> fixedItems;
    private List<UserDataBaseBean> lowLevelItems;
    private List<UserDataBaseBean> highLevelItems;
    private List<UserDataBaseBean> coreUnnormalList;
    private List<UserDataBaseBean> coreNormalList;
    /**
     * Only membership is checked, through Arrays.asList(...).contains. The empty entries match
     * only the empty key, which is skipped before any lookup.
     */
    private String[] fixedIndicatorKeys = {"shape", "idealWeight", "stateOfNutrition",
            "",
            "weightToControl",
            "",
            "",
            "",
            "rateOfBurnFat"};


    /**
     * The loader is taken from BodyFatDataManager with the given context. The other arguments are
     * stored for the load and calculation calls.
     */
    public ReportPresenter(ReportContract.ReportCallback reportView, String userId, String modelId,
                           String ownerId, String appId, Context context, String deviceId) {
        this.reportView = reportView;
        this.context = context;
        this.userId = userId;
        this.modelId = modelId;
        this.ownerId = ownerId;
        this.appId = appId;
        this.reportDataLoader = BodyFatDataManager.getInstance(this.context);
        this.deviceId = deviceId;
    }

    /**
     * Returns the normal group from the last build, or null before any build.
     */
    public List<UserDataBaseBean> getCoreNormalList() {
        return coreNormalList;
    }

    /**
     * Returns the abnormal group from the last build, covering both low and high levels.
     */
    public List<UserDataBaseBean> getCoreUnnormalList() {
        return coreUnnormalList;
    }

    /**
     * Returns the fixed group from the last build, or null before any build.
     */
    public List<UserDataBaseBean> getFixedList() {
        return fixedItems;
    }
}
