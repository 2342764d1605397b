/*
 * Presents a device's weigh-scale history. It queries stored records by day first and falls back
 * to a forced remote load of 15 when the store yields nothing, and it also serves refresh,
 * load-more, owner filtering and deletion requests from the view. Every data path passes through
 * convertToHistoryBeans, which flattens day groups into day header beans (type 0) and record beans
 * (type 1) carrying indicator child beans (type 2), then hands the list to showRecords. The same
 * conversion stores the last day of each non-empty result in endDate, which loadMoreHistory reads
 * to page backwards, so a load should complete before load-more is requested. An owner choice
 * becomes a data type flag plus an optional owner id, passed down to every loader.
 */
package com.mivaro.health.bodyfatscale.history;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.bodyfatscale.sync.BodyFatDataApi;
import com.mivaro.health.bodyfatscale.sync.BodyFatDataManager;
import com.mivaro.health.bodyfatscale.sync.OwnerCallbacks;
import com.mivaro.health.bodyfatscale.sync.OwnerManager;
import com.mivaro.health.bodyfatscale.bean.userdataui.HistoryParentBean;
import com.mivaro.health.bodyfatscale.bean.userdataui.HistroyBaseBean;
import com.mivaro.health.bodyfatscale.util.DateFormatter;
import com.mivaro.health.bodyfatscale.util.ScoreLevelUtils;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.database.bean.BodyFatWeighByDayCountBean;
import com.mivaro.health.database.bean.BodyFatWeighIndicatorInfo;
import com.mivaro.health.database.bean.IndicatorResultRangeInfo;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.database.syncdata.SyncTaskBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class HistoryPresenter implements HistoryContract.HistoryListItem {
    private final String TAG="HistoryPresenter";
    private final BodyFatDataApi historyDataManager;
    private final Context context;
    /**
     * Nulled by release; each callback below checks it for null before use, so results arriving
     * after release are dropped.
     */
    private HistoryContract.HistoryView view;

    private String userId;
    private String deviceId;
    public String productId;
    private Date startDate;
    /**
     * Day of the last group in the most recent non-empty conversion; loadMoreHistory steps back
     * from it to choose where the next page starts, and it stays null until some conversion has
     * had data.
     */
    private Date endDate;
    /**
     * The order here sets the order of each record's indicator children, and only indicators whose
     * key appears here become children; positions 0 and 2 also feed the record's weight and fat
     * summary fields.
     */
    String[] indicatorKeys = {"weight", "bmi", "pbf", "musr", "tbw", "bm", "vfi", "protein", "bone", "ba", "shape", "lbm", "fm", "mus", "smm", "mc", "fc", "ratioOfSkeletalMuscle", "ratioOfSubcutaneousFat", "weightOfProtein", "weightOfWater", "rateOfBurnFat", "stateOfNutrition", "desirableWeight", "idealWeight", "obesityLevel", "weightToControl"};
    private OwnerManager ownerManager = null;

    public HistoryPresenter(HistoryContract.HistoryView view, String deviceId, String productId, String userId, Context context) {
        this.view = view;

        this.userId = userId;
        this.deviceId = deviceId;
        this.productId = productId;
        this.context = context;
        historyDataManager = BodyFatDataManager.getInstance(context);
        ownerManager = OwnerManager.getInstance(context);
    }

    /**
     * Loads every record regardless of owner, using the typeOne flag that addAllOwnerOption also
     * gives the all-owners entry.
     */
    public void loadAllHistory() {
        String dataType = StatusFlags.typeOne;
        String ownerId = null;
        loadHistoryData(dataType, ownerId);

    }

    /**
     * Shared path for the owner-driven loads: the local query spans from a fixed start parsed from
     * the literal up to the current time, so it covers all stored history.
     */
    private void loadHistoryData(String dataType, String ownerId) {
        DebugLogger.logDebug(TAG, "HistoryPresenter start dataType: " + dataType + "; ownerId: " + ownerId);

        Date startTime = DateUtil.parseDateOrNull("2013/01/01/00", "yyyy/MM/dd/HH");
        Date endTime = new Date();
        loadLocalHistory(userId, deviceId, startTime, endTime, dataType, ownerId, context);

    }

    public void closePage(Activity activity) {
        activity.finish();
    }

    /**
     * Tells the view to finish refreshing once at least five whole minutes have passed since the
     * sync time stored under weighDataKey, or when that stored time equals the current
     * millisecond.
     */
    public void refreshIfStale(String weighDataKey) {
        long now = System.currentTimeMillis();
        Long lastDataRefreshTime = SyncTimeManager.getInstance(context).readSyncTimeOrZero(weighDataKey);
        // Integer division truncates to whole minutes: a gap of 299,999 ms gives 4 and does
        // nothing, while 300,000 ms gives 5 and triggers the call. A stored zero makes the gap the
        // whole current epoch time, far above five.
        Long diffTime = (now - lastDataRefreshTime) / (1000 * 60);
        if (diffTime >= 5 || now == lastDataRefreshTime) {
            view.finishRefreshing();
        }
    }

    public void loadMoreHistory(String dataType, String ownerId) {
        DebugLogger.logDebug(TAG, "HistoryPresenter loadMoreBodyFatWeighHistoryData mEndDate: " + endDate + "; dataType: " + dataType + "; ownerId: " + ownerId);
        // Before any data has arrived, paging starts from now; otherwise it starts
        // SyncTaskBase.DAY_MILLIS before the last day shown, so the request begins earlier than
        // that day.
        if (endDate == null) {
            startDate = new Date();
        } else {
            startDate = new Date((endDate.getTime() - SyncTaskBase.DAY_MILLIS));
        }
        DebugLogger.logDebug(TAG, "HistoryPresenter loadMoreBodyFatWeighHistoryData mStartDate: " + startDate);

        // Pages of 15 are requested with the forced flag set, and the result reaches the view with
        // showRecords' second argument true, whereas the first-load paths pass false.
        loadMoreFromRemote(userId, deviceId, startDate, 15, dataType, ownerId, context);
    }

    /**
     * Queries stored records between startDate and endDate; only when the query succeeds but
     * yields nothing does it turn to the remote loader, asking for 15 records ending at endDate.
     */
    public void loadLocalHistory(final String userId, final String deviceId, Date startDate, final Date endDate, String dataType, String ownerId, final Context context) {
        historyDataManager.loadWeighDataRange(userId, deviceId, startDate, endDate, dataType, ownerId, new BodyFatDataApi.WeighDataListCallback() {
            @Override
            public void onSuccess(final List toShows) {
                List<HistroyBaseBean> historyBeans = convertToHistoryBeans(toShows);
                if (historyBeans == null || historyBeans.size() == 0) {
                    loadHistoryFromRemote(false, userId, deviceId, endDate, 15, dataType, ownerId, HistoryPresenter.this.context);
                } else {
                    if (view != null) {
                        view.showRecords(historyBeans, false);
                    }
                }
            }

            // A failed local query shows nothing and does not fall back to the remote loader.
            @Override
            public void onFailure(String reason) {
            }
        });
    }



    /**
     * Forced remote load of count records ending at endDate; isRefresh is false from the local
     * fallback and true from syncWeighReports. The view gets the converted list, which is null
     * when no days come back, and failures are only logged.
     */
    public void loadHistoryFromRemote(boolean isRefresh, String userId, String deviceId, Date endDate, int count, String dataType, String ownerId, Context context) {
        DebugLogger.logDebug(TAG, "HistoryPresenter getBodyFatWeighHistoryDataFromRemote dataType: " + dataType + "; ownerId: " + ownerId + "; endTime: " + endDate);
        historyDataManager.loadWeighDataForced(isRefresh, userId, deviceId, endDate, count, dataType, ownerId, new BodyFatDataApi.WeighDataListCallback() {
            @Override
            public void onSuccess(List data) {
                DebugLogger.logDebug(TAG, "HistoryPresenter getBodyFatWeighHistoryDataFromRemote onSuccess data: " + data);
                List<HistroyBaseBean> historyBeans = convertToHistoryBeans(data);
                if (view != null) {
                    view.showRecords(historyBeans, false);
                }
            }

            @Override
            public void onFailure(String reason) {
                DebugLogger.logDebug(TAG, "HistoryPresenter getBodyFatWeighHistoryDataFromRemote onFailed reason: " + reason);
            }
        });
    }

    /**
     * Like loadHistoryFromRemote, but the refresh flag is always true and the window is anchored
     * at startDate.
     */
    public void loadMoreFromRemote(String userId, String deviceId, Date startDate, int count, String dataType, String ownerId, Context context) {
        DebugLogger.logDebug(TAG, "HistoryPresenter LoadMoreBodyFatWeighHistoryDataFromRemote dataType: " + dataType + "; ownerId: " + ownerId + "; startDate: " + startDate);
        historyDataManager.loadWeighDataForced(true, userId, deviceId, startDate, count, dataType, ownerId, new BodyFatDataApi.WeighDataListCallback() {
            @Override
            public void onSuccess(List data) {
                DebugLogger.logDebug(TAG, "HistoryPresenter LoadMoreBodyFatWeighHistoryDataFromRemote onSuccess data: " + data);
                List<HistroyBaseBean> historyBeans = convertToHistoryBeans(data);
                if (view != null) {
                    view.showRecords(historyBeans, true);
                }
            }

            @Override
            public void onFailure(String reason) {
                DebugLogger.logDebug(TAG, "HistoryPresenter LoadMoreBodyFatWeighHistoryDataFromRemote onFailed reason: " + reason);

            }
        });
    }

    /**
     * Fetches the owners linked to userId and gives the view that list with an all-owners entry
     * first; a failed fetch leaves the view's owner list untouched.
     */
    public void loadOwners(String userId) {
        ownerManager.getOwnersByKey(userId, new OwnerCallbacks.OwnerListResultCallback() {


            @Override
            public void onSuccess(List<SmartDeviceOwner> results) {
                List<SmartDeviceOwner> owners = addAllOwnerOption(results);
                if (view != null) {
                    view.setOwners(owners);
                }
            }

            @Override
            public void onFailure(Exception e, String info) {
            }
        });


    }

    /**
     * Inserts the all-owners entry at index 0 of the given list itself, or of a new list when
     * null, so a null or empty result still yields one selectable entry. The entry carries only
     * the typeOne flag and a localized nickname, with no owner id.
     */
    private List<SmartDeviceOwner> addAllOwnerOption(List<SmartDeviceOwner> owners) {
        if (owners == null) {
            owners = new ArrayList<>();
        }
        SmartDeviceOwner all = new SmartDeviceOwner();
        all.setFlag(StatusFlags.typeOne);
        all.setNickName(context.getResources().getString(R.string.device_manager_all_owner));
        owners.add(0, all);
        return owners;
    }

    /**
     * Null or typeTwo loads with typeTwo and no owner id, typeOne loads everything, typeThree
     * loads that owner's records by id; any other flag loads nothing.
     */
    public void loadOwnerHistory(SmartDeviceOwner owner) {
        DebugLogger.logDebug(TAG, "HistoryPresenter loadOwnerHistoryData owner: " + owner);
        if (owner == null || StatusFlags.typeTwo.equals(owner.getFlag())) {
            String dataType = StatusFlags.typeTwo;
            loadHistoryData(dataType, null);
        } else if (StatusFlags.typeOne.equals(owner.getFlag())) {// 全部
            loadAllHistory();
        } else if (StatusFlags.typeThree.equals(owner.getFlag())) {
            String dataType = StatusFlags.typeThree;
            String ownerId = owner.getOwnerId();
            loadHistoryData(dataType, ownerId);
        }
    }

    /**
     * Asks the data manager for the latest records of this user and device, then on success
     * reloads the newest 15 remotely with the refresh flag, filtered by the same owner mapping as
     * loadOwnerHistory.
     */
    public void syncWeighReports(final SmartDeviceOwner owner) {
        DebugLogger.logDebug(TAG, "HistoryPresenter syncBodyFatWeighReports userId: " + userId + "; deviceID: " + deviceId + "; owner: " + owner);
        historyDataManager.loadWeighDataLatest(userId, deviceId, new BodyFatDataApi.BodyFatCallback() {
            @Override
            public void onSuccess(Object object) {
                DebugLogger.logDebug(TAG, "HistoryPresenter syncBodyFatWeighReports onSuccess object: " + object);
                String dataType = null;
                String ownerId = null;
                Date freshEndTime = new Date();
                if (owner == null || StatusFlags.typeTwo.equals(owner.getFlag())) {
                    dataType = StatusFlags.typeTwo;

                } else if (StatusFlags.typeOne.equals(owner.getFlag())) {// 全部
                    dataType = StatusFlags.typeOne;

                } else if (owner != null && StatusFlags.typeThree.equals(owner.getFlag())) {

                    dataType = owner.getFlag();
                    ownerId = owner.getOwnerId();
                }
                // Unlike loadOwnerHistory, an owner whose flag matches none of the three still
                // triggers a reload, with dataType and ownerId both left null.
                DebugLogger.logDebug(TAG, "HistoryPresenter syncBodyFatWeighReports onSuccess dataType: " + dataType + "; ownerId: " + ownerId + "; freshEndTime: " + freshEndTime);
                // freshEndTime is taken when the latest-data call returns, not when
                // syncWeighReports was called.
                loadHistoryFromRemote(true, HistoryPresenter.this.userId, deviceId, freshEndTime, 15, dataType, ownerId, HistoryPresenter.this.context);

            }

            @Override
            public void onFailure(String reason) {
                DebugLogger.logDebug(TAG, "HistoryPresenter syncBodyFatWeighReports onFailed reason: " + reason);
            }

        });


    }

    /**
     * Ignores a null bean; otherwise sends the bean's single record through
     * SyncDataManager.uploadRecord and reports the outcome with onDeleteResult, passing the same
     * bean back.
     */
    public void deleteFromServer(final HistoryParentBean bean) {
        DebugLogger.logDebug(TAG, "HistoryPresenter deleteHistoryDataFromServer bean: " + bean);
        if (bean == null) {
            return;
        }
         SyncDataManager.getInstance().uploadRecord(bean.getFatWeighDataRecord(), new SyncCallback() {
            @Override
            public void doSuccess(Object obj) {
                DebugLogger.logDebug(TAG, "HistoryPresenter deleteBodyFatWeighRecordFromServer doSuccess result: " + obj);
                if (view != null) {
                    view.onDeleteResult(true, bean);
                }
            }

            @Override
            public void doFail(Exception e, String info) {
                DebugLogger.logDebug(TAG, "HistoryPresenter deleteBodyFatWeighRecordFromServer doFail info: " + info);
                if (view != null) {
                    view.onDeleteResult(false, bean);
                }
            }
        });
    }
    /**
     * The record is wrapped in a one-element list and sent through uploadRecords; the view
     * receives the same onDeleteResult calls as from deleteFromServer, so it cannot tell which
     * path ran.
     */
    public void deleteFromDb(final HistoryParentBean bean) {
        DebugLogger.logDebug(TAG, "HistoryPresenter deleteHistoryDataFromDb bean: " + bean);
        if(bean==null){
            return;
        }
        List<BodyFatWeighDataRecord> toDeleteRecords=new ArrayList<>();
        toDeleteRecords.add(bean.getFatWeighDataRecord());
        SyncDataManager.getInstance().uploadRecords(toDeleteRecords, new SyncCallback() {
            @Override
            public void doSuccess(Object obj) {
                DebugLogger.logDebug(TAG, "HistoryPresenter deleteHistoryDataFromDb doSuccess result: " + obj);
                if (view != null) {
                    view.onDeleteResult(true, bean);
                }
            }

            @Override
            public void doFail(Exception e, String info) {
                DebugLogger.logDebug(TAG, "HistoryPresenter deleteHistoryDataFromDb doFail info: " + info);
                if (view != null) {
                    view.onDeleteResult(false, bean);
                }
            }
        });
    }
    /**
     * Returns null when the input is null or empty; loadLocalHistory treats that as no data, while
     * the remote paths pass it to the view unchanged.
     */
    @NonNull
    private List<HistroyBaseBean> convertToHistoryBeans(List<BodyFatWeighByDayCountBean> dayRecords) {
        if (dayRecords == null || dayRecords.size() == 0) {
            return null;
        }
        // endDate is stored before the loop, so it is set even when every group later turns out to
        // be empty or null.
        BodyFatWeighByDayCountBean lastDay = dayRecords.get(dayRecords.size() - 1);
        endDate = lastDay.getDay();

        List<HistroyBaseBean> historyBeans = new ArrayList<>();
        for (int indexDay = 0; indexDay < dayRecords.size(); indexDay++) {
            BodyFatWeighByDayCountBean dayRecord = dayRecords.get(indexDay);
            if (dayRecord == null)
                continue;

            // Each day yields a type 0 header with the formatted day, added even when the day has
            // no usable records.
            HistroyBaseBean headerBean = new HistroyBaseBean();
            headerBean.setTime(DateFormatter.formatDate(dayRecord.getDay()));
            headerBean.setType(0);
            historyBeans.add(headerBean);

            List<BodyFatWeighDataRecord> vouchers = dayRecord.getDataRecordList();
            if (vouchers == null || vouchers.size() == 0)
                continue;

            for (int indexItem = 0; indexItem < vouchers.size(); indexItem++) {
                BodyFatWeighDataRecord dataRecord = vouchers.get(indexItem);
                if (dataRecord == null)
                    continue;
                List<BodyFatWeighIndicatorInfo> indicatorInfos = dataRecord.getIndicatorInfos();
                // Records without any indicators are dropped entirely, so a day can show only its
                // header.
                if (indicatorInfos == null || indicatorInfos.size() == 0)
                    continue;
                // A later entry with the same key overwrites an earlier one, and null entries are
                // skipped.
                HashMap<String, BodyFatWeighIndicatorInfo> indicatorMap = new HashMap<>();
                if (indicatorInfos != null && indicatorInfos.size() > 0) {
                    for (BodyFatWeighIndicatorInfo f : indicatorInfos) {
                        if (f == null)
                            continue;
                        indicatorMap.put(f.getIndicatorKey(), f);
                    }
                }

                HistoryParentBean bodyFatBean = new HistoryParentBean();
                bodyFatBean.setFatWeighDataRecord(dataRecord);
                bodyFatBean.setUserId(dataRecord.getUserId());
                bodyFatBean.setOwnerId(dataRecord.getOwnerId());
                bodyFatBean.setDataType(dataRecord.getData4());

                bodyFatBean.setReportStatus(dataRecord.getReportStatus());

                Date reportTime = dataRecord.getReportTime();
                bodyFatBean.setDaytime(DateUtil.isDaytime(reportTime));
                bodyFatBean.setTime(DateFormatter.formatTime(reportTime));
                // A fresh random UUID is drawn on every conversion, so the same stored record gets
                // a different id each time it is loaded.
                bodyFatBean.setUuid(UUID.randomUUID().toString());

                // A missing weight or fat indicator leaves the matching summary fields unset
                // rather than failing the record.
                BodyFatWeighIndicatorInfo indicatorWeigh = indicatorMap.get(indicatorKeys[0]);
                if (indicatorWeigh != null) {
                    bodyFatBean.setWeightName(indicatorWeigh.getIndicatorName());
                    bodyFatBean.setWeightNum(indicatorWeigh.getIndicatorValue());
                }
                BodyFatWeighIndicatorInfo indicatorFat = indicatorMap.get(indicatorKeys[2]);
                if (indicatorFat != null) {
                    bodyFatBean.setFatName(indicatorFat.getIndicatorName());
                    bodyFatBean.setFatNum(indicatorFat.getIndicatorValue());
                }
                bodyFatBean.setType(1);
                // Each pass builds the child list from indicatorMap in indicatorKeys order,
                // independent of indexIndicator, and setChildren keeps the list from the final
                // pass.
                for (int indexIndicator = 0; indexIndicator < indicatorInfos.size(); indexIndicator++) {

                    List<HistroyBaseBean> indicatorBeans = new ArrayList<>();
                    for (int indexKey = 0; indexKey < indicatorKeys.length; indexKey++) {

                        HistroyBaseBean indicatorBean = new HistroyBaseBean();
                        indicatorBean.setType(2);

                        BodyFatWeighIndicatorInfo indicatorInfo = indicatorMap.get(indicatorKeys[indexKey]);
                        if (indicatorInfo != null) {
                            indicatorBean.setIndicatorName(indicatorInfo.getIndicatorName());
                            indicatorBean.setIndicatorValue(indicatorInfo.getIndicatorValue());
                            indicatorBean.setIndicatorUnit(indicatorInfo.getIndicatorUnit());
                            indicatorBean.setIndicatorDesc(indicatorInfo.getIndicatorDesc());
                            indicatorBean.setIndicatorNote(indicatorInfo.getIndicatorNote());

                            List<IndicatorResultRangeInfo> indicatorResultRanges = indicatorInfo.getIndicatorResultRange();
                            indicatorBean.setIndicatorResultRanges(indicatorResultRanges);

                            // "-1" and "99" stand for the first and the last range
                            String indicatorResult = indicatorInfo.getIndicatorResult();
                            // With ranges whose rangeValues are "0", "1" and "2", a result of "99"
                            // becomes "2" and "-1" becomes "0"; with a null or empty range list
                            // the sentinel stays as it is.
                            if (TextUtils.isEmpty(indicatorResult)) {
                                indicatorResult = "";
                            } else if ("-1".equals(indicatorResult) && indicatorResultRanges != null && !indicatorResultRanges.isEmpty()) {
                                indicatorResult = indicatorResultRanges.get(0).getRangeValue();
                            } else if ("99".equals(indicatorResult) && indicatorResultRanges != null && !indicatorResultRanges.isEmpty()) {
                                indicatorResult = indicatorResultRanges.get(indicatorResultRanges.size() - 1).getRangeValue();
                            }
                            indicatorBean.setIndicatorResult(indicatorResult);
                            // Maps each range's rangeValue to its rangeName so the view can label
                            // any result; a duplicate rangeValue keeps the later name.
                            HashMap<String, String> resultRangeMap = new HashMap<>();
                            if(indicatorResultRanges!=null) {
                                for (IndicatorResultRangeInfo r : indicatorResultRanges) {
                                    if (r == null)
                                        continue;
                                    String values=r.getRangeName();
                                    resultRangeMap.put(r.getRangeValue(), values);
                                }

                                // low and high are the first and last positions whose range names
                                // are normal; with none found both stay -1.
                                List<Integer> greenIndexes=findLevelRangeIndexes(indicatorResultRanges);
                                int low=-1;
                                int high=-1;
                                if(!greenIndexes.isEmpty()){
                                    low=greenIndexes.get(0);
                                    high=greenIndexes.get(greenIndexes.size()-1);
                                }
                                // 1: above the normal ranges, 0: within them, -1: below them or not a number
                                int level=-1;

                                // The parsed result is compared with list positions, not range
                                // values. With normal ranges at positions 1 and 2 (low 1, high 2),
                                // result 3 gives level 1, 1 or 2 gives 0, and 0 gives -1. With no
                                // normal range high is -1, so any result of 0 or more gives 1. An
                                // empty or non-numeric result fails to parse and keeps -1.
                                try {
                                    int iResult=Integer.valueOf(indicatorResult);
                                    if(iResult>high){
                                        level=1;
                                    }else if(iResult>=low &&iResult>=low&&low<=high){
                                        level=0;
                                    }
                                }catch (NumberFormatException e){
                                    e.printStackTrace();
                                }
                                // The level is set only when a range list exists; without one this
                                // setter is never called.
                                indicatorBean.setIndicatorLevel(level);

                            }

                            // levelValue is the range name whose value equals the mapped result,
                            // or null when no range matches or there are no ranges, since the map
                            // is then empty.
                            String levelValue=resultRangeMap.get(indicatorResult);
                            indicatorBean.setResultRangeMap(resultRangeMap);
                            indicatorBean.setLevelValue(levelValue);
                        }
                        // A key with no indicator, or an indicator with an empty value, adds no
                        // child, so children hold only keys present with values.
                        if (!TextUtils.isEmpty(indicatorBean.getIndicatorValue())) {
                            indicatorBeans.add(indicatorBean);
                        }
                    }
                    bodyFatBean.setChildren(indicatorBeans);
                }


                historyBeans.add(bodyFatBean);
            }
        }
        return historyBeans;
    }
    /**
     * Collects, in ascending order, the positions of ranges whose rangeName is in
     * ScoreLevelUtils.NORMAL_RANGE_NAMES; an empty list means none matched.
     */
    private List<Integer> findLevelRangeIndexes(List<IndicatorResultRangeInfo> indicatorResultRanges) {
        List<Integer> levelIndexes=new ArrayList<>();
        IndicatorResultRangeInfo ir;
        for(int index=0;index<indicatorResultRanges.size();index++){
            ir=indicatorResultRanges.get(index);
            if(ScoreLevelUtils.NORMAL_RANGE_NAMES.contains(ir.getRangeName())){
                levelIndexes.add(index);
            }
        }
        return levelIndexes;
    }

    /**
     * Detaches the view; pending loads still finish and convert their data, updating endDate, but
     * no longer reach a view.
     */
    @Override
    public void release() {
        DebugLogger.logDebug(this,"destroy");
        view=null;
    }
}
