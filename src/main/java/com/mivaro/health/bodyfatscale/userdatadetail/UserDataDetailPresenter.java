/*
 * Builds the weigh-record detail screen by loading records through the body-fat data manager and
 * pushing the results to the detail view. Each load runs asynchronously and reports back through a
 * callback. Local weigh data is tried first; an empty or failed local load falls back to the
 * remote load. Both paths end in convertRecords, which turns the newest record, and the one before
 * it if there is one, into a header row and an indicator list with up, down or no change icons.
 * Trend and week charts are built by fillChartData, and owner lookups fill the avatar, gender icon
 * and name views. Every callback checks for a null view, because release clears it.
 */
package com.mivaro.health.bodyfatscale.userdatadetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.bodyfatscale.sync.BodyFatDataApi;
import com.mivaro.health.bodyfatscale.sync.BodyFatDataManager;
import com.mivaro.health.bodyfatscale.sync.OwnerCallbacks;
import com.mivaro.health.bodyfatscale.sync.OwnerManager;
import com.mivaro.health.bodyfatscale.bean.userdataui.UserDataBaseBean;
import com.mivaro.health.bodyfatscale.bean.userdataui.UserDetailHeadBean;
import com.mivaro.health.chartlib.prefs.DateUtil2;
import com.mivaro.health.commonlib.utils.ActivityUtils;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.database.bean.BodyFatWeighByDayCountBean;
import com.mivaro.health.database.bean.BodyFatWeighIndicatorInfo;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.health.BodyFatWeighWeekData;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;
import com.mivaro.health.devicemanager.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史记录详情界面Presenter
 */
public class UserDataDetailPresenter implements UserDetailContract.UserDetailActivityView{

    /**
     * Log tag made of the shared device-manager prefix plus this presenter's name; every debug and
     * error line below uses it.
     */
    private final String TAG = DeviceManagerConstants.LOG_TAG_PREFIX+"UserdataDetailPresenter";
    /**
     * Used to load drawables, to reach the singleton managers and to start the data loads.
     */
    private final Context context;

    /**
     * Data source for local, remote and count-based weigh data loads; every load reports back
     * through a callback, never through a return value.
     */
    private BodyFatDataApi dataManager;
    /**
     * Target of every result; release sets it to null, so each callback checks it before use.
     */
    private UserDetailContract.UserDetailDataView view;

    /**
     * Taken from UserInfoUtil once, in the constructor, and passed to every data and owner load.
     */
    private String userId;
    /**
     * Stays null until showDetail stores it, so hideLoading run before showDetail loads the week
     * chart with a null device id.
     */
    private String deviceId;
    private OwnerManager ownerManager = null;
    /**
     * Image URL for the placeholder owner avatar, shown by showOwnerIcon when there is no owner or
     * the owner has the typeTwo flag.
     */
    private String defaultOwnerId;
    /**
     * Indicator keys looked up by index in convertRecords: indexes 0 to 2 and 17 fill the header,
     * and indexes 0 to 8 fill the detail list in this order. Moving an entry changes which
     * indicator lands in which row.
     */
    String[] indicatorKeys = new String[]{"weight","bmi","pbf","musr","tbw","bm","vfi","protein","bone","ba","shape","lbm","fm","mus","smm","mc","fc","bs"};
    /**
     * Scratch state shared by the indicator blocks in convertRecords: the current value minus the
     * previous value of the indicator being built.
     */
    private float diffValue = 0f;
    /**
     * Change icon picked for the current indicator: downIcon if the diff is negative, upIcon if
     * positive, null if equal.
     */
    private Drawable changeIcon = null;
    /**
     * Previous record's value for the current indicator; an empty string means none, and then no
     * diff is computed.
     */
    private String previousValue = "";
    /**
     * Current record's value for the current indicator; it stays empty when the newest record
     * lacks that indicator, and then no change icon is set.
     */
    private String currentValue = "";
    /**
     * Loaded once by loadIcons and reused for every indicator whose value fell.
     */
    private Drawable downIcon;
    /**
     * Loaded once by loadIcons and reused for every indicator whose value rose.
     */
    private Drawable upIcon;

    /**
     * Start time text from the last showDetail call; this class stores it but does not read it
     * again.
     */
    private String startTimeText;
    private String endTimeText;
    /**
     * Starts as the construction time and is overwritten with the newest record's report time each
     * time convertRecords runs, so it can become null if that record has no report time.
     */
    private Date lastReportDate;

    /**
     * Takes the view and context, reads the signed-in user's number and default avatar URL, gets
     * the data and owner manager singletons, and loads the change icons so convertRecords can use
     * them at once.
     */
    public UserDataDetailPresenter(UserDetailContract.UserDetailDataView view, Context context) {
        this.view = view;
        this.context = context;
        userId = UserInfoUtil.getCustNum();
        defaultOwnerId = UserInfoUtil.getHeadImg2();
        dataManager = BodyFatDataManager.getInstance(context);
        ownerManager = OwnerManager.getInstance(context);
        lastReportDate = new Date(System.currentTimeMillis());
        loadIcons();
    }

    /**
     * Loads both arrow drawables once so every list row can share the same instances instead of
     * loading them again.
     */
    private void loadIcons() {
        downIcon = context.getDrawable(R.drawable.icon_down);
        upIcon = context.getDrawable(R.drawable.icon_up);
    }

