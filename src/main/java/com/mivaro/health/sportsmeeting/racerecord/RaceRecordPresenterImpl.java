/*
 * Loads the user's race records from the network page by page and reports to the view. Paging runs
 * on an end time kept in the shared params object. A first-page load sets it to now, and each
 * non-empty page moves it to one second before that page's last start time, so the next load-more
 * continues from there. Offline state, empty results and failures map to the int flags the view
 * understands; release clears the view so later callbacks are dropped.
 */
package com.mivaro.health.sportsmeeting.racerecord;

import android.content.Context;

import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.database.bean.sportsmeeting.GetRaceRecordsParam;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceRecordItemBean;

import java.util.Date;
import java.util.List;

/**
 * 我的赛事
 */

public class RaceRecordPresenterImpl implements RaceRecordContract.RaceRecordPresenterBase {

    /**
     * Flag values read by the activity's showErrorLayout; ERROR_NET and ERROR_GET_DATA_SERVICE
     * both show the network-error view.
     */
    public static final int ERROR_NET = 0;
    static final int NO_DATA = 1;
    static final int ERROR_GET_DATA_SERVICE = 3;

    private final Context context;
    private final String userId;
    private RaceRecordContract.RaceRecordView view;
    /**
     * One params object serves every request, so the end time set by one response is used by the
     * next call.
     */
    private GetRaceRecordsParam params;
    private UserService2 userService;

    public RaceRecordPresenterImpl(RaceRecordContract.RaceRecordView view, Context context) {
        this.view = view;
        this.context = context;
        params = new GetRaceRecordsParam();
        params.setPageSize(20);
        userService = (UserService2) ServiceLocator.getService("user");
        // Read once here and reused by uploadReport.
        userId = userService.getUserId();
    }

    @Override
    public void release() {
        this.view = null;
    }

    public void refreshIfStale(String tag) {
        long currentTime = System.currentTimeMillis();
        Long lastSyncTime = SyncTimeManager.getInstance(context).readSyncTimeOrZero(tag);
        // Integer division by 60000 ms rounds down to whole minutes: 299 seconds since the last
        // sync gives 4 and no refresh, while 300 seconds gives 5 and a refresh. A stored time of
        // zero gives a very large interval, so it also refreshes.
        Long intervalMinutes = (currentTime - lastSyncTime) / 60000L;
        //大于等于5分钟刷新数据
        if (intervalMinutes >= 5 || currentTime == lastSyncTime) {
            view.autoRefresh();
        }
    }

    public void loadRaceRecords(final boolean isLoadMore) {
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);
        DebugLogger.logDebug("RaceRecordPresenter", "AddDevicePresenter loadSupportDevices isNetworkConnected: " + isNetworkConnected);
        // Offline, the view gets ERROR_NET and no request is made.
        if (!isNetworkConnected) {
            if (view != null) {
                view.showErrorLayout(ERROR_NET);
            }
            return;
        }

        //第一页的et值为当前时间
        if (!isLoadMore) {
            // Only a first-page load resets the end time; load-more keeps the value left by the
            // previous page.
            params.setEt((DateUtils2.format(new Date(), DateUtils2.DATE_TIME_PATTERN)));
        }
        SyncDataManager.getInstance().getRaceRecords(params, new SyncCallback<List<RaceRecordItemBean>>() {

            @Override
            public void doSuccess(List<RaceRecordItemBean> result) {
                DebugLogger.logDebug("RaceRecordPresenter", "getRaceRecordsFromNet---onSuccess--result:" + result + "---mAddDeviceView: " + view);
                if (result == null || result.isEmpty()) {
                    // An empty load-more page shows nothing; only an empty first page shows the
                    // no-data view.
                    if (view != null && !isLoadMore) {
                        view.showErrorLayout(NO_DATA);
                    }
                } else {
                    DebugLogger.logDebug("RaceRecordPresenter", "getRaceRecordsFromNet---onSuccess--result size:" + result.size());
                    // The end time moves only while a view is attached.
                    if (view != null) {
                        // If the last row starts at 08:30:00, the next end time becomes 08:29:59,
                        // so that row is not requested again.
                        String startTime = result.get(result.size() - 1).getStartTime();
                        Date startDate = DateUtils2.parse(startTime, DateUtils2.DATE_TIME_PATTERN);
                        long endTime = startDate.getTime() - 1000;
                        Date endDate = new Date(endTime);
                        //设置下一次加载更多数据的et时间
                        params.setEt(DateUtils2.format(endDate, DateUtils2.DATE_TIME_PATTERN));
                        view.showRaceRecords(result, isLoadMore);
                    }
                }
            }

            @Override
            public void doFail(Exception e, String info) {
                DebugLogger.logDebug("RaceRecordPresenter", "getRaceRecordsFromNet---doFail--e:" + e.getStackTrace() + "---info:" + info);
                if (view != null) {
                    // Any failure, on a first page or on load-more, shows the network-error view.
                    view.showErrorLayout(ERROR_GET_DATA_SERVICE);
                }
            }
        });
    }

    public void uploadReport() {
        // Sends the stored user id; the result is only logged and never reaches the view.
        SyncDataManager.getInstance().getRaceByCode(userId, new SyncCallback<Object>() {

            @Override
            public void doSuccess(Object result) {
                DebugLogger.logDebug("RaceRecordPresenter", "uploadReportToServer---onSuccess--doSuccess");
            }

            @Override
            public void doFail(Exception e, String info) {
                DebugLogger.logDebug("RaceRecordPresenter", "uploadReportToServer---doFail--e:" + e.getStackTrace() + "---info:" + info);
            }
        });
    }
}
