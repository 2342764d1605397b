/*
 * Loads PK partners that can be selected, shows them in pages of four, and starts a PK run against
 * the partner the user picks. showRange loads the list and shows page 0. showProgress moves to the
 * next page and wraps back to the first. showState turns a position within the current page into a
 * list index, fetches that partner's report and opens PKRunningActivity. All three methods share
 * partnerList and currentGroup, and getPKPartnerListIndex turns those two into a slice of the
 * list. View state codes passed to showProgress are 0 when offline, 1 when the list is empty and 3
 * when loading fails.
 */
package com.mivaro.health.running.startrun.mvp.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mivaro.health.commonlib.Constants.UmengStatisticEnum;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.sports.pk.PKSelectablePartnerInfoRespBean;
import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.helper.SportsStatistics;
import com.mivaro.health.running.startrun.activity.PKRunningActivity;
import com.mivaro.health.running.startrun.mvp.model.pk.PartnerModel;
import com.mivaro.health.running.startrun.mvp.model.pk.PartnerModelImpl;
import com.mivaro.health.running.startrun.mvp.view.PartnerSelectView;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑步PK列表视图层业务算法类
 */
public class PKPartnerPresenter implements SportsView {

    /**
     * A static tag, so every instance logs under the same name.
     */
    private static final String TAG = "Sports-" + PKPartnerPresenter.class.getSimpleName();

    private Context context = null;
    private PartnerSelectView view = null;
    private PartnerModel model = null;
    /**
     * Starts as an empty list and is replaced only by a non-empty load result, so a later empty or
     * failed load keeps the old list.
     */
    private List<PKSelectablePartnerInfoRespBean> partnerList = null;
    /**
     * 当前显示的PK分组序号（每组4个）
     */
    private int currentGroup = 0;

    public PKPartnerPresenter(Context context, PartnerSelectView view) {
        this.context = context;
        this.view = view;
        this.model = new PartnerModelImpl();
        this.partnerList = new ArrayList<>();
    }

    /**
     * @param sportType     运动类型
     * @param recommendType 推荐类型
     */
    @Override
    public void showRange(int sportType, final int recommendType) {
        // Offline, the view gets code 0 and no request is made. Otherwise the loaded list replaces
        // partnerList and its first page is shown.
        DebugLogger.logDebug(TAG,
                "getPKSelectablePartners sportType: " + sportType + ", recommendType: "
                        + recommendType);

        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);
        DebugLogger.logDebug(TAG,
                "getPKSelectablePartners isNetworkConnected: " + isNetworkConnected);
        if (!isNetworkConnected) {
            if (view != null) {
                view.showProgress(0, recommendType);
            }
            return;
        }