    /**
     * 展现历史详情
     */
    @Override
    public void showDetail(String deviceId, String startTime, String endTime, String flag) {
        //加载用户称重详细信息
        this.deviceId = deviceId;
        // Both time texts are kept, and the start time is also passed on as the last string
        // argument of loadUserDetail.
        this.startTimeText = startTime;
        this.endTimeText = endTime;
        // Asks for 2 records so convertRecords can compare the newest with the one before it.
        loadUserDetail(userId,deviceId,2,flag,startTime,context);
        //加载历史记录详情趋势图
        if(StatusFlags.typeTwo.equals(flag)){
            // The trend chart is loaded only for the typeTwo flag; it always starts from now and
            // asks for 7 entries.
            loadDetailTrendChart(userId,deviceId,new Date(),7,context);
        }


    }

    /**
     * Hides the tip only when at least 5 whole minutes have passed since the sync time stored
     * under the key, or when that time equals now. Because the division is integer division,
     * 299999 ms gives 4 minutes and the tip stays.
     */
    @Override
    public void showToast(String loadTimeKey){
        long currentTimeMillis = System.currentTimeMillis();
        // Reads the stored sync time for this key; the reader's name says it yields zero when none
        // is stored, which gives a very large difference and so hides the tip.
        Long lastTimeMillis = SyncTimeManager.getInstance(context).readSyncTimeOrZero(loadTimeKey);
        Long diffTimeMills = currentTimeMillis - lastTimeMillis;
        // Milliseconds to whole minutes: 1000 ms times 60 per minute, rounded down.
        Long diffTimeMins = diffTimeMills / (1000 * 60);

        if(diffTimeMins >= 5 || currentTimeMillis == lastTimeMillis){
            view.hideTip();
        }
    }

    /**
     * 加载本地称重数据
     * @param userId
     * @param deviceId
     * @param daysCount
     * @param flag
     * @param ownerId
     * @param context
     */
    public void loadUserDetail(final String userId, final String deviceId, int daysCount, final String flag, final String ownerId, final Context context) {

        // Loads local weigh data and shows it. If the local result is empty or the load fails, the
        // same request goes to loadUserDetailFromRemote starting from now with a count of 2, so
        // the view gets data from one source or the other.
        DebugLogger.logDebug(TAG, "Load UserDetailTask: userId " + userId + ", deviceId - " + deviceId +
                ", count - " + daysCount + ", dataType - " + flag+
                ", ownerId - "+ownerId);
        dataManager.loadBodyFatWeighData(userId,deviceId,daysCount,flag, ownerId, context,new BodyFatDataApi.WeighDataCallback() {
            @Override
            public void onSuccess(final List result) {
                // An empty local result is not shown; it goes to the remote load, which shows a
                // null list if it also finds nothing.
                if(null == result || result.size() == 0){
                    DebugLogger.logError(TAG,"Load UserDetailTask ---onSuccess---result is null");
                    loadUserDetailFromRemote(userId, deviceId, new Date(), 2, flag, ownerId, context);
                    return;
                }else{
                    // Conversion runs before the view check and sets shared fields such as
                    // lastReportDate even when the view has already been released.
                    List<List> detailList = convertRecords(result);
                    if(null == view ) {
                        return;
                    }
                    //展示详情数据
                    view.showList(detailList);
                }
            }

            @Override
            public void onFailure(String reason) {
                // A local failure takes the same remote path as an empty result, so the view still
                // gets an answer.
                DebugLogger.logDebug(TAG, "Load UserDetailTask: ---onFailed---result - "+reason);
                loadUserDetailFromRemote(userId, deviceId, new Date(), 2, flag, ownerId, context);
            }
        });
    }

