/*
 * Presenter that loads body-fat weigh data for one device and owner and turns it into display
 * lists for the attached view. showOwnerInfo stores the ids and asks the local loader for the two
 * newest records; an empty or failed local result falls back to the remote loader, whose per-day
 * groups are flattened before building. buildDetailItems compares the newest record with the one
 * before it, indicator by indicator, using the shared fields latestValue, compareValue, weightDiff
 * and changeIcon, which resetDiff clears between indicators. The other view methods load trend
 * series, pick the owner avatar, gender icon and name from the owner or the signed-in account, and
 * refresh owner lists. Every asynchronous callback checks view first, so once release has cleared
 * it, late results are dropped.
 */
package com.mivaro.health.vtblescale.userdatadetail;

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
import com.mivaro.health.devicemanager.util.UserInfoHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDetailPresenter implements OwnerListContract.OwnerView {

    /**
     * Log tag shared by every debug, info and error line written by this presenter.
     */
    private final String logTag = DeviceManagerConstants.TAG_PREFIX + "VTUserdataDetailPresenter";
    private OwnerListContract.OwnerListView view;
    private final Context context;
    private BodyFatDataApi detailLoader;
    private OwnerManager ownerManager = null;

    /**
     * Positional table: buildDetailItems reads entries by index (0 to 8, 17 and 18), so reordering
     * or inserting keys changes which indicator each header or body bean shows; indices 9 to 16
     * are not read in this class.
     */
    String[] indicatorKeys = new String[]{"weight", "bmi", "pbf", "musr", "tbw",
            "bm", "vfi", "protein", "bone", "ba", "shape", "lbm", "fm", "mus", "smm", "mc", "fc",
            "bs", "stateOfNutrition"};

    private String userId;
    private String deviceId;
    private String ownerId;
    private String ownerTag;
    private String defaultHeadUrl;
    /**
     * Despite its name this holds the difference for whichever indicator is being compared, not
     * only weight, and is zeroed again by resetDiff after each one.
     */
    private float weightDiff = 0f;
    private Drawable changeIcon = null;

    private Drawable iconDown;
    private Drawable iconUp;

    /**
     * Per-indicator scratch values shared across the steps of buildDetailItems; an empty string
     * marks "no value", which TextUtils.isEmpty uses to skip the comparison.
     */
    private String compareValue = "";
    private String latestValue = "";

    /**
     * Starts as the construction time and is then replaced by the newest record's report time,
     * which may be null, each time buildDetailItems runs.
     */
    private Date reportTime;

    /**
     * The account id and default head image are read once here, so later account changes are not
     * seen by this instance; the two arrow icons are also loaded once and reused for every
     * comparison.
     */
    public UserDetailPresenter(OwnerListContract.OwnerListView detailView, Context context) {
        this.view = detailView;
        this.context = context;
        this.userId = UserInfoHelper.UserInfoUtil.getCustNum();
        this.defaultHeadUrl = UserInfoHelper.UserInfoUtil.getHeadImg2();
        detailLoader = BodyFatDataManager.getInstance(context);
        ownerManager = OwnerManager.getInstance(context);
        reportTime = new Date(System.currentTimeMillis());

        loadIcons();
    }

    /**
     * Must run before buildDetailItems is used, since the comparison steps assign these drawables
     * directly as change icons.
     */
    private void loadIcons() {
        iconDown = context.getDrawable(R.drawable.icon_down);
        iconUp = context.getDrawable(R.drawable.icon_up);
    }

    /**
     * Entry point for a selected owner: the ids are stored first because showProgress and
     * finishView later reuse deviceId and userId from these fields.
     */
    @Override
    public void showOwnerInfo(String deviceId, String ownerId, String ownerTag, String flag) {
        this.deviceId = deviceId;
        this.ownerId = ownerId;
        this.ownerTag = ownerTag;

        // Requests the two newest records (count 2) so buildDetailItems has a current and a
        // previous record to compare.
        this.loadUserDetail(userId, deviceId, 2, flag, ownerId, context);

        // Only owners with the typeTwo flag also get the seven-entry trend chart starting from
        // now.
        if (StatusFlags.typeTwo.equals(flag)) {
            loadTrendChart(userId, deviceId, new Date(), 7, context);
        }
    }

    /**
     * Despite the name, this shows no toast: it only dismisses the view's last sports dialog when
     * the sync time stored under key s is old enough.
     */
    @Override
    public void showToast(String s) {
        long now = System.currentTimeMillis();
        Long lastUpdateTime = SyncTimeManager.getInstance(context).readSyncTimeOrZero(s);
        // refresh when the stored sync time is at least five minutes old
        long min = (now - lastUpdateTime) / (1000 * 60);
        // The minute gap uses integer division, so it truncates: a 299,999 ms gap gives 4 and does
        // not pass, while 300,000 ms gives 5 and passes. A stored time equal to now also passes,
        // and a stored 0 gives a very large gap.
        if (min >= 5 || now == lastUpdateTime) {
            if (null != view) {
                view.dismissLastSportsDialog();
            }
        }
    }

    /**
     * Local-first load: a null or empty list and a failure both fall back to loadRemoteDetail with
     * the same ids, flag and a count of 2, starting from the current date.
     */
    public void loadUserDetail(final String userId, final String deviceId, int count, String flag, String ownerId, Context context) {
        DebugLogger.logDebug(logTag, "Load UserDetailTask: userId - " + userId + ", deviceId - " + deviceId + ", count - " + count + ", dataType - " + flag + ", ownerId - " + ownerId);

        detailLoader.loadBodyFatWeighData(userId, deviceId, count, flag, ownerId, context, new BodyFatDataApi.WeighDataCallback() {
            @Override
            public void onSuccess(List list) {
                // The fallback runs before the view check, so the remote request is made even if
                // release has already cleared the view.
                if (null == list || list.size() == 0) {
                    DebugLogger.logError(logTag, "Load UserDetailTask ---onSuccess---result is null");
                    loadRemoteDetail(userId, deviceId, new Date(), 2, flag, ownerId, context);
                    return;
                }

                // The list is cast to BodyFatWeighDataRecord here; the loader is expected to
                // return records newest first, as buildDetailItems reads index 0 as current.
                List<List<?>> dataLists = buildDetailItems(list);
                if (null == view) {
                    return;
                }
                view.showDeviceList(dataLists);
            }

            @Override
            public void onFailure(String result) {
                DebugLogger.logDebug(logTag, "Load UserDetailTask: ---onFailed---result - " + result);
                loadRemoteDetail(userId, deviceId, new Date(), 2, flag, ownerId, context);
            }
        });
    }

    /**
     * Builds two lists for the view: index 0 is the header with exactly four beans (weight, bmi,
     * pbf and the "bs" entry), and index 1 is the body with exactly ten beans, nine compared with
     * the previous record plus nutrition state. A list argument with no elements throws
     * IndexOutOfBoundsException at list.get(0).
     */
    @NonNull
    private List<List<?>> buildDetailItems(List<BodyFatWeighDataRecord> list) {
        BodyFatWeighDataRecord currData = list.get(0);
        BodyFatWeighDataRecord lastData = null;
        // With a single record the previous one is a freshly constructed record; the comparison
        // blocks below then run only if that record's indicator list is non-empty.
        if (list.size() > 1) {
            lastData = list.get(1);
        } else {
            lastData = new BodyFatWeighDataRecord();
        }

        List<List<?>> dataLists = new ArrayList<>();
        List<Object> headDataList = new ArrayList<>();
        List<Object> dataList = new ArrayList<>();

        //头部数据
        UserDetailHeadBean headWeight = new UserDetailHeadBean();
        // Header time is the report time in epoch milliseconds as a string; a null report time
        // leaves the bean's time unset.
        reportTime = currData.getReportTime();
        if (null != reportTime) {
            headWeight.setTime(String.valueOf(reportTime.getTime()));
        }

        List<BodyFatWeighIndicatorInfo> weighIndicatorInfoList = currData.getIndicatorInfos();
        // Indexes the current record's indicators by key; if two entries share a key, the later
        // one wins.
        Map<String, BodyFatWeighIndicatorInfo> map = new HashMap<>();
        if (weighIndicatorInfoList != null && weighIndicatorInfoList.size() > 0) {
            for (BodyFatWeighIndicatorInfo info : weighIndicatorInfoList) {
                String key = info.getIndicatorKey();
                map.put(key, info);
            }
        }

        // A key missing from the record still adds an empty bean, so the header keeps its fixed
        // four-slot layout.
        BodyFatWeighIndicatorInfo indicatorInfo = map.get(indicatorKeys[0]);
        if (null != indicatorInfo) {
            headWeight.setIndicatorName(indicatorInfo.getIndicatorName());
            headWeight.setIndicatorValue(indicatorInfo.getIndicatorValue());
            headWeight.setIndicatorUnit(indicatorInfo.getIndicatorUnit());
        }
        headDataList.add(headWeight);

        UserDetailHeadBean headBmi = new UserDetailHeadBean();
        indicatorInfo = map.get(indicatorKeys[1]);
        if (null != indicatorInfo) {
            headBmi.setIndicatorName(indicatorInfo.getIndicatorName());
            headBmi.setIndicatorValue(indicatorInfo.getIndicatorValue());
            headBmi.setIndicatorUnit(indicatorInfo.getIndicatorUnit());
        }
        headDataList.add(headBmi);

        UserDetailHeadBean headRatioFat = new UserDetailHeadBean();
        indicatorInfo = map.get(indicatorKeys[2]);
        if (null != indicatorInfo) {
            headRatioFat.setIndicatorName(indicatorInfo.getIndicatorName());
            headRatioFat.setIndicatorValue(indicatorInfo.getIndicatorValue());
            headRatioFat.setIndicatorUnit(indicatorInfo.getIndicatorUnit());
        }
        headDataList.add(headRatioFat);

        // The fourth header bean carries a value and a description but no name or unit, unlike the
        // three before it.
        UserDetailHeadBean headIndicator = new UserDetailHeadBean();
        indicatorInfo = map.get(indicatorKeys[17]);
        if (null != indicatorInfo) {
            headIndicator.setIndicatorValue(indicatorInfo.getIndicatorValue());
            headIndicator.setIndicatorDesc(indicatorInfo.getIndicatorDesc());
        }
        headDataList.add(headIndicator);

        dataLists.add(headDataList);

        // Same key index for the previous record, used only to fetch compareValue for each body
        // indicator.
        List<BodyFatWeighIndicatorInfo> lastIndicatorInfoList = lastData.getIndicatorInfos();
        Map<String, BodyFatWeighIndicatorInfo> lastmap = new HashMap<>();
        if (lastIndicatorInfoList != null && lastIndicatorInfoList.size() > 0) {
            for (BodyFatWeighIndicatorInfo info : lastIndicatorInfoList) {
                String key = info.getIndicatorKey();
                lastmap.put(key, info);
            }
        }

        //其他数据
        UserDataBaseBean weight = new UserDataBaseBean();
        indicatorInfo = map.get(indicatorKeys[0]);
        if (null != indicatorInfo) {
            weight.setIndicatorName(indicatorInfo.getIndicatorName());
            weight.setIndicatorValue(indicatorInfo.getIndicatorValue());
            weight.setIndicatorUnit(indicatorInfo.getIndicatorUnit());
            latestValue = indicatorInfo.getIndicatorValue();
        }

        // The whole comparison is skipped when the previous record has no indicators, leaving the
        // bean's icon unset.
        if (lastIndicatorInfoList != null && lastIndicatorInfoList.size() > 0) {
            indicatorInfo = lastmap.get(indicatorKeys[0]);
            if (indicatorInfo != null) {
                compareValue = indicatorInfo.getIndicatorValue();
            }
            // Both strings must be non-empty; a value that is non-empty but not numeric makes
            // Float.valueOf throw NumberFormatException, which is not caught here.
            if (!TextUtils.isEmpty(latestValue) && !TextUtils.isEmpty(compareValue)) {
                // Example: latest "61.5" minus previous "62.0" gives -0.5, so the down icon is
                // chosen; equal values give 0 and a null icon.
                weightDiff = Float.valueOf(latestValue) - Float.valueOf(compareValue);
                if (weightDiff < 0) {
                    changeIcon = iconDown;
                } else if (weightDiff > 0) {
                    changeIcon = iconUp;
                } else {
                    changeIcon = null;
                }
            }
            weight.setcIcon(changeIcon);
        }

        // Clearing is required because the fields are shared: if weight compared "60" against "58"
        // and the next indicator were missing from both records, without this reset it would reuse
        // "60" and "58" and show an up icon for a value it does not have.
        resetDiff();
        dataList.add(weight);

        UserDataBaseBean bmi = new UserDataBaseBean();
        indicatorInfo = map.get(indicatorKeys[1]);
        if (null != indicatorInfo) {
            bmi.setIndicatorName(indicatorInfo.getIndicatorName());
            bmi.setIndicatorValue(indicatorInfo.getIndicatorValue());
            bmi.setIndicatorUnit(indicatorInfo.getIndicatorUnit());
            latestValue = indicatorInfo.getIndicatorValue();
        }

        if (lastIndicatorInfoList != null && lastIndicatorInfoList.size() > 0) {
            indicatorInfo = lastmap.get(indicatorKeys[1]);
            if (indicatorInfo != null) {
                compareValue = indicatorInfo.getIndicatorValue();
            }
            if (!TextUtils.isEmpty(latestValue) && !TextUtils.isEmpty(compareValue)) {
                weightDiff = Float.valueOf(latestValue) - Float.valueOf(compareValue);
                if (weightDiff < 0) {
                    changeIcon = iconDown;
                } else if (weightDiff > 0) {
                    changeIcon = iconUp;
                } else {
                    changeIcon = null;
                }
            }
            bmi.setcIcon(changeIcon);
        }
        resetDiff();
        dataList.add(bmi);

        UserDataBaseBean ratio_fat = new UserDataBaseBean();
        indicatorInfo = map.get(indicatorKeys[2]);
        if (null != indicatorInfo) {
            ratio_fat.setIndicatorName(indicatorInfo.getIndicatorName());
            ratio_fat.setIndicatorValue(indicatorInfo.getIndicatorValue());
            ratio_fat.setIndicatorUnit(indicatorInfo.getIndicatorUnit());
            latestValue = indicatorInfo.getIndicatorValue();
        }

        if (lastIndicatorInfoList != null && lastIndicatorInfoList.size() > 0) {
            indicatorInfo = lastmap.get(indicatorKeys[2]);
            if (indicatorInfo != null) {
                compareValue = indicatorInfo.getIndicatorValue();
            }
            if (!TextUtils.isEmpty(latestValue) && !TextUtils.isEmpty(compareValue)) {
                weightDiff = Float.valueOf(latestValue) - Float.valueOf(compareValue);
                if (weightDiff < 0) {
                    changeIcon = iconDown;
                } else if (weightDiff > 0) {
                    changeIcon = iconUp;
                } else {
                    changeIcon = null;
                }
            }
            ratio_fat.setcIcon(changeIcon);
        }

        resetDiff();
        dataList.add(ratio_fat);

        UserDataBaseBean muscle_rate = new UserDataBaseBean();
        indicatorInfo = map.get(indicatorKeys[3]);
        if (null != indicatorInfo) {
            muscle_rate.setIndicatorName(indicatorInfo.getIndicatorName());
            muscle_rate.setIndicatorValue(indicatorInfo.getIndicatorValue());
            muscle_rate.setIndicatorUnit(indicatorInfo.getIndicatorUnit());
            latestValue = indicatorInfo.getIndicatorValue();
        }

        if (lastIndicatorInfoList != null && lastIndicatorInfoList.size() > 0) {
            indicatorInfo = lastmap.get(indicatorKeys[3]);
            if (indicatorInfo != null) {
                compareValue = indicatorInfo.getIndicatorValue();
            }
            if (!TextUtils.isEmpty(latestValue) && !TextUtils.isEmpty(compareValue)) {
                weightDiff = Float.valueOf(latestValue) - Float.valueOf(compareValue);
                if (weightDiff < 0) {
                    changeIcon = iconDown;
                } else if (weightDiff > 0) {
                    changeIcon = iconUp;
                } else {
                    changeIcon = null;
                }
            }
            muscle_rate.setcIcon(changeIcon);
        }

        resetDiff();
        dataList.add(muscle_rate);

        UserDataBaseBean water = new UserDataBaseBean();
        indicatorInfo = map.get(indicatorKeys[4]);
        if (null != indicatorInfo) {
            water.setIndicatorName(indicatorInfo.getIndicatorName());
            water.setIndicatorValue(indicatorInfo.getIndicatorValue());
            water.setIndicatorUnit(indicatorInfo.getIndicatorUnit());
            latestValue = indicatorInfo.getIndicatorValue();
        }

        if (lastIndicatorInfoList != null && lastIndicatorInfoList.size() > 0) {
            indicatorInfo = lastmap.get(indicatorKeys[4]);
            if (indicatorInfo != null) {
                compareValue = indicatorInfo.getIndicatorValue();
            }
            if (!TextUtils.isEmpty(latestValue) && !TextUtils.isEmpty(compareValue)) {
                weightDiff = Float.valueOf(latestValue) - Float.valueOf(compareValue);
                if (weightDiff < 0) {
                    changeIcon = iconDown;
                } else if (weightDiff > 0) {
                    changeIcon = iconUp;
                } else {
                    changeIcon = null;
                }
            }
            water.setcIcon(changeIcon);
        }

        resetDiff();
        dataList.add(water);

        UserDataBaseBean bmr = new UserDataBaseBean();
        indicatorInfo = map.get(indicatorKeys[5]);
        if (null != indicatorInfo) {
            bmr.setIndicatorName(indicatorInfo.getIndicatorName());
            bmr.setIndicatorValue(indicatorInfo.getIndicatorValue());
            bmr.setIndicatorUnit(indicatorInfo.getIndicatorUnit());
            latestValue = indicatorInfo.getIndicatorValue();
        }

        if (lastIndicatorInfoList != null && lastIndicatorInfoList.size() > 0) {
            indicatorInfo = lastmap.get(indicatorKeys[5]);
            if (indicatorInfo != null) {
                compareValue = indicatorInfo.getIndicatorValue();
            }
            if (!TextUtils.isEmpty(latestValue) && !TextUtils.isEmpty(compareValue)) {
                weightDiff = Float.valueOf(latestValue) - Float.valueOf(compareValue);
                if (weightDiff < 0) {
                    changeIcon = iconDown;
                } else if (weightDiff > 0) {
                    changeIcon = iconUp;
                } else {
                    changeIcon = null;
                }
            }
            bmr.setcIcon(changeIcon);
        }
        resetDiff();
        dataList.add(bmr);

        UserDataBaseBean visceral_fat = new UserDataBaseBean();
        indicatorInfo = map.get(indicatorKeys[6]);
        if (null != indicatorInfo) {
            visceral_fat.setIndicatorName(indicatorInfo.getIndicatorName());
            visceral_fat.setIndicatorValue(indicatorInfo.getIndicatorValue());
            visceral_fat.setIndicatorUnit(indicatorInfo.getIndicatorUnit());
            latestValue = indicatorInfo.getIndicatorValue();
        }

        if (lastIndicatorInfoList != null && lastIndicatorInfoList.size() > 0) {
            indicatorInfo = lastmap.get(indicatorKeys[6]);
            if (indicatorInfo != null) {
                compareValue = indicatorInfo.getIndicatorValue();
            }
            if (!TextUtils.isEmpty(latestValue) && !TextUtils.isEmpty(compareValue)) {
                weightDiff = Float.valueOf(latestValue) - Float.valueOf(compareValue);
                if (weightDiff < 0) {
                    changeIcon = iconDown;
                } else if (weightDiff > 0) {
                    changeIcon = iconUp;
                } else {
                    changeIcon = null;
                }
            }
            visceral_fat.setcIcon(changeIcon);
        }

        resetDiff();
        dataList.add(visceral_fat);

        UserDataBaseBean protein = new UserDataBaseBean();
        indicatorInfo = map.get(indicatorKeys[7]);
        if (null != indicatorInfo) {
            protein.setIndicatorName(indicatorInfo.getIndicatorName());
            protein.setIndicatorValue(indicatorInfo.getIndicatorValue());
            protein.setIndicatorUnit(indicatorInfo.getIndicatorUnit());
            latestValue = indicatorInfo.getIndicatorValue();
        }

        if (lastIndicatorInfoList != null && lastIndicatorInfoList.size() > 0) {
            indicatorInfo = lastmap.get(indicatorKeys[7]);
            if (indicatorInfo != null) {
                compareValue = indicatorInfo.getIndicatorValue();
            }
            if (!TextUtils.isEmpty(latestValue) && !TextUtils.isEmpty(compareValue)) {
                weightDiff = Float.valueOf(latestValue) - Float.valueOf(compareValue);
                if (weightDiff < 0) {
                    changeIcon = iconDown;
                } else if (weightDiff > 0) {
                    changeIcon = iconUp;
                } else {
                    changeIcon = null;
                }
            }
            protein.setcIcon(changeIcon);
        }

        resetDiff();
        dataList.add(protein);

        UserDataBaseBean bones_salt = new UserDataBaseBean();
        indicatorInfo = map.get(indicatorKeys[8]);
        if (null != indicatorInfo) {
            bones_salt.setIndicatorName(indicatorInfo.getIndicatorName());
            bones_salt.setIndicatorValue(indicatorInfo.getIndicatorValue());
            bones_salt.setIndicatorUnit(indicatorInfo.getIndicatorUnit());
            latestValue = indicatorInfo.getIndicatorValue();
        }

        if (lastIndicatorInfoList != null && lastIndicatorInfoList.size() > 0) {
            indicatorInfo = lastmap.get(indicatorKeys[8]);
            if (indicatorInfo != null) {
                compareValue = indicatorInfo.getIndicatorValue();
            }
            if (!TextUtils.isEmpty(latestValue) && !TextUtils.isEmpty(compareValue)) {
                weightDiff = Float.valueOf(latestValue) - Float.valueOf(compareValue);
                if (weightDiff < 0) {
                    changeIcon = iconDown;
                } else if (weightDiff > 0) {
                    changeIcon = iconUp;
                } else {
                    changeIcon = null;
                }
            }
            bones_salt.setcIcon(changeIcon);
        }
        resetDiff();
        dataList.add(bones_salt);

        // Nutrition state is shown without any comparison, so it gets no change icon and does not
        // touch the shared diff fields.
        UserDataBaseBean stateOfNutrition = new UserDataBaseBean();
        indicatorInfo = map.get(indicatorKeys[18]);
        if (null != indicatorInfo) {
            stateOfNutrition.setIndicatorName(indicatorInfo.getIndicatorName());
            stateOfNutrition.setIndicatorValue(indicatorInfo.getIndicatorValue());
            stateOfNutrition.setIndicatorUnit(indicatorInfo.getIndicatorUnit());
        }
        dataList.add(stateOfNutrition);

        dataLists.add(dataList);
        return dataLists;
    }

    /**
     * Remote fallback: an empty result, a build that yields null, or a failure all reach the view
     * as showDeviceList(null), so the view must handle a null list.
     */
    public void loadRemoteDetail(final String userId, final String deviceId, Date lastTime, int count, String flag, String ownerId, Context context) {
        DebugLogger.logDebug(logTag, "Load UserDetailTask From Remote: userId - " + userId + ", deviceId - " + deviceId + ", startDate - " + lastTime +
                ", count - " + count + ", dataType - " + flag + ", ownerId - " + ownerId);
        detailLoader.loadRemoteWeighData(userId, deviceId, lastTime, count, flag, ownerId, context, new BodyFatDataApi.WeighDataCallback() {
            @Override
            public void onSuccess(List list) {
                if (null == view) {
                    return;
                }
                if (null == list || list.size() == 0) {
                    DebugLogger.logError(logTag, "Load UserDetailTaskFromRemote onSuccess: Error result is null");
                    view.showDeviceList(null);
                    return;
                }
                DebugLogger.logError(logTag, "Load UserDetailTaskFromRemote onSuccess");

                // The remote loader returns per-day groups, which are flattened into at most the
                // two records buildDetailItems compares.
                List<List<?>> dataLists = buildDetailFromDayCounts(list);
                view.showDeviceList(dataLists);
            }

            @Override
            public void onFailure(String result) {
                DebugLogger.logDebug(logTag, "loadUserDetailTaskFromRemote()---onFailed---reason:" + result);
                if (null == view) {
                    return;
                }
                view.showDeviceList(null);
            }
        });
    }

    /**
     * Chooses the current and previous records from day groups ordered with the newest day first.
     * Example: day 0 with records [a, b] yields [a, b]; day 0 with [a] and day 1 with [c, d]
     * yields [a, c]; day 0 with [a] and no day 1 yields [a]. A null or empty list returns null.
     */
    private List<List<?>> buildDetailFromDayCounts(List<BodyFatWeighByDayCountBean> list) {
        List<BodyFatWeighDataRecord> bodyFatWeighDataRecordList;
        List<List<?>> dataLists = null;

        if (list != null && list.size() > 0) {
            bodyFatWeighDataRecordList = new ArrayList<>();
            BodyFatWeighByDayCountBean currentDayRecord = list.get(0);
            List<BodyFatWeighDataRecord> result = currentDayRecord.getDataRecordList();
            // With two or more records on the first day, that day's own list is passed on, and its
            // first two entries are compared.
            if (result != null && result.size() > 1) {
                bodyFatWeighDataRecordList = result;
            } else if (null != result && result.size() == 1) {
                bodyFatWeighDataRecordList.add(result.get(0));

                // Only the first record of the second day is taken as the previous value.
                if (list.size() > 1) {
                    BodyFatWeighByDayCountBean lastDayRecord = list.get(1);
                    List<BodyFatWeighDataRecord> lastResult = lastDayRecord.getDataRecordList();
                    if (lastResult != null && lastResult.size() > 0) {
                        bodyFatWeighDataRecordList.add(lastResult.get(0));

                    }
                }
            }

            // A first day without records has nothing to compare, so null is returned.
            if (!bodyFatWeighDataRecordList.isEmpty()) {
                dataLists = buildDetailItems(bodyFatWeighDataRecordList);
            }
        }

        return dataLists;
    }

    /**
     * Trend loader for the chart; an empty or null list is sent as showReportData(null), while a
     * failure only logs and leaves the chart unchanged.
     */
    public void loadTrendChart(String userId, String deviceId, Date beginTime, int count, Context context) {
        DebugLogger.logDebug(logTag, "Load DetailTrendChartData: userId - " + userId + ", deviceId - " + deviceId + ", startDate - " + beginTime);
        detailLoader.loadWeighDataByCount(userId, deviceId, beginTime, count, context, new BodyFatDataApi.WeighDataCountCallback() {
            @Override
            public void onSuccess(List list) {
                DebugLogger.logDebug(logTag, "Load DetailTrendChartData onSuccess");

                if (null == view) {
                    return;
                }

                if (null == list || list.size() <= 0) {
                    view.showReportData((List) null);
                    return;
                }

                List<ArrayList<String>> arrayLists = new ArrayList<>();
                fillTrendData(list, arrayLists);
                view.showReportData(arrayLists);
            }

            @Override
            public void onFailure(String result) {
                DebugLogger.logError(logTag, "Load DetailTrendChartData onFailed");
                if (null == view) {
                    return;
                }
            }
        });
    }

    /**
     * Appends two parallel lists to arrayLists: index 0 holds the formatted begin times and index
     * 1 the average weights as strings. Null entries are skipped in both, so the same position in
     * each list always describes the same entry.
     */
    private void fillTrendData(List<BodyFatWeighWeekData> list, List<ArrayList<String>> arrayLists) {
        ArrayList<String> weightValues = new ArrayList<>();
        ArrayList<String> dates = new ArrayList<>();

        for (BodyFatWeighWeekData data : list) {
            if (null == data) {
                continue;
            }
            weightValues.add(String.valueOf(data.getAvgWeight()));
            // Begin times use the "yyyy-MM-dd HH:mm:ss" pattern; the average weight is converted
            // with String.valueOf.
            String dateStreams = DateUtil2.formatDate(data.getBeginTime(), "yyyy-MM-dd HH:mm:ss");
            dates.add(dateStreams);
        }
        arrayLists.add(dates);
        arrayLists.add(weightValues);
    }

    /**
     * Week trend for the given device, always requested with the typeTwo flag and a null owner id
     * through the loader's retry variant.
     */
    public void loadWeekTrend(String userId, String mCurrSelDeviceId, Date beginTime, int count, Context context) {
        detailLoader.loadWeighDataWithRetry(userId, mCurrSelDeviceId, beginTime, count, StatusFlags.typeTwo, null, context, new BodyFatDataApi.WeighDataCountCallback() {

            @Override
            public void onSuccess(List list) {
                if (null == view) {
                    return;
                }

                if (list != null && list.size() > 0) {
                    List<ArrayList<String>> arrayLists = new ArrayList<>();
                    fillTrendData(list, arrayLists);
                    view.showIndicatorData(arrayLists);
                } else {
                    view.showIndicatorData((List) null);
                }

                // The tip is hidden after both the non-empty and the empty success cases, but not
                // on failure, where nothing reaches the view.
                view.hideTip();
            }

            @Override
            public void onFailure(String result) {
                if (null == view) {
                    return;
                }
            }
        });
    }

    /**
     * Uses the deviceId stored by the last showOwnerInfo call; before that call it is still null.
     */
    @Override
    public void showProgress() {
        loadWeekTrend(userId, deviceId, new Date(), 7, context);
    }

    /**
     * A null owner or a typeTwo owner shows the account's head image with the default placeholder;
     * other owners show their own head image with a gender placeholder. A gender code matching
     * neither string loads nothing, so the ImageView keeps its previous image.
     */
    @Override
    public void showOwnerIcon(ImageView header, SmartDeviceOwner owner) {
        if (null == owner || StatusFlags.typeTwo.equals(owner.getFlag())) {
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, R.drawable.icon_default_user_image, defaultHeadUrl, header);
        } else {
            if ("124000000010".equals(owner.getGender())) {
                ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, R.drawable.icon_photo_man, owner.getHeadImageUrl(), header);
            } else if ("124000000020".equals(owner.getGender())) {
                ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, R.drawable.icon_photo_woman, owner.getHeadImageUrl(), header);
            }
        }
    }

    @Override
    public void showOwnerAvatar(ImageView sex, SmartDeviceOwner owner) {
        if (null == sex) {
            return;
        }

        // The account's gender is the default, and only a typeThree owner replaces it with the
        // owner's own gender; an empty value or an unmatched code leaves the icon unchanged.
        String gender = UserInfoHelper.UserInfoUtil.getSex();
        if (owner != null && StatusFlags.typeThree.equals(owner.getFlag())) {
            gender = owner.getGender();
        }

        if (TextUtils.isEmpty(gender)) {
            return;
        }
        if ("124000000010".equals(gender)) {
            sex.setImageDrawable(context.getDrawable(R.drawable.icon_sex_man));
        } else if ("124000000020".equals(gender)) {
            sex.setImageDrawable(context.getDrawable(R.drawable.icon_sex_woman));
        }
    }

    /**
     * Same source rule as the gender icon: the account nickname unless the owner is typeThree; an
     * empty name hides the TextView instead of showing a blank.
     */
    @Override
    public void showOwnerName(TextView name, SmartDeviceOwner owner) {
        if (null == name) {
            return;
        }
        String nickName = UserInfoHelper.UserInfoUtil.getNickname2();
        if (owner != null && StatusFlags.typeThree.equals(owner.getFlag())) {
            nickName = owner.getNickName();
        }

        if (TextUtils.isEmpty(nickName)) {
            name.setVisibility(View.GONE);
        } else {
            name.setVisibility(View.VISIBLE);
            name.setText(nickName);

        }
    }

    /**
     * Despite its name, this asks the owner manager to load owners (passing true) and only logs
     * the outcome; nothing is shown to the view.
     */
    @Override
    public void dismissProgress() {
        ownerManager.loadOwners(true, new OwnerCallbacks.OwnerListCallback() {
            @Override
            public void onSuccess(List<SmartDeviceOwner> result) {
                DebugLogger.logInfo(logTag, "Load AndSaveOwnerList doSuccess result: " + result);
            }

            @Override
            public void onFailure(Exception e, String result) {
                DebugLogger.logInfo(logTag, "Load AndSaveOwnerList doFail e: " + e + "; desc: " + result);
            }
        });
    }

    /**
     * Fetches the owners stored under the account id, drops the first typeTwo owner from that same
     * list, then passes it to the view; a failure shows showOwners(false, null).
     */
    @Override
    public void finishView() {
        ownerManager.getOwnersByKey(userId, new OwnerCallbacks.OwnerListResultCallback() {
            @Override
            public void onSuccess(List<SmartDeviceOwner> result) {
                removeDefaultOwner(result);
                if (null == view) {
                    return;
                }
                view.showOwners(true, result);
            }

            @Override
            public void onFailure(Exception e, String result) {
                if (null == view) {
                    return;
                }
                view.showOwners(false, null);
            }
        });
    }

    /**
     * Removes at most one owner: the first whose flag equals typeTwo. The list is changed in
     * place, and null or empty lists are left alone.
     */
    private void removeDefaultOwner(List<SmartDeviceOwner> result) {
        if (null == result || result.isEmpty()) {
            return;
        }

        for (SmartDeviceOwner owner : result) {
            if (StatusFlags.typeTwo.equals(owner.getFlag())) {
                // Returning right after remove stops the for-each loop before its iterator moves
                // on, which would otherwise throw ConcurrentModificationException.
                result.remove(owner);
                return;
            }
        }
    }

    @Override
    public void startActivityWithParams(Activity activity, Intent intent, Object... params) {
        ActivityUtils.startActivityWithParams(activity, intent, params);
    }

    /**
     * Only finishes the passed activity; no other screen is opened.
     */
    @Override
    public void gotoActivity(Activity activity) {
        activity.finish();
    }

    /**
     * Restores the comparison fields to their starting state so the next indicator starts with no
     * latest value, no previous value and no icon.
     */
    private void resetDiff() {
        weightDiff = 0;
        changeIcon = null;
        compareValue = "";
        latestValue = "";
    }

    /**
     * Clearing the view makes every pending callback return early at its null check, so results
     * that arrive after this are discarded.
     */
    @Override
    public void release() {
        DebugLogger.logInfo(logTag, "Destroy");
        view = null;
    }
}