        model.loadPartners(sportType, recommendType,
                new PartnerModel.ResultCallback<List<PKSelectablePartnerInfoRespBean>>() {
                    @Override
                    public void onSuccess(final List<PKSelectablePartnerInfoRespBean> result) {
                        DebugLogger.logDebug(TAG,
                                "getPKSelectablePartners onSuccess: mCurrentPKGroup - "
                                        + currentGroup + "; result - " + result);
                        int[] tmpIndexArray = null;
                        // Only a non-empty result replaces the list and resets paging. A null or
                        // empty result shows code 1 and keeps the earlier list.
                        if (result != null && !result.isEmpty()) {
                            DebugLogger.logDebug(TAG,
                                    "getPKSelectablePartners onSuccess result.size: "
                                            + result.size());
                            partnerList = result;
                            // Paging restarts at the first group every time a new list arrives.
                            currentGroup = 0;

                            // The list is kept even when the view was released, so state stays
                            // consistent for later calls.
                            if (view == null) {
                                return;
                            }

                            // With page 0 the slice is [0, min(size, 4)]. For example, 10 partners
                            // give [0, 4] and 3 partners give [0, 3].
                            tmpIndexArray = getPKPartnerListIndex();
                            List<PKSelectablePartnerInfoRespBean> tmpList =
                                    result == null ? null
                                            : result.subList(tmpIndexArray[0], tmpIndexArray[1]);
                            view.showPartnerList(tmpList);

                            return;
                        } else {
                            if (view != null) {
                                DebugLogger.logDebug(TAG,
                                        "getPKSelectablePartners onSuccess showEmptyView NO DATA");
                                view.showProgress(1, recommendType);
                            }

                        }

                    }

                    @Override
                    public void onFailure(Exception e, String desc) {
                        DebugLogger.logDebug(TAG,
                                "getPKSelectablePartners onFail e: " + e + "; desc: " + desc);
                        if (view != null) {
                            // Code 3 reports a failed load; partnerList and currentGroup are left
                            // unchanged.
                            view.showProgress(3, recommendType);
                        }
                    }
                });
    }

    @Override
    public void showProgress(int recommendType) {
        // Offline gives code 0 and an empty list gives code 1; in both cases currentGroup does not
        // change.
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);
        DebugLogger.logDebug(TAG, "getNextGroupPKPartners isNetworkConnected: " + isNetworkConnected);

        if (!isNetworkConnected) {
            if (view != null) {
                view.showProgress(0, recommendType);
            }
            return;
        }

        if (partnerList == null || partnerList.isEmpty()) {
            if (view != null) {
                view.showProgress(1, recommendType);
            }
            return;
        }

        currentGroup++;
        // The page count is size divided by 4, rounded up. The list is non-empty at this point, so
        // the divisor is at least 1.
        int tmpMaxGroup = (int) Math.ceil(partnerList.size() / 4.0);
        DebugLogger.logDebug(TAG, "getNextGroupPKPartners maxGroupCount: " + tmpMaxGroup
                + "; mCurrentPKGroup: " + currentGroup);
        // Paging wraps around. With 10 partners there are 3 pages, and currentGroup runs 0, 1, 2,
        // 0.
        currentGroup = currentGroup % tmpMaxGroup;
        DebugLogger.logDebug(TAG,
                "getNextGroupPKPartners after compare, mCurrentPKGroup: " + currentGroup);

        // For 10 partners the slices are [0, 4], [4, 8] and [8, 10], so the last page holds two.
        int[] tmpIndexArray = getPKPartnerListIndex();
        if (view != null) {
            List<PKSelectablePartnerInfoRespBean> tmpList =
                    partnerList == null ? null : partnerList.subList(tmpIndexArray[0],
                            tmpIndexArray[1]);
            view.showMorePartners(tmpList);
        }
    }

    @Override
    public void showState(final int position) {

        DebugLogger.logDebug(TAG,
                "startPK position: " + position + "; mCurrentPKGroup: " + currentGroup + "; mPKList: "
                        + partnerList);

        if (partnerList == null) {
            return;
        }

        int tmpSize = partnerList.size();
        DebugLogger.logDebug(TAG, "startPK partner list size: " + tmpSize);
        // The position is relative to the current page of four. For example, position 2 on group 1
        // maps to list index 6.
        final int listPosition = currentGroup * 4 + position;

        DebugLogger.logDebug(TAG, "startPK listPosition: " + listPosition);

        // A position outside the list returns with no message to the user.
        if (listPosition < 0 || listPosition >= tmpSize) {
            return;
        }

        final PKSelectablePartnerInfoRespBean partnerInfo = partnerList.get(listPosition);
        DebugLogger.logDebug(TAG, "startPK partnerInfo: " + partnerInfo);

        // A partner without a report uuid cannot be raced against, so a toast is shown instead.
        if (partnerInfo == null || partnerInfo.getReportUuid() == null) {

            Toast.makeText(context, context.getString(R.string.running_pk_partners_no_report_data),
                    Toast.LENGTH_SHORT).show();

            return;
        }

        if (!NetworkUtils.isNetworkConnected(context)) {
            Toast.makeText(context, context.getString(R.string.msg_network_not_connected),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The view is updated before the network load starts.
        if (view != null) {
            view.showEmpty();
        }

        SyncDataManager.getInstance().loadReportInfoByDevice(partnerInfo.getReportUuid(),
                new SyncCallback() {
                    @Override
                    public void doSuccess(Object result) {
                        // The callback result is cast straight to SportsReportInfo.
                        SportsReportInfo resultReportInfo = (SportsReportInfo) result;
                        DebugLogger.logDebug(TAG,
                                "startPK getSportsReportDataFromNet doSuccess result: "
                                        + resultReportInfo);
                        Intent intent = new Intent(context, PKRunningActivity.class);
                        // The PK run always starts with sports type 101 and sub type 10001,
                        // whatever type was used to load the list.
                        SportsParamBean sportsParamBean = new SportsParamBean(101);
                        sportsParamBean.setSportsSubType(10001);
                        intent.putExtra("sports_params", sportsParamBean);
                        intent.putExtra("sports_pk_params", partnerInfo);
                        intent.putExtra("sports_pk_report_data_params", resultReportInfo);

                        // Android needs this flag to start an activity from a context that is not
                        // an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        context.startActivity(intent);

                        if (view != null) {
                            view.setRefreshing(true);
                        }

                        // The start event is recorded with the type and sub type set in the param
                        // bean above.
                        SportsStatistics.reportSportSubEvent(UmengStatisticEnum.EVENT_TYPE_CLICK_SPORTS_START,
                                sportsParamBean.getSportsType(), sportsParamBean.getSportsSubType());
                    }

                    @Override
                    public void doFail(Exception e, String desc) {
                        DebugLogger.logDebug(TAG,
                                "startPK getSportsReportDataFromNet doFail e: " + e + "; desc: " + desc);
                        // A failed report fetch shows the same toast as a missing report uuid,
                        // then calls setRefreshing(false).
                        Toast.makeText(context,
                                PKPartnerPresenter.this.context
                                        .getString(R.string.running_pk_partners_no_report_data),
                                Toast.LENGTH_SHORT).show();
                        if (view != null) {
                            view.setRefreshing(false);
                        }
                    }
                });

    }

    /**
     * 计算在某一页显示的PK数据的起止位置
     *
     * @return [0]起始位置；[1]结束位置
     */
    private int[] getPKPartnerListIndex() {
        // Returns [0, 0], an empty slice, when the list is empty or when no branch below matches.
        int[] arr = {0, 0};

        DebugLogger.logDebug(TAG,
                "getPKPartnerListIndex mCurrentPKGroup: " + currentGroup + "; mPKList: " + partnerList);
        if (partnerList == null || partnerList.isEmpty()) {
            return arr;
        }

        // A page covers the half-open range [group*4, (group+1)*4).
        int tmpFromIndex = currentGroup * 4;
        int tmpToIndex = (currentGroup + 1) * 4;
        int size = partnerList.size();
        DebugLogger.logDebug(TAG, "getPKPartnerListIndex size: " + size + "; tmpFromIndex: "
                + tmpFromIndex + "; tmpToIndex: " + tmpToIndex);
        // Lists of four or fewer always give the whole list, whatever the group.
        if (size <= 4) {
            arr[0] = 0;
            arr[1] = size;
        } else if (size > tmpFromIndex && size < tmpToIndex) {
            // The last, partial page ends at the list size. For example, size 10 with group 2
            // gives [8, 10].
            arr[0] = tmpFromIndex;
            arr[1] = size;
        } else if (size >= tmpToIndex) {
            // A full page, for example size 10 with group 1, gives [4, 8].
            arr[0] = tmpFromIndex;
            arr[1] = tmpToIndex;
        }

        DebugLogger.logDebug(TAG,
                "getPKParnerListIndex indexArray[0]: " + arr[0] + "; indexArray[1]: " + arr[1]);
        return arr;
    }

    @Override
    public void release() {
        DebugLogger.logDebug(this, "destroy");
        this.view = null;
    }

    /**
     * Only logs each received intent's action; a null intent returns straight away.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLogger.logDebug(TAG,
                    "receiver onReceive context: " + context + "; intent: " + intent);

            if (intent != null) {
                String action = intent.getAction();
                DebugLogger.logDebug(TAG, "receiver onReceive action: " + action);
            } else {
                return;
            }

        }
    };
}