    /**
     * Builds a two-element list: index 0 holds four header beans, index 1 holds nine indicator
     * beans. The first record is taken as the newest and the second, if present, as the one to
     * compare against. With a single record, a blank record stands in, so no change icons are set
     * unless it has indicator infos. Indicators are matched by key through maps, so their order in
     * the record does not matter.
     */
    @NonNull
    private List convertRecords(List<BodyFatWeighDataRecord> result) {
        //填充历史详情数据
        BodyFatWeighDataRecord reportData = result.get(0);
        // Assumes the list is not empty; get(0) throws IndexOutOfBoundsException on an empty list,
        // which both callers rule out first.
        BodyFatWeighDataRecord previousReportData = result.size()>1?result.get(1):new BodyFatWeighDataRecord();
        List<List> detailList = new ArrayList<>();
        List<UserDetailHeadBean> headItemList = new ArrayList<UserDetailHeadBean>();
        List<UserDataBaseBean> itemList = new ArrayList<UserDataBaseBean>();
        //填充表头数据
        UserDetailHeadBean weightHeadBean = new UserDetailHeadBean();
        Date reportTime = reportData.getReportTime();
        // Stores the newest record's time on the presenter as a side effect of conversion.
        lastReportDate = reportTime;
        if(reportTime != null) {
            // The header time is stored as epoch milliseconds in a string, for example
            // "1700000000000"; with no report time it is left unset.
            weightHeadBean.setTime(String.valueOf(reportTime.getTime()));
        }
        List<BodyFatWeighIndicatorInfo> indicatorInfos = reportData.getIndicatorInfos();
        // Keyed by indicator key; if a key appears twice, the later info replaces the earlier one.
        Map<String, BodyFatWeighIndicatorInfo> infoMap = new HashMap<>();
        if(null != indicatorInfos && indicatorInfos.size()>0){
            for(BodyFatWeighIndicatorInfo info: indicatorInfos){
                infoMap.put(info.getIndicatorKey(),info);
            }
        }
        // A header bean whose key is missing is still added with empty fields, so the header
        // always has four entries in fixed order.
        BodyFatWeighIndicatorInfo weightIndicatorInfoByReport = infoMap.get(indicatorKeys[0]);
        if(null != weightIndicatorInfoByReport){
            weightHeadBean.setIndicatorName(weightIndicatorInfoByReport.getIndicatorName());
            weightHeadBean.setIndicatorValue(weightIndicatorInfoByReport.getIndicatorValue());
            weightHeadBean.setIndicatorUnit(weightIndicatorInfoByReport.getIndicatorUnit());
        }
        headItemList.add(weightHeadBean);
        UserDetailHeadBean bmiHeadBean = new UserDetailHeadBean();
        BodyFatWeighIndicatorInfo bmiIndicatorInfoByReport = infoMap.get(indicatorKeys[1]);
        if(null != bmiIndicatorInfoByReport){
            bmiHeadBean.setIndicatorName(bmiIndicatorInfoByReport.getIndicatorName());
            bmiHeadBean.setIndicatorValue(bmiIndicatorInfoByReport.getIndicatorValue());
            bmiHeadBean.setIndicatorUnit(bmiIndicatorInfoByReport.getIndicatorUnit());
        }
        headItemList.add(bmiHeadBean);
        UserDetailHeadBean bfrHeadBean = new UserDetailHeadBean();
        BodyFatWeighIndicatorInfo bfrIndicatorInfoByReport = infoMap.get(indicatorKeys[2]);
        if(null != bfrIndicatorInfoByReport){
            bfrHeadBean.setIndicatorName(bfrIndicatorInfoByReport.getIndicatorName());
            bfrHeadBean.setIndicatorValue(bfrIndicatorInfoByReport.getIndicatorValue());
            bfrHeadBean.setIndicatorUnit(bfrIndicatorInfoByReport.getIndicatorUnit());
        }
        headItemList.add(bfrHeadBean);
        UserDetailHeadBean mlHeadBean = new UserDetailHeadBean();
        // The fourth header entry uses key index 17 and copies only the value and description, not
        // the name or unit.
        BodyFatWeighIndicatorInfo mlIndicatorInfoByReport = infoMap.get(indicatorKeys[17]);
        if(null != mlIndicatorInfoByReport){
            mlHeadBean.setIndicatorValue(mlIndicatorInfoByReport.getIndicatorValue());
            mlHeadBean.setIndicatorDesc(mlIndicatorInfoByReport.getIndicatorDesc());
        }
        headItemList.add(mlHeadBean);
        // The header list goes in first so the view can find it at index 0.
        detailList.add(headItemList);
        //填充详情列表
        List<BodyFatWeighIndicatorInfo> indicatorInfosPrevious = previousReportData.getIndicatorInfos();
        // Built from the older record; it stays empty when there is no second record, and then the
        // blocks below set no change icon.
        Map<String, BodyFatWeighIndicatorInfo> infoMapPrevious = new HashMap<>();
        if(null != indicatorInfosPrevious && indicatorInfosPrevious.size()>0){
            for(BodyFatWeighIndicatorInfo info: indicatorInfosPrevious){
                infoMapPrevious.put(info.getIndicatorKey(),info);
            }
        }
        // Each of the nine blocks below does the same thing: copy name, value and unit from the
        // newest record, compare with the older record's value, set the arrow icon, then reset the
        // shared scratch fields.
        UserDataBaseBean weightBean = new UserDataBaseBean();
        BodyFatWeighIndicatorInfo weightIndicatorInfoByList = infoMap.get(indicatorKeys[0]);
        if(null != weightIndicatorInfoByList){
            weightBean.setIndicatorName(weightIndicatorInfoByList.getIndicatorName());
            weightBean.setIndicatorValue(weightIndicatorInfoByList.getIndicatorValue());
            weightBean.setIndicatorUnit(weightIndicatorInfoByList.getIndicatorUnit());
            currentValue = weightIndicatorInfoByList.getIndicatorValue();
        }
        // The icon is set only when the older record has indicators; otherwise the bean keeps its
        // default icon.
        if(null != indicatorInfosPrevious && indicatorInfosPrevious.size()>0){
            BodyFatWeighIndicatorInfo previousWeightIndicatorInfo = infoMapPrevious.get(indicatorKeys[0]);
            if(null != previousWeightIndicatorInfo){
                previousValue = previousWeightIndicatorInfo.getIndicatorValue();
            }
            // Both values must be non-empty. Example: current "65.2" and previous "66.0" give a
            // diff of about -0.8, so downIcon is set. A value that is not a number makes
            // Float.valueOf throw NumberFormatException, which ends the conversion.
            if(!TextUtils.isEmpty(currentValue)&&!TextUtils.isEmpty(previousValue)) {
                diffValue = Float.valueOf(currentValue) - Float.valueOf(previousValue);
                if (diffValue < 0) {
                    changeIcon = downIcon;
                } else {
                    if (diffValue > 0) {
                        changeIcon = upIcon;
                    } else {
                        changeIcon = null;
                    }
                }
            }
            // When either value is empty, changeIcon still holds null from the last reset, so no
            // arrow is shown for this row.
            weightBean.setcIcon(changeIcon);
        }
        // Must run after every block; without it, an indicator missing from the newest record
        // would be compared using the previous indicator's leftover values and icon.
        resetIndicatorState();

        itemList.add(weightBean);

        // Same steps as the weight row, using key index 1.
        UserDataBaseBean bmiBean = new UserDataBaseBean();
        BodyFatWeighIndicatorInfo bmiIndicatorInfoByList = infoMap.get(indicatorKeys[1]);
        if(null != bmiIndicatorInfoByList){
            bmiBean.setIndicatorName(bmiIndicatorInfoByList.getIndicatorName());
            bmiBean.setIndicatorValue(bmiIndicatorInfoByList.getIndicatorValue());
            bmiBean.setIndicatorUnit(bmiIndicatorInfoByList.getIndicatorUnit());
            currentValue = bmiIndicatorInfoByList.getIndicatorValue();
        }
        if(null != indicatorInfosPrevious && indicatorInfosPrevious.size()>0){
            BodyFatWeighIndicatorInfo previousBmiIndicatorInfo = infoMapPrevious.get(indicatorKeys[1]);
            if(null != previousBmiIndicatorInfo){
                previousValue = previousBmiIndicatorInfo.getIndicatorValue();
            }
            if(!TextUtils.isEmpty(currentValue)&&!TextUtils.isEmpty(previousValue)) {
                diffValue = Float.valueOf(currentValue) - Float.valueOf(previousValue);
                if (diffValue < 0) {
                    changeIcon = downIcon;
                } else {
                    if (diffValue > 0) {
                        changeIcon = upIcon;
                    } else {
                        changeIcon = null;
                    }
                }
            }
            bmiBean.setcIcon(changeIcon);
        }
        resetIndicatorState();
        itemList.add(bmiBean);

        // Same steps, using key index 2.
        UserDataBaseBean bfrBean = new UserDataBaseBean();
        BodyFatWeighIndicatorInfo bfrIndicatorInfoByList = infoMap.get(indicatorKeys[2]);
        if(null != bfrIndicatorInfoByList){
            bfrBean.setIndicatorName(bfrIndicatorInfoByList.getIndicatorName());
            bfrBean.setIndicatorValue(bfrIndicatorInfoByList.getIndicatorValue());
            bfrBean.setIndicatorUnit(bfrIndicatorInfoByList.getIndicatorUnit());
            currentValue = bfrIndicatorInfoByList.getIndicatorValue();
        }
        if(null != indicatorInfosPrevious && indicatorInfosPrevious.size()>0){
            BodyFatWeighIndicatorInfo previousBFRIndicatorInfo = infoMapPrevious.get(indicatorKeys[2]);
            if(null != previousBFRIndicatorInfo){
                previousValue = previousBFRIndicatorInfo.getIndicatorValue();
            }
            if(!TextUtils.isEmpty(currentValue)&&!TextUtils.isEmpty(previousValue)) {
                diffValue = Float.valueOf(currentValue) - Float.valueOf(previousValue);
                if (diffValue < 0) {
                    changeIcon = downIcon;
                } else {
                    if (diffValue > 0) {
                        changeIcon = upIcon;
                    } else {
                        changeIcon = null;
                    }
                }
            }
            bfrBean.setcIcon(changeIcon);
        }
        resetIndicatorState();
        itemList.add(bfrBean);

        // Same steps, using key index 3.
        UserDataBaseBean muscleWeightBean = new UserDataBaseBean();
        BodyFatWeighIndicatorInfo muscleWeightIndicatorInfoByList = infoMap.get(indicatorKeys[3]);
        if(null != muscleWeightIndicatorInfoByList){
            muscleWeightBean.setIndicatorName(muscleWeightIndicatorInfoByList.getIndicatorName());
            muscleWeightBean.setIndicatorValue(muscleWeightIndicatorInfoByList.getIndicatorValue());
            muscleWeightBean.setIndicatorUnit(muscleWeightIndicatorInfoByList.getIndicatorUnit());
            currentValue = muscleWeightIndicatorInfoByList.getIndicatorValue();
        }
        if(null != indicatorInfosPrevious && indicatorInfosPrevious.size()>0){
            BodyFatWeighIndicatorInfo previousMuscleWeightIndicatorInfo = infoMapPrevious.get(indicatorKeys[3]);
            if(null != previousMuscleWeightIndicatorInfo){
                previousValue = previousMuscleWeightIndicatorInfo.getIndicatorValue();
            }
            if(!TextUtils.isEmpty(currentValue)&&!TextUtils.isEmpty(previousValue)) {
                diffValue = Float.valueOf(currentValue) - Float.valueOf(previousValue);
                if (diffValue < 0) {
                    changeIcon = downIcon;
                } else {
                    if (diffValue > 0) {
                        changeIcon = upIcon;
                    } else {
                        changeIcon = null;
                    }
                }
            }
            muscleWeightBean.setcIcon(changeIcon);
        }
        resetIndicatorState();
        itemList.add(muscleWeightBean);
        //体水
        UserDataBaseBean bodyWaterAmountBean = new UserDataBaseBean();
        BodyFatWeighIndicatorInfo bodyWaterAmountIndicatorInfo = infoMap.get(indicatorKeys[4]);
        if(null != bodyWaterAmountIndicatorInfo){
            bodyWaterAmountBean.setIndicatorName(bodyWaterAmountIndicatorInfo.getIndicatorName());
            bodyWaterAmountBean.setIndicatorValue(bodyWaterAmountIndicatorInfo.getIndicatorValue());
            bodyWaterAmountBean.setIndicatorUnit(bodyWaterAmountIndicatorInfo.getIndicatorUnit());
            currentValue = bodyWaterAmountIndicatorInfo.getIndicatorValue();
        }
        if(null != indicatorInfosPrevious && indicatorInfosPrevious.size()>0){
            BodyFatWeighIndicatorInfo previousBodyWaterAmountIndicatorInfo = infoMapPrevious.get(indicatorKeys[4]);
            if(null != previousBodyWaterAmountIndicatorInfo){
                previousValue = previousBodyWaterAmountIndicatorInfo.getIndicatorValue();
            }
            if(!TextUtils.isEmpty(currentValue)&&!TextUtils.isEmpty(previousValue)) {
                diffValue = Float.valueOf(currentValue) - Float.valueOf(previousValue);
                if (diffValue < 0) {
                    changeIcon = downIcon;
                } else {
                    if (diffValue > 0) {
                        changeIcon = upIcon;
                    } else {
                        changeIcon = null;
                    }
                }
            }
            bodyWaterAmountBean.setcIcon(changeIcon);
        }
        resetIndicatorState();
        itemList.add(bodyWaterAmountBean);
        //基础代谢BMR
        UserDataBaseBean basalMetabolismBean = new UserDataBaseBean();
        BodyFatWeighIndicatorInfo basalMetabolismIndicatorInfo = infoMap.get(indicatorKeys[5]);
        if(null != basalMetabolismIndicatorInfo){
            basalMetabolismBean.setIndicatorName(basalMetabolismIndicatorInfo.getIndicatorName());
            basalMetabolismBean.setIndicatorValue(basalMetabolismIndicatorInfo.getIndicatorValue());
            basalMetabolismBean.setIndicatorUnit(basalMetabolismIndicatorInfo.getIndicatorUnit());
            currentValue = basalMetabolismIndicatorInfo.getIndicatorValue();
        }
        if(null != indicatorInfosPrevious && indicatorInfosPrevious.size()>0){
            BodyFatWeighIndicatorInfo previousBasalMetabolismIndicatorInfo = infoMapPrevious.get(indicatorKeys[5]);
            if(null != previousBasalMetabolismIndicatorInfo){
                previousValue = previousBasalMetabolismIndicatorInfo.getIndicatorValue();
            }
            if(!TextUtils.isEmpty(currentValue)&&!TextUtils.isEmpty(previousValue)) {
                diffValue = Float.valueOf(currentValue) - Float.valueOf(previousValue);
                if (diffValue < 0) {
                    changeIcon = downIcon;
                } else {
                    if (diffValue > 0) {
                        changeIcon = upIcon;
                    } else {
                        changeIcon = null;
                    }
                }
            }
            basalMetabolismBean.setcIcon(changeIcon);
        }
        resetIndicatorState();
        itemList.add(basalMetabolismBean);
        //内脏脂肪
        UserDataBaseBean visceralFatBean = new UserDataBaseBean();
        BodyFatWeighIndicatorInfo visceralFatIndicatorInfo = infoMap.get(indicatorKeys[6]);
        if(null != visceralFatIndicatorInfo){
            visceralFatBean.setIndicatorName(visceralFatIndicatorInfo.getIndicatorName());
            visceralFatBean.setIndicatorValue(visceralFatIndicatorInfo.getIndicatorValue());
            visceralFatBean.setIndicatorUnit(visceralFatIndicatorInfo.getIndicatorUnit());
            currentValue = visceralFatIndicatorInfo.getIndicatorValue();
        }
        if(null != indicatorInfosPrevious && indicatorInfosPrevious.size()>0){
            BodyFatWeighIndicatorInfo previousVisceralFatIndicatorInfo = infoMapPrevious.get(indicatorKeys[6]);
            if(null != previousVisceralFatIndicatorInfo){
                previousValue = previousVisceralFatIndicatorInfo.getIndicatorValue();
            }
            if(!TextUtils.isEmpty(currentValue)&&!TextUtils.isEmpty(previousValue)) {
                diffValue = Float.valueOf(currentValue) - Float.valueOf(previousValue);
                if (diffValue < 0) {
                    changeIcon = downIcon;
                } else {
                    if (diffValue > 0) {
                        changeIcon = upIcon;
                    } else {
                        changeIcon = null;
                    }
                }
            }
            visceralFatBean.setcIcon(changeIcon);
        }
        resetIndicatorState();
        itemList.add(visceralFatBean);
        //蛋白质
        UserDataBaseBean proteinBean = new UserDataBaseBean();
        BodyFatWeighIndicatorInfo proteinIndicatorInfo = infoMap.get(indicatorKeys[7]);
        if(null != proteinIndicatorInfo){
            proteinBean.setIndicatorName(proteinIndicatorInfo.getIndicatorName());
            proteinBean.setIndicatorValue(proteinIndicatorInfo.getIndicatorValue());
            proteinBean.setIndicatorUnit(proteinIndicatorInfo.getIndicatorUnit());
            currentValue = proteinIndicatorInfo.getIndicatorValue();
        }
        if(null != indicatorInfosPrevious && indicatorInfosPrevious.size()>0){
            BodyFatWeighIndicatorInfo previousProteinIndicatorInfo = infoMapPrevious.get(indicatorKeys[7]);
            if(null != previousProteinIndicatorInfo){
                previousValue = previousProteinIndicatorInfo.getIndicatorValue();
            }
            if(!TextUtils.isEmpty(currentValue)&&!TextUtils.isEmpty(previousValue)) {
                diffValue = Float.valueOf(currentValue) - Float.valueOf(previousValue);
                if (diffValue < 0) {
                    changeIcon = downIcon;
                } else {
                    if (diffValue > 0) {
                        changeIcon = upIcon;
                    } else {
                        changeIcon = null;
                    }
                }
            }
            proteinBean.setcIcon(changeIcon);
        }
        resetIndicatorState();
        itemList.add(proteinBean);
        //骨量
        UserDataBaseBean boneMassBean = new UserDataBaseBean();
        BodyFatWeighIndicatorInfo boneMassIndicatorInfo = infoMap.get(indicatorKeys[8]);
        if(null != boneMassIndicatorInfo){
            boneMassBean.setIndicatorName(boneMassIndicatorInfo.getIndicatorName());
            boneMassBean.setIndicatorValue(boneMassIndicatorInfo.getIndicatorValue());
            boneMassBean.setIndicatorUnit(boneMassIndicatorInfo.getIndicatorUnit());
            currentValue = boneMassIndicatorInfo.getIndicatorValue();
        }
        if(null != indicatorInfosPrevious && indicatorInfosPrevious.size()>0){
            BodyFatWeighIndicatorInfo previousBoneMassIndicatorInfo = infoMapPrevious.get(indicatorKeys[8]);
            if(null != previousBoneMassIndicatorInfo){
                previousValue = previousBoneMassIndicatorInfo.getIndicatorValue();
            }
            if(!TextUtils.isEmpty(currentValue)&&!TextUtils.isEmpty(previousValue)) {
                diffValue = Float.valueOf(currentValue) - Float.valueOf(previousValue);
                if (diffValue < 0) {
                    changeIcon = downIcon;
                } else {
                    if (diffValue > 0) {
                        changeIcon = upIcon;
                    } else {
                        changeIcon = null;
                    }
                }
            }
            boneMassBean.setcIcon(changeIcon);
        }
        resetIndicatorState();
        itemList.add(boneMassBean);
        // The indicator list goes in second, at index 1, after the header list.
        detailList.add(itemList);
        return detailList;
    }

    /*
      加载远程服务器端称重数据
     */
    public void loadUserDetailFromRemote(String userId, final String deviceId, Date sDate, int count, String dataType, String ownerId, Context context) {
        // Loads weigh data grouped by day from the server and shows it. An empty result or a
        // failure shows a null list, so the view always gets an answer while it is attached.
        DebugLogger.logDebug(TAG, "Load UserDetailTask From Remote: userId " + userId + ", deviceId - " + deviceId +
                ", startDate - "+sDate+", count - " + count + ", dataType - " + dataType+"," +
                " ownerId - "+ownerId);
        dataManager.loadRemoteWeighData(userId, deviceId, sDate, count, dataType, ownerId, context, new BodyFatDataApi.WeighDataCallback() {
            @Override
            public void onSuccess(List result) {
                // The view is checked first because this callback may arrive after release.
                if(null == view){
                    return;
                }
                if(null == result || result.size() == 0){
                    DebugLogger.logDebug(TAG, "loadUserDetailTaskFromRemote()---onSuccess---result is null");
                    view.showList(null);
                }else{
                    // May still be null when the first day has no records; the view then receives
                    // null, the same as for an empty result.
                    List<List> resultList = convertDayCounts(result);
                    view.showList(resultList);
                }
            }

            @Override
            public void onFailure(String reason) {
                DebugLogger.logDebug(TAG, "loadUserDetailTaskFromRemote()---onFailed---reason:"+reason);
                if(null == view){
                    return;
                }
                view.showList(null);
            }
        });
    }

    /**
     * Picks up to two records from the per-day groups and passes them to convertRecords. If the
     * first day has two or more records, its whole list is used, and convertRecords reads only the
     * first two. If it has exactly one, the first record of the second day is added as the
     * comparison, if that day has any.
     */
    private List convertDayCounts(List<BodyFatWeighByDayCountBean> result) {
        List<List> dataList = null;
        if(result != null && result.size()>0) {
            List<BodyFatWeighDataRecord> reportDataList = new ArrayList<BodyFatWeighDataRecord>();
            BodyFatWeighByDayCountBean bodyFatWeighByDayCountBean = result.get(0);
            List dataRecordList = bodyFatWeighByDayCountBean.getDataRecordList();
            // The raw list is used as is and assumed to hold BodyFatWeighDataRecord items.
            if(null != dataRecordList && dataRecordList.size()>1){
                reportDataList = dataRecordList;
            }else if(null != dataRecordList && dataRecordList.size()==1){
                reportDataList.add((BodyFatWeighDataRecord)dataRecordList.get(0));
                if(result.size()>1){
                    BodyFatWeighByDayCountBean bodyFatWeighByDayCountBean1 = result.get(1);
                    List dataRecordList1 = bodyFatWeighByDayCountBean1.getDataRecordList();
                    if(null != dataRecordList1 && dataRecordList1.size()>0) {
                        reportDataList.add((BodyFatWeighDataRecord) dataRecordList1.get(0));
                    }
                }
            }
            // When the first day's record list is null or empty, nothing is converted and null is returned.
            if(!reportDataList.isEmpty()) {
                dataList = convertRecords(reportDataList);
            }
        }
        return dataList;
    }

    /**
     * 展现详情趋势图
     * @param userId
     * @param deviceId
     * @param date
     * @param count
     * @param context
     */
    public void loadDetailTrendChart(String userId,String deviceId,Date date,final int count, Context context){
        // Loads weigh data by count from the given date and shows it as two parallel series. An
        // empty result shows null, while a failure leaves the view unchanged.
        dataManager.loadWeighDataByCount(userId, deviceId, date, count, context, new BodyFatDataApi.WeighDataCountCallback() {

            @Override
            public void onSuccess(List result) {
                //分析数据展示趋势图
                DebugLogger.logDebug(TAG,"loadDetailTrendChartData()---onSuccess:");
                if(null == view){
                    return;
                }
                // fillChartData is reached only with a non-empty result, though null entries
                // inside it are skipped.
                if(null != result && result.size()>0) {
                    final List<ArrayList<String>>trendDataList = new ArrayList<ArrayList<String>>();
                    fillChartData(result, trendDataList);
                    view.showTrendData(trendDataList);
                }else{
                    view.showTrendData(null);
                }
            }

            @Override
            public void onFailure(String reason) {
                DebugLogger.logDebug(TAG,"loadDetailTrendChartData()---onFailed:");
                if(null == view){
                    return;
                }
            }
        });
    }

    /**
     * Fills the output list with two parallel lists: index 0 holds start times formatted as
     * yyyy-MM-dd HH:mm:ss, and index 1 holds average weights as strings. Null entries are skipped
     * in both lists, so the same index in each refers to the same entry.
     */
    private void fillChartData(List<BodyFatWeighWeekData> result, List<ArrayList<String>> trendDataList) {
        final  ArrayList<String> dateList = new ArrayList<String>();
        final ArrayList<String> trendValueList = new ArrayList<String>();
        for(BodyFatWeighWeekData data:result){
            // Skipping a null entry before adding to either list keeps the dates and values the
            // same length.
            if(data == null){
                continue;
            }
            trendValueList.add(String.valueOf(data.getAvgWeight()));
            dateList.add(DateUtil2.formatDate(data.getBeginTime(),"yyyy-MM-dd HH:mm:ss"));
        }
        // Dates must go in before values; the view reads them by position.
        trendDataList.add(dateList);
        trendDataList.add(trendValueList);
    }

    /**
     * 展现一周的详细报告数据
     * @param userId
     * @param deviceId
     * @param date
     * @param count
     * @param context
     */
    public void loadWeekTrendChart(String userId,String deviceId,Date date,int count, Context context){
        // Loads typeTwo data with a null owner id and shows the series as indicators. After a
        // success, showProgress is always called, even for an empty result.
        dataManager.loadWeighDataWithRetry(userId, deviceId, date, count, StatusFlags.typeTwo,null, context, new BodyFatDataApi.WeighDataCountCallback() {
            @Override
            public void onSuccess(List result) {
                //分析数据展示一周报告
                if(null == view){
                    return;
                }
                if(null != result && result.size()>0){
                    final List<ArrayList<String>>trendDataList = new ArrayList<ArrayList<String>>();
                    fillChartData(result, trendDataList);
                    view.showIndicators(trendDataList);
                }else{
                    view.showIndicators(null);
                }
                view.showProgress();
            }

            @Override
            public void onFailure(String reason) {
                // A failure only checks the view and shows nothing, so the view gets neither
                // indicators nor showProgress.
                if(null == view){
                    return;
                }
            }
        });
    }

    /**
     * 加载最近一周的趋势数据
     */
    @Override
    public void hideLoading() {
        // Loads the week chart for the device from the last showDetail call, starting from now and
        // asking for 7 entries.
        loadWeekTrendChart(userId,deviceId,new Date(),7,context);
    }

    /**
     * 展示用户头像
     * @param ownerIcon
     * @param data
     */
    @Override
    public void showOwnerIcon(ImageView ownerIcon, SmartDeviceOwner data) {
        // With no owner, or an owner with the typeTwo flag, the signed-in user's default avatar
        // URL is loaded with the default image as placeholder.
        if(null == data || StatusFlags.typeTwo.equals(data.getFlag())) {
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, R.drawable.icon_default_user_image, defaultOwnerId, ownerIcon);
        }else{
            // One of two fixed gender codes picks its placeholder drawable for the owner's head
            // image URL; any other code loads nothing and leaves the ImageView unchanged.
            if ("124000000010".equals(data.getGender())) {
                ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, R.drawable.icon_photo_man, data.getHeadImageUrl(), ownerIcon);
            } else if ("124000000020".equals(data.getGender())) {
                ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context,R.drawable.icon_photo_woman, data.getHeadImageUrl(), ownerIcon);
            }
        }
    }

    /**
     * 展示用户性别
     * @param ownerAvatar
     * @param data
     */
    @Override
    public void showOwnerAvatar(ImageView ownerAvatar, SmartDeviceOwner data) {
        // Shows a gender icon: the signed-in user's gender by default, or the owner's gender only
        // when the owner has the typeThree flag. An empty or unknown gender code leaves the
        // ImageView unchanged.
        if(ownerAvatar == null){
            return;
        }
        //默认性别
        String sex = UserInfoUtil.getSex();
        //使用id用户性别
        if(null != data && StatusFlags.typeThree.equals(data.getFlag())){
            sex = data.getGender();
        }
        // An empty gender ends the method without touching the icon.
        if(TextUtils.isEmpty(sex)){
            return;
        }else{
            if ("124000000010".equals(sex)) {
                ownerAvatar.setImageDrawable(context.getDrawable(R.drawable.icon_sex_man));
            } else if ("124000000020".equals(sex)) {
                ownerAvatar.setImageDrawable(context.getDrawable(R.drawable.icon_sex_woman));
            }
        }
    }

    /**
     * 展现用户名
     * @param ownerName
     * @param data
     */
    @Override
    public void showOwnerName(TextView ownerName, SmartDeviceOwner data) {
        // Shows the signed-in user's nickname by default, or the owner's nickname only when the
        // owner has the typeThree flag. An empty name hides the TextView instead of showing blank
        // text.
        if(null == ownerName){
            return;
        }
        //默认用户名
        String name = UserInfoUtil.getNickname2();
        //使用id用户名
        if(null != data && StatusFlags.typeThree.equals(data.getFlag())){
            name = data.getNickName();
        }
        if(TextUtils.isEmpty(name)){
            ownerName.setVisibility(View.GONE);
        }else{
            ownerName.setVisibility(View.VISIBLE);
            ownerName.setText(name);
        }
    }

    @Override
    public void showEmpty() {
        // Reloads the owner list with the flag set to true; both callbacks only log, so nothing is
        // shown here.
        ownerManager.loadOwners(true, new OwnerCallbacks.OwnerListCallback() {
            @Override
            public void onSuccess(List<SmartDeviceOwner> result) {
                // on get owner list result success
                DebugLogger.logInfo(TAG, "UserdataDetailPresenter loadAndSaveOwnerList doSuccess result: " + result);
            }

            @Override
            public void onFailure(Exception e, String desc) {
                // on get owner list result failed
                DebugLogger.logInfo(TAG, "UserdataDetailPresenter loadAndSaveOwnerList doFail e: " + e + "; desc: " + desc);

            }
        });
    }
    @Override
    public void hideEmpty() {
        // Fetches owners for the current user, drops the default owner, then passes the list to
        // the view. The list is filtered before the view check, so it is changed even when the
        // view has been released.
        ownerManager.getOwnersByKey(userId, new OwnerCallbacks.OwnerListResultCallback() {
            @Override
            public void onSuccess(List<SmartDeviceOwner> result) {
                //filter default owner
                removeDefaultOwner(result);
                // A failure passes false and a null list, so the view can tell a failure apart
                // from an empty success.
                if (null == view){
                    return;
                }
                view.showOwners(true,result);
            }

            @Override
            public void onFailure(Exception e, String desc) {
                if (null == view){
                    return;
                }
                view.showOwners(false,null);
            }
        });
    }

    //排除缺省用户
    private void removeDefaultOwner(List<SmartDeviceOwner> result) {
        // Removes only the first owner with the typeTwo flag. Returning at once after removing
        // matters, because going on with the for-each loop after remove would throw
        // ConcurrentModificationException on the next step.
        if(null != result && !result.isEmpty()) {
            for (SmartDeviceOwner owner : result){
                if(StatusFlags.typeTwo.equals(owner.getFlag())){
                    result.remove(owner);
                    return;
                }
            }
        }
    }

    /**
     * 启动页面
     * @param source
     * @param intent
     * @param args
     */
    @Override
    public void startActivityWith(Activity source, Intent intent, Object... args) {
        // Passes the source, intent and extra arguments straight to ActivityUtils.
        ActivityUtils.startActivityWith(source,intent,args);
    }

    @Override

    public void showActivity(Activity activity) {
        // Finishes the given activity, whatever the method name suggests.
        activity.finish();
    }

    //复原加载数据时所用到的所有变量
    private void resetIndicatorState() {

        // Restores the defaults that the indicator blocks in convertRecords rely on: no diff, no
        // icon and empty strings for both values.
        diffValue = 0f;
        changeIcon = null;
        previousValue = "";
        currentValue = "";
    }

    @Override
    public void release() {
        // After this, every callback that checks for the view returns early, so late results are
        // dropped rather than shown.
        this.view = null;
    }
}
