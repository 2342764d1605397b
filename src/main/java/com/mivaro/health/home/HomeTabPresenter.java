/*
 * Presenter behind the home tab. It builds the ordered category list with its device cards and
 * data-overview cards. It fills those cards from the repository, the device bind manager and the
 * step service, and hands every result to a HomeListener view through callbacks. initHomeData must
 * run first, because nearly every path reads the user id, the two string arrays and the two
 * category beans it creates. The card beans inside healthInfoBean are shared mutable state:
 * asynchronous callbacks overwrite them in place and then ask the view to redraw. The broadcast
 * receivers and the step service binding belong to this object and are released only through their
 * own unregister, unbind and stop calls.
 */
package com.mivaro.health.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mivaro.health.HealthApplication;
import com.mivaro.health.R;
import com.mivaro.health.bean.hometab.HealthInfoBean;
import com.mivaro.health.bean.hometab.HomeBodyFatWeighDataBean;
import com.mivaro.health.bean.hometab.HomeBodyIndexItemBean;
import com.mivaro.health.bean.hometab.MyDeviceBean;
import com.mivaro.health.bean.hometab.sport.HomeSportsInfoItemBean;
import com.mivaro.health.bodyfatscale.sync.DeviceBindApi;
import com.mivaro.health.bodyfatscale.sync.DeviceSyncManager;
import com.mivaro.health.bodyfatscale.userdatadetail.UserdataDetailActivity;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.StatisticsReporter;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.commonlib.utils.UrlParamUtil;
import com.mivaro.health.constants.HomeConstants;
import com.mivaro.health.database.bean.device.CertainTypeSupportDevices;
import com.mivaro.health.database.bean.device.DeviceProductInfo;
import com.mivaro.health.database.bean.device.GetSupportDevicesParam;
import com.mivaro.health.database.bean.sportsmeeting.GetLocalRaceReportByRaceIdParam;
import com.mivaro.health.database.bean.sportsmeeting.RaceBaseInfo;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.database.daoentity.sports.SportsWeekData;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.devicemanager.manager.DeviceManager;
import com.mivaro.health.devicemanager.vtble.BodyFatScaleDevice;
import com.mivaro.health.headset.headsetsetting.HeadsetSettingActivity;
import com.mivaro.health.home.data.HomeDataSource;
import com.mivaro.health.home.data.HomeRepository;
import com.mivaro.health.httplib.bean.other.HttpAdsRespDetailBean;
import com.mivaro.health.httplib.bean.sportsmeeting.GetUserUnfinishedRacesRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.UserUnfinishedRaceItem;
import com.mivaro.health.qrcode.ui.CaptureActivity;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.sportsmeeting.racereport.RaceReportActivity;
import com.mivaro.health.sportsmeeting.racerunning.RaceRunningActivity;
import com.mivaro.health.sportsmeeting.racesignup.RaceSignUpActivity;
import com.mivaro.health.ui.HomeTabFragment;
import com.mivaro.health.ui.healthtrend.StepTrendActivity;
import com.mivaro.health.ui.homeadjust.HomeAdjustActivity;
import com.mivaro.health.ui.homeadjust.bean.CardBean;
import com.mivaro.health.ui.homeadjust.bean.HomeUpdateBean;
import com.mivaro.health.utils.SharedPrefsUtils;
import com.mivaro.health.utils.WeakRefCache;
import com.mivaro.health.vtblescale.userdatadetail.VTUserDataDetailActivity;
import com.mivaro.mobile.stepcounter.step.UpdateUiCallBack;
import com.mivaro.mobile.stepcounter.step.service.StepService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Callers drive this class through the HomeContract methods it overrides, and it answers only
 * through the HomeListener held in view. Repository, bind manager and device manager singletons
 * are fetched once in the constructor and kept for the object's lifetime.
 */
public class HomeTabPresenter implements HomeContract.HomeView {

    public static final String TAG = "a";
    /**
     * Receives every result. release sets it to null, so callbacks check it before use, and
     * results that arrive after release are dropped without notice.
     */
    private HomeContract.HomeListener view;
    private HomeDataSource homeDataRepository;
    /**
     * Ordered categories shown by the view. buildHomeList appends to it and upgradeLocalHomeList
     * edits its cards in place. openHomeAdjust puts this same list object into WeakRefCache, and
     * applyHomeAdjustResult writes it to preferences.
     */
    private List<HomeUpdateBean> homeList = new ArrayList<>();
    /**
     * Both category beans are created in initHomeData and reused across refreshes. The card beans
     * inside healthInfoBean are the objects that updateSportsCard and updateBodyFatCard overwrite,
     * so the view sees new values without receiving a new list.
     */
    private MyDeviceBean myDeviceBean = null;
    private HealthInfoBean healthInfoBean = null;
    /**
     * Last device resolved by updateBodyFatCard. A later body fat refresh with the same device id
     * reuses it instead of asking the repository again.
     */
    private SmartDeviceInfo currentScaleDevice = null;

    private UserService2 healthUserService = null;

    /**
     * The connection is created lazily by bindStepService and cleared by unbindStepService.
     * stepService is set when the connection reports in and cleared by unregisterStepCallback, so
     * the two can be null independently.
     */
    private ServiceConnection stepServiceConnection = null;
    private StepService stepService = null;
    /**
     * All three receivers are created on the first registerBroadcastReceivers call and then kept,
     * so unregisterBroadcastReceivers can pass the same instances back to the system.
     */
    private BroadcastReceiver loginSuccessReceiver = null;
    private BroadcastReceiver logoutSuccessReceiver = null;
    private BroadcastReceiver homeTabReceiver = null;
    private BodyFatScaleDevice bodyFatDeviceManager = null;
    private DeviceBindApi bodyFatScaleManager;
    /**
     * Cached user id read by the sports, network refresh and race report paths. initHomeData sets
     * it, and the login receiver replaces it when a new user signs in.
     */
    private String userId;
    private SmartDeviceInfo selectedDevice = null;
    /**
     * Loaded from resources in initHomeData. buildHomeList and upgradeLocalHomeList use index 0 as
     * the device category title and index 1 as the data-overview title.
     */
    private String[] categoryTitles;
    /**
     * Card names of the data-overview category. makeDefaultCard treats indices 0 to 3 as sports
     * cards, and updateBodyFatCard writes weight, fat and muscle into the cards named at 4, 5 and
     * 6, so the array needs at least seven entries.
     */
    private String[] dataCategoryNames;

    /**
     * Holds the result of the latest bindService call. unbindStepService unbinds only while it is
     * true, which avoids unbinding a connection the system refused.
     */
    private boolean isServiceBound = false;

    /**
     * Application context taken when the object is created, so receivers registered and services
     * bound through it do not hold a fragment or activity.
     */
    private Context context = HealthApplication.getInstance().getApplicationContext();


    /**
     * The device registered under "Body_fat_scale" must be a BodyFatScaleDevice, or the cast
     * throws ClassCastException here. Resources and the user service are not touched yet; that
     * waits for initHomeData.
     */
    public HomeTabPresenter(HomeContract.HomeListener homeTabFragment) {
        this.view = homeTabFragment;
        homeDataRepository = HomeRepository.getInstance();
        bodyFatScaleManager = DeviceSyncManager.getInstance(context);
        bodyFatDeviceManager = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
    }

    /**
     * Sets up the user, the category arrays and both category beans. It must run before
     * loadHomeList, refreshSportsCards, refreshBodyFatCard results and the refresh paths, because all of them
     * dereference these fields.
     */
    @Override
    public void initHomeData() {
        healthUserService = (UserService2) ServiceLocator.getService("user");
        userId = healthUserService.getUserId();
        categoryTitles = context.getResources().getStringArray(R.array.app_category_title_list);
        dataCategoryNames = context.getResources().getStringArray(R.array.app_data_category_list);
        myDeviceBean = new MyDeviceBean();
        healthInfoBean = new HealthInfoBean();
    }

    @Override
    public void loadHomeList() {
        homeDataRepository.loadHomeList(new HomeDataSource.HomeUpdateListCallback() {
            @Override
            public void onListLoaded(List<HomeUpdateBean> dataList) {
                DebugLogger.logDebug(TAG, "start getLocalHomeDataList onSuccess dataList.size: " + dataList.size());
                // buildHomeList runs first because the upgrade and the view callback both read
                // homeList after it.
                buildHomeList(dataList);

                // Runs before the view is notified, so the view receives the upgraded card names
                // and inserted cards. The upgrade returns at once when homeList is empty or when
                // the version key is already stored.
                upgradeLocalHomeList();

                if (null != view) {
                    view.onUpdateListLoaded(homeList);
                }
            }
        });
    }

    @Override
    public void syncSportDataAndStartStep(boolean isOnlyUpload) {
        // This local userId is read fresh from the user service and shadows the cached field for
        // this call only.
        String userId = healthUserService.getUserId();
        String deviceId = DeviceUtils.getDeviceId(context);
        DebugLogger.logDebug(TAG, "syncSportDataAndStartStep isOnlyUpload: " + isOnlyUpload + "; userId: " + userId);
        // The step service is bound on both success and error, so step counting starts even when
        // the history sync fails. isOnlyUpload is handed to updateRecord unchanged, while the
        // network refresh always passes false.
        homeDataRepository.updateRecord(isOnlyUpload, userId, deviceId, new HomeDataSource.UpdateCallback() {
            @Override
            public void onSuccess(Object result) {
                DebugLogger.logDebug(TAG, "syncSportDataAndStartStep syncStepHistoryData doSuccess result: " + result);
                bindStepService();
            }

            @Override
            public void onError(Exception e, String info) {
                DebugLogger.logDebug(TAG, "syncSportDataAndStartStep syncStepHistoryData doFail desc: " + info + "; exception: " + e);
                bindStepService();
            }
        });
    }

    @Override
    public void loadBoundDevices() {
        // Reads the bound devices through getBindDevices. reloadDeviceList has the same handling
        // but asks getBindDeviceFromRemote instead.
        bodyFatScaleManager.getBindDevices(new DeviceBindApi.BindQueryCallback() {

                    @Override
                    public void onSuccess(List<SmartDeviceInfo> smartDeviceInfos) {
                        // A null list leaves myDeviceBean and the view untouched. An empty list is
                        // stored and shown, which clears the device cards.
                        if (smartDeviceInfos != null) {
                            if (smartDeviceInfos.size() > 1) {
                                // 绑定设备超过1个以上,进行排序
                                sortDevices(smartDeviceInfos);
                            }
                            // Stored after sorting, so myDeviceBean and the view get the same
                            // order. refreshHomeCards follows onDevicesLoaded so the cards redraw
                            // with the new devices.
                            myDeviceBean.setDeviceList(smartDeviceInfos);
                            if(null != view) {
                                view.onDevicesLoaded(smartDeviceInfos);
                                view.refreshHomeCards();
                            }
                        }
                    }

                    // A failed query is ignored, and the device list already on screen stays as it
                    // was.
                    @Override
                    public void onFailure(String s) {

                    }

        });
    }

    /**
     * Handles results exactly like loadBoundDevices, but queries through getBindDeviceFromRemote.
     */
    public void reloadDeviceList() {
        bodyFatScaleManager.getBindDeviceFromRemote(new DeviceBindApi.BindQueryCallback() {

            @Override
            public void onSuccess(List<SmartDeviceInfo> smartDeviceInfos) {
                if (smartDeviceInfos != null) {
                    if (smartDeviceInfos.size() > 1) {
                        // 绑定设备超过1个以上,进行排序
                        sortDevices(smartDeviceInfos);
                    }
                    myDeviceBean.setDeviceList(smartDeviceInfos);
                    if(null != view) {
                        view.onDevicesLoaded(smartDeviceInfos);
                        view.refreshHomeCards();
                    }
                }
            }

            @Override
            public void onFailure(String s) {

            }

        });
    }

    @Override
    public void refreshBodyFatCard(int dataType) {
        // Reads the user id from the user service on every call instead of the cached userId
        // field. The body fat card therefore follows the service's current user even before the
        // login receiver has updated the field.
        UserService2 mHealthUserService = (UserService2) ServiceLocator.getService("user");
        String userId = mHealthUserService.getUserId();
        loadBodyFatData(userId, dataType);
    }

    /**
     * Loads four sports summaries (types 1, 2, 4 and 5 into card indices 0 to 3) and today's
     * sports time. Each callback calls refreshHomeCards on its own, so the view can be notified several
     * times in one call.
     */
    @Override
    public void refreshSportsCards() {
        // 跑步
        homeDataRepository.loadSportsSummary(userId, DeviceUtils.getDeviceId(context), 1, new HomeDataSource.SportsInfoCallback() {
            @Override
            public void onSuccess(HomeSportsInfoItemBean result) {
                DebugLogger.logDebug(TAG, "getSportsRecordDataByItemCount SPORTS_TYPE_RUNNING onSuccess");
                // Index 0 selects the card named dataCategoryNames[0]. The other summaries below
                // use 1, 2 and 3 for types 2, 4 and 5.
                updateSportsCard(result, 0);
                if (null != view) {
                    view.refreshHomeCards();
                }
            }

            @Override
            public void onError(HomeSportsInfoItemBean result, String info) {
                DebugLogger.logDebug(TAG, "getSportsRecordDataByItemCount SPORTS_TYPE_RUNNING onFailed");
                // The error callback also delivers a result bean, and it is applied exactly like a
                // success. The card is overwritten with whatever the repository returns on
                // failure.
                updateSportsCard(result, 0);
                if (null != view) {
                    view.refreshHomeCards();
                }
            }
        });

        // 快走
        homeDataRepository.loadSportsSummary(userId, DeviceUtils.getDeviceId(context), 2, new HomeDataSource.SportsInfoCallback() {
            @Override
            public void onSuccess(HomeSportsInfoItemBean result) {
                DebugLogger.logDebug(TAG, "getSportsRecordDataByItemCount SPORTS_TYPE_WALKING onSuccess");
                updateSportsCard(result, 1);
                if (null != view) {
                    view.refreshHomeCards();
                }
            }

            @Override
            public void onError(HomeSportsInfoItemBean result, String info) {
                DebugLogger.logDebug(TAG, "getSportsRecordDataByItemCount SPORTS_TYPE_WALKING onFailed");
                updateSportsCard(result, 1);
                if (null != view) {
                    view.refreshHomeCards();
                }
            }
        });

        // 骑行
        homeDataRepository.loadSportsSummary(userId, DeviceUtils.getDeviceId(context), 4, new HomeDataSource.SportsInfoCallback() {
            @Override
            public void onSuccess(HomeSportsInfoItemBean result) {
                DebugLogger.logDebug(TAG, "getSportsRecordDataByItemCount SPORTS_TYPE_RIDING onSuccess");
                updateSportsCard(result, 2);
                if (null != view) {
                    view.refreshHomeCards();
                }
            }

            @Override
            public void onError(HomeSportsInfoItemBean result, String info) {
                DebugLogger.logDebug(TAG, "getSportsRecordDataByItemCount SPORTS_TYPE_RIDING onFailed");
                updateSportsCard(result, 2);
                if (null != view) {
                    view.refreshHomeCards();
                }
            }
        });

        // 登山
        homeDataRepository.loadSportsSummary(userId, DeviceUtils.getDeviceId(context), 5, new HomeDataSource.SportsInfoCallback() {
            @Override
            public void onSuccess(HomeSportsInfoItemBean result) {
                DebugLogger.logDebug(TAG, "getSportsRecordDataByItemCount SPORTS_TYPE_HIKING onSuccess");
                updateSportsCard(result, 3);
                if (null != view) {
                    view.refreshHomeCards();
                }
            }

            @Override
            public void onError(HomeSportsInfoItemBean result, String info) {
                DebugLogger.logDebug(TAG, "getSportsRecordDataByItemCount SPORTS_TYPE_HIKING onFailed");
                updateSportsCard(result, 3);
                if (null != view) {
                    view.refreshHomeCards();
                }
            }
        });

        // 获取今日运动时间
        homeDataRepository.loadLatestSport(userId, DeviceUtils.getDeviceId(context), new HomeDataSource.ObjectCallback() {
            @Override
            public void onSuccess(Object result) {
                DebugLogger.logDebug(TAG, "getTodaySportsTimeData onSuccess result=" + result);

                // A null result leaves the view's sports time as it was. A non-null but empty list
                // reports 0 ms.
                if (null == result) {
                    return;
                }

                long spentMilliseconds = 0;

                // The unchecked cast expects a List of SportsWeekData. A list of another element
                // type fails only when get(0) is read as SportsWeekData.
                List<SportsWeekData> dataList = (List<SportsWeekData>) result;
                if (!dataList.isEmpty()) {
                    // 只显示第一条运动记录的总时长
                    spentMilliseconds = dataList.get(0).getTotalTime();
                }

                if (null != view) {
                    view.onSportsTimeLoaded(spentMilliseconds);
                }
            }

            @Override
            public void onError(Exception e, String info) {
                // A failure is only logged, and the view keeps its previous sports time.
                DebugLogger.logDebug(TAG, "getTodaySportsTimeData onFail reason=" + info);
            }
        });
    }

    @Override
    public void updateHomeTargetStep() {
        DebugLogger.logDebug(TAG, "updateHomeTargetStep healthUserService: " + healthUserService);
        if (null != healthUserService) {
            // 更新目标步数
            UserInfoBean userInfoBean = healthUserService.getUserInfo();
            DebugLogger.logDebug(TAG, "updateHomeTargetStep userInfoBean: " + userInfoBean);
            // Without stored user info, nothing is sent and the view keeps its current target.
            if (null != userInfoBean) {
                int localTargetStepCount = userInfoBean.getTargetStepCount();
                DebugLogger.logDebug(TAG, "updateHomeTargetStep localTargetStepCount: " + localTargetStepCount);
                // A stored target of 0 or less falls back to 8000 steps. For example, a profile
                // saved with target 0 shows 8000, while 12000 is passed through unchanged.
                if (localTargetStepCount <= 0) {
                    localTargetStepCount = 8000;
                }

                if (null != view) {
                    view.onStepTargetChanged(localTargetStepCount);
                }
            }
        }
    }

    @Override
    public void updateHomeTargetSportsTime() {
        DebugLogger.logDebug(TAG, "updateHomeTargetSportsTime healthUserService: " + healthUserService);
        if (null != healthUserService) {
            // 更新目标时长(分钟)
            UserInfoBean userInfoBean = healthUserService.getUserInfo();
            DebugLogger.logDebug(TAG, "updateHomeTargetSportsTime userInfoBean: " + userInfoBean);
            if (null != userInfoBean) {
                int localTargetSportsTime = userInfoBean.getTargetDuration();
                DebugLogger.logDebug(TAG, "updateHomeTargetSportsTime localTargetSportsTime: " + localTargetSportsTime);
                // The stored value is in minutes, and 0 or less falls back to 60. After the
                // multiplication below, 45 becomes 2700 seconds and 0 becomes 60 and then 3600.
                if (localTargetSportsTime <= 0) {
                    localTargetSportsTime = 60;
                }

                // 转化为秒
                localTargetSportsTime = localTargetSportsTime * 60;

                if (null != view) {
                    view.onSportsTimeTargetChanged(localTargetSportsTime);
                }
            }
        }
    }
    private void loadBodyFatData(String userId, int datatype) {
        // Both outcomes write the returned bean into the body index cards and redraw. The
        // repository's error path therefore has to supply a bean as well.
        homeDataRepository.loadBodyFatRecords(userId, datatype, new HomeDataSource.BodyFatCallback() {
            @Override
            public void onSuccess(HomeBodyFatWeighDataBean result) {
                updateBodyFatCard(result);
                if (null != view) {
                    view.refreshHomeCards();
                }
            }

            @Override
            public void onError(HomeBodyFatWeighDataBean result, String info) {
                updateBodyFatCard(result);
                if (null != view) {
                    view.refreshHomeCards();
                }
            }
        });
    }

    @Override
    public void refreshHomeTabDataFromNet(boolean isRefreshHomeData) {
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);
        DebugLogger.logDebug(TAG, "onRefresh()---networkConnected:" + isNetworkConnected);
        // Returns before the refresh time is saved. While offline, autoRefreshIfStale keeps
        // finding the data stale until a connected attempt is made.
        if (!isNetworkConnected) {
            return;
        }

        // 记录当前刷新时间
        SyncTimeManager.getInstance(context).saveSyncTimeNow("lastrefreshtime");

        String deviceId = DeviceUtils.getDeviceId(context);
        // The remote device reload runs on every connected refresh, whatever isRefreshHomeData
        // says.
        reloadDeviceList();

        DebugLogger.logDebug(TAG, "refreshHomeTabDataFromNet isSyncSportData: " + isRefreshHomeData + " userId=" + userId + " deviceId=" + deviceId);

        // Only the step history sync depends on the flag. The body fat and sports report syncs
        // below run on every connected refresh.
        if (isRefreshHomeData) {
            homeDataRepository.updateRecord(false, userId, deviceId, new HomeDataSource.UpdateCallback() {
                @Override
                public void onSuccess(Object result) {
                    DebugLogger.logDebug(TAG, "refreshHomeTabDataFromNet syncStepHistoryData doSuccess result: " + result);
                    // Sent with context.sendBroadcast, a system-wide broadcast rather than
                    // LocalBroadcastManager, so only receivers registered with the system see it.
                    Intent intent = new Intent("com.mivaro.health.stepcounter.RELOAD_MERGED_DATA");
                    context.sendBroadcast(intent);
                }

                @Override
                public void onError(Exception e, String info) {
                    DebugLogger.logDebug(TAG, "refreshHomeTabDataFromNet syncStepHistoryData doFail desc: " + info + "; exception: " + e);
                }
            });
        }

        // 更新体脂
        homeDataRepository.saveDeviceData(false, userId, new HomeDataSource.SaveCallback() {
            @Override
            public void onSuccess(Object result) {
                DebugLogger.logDebug(TAG, "refreshHomeTabDataFromNet syncBodyFatWeighHistoryData doSuccess result: " + result);
                // Data type 2 is the same value refreshHomeTabFromLocal uses to reload the body fat card.
                refreshBodyFatCard(2);
            }

            @Override
            public void onError(Exception e, String info) {
                DebugLogger.logDebug(TAG, "refreshHomeTabDataFromNet syncBodyFatWeighHistoryData doFail desc: " + info + "; exception: " + e);
            }
        });

        // 更新运动，快走等
        homeDataRepository.submitReport(false, userId, deviceId, new HomeDataSource.ReportCallback() {
            @Override
            public void onSuccess(Object result) {
                DebugLogger.logDebug(TAG, "refreshHomeTabDataFromNet syncSportsReportData doSuccess result: " + result);

                // The four sports summaries and today's time are reloaded only after the report
                // sync succeeds. A failed sync leaves the sports cards as they were.
                refreshSportsCards();
            }

            @Override
            public void onError(Exception e, String info) {
                DebugLogger.logDebug(TAG, "refreshHomeTabDataFromNet syncSportsReportData doFail desc: " + info + "; exception: " + e);
            }
        });
    }


    @Override
    public void refreshHomeTabFromLocal() {
        // Runs the same three loads as the network refresh, but reads local data and syncs
        // nothing. homeTabReceiver calls it after a device is deleted, bound or renamed.
        DebugLogger.logDebug(TAG, "refreshHomeTabFromLocal");
        // 设备列表
        loadBoundDevices();

        // 刷新体脂卡片
        refreshBodyFatCard(2);

        // 刷新运动卡片
        refreshSportsCards();
    }

    @Override
    public void registerBroadcastReceivers() {

        // Receivers are created once and reused. Each registerBroadcastReceivers call registers them again.
        if(null == loginSuccessReceiver) {
            loginSuccessReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    DebugLogger.logDebug(TAG, "loginSuccessReceiver onReceive context: " + context
                            + "; intent: " + intent);
                    if (null == context || null == intent) {
                        return;
                    }
                    if ("com.mivaro.health.login.success".equals(intent.getAction())) {
                        // 更新用户信息,包括用户ID
                        healthUserService = (UserService2) ServiceLocator.getService("user");
                        userId = healthUserService.getUserId();
                        DebugLogger.logDebug(TAG, "loginSuccessReceiver onReceive mHealthUserService: " + String.valueOf(healthUserService));
                        // 更新目标步数
                        updateHomeTargetStep();

                        // 更新目标运动时长
                        updateHomeTargetSportsTime();

                        // 更新主页数据
                        syncSportDataAndStartStep(false);
                        // Passes false because syncSportDataAndStartStep above already syncs step history. The
                        // other syncs in refreshHomeTabDataFromNet still run.
                        refreshHomeTabDataFromNet(false);
                    }
                }
            };
        }

        if(null == logoutSuccessReceiver) {
            logoutSuccessReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    DebugLogger.logDebug(TAG, "logoutSuccessReceiver onReceive context: " + context
                            + "; intent: " + intent);
                    if (null == context || null == intent) {
                        return;
                    }
                    if ("com.mivaro.health.Logout".equals(intent.getAction())) {
                        DebugLogger.logDebug(TAG, "logoutSuccessReceiver onReceive mStepService: " + String.valueOf(stepService)
                                + "; conn: " + String.valueOf(stepServiceConnection)
                                + "; isBind: " + isServiceBound);
                        // 解绑步数回调
                        unregisterStepCallback();

                        // 解绑步数服务
                        unbindStepService();

                        stopStepService();
                    }
                }
            };
        }

        if(null == homeTabReceiver) {
            homeTabReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    DebugLogger.logDebug(TAG, "Receiver intent: " + intent);

                    // Unlike the login and logout receivers, this one reads intent.getAction()
                    // without first checking intent for null.
                    String action = intent.getAction();

                    // A missing extra falls back to 8000 steps. This value is sent without the
                    // check for zero or negative values that updateHomeTargetStep applies.
                    if ("com.mivaro.health.userinfo.CHANGE_TARGET_STEP_COUNT".equals(action)) {
                        // 更新目标步数
                        int targetStepCount = intent.getIntExtra("target_step_count", 8000);
                        DebugLogger.logDebug(TAG, "Receiver targetStepCount: " + targetStepCount);
                        if (null != view) {
                            view.onStepTargetChanged(targetStepCount);
                        }

                    } else if ("com.mivaro.health.userinfo.CHANGE_TARGET_SPORTS_TIME".equals(action)) {
                        // 更新目标运动时长，转化为秒
                        int targetSportsTime = intent.getIntExtra("target_sports_time", 60);
                        DebugLogger.logDebug(TAG, "Receiver targetSportsTime: " + targetSportsTime);
                        // Minutes from the extra become seconds. For example, 30 becomes 1800 and
                        // the fallback 60 becomes 3600; unlike updateHomeTargetSportsTime, 0 or
                        // less is not replaced.
                        targetSportsTime = targetSportsTime * 60;
                        if (null != view) {
                            view.onSportsTimeTargetChanged(targetSportsTime);
                        }

                    } else if ("com.mivaro.action.delete_current_device".equals(action)
                            || "com.mivaro.action.bind_device_success".equals(action)
                            || "com.mivaro.action.update_device_nick_name".equals(action)) {
                        DebugLogger.logDebug(TAG, "Receiver delete current device or bind device or update device nickname");

                        // All three device actions lead to the same local reload of the device
                        // list, the body fat card and the sports cards.
                        refreshHomeTabFromLocal();
                    }
                }
            };
        }


        // Login and logout use system-wide broadcasts, while the other actions go through
        // LocalBroadcastManager. A sender must use the matching mechanism, and unregisterBroadcastReceivers
        // unregisters each receiver the same way.
        AppUtils2.registerAppReceiver(context, loginSuccessReceiver, new IntentFilter("com.mivaro.health.login.success"));
        AppUtils2.registerAppReceiver(context, logoutSuccessReceiver, new IntentFilter("com.mivaro.health.Logout"));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivaro.health.userinfo.CHANGE_TARGET_STEP_COUNT");
        intentFilter.addAction("com.mivaro.health.userinfo.CHANGE_TARGET_SPORTS_TIME");
        intentFilter.addAction("com.mivaro.action.delete_current_device");
        intentFilter.addAction("com.mivaro.action.bind_device_success");
        intentFilter.addAction("com.mivaro.action.update_device_nick_name");
        // The filter covers five actions, and each is handled by one branch of homeTabReceiver's
        // onReceive.
        LocalBroadcastManager.getInstance(context).registerReceiver(homeTabReceiver, intentFilter);

        DebugLogger.logDebug(TAG, "registerBroadcastReceiver loginSuccessReceiver logoutSuccessReceiver mHomeTabReceiver");
    }

    /**
     * The receiver fields are never cleared. context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, so call this once for each
     * registerBroadcastReceivers.
     */
    @Override
    public void unregisterBroadcastReceivers() {
        if (null != homeTabReceiver) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(homeTabReceiver);
        }

        if (null != loginSuccessReceiver) {
            context.unregisterReceiver(loginSuccessReceiver);
        }

        if (null != logoutSuccessReceiver) {
            context.unregisterReceiver(logoutSuccessReceiver);
        }

        DebugLogger.logDebug(TAG, "unRegisterBroadcastReceiver loginSuccessReceiver logoutSuccessReceiver mHomeTabReceiver");
    }

    /**
     * Unbinds only when a bind succeeded. Clearing the connection makes the next bindStepService
     * build a new one.
     */
    @Override
    public void unbindStepService() {
        if (isServiceBound && null != stepServiceConnection) {
            Context applicationContext = HealthApplication.getInstance().getApplicationContext();
            applicationContext.unbindService(stepServiceConnection);
            isServiceBound = false;
            stepServiceConnection = null;
        }
    }

    /**
     * Stops the started service by class. Any binding is released separately through
     * unbindStepService, so the logout path calls both.
     */
    private void stopStepService() {
        final Context applicationContext = HealthApplication.getInstance().getApplicationContext();
        Intent intent = new Intent(applicationContext, StepService.class);
        applicationContext.stopService(intent);
    }

    @Override
    public void unregisterStepCallback() {
        DebugLogger.logDebug(TAG, "onDestroy mStepService: " + stepService
                + "; conn: " + stepServiceConnection
                + "; isBind: " + isServiceBound
                + "; mHomeTabReceiver: " + homeTabReceiver
                + "; loginSuccessReceiver: " + loginSuccessReceiver
                + "; logoutSuccessReceiver: " + logoutSuccessReceiver);

        // Clearing stepService makes a repeated call do nothing. onServiceConnected sets it again
        // on the next successful bind.
        if (null != stepService) {
            //解绑回调函数
            stepService.unregisterCallback();

            stepService = null;
        }
    }

    @Override
    public void autoRefreshIfStale() {
        long lastRefreshTime = SyncTimeManager.getInstance(context).readSyncTimeOrZero("lastrefreshtime");
        // 60*60*1000 is 3,600,000 ms, one hour. A last refresh 90 minutes ago gives 5,400,000,
        // which is above the limit, so the view is asked to refresh; a stored 0 makes the
        // difference equal the current epoch time, which also triggers it.
        if((System.currentTimeMillis() - lastRefreshTime) > 60*60*1000) {
            if(null != view) {
                view.autoRefresh();
            }
        }
    }


    /**
     * Reads the list that openHomeAdjust cached under "adjustkey". The cache holds it weakly, so a
     * cleared entry is treated like no change. Writing version 1 here permanently disables
     * upgradeLocalHomeList.
     */
    @Override
    public void applyHomeAdjustResult() {
        // 从首页调整返回，更新HomeFragment数据
        List<HomeUpdateBean> data = (List<HomeUpdateBean>) WeakRefCache.getInstance()
                .get(HomeUpdateBean.TRANSFER_LIST_KEY);
        // Nothing is shown or saved when the cache entry has been cleared, is empty, or the view
        // is detached.
        if (data == null || data.isEmpty() || null == view) {
            return;
        }

        view.onUpdateListLoaded(data);

        // 从首页调整进入,将列表缓存到SP
        SharedPrefsUtils.putList(context, "adjusthomelist", homeList);
        SharedPrefsUtils.putInt(context, "adjusthomeversion", 1);
    }


    @Override
    public void openStepTrend(Activity currentActivity, int dataType) {
        // 通知保存今日步数
        Intent intentSave = new Intent("com.mivaro.health.stepcounter.SAVE_STEP_COUNT");
        // sendBroadcast returns without waiting for receivers, so the save may finish after
        // StepTrendActivity has started.
        context.sendBroadcast(intentSave);

        // 获取目标数据
        UserService2 mHealthUserService = (UserService2) ServiceLocator.getService("user");
        UserInfoBean userInfoBean = mHealthUserService.getUserInfo();
        // The stored targets are passed without the 8000-step and 60-minute fallbacks used for the
        // home cards, and the duration stays in minutes, not seconds. userInfoBean is dereferenced
        // without a null check here.
        int stepCountTarget = userInfoBean.getTargetStepCount();
        int sportsTimeTarget = userInfoBean.getTargetDuration();
        Intent intent = new Intent(currentActivity, StepTrendActivity.class);
        intent.putExtra("data_type", dataType);
        intent.putExtra("step_count_target", stepCountTarget);
        intent.putExtra("sports_target_time", sportsTimeTarget);
        // step_count_device_id carries this phone's id from DeviceUtils, the same id the sports
        // and step syncs send.
        intent.putExtra("step_count_device_id", DeviceUtils.getDeviceId(context));
        currentActivity.startActivity(intent);

    }

    /**
     * Category "0100" is resolved by category id, every other device by model id.
     * getDeviceType uses the same rule, so keep the two in step. An empty type opens
     * nothing.
     */
    @Override
    public void openDeviceDetail(Activity currentActivity, SmartDeviceInfo device, boolean isGoMeasure) {
        if (null == currentActivity || null == device) {
            return;
        }

        String typeCode = device.getCategoryId();
        String modelId = device.getModelId();
        String deviceType;
        if("0100".equals(typeCode)) {
            deviceType = com.mivaro.health.devicemanager.util.DeviceUtils.getDeviceType(typeCode);
        } else {
            deviceType = com.mivaro.health.devicemanager.util.DeviceUtils.getDeviceType(modelId);
        }
        DebugLogger.logDebug(this, "launchMyDeviceActivity typeCode: " + typeCode + "; modelId: " + modelId
                + "; deviceType: " + deviceType);

        if (TextUtils.isEmpty(deviceType)) {
            return;
        }
        Intent intent = new Intent();
        // Routes by device type code: 0 and 1 to UserdataDetailActivity, 3 to
        // VTUserDataDetailActivity, 4 to HeadsetSettingActivity and 2 to a walking machine screen.
        // isGoMeasure adds the measure-page extra for 0, 1 and 3 and the auto-connect extra for 4,
        // while case 2 ignores it.
        switch (deviceType) {
            case "0":
            case "1":
                intent.setClass(currentActivity, UserdataDetailActivity.class);
                intent.putExtra("smartDeviceinfo", device);
                if(isGoMeasure) {
                    intent.putExtra("enterMeasurePage", true);
                }
                break;
            case "3":
                intent.setClass(currentActivity, VTUserDataDetailActivity.class);
                intent.putExtra("smartDeviceinfo", device);
                if(isGoMeasure) {
                    intent.putExtra("enterMeasurePage", true);
                }
                break;
            case "4":
                intent.setClass(currentActivity, HeadsetSettingActivity.class);
                intent.putExtra("device_info", device);

                if(isGoMeasure) {
                    intent.putExtra("need_auto_connect", true);
                }
                break;
            case "2":
                // Case 2 targets its activity by package and class name strings, so the target is
                // resolved when the intent is started rather than at compile time.
                intent.setComponent(new ComponentName("com.mivaro.health",
                        "com.mivaro.health.walkingmachine.main.SwmMainActivity"));
                intent.putExtra("smartDeviceinfo", device);
                break;
            default:
                break;
        }
        currentActivity.startActivity(intent);

        // The click is reported after startActivity returns. It sends the device name, model id
        // and image url as extra fields.
        reportDeviceClick(device);
    }

    private void reportDeviceClick(SmartDeviceInfo device) {
        // 添加点击设备信息统计
        Map<String, String> click = new HashMap<>();
        click.put("device_name", device.getDeviceName());
        click.put("device_catg", device.getModelId());
        click.put("device_picture_id", device.getImageUrl());
        StatisticsReporter.reportClickLogWithExt(context,
                context.getString(R.string.visit_home_tab),
                context.getString(R.string.click_device_list),
                click);
    }

    @Override
    public String getDeviceType(SmartDeviceInfo device) {
        // A null device yields an empty string, the same value that makes openDeviceDetail open
        // nothing.
        if (null == device) {
            return "";
        }

        String typeCode = device.getCategoryId();
        String modelId = device.getModelId();
        String deviceTypeName = "";
        if("0100".equals(typeCode)) {
            deviceTypeName = com.mivaro.health.devicemanager.util.DeviceUtils.getDeviceType(typeCode);
        } else {
            deviceTypeName = com.mivaro.health.devicemanager.util.DeviceUtils.getDeviceType(modelId);
        }

        return deviceTypeName;
    }

    @Override
    public void loadSuggestedProduct(String categoryName) {
        // A null or empty category name is replaced by "all" before the request is built.
        if(TextUtils.isEmpty(categoryName)) {
            categoryName = "all";
        }
        GetSupportDevicesParam param = new GetSupportDevicesParam(categoryName);
        SyncDataManager.getInstance().loadSupportDevices(param, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                DebugLogger.logDebug(TAG, "Load SupportDevicesWithParams onSuccess: result - " + result);
                // Each support entry holds models, and each model holds products. The walk below
                // looks for a product whose code is "bodyscalewhite".
                List<CertainTypeSupportDevices> deviceList = (List<CertainTypeSupportDevices>) result;
                if (null != deviceList && !deviceList.isEmpty()) {
                    for (CertainTypeSupportDevices devices : deviceList) {
                        List<SupportedSmartDeviceInfo> modelList = devices.getDeviceModelList();
                        if (null == modelList || modelList.isEmpty()) {
                            continue;
                        }

                        for (SupportedSmartDeviceInfo deviceInfo : modelList) {
                            List<DeviceProductInfo> productList = deviceInfo.getProductList();
                            if (null == productList || productList.isEmpty()) {
                                continue;
                            }

                            for (DeviceProductInfo productInfo : productList) {
                                if ("bodyscalewhite".equals(productInfo.getCode()) && null != view) {
                                    view.onProductLoaded(productInfo);
                                    // break leaves only the product loop, while the model and
                                    // category loops go on. The view can therefore receive one
                                    // onProductLoaded call for every model that lists a
                                    // "bodyscalewhite" product.
                                    break;
                                }
                            }
                        }
                    }
                    // A non-empty list returns here whether a match was found or not.
                    // onProductLoaded(null) is sent only for a null or empty list and on failure.
                    return;
                }
                if (null != view) {
                    view.onProductLoaded(null);
                }
            }

            @Override
            public void doFail(Exception e, String info) {
                DebugLogger.logError(this, "Load SupportDevicesWithParams onFailed: info - " + info);
                if (null != view) {
                    view.onProductLoaded(null);
                }
            }
        });
    }

    @Override
    public void syncDeviceUserGuide() {
        GetSupportDevicesParam param = new GetSupportDevicesParam("all");
        SyncDataManager.getInstance().loadSupportDevices(param, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                // The result is only logged. Any lasting effect comes from loadSupportDevices
                // itself.
                DebugLogger.logDebug(TAG, "Sync DeviceUserGuide onSuccess: result - " + result);
            }

            @Override
            public void doFail(Exception e, String info) {
                DebugLogger.logDebug(TAG, "Sync DeviceUserGuide doFail: e - " + e);
            }
        });
    }

    @Override
    public void openHomeAdjust(Fragment fragment) {
        // 点击主页-首页调整
        Intent adjustmentIntent = new Intent(fragment.getActivity(), HomeAdjustActivity.class);
        // The list travels to HomeAdjustActivity through WeakRefCache under TRANSFER_LIST_KEY. The
        // homeList field keeps it strongly reachable while the adjust screen is open.
        WeakRefCache.getInstance().put(HomeUpdateBean.TRANSFER_LIST_KEY, homeList);
        // Request code 1 must match the fragment's onActivityResult handling, which leads to
        // applyHomeAdjustResult.
        fragment.startActivityForResult(adjustmentIntent, 1);
    }

    @Override
    public void loadBannerAds(String adKey) {
        homeDataRepository.loadAdMap(adKey, new HomeDataSource.AdMapCallback() {
            @Override
            public void onSuccess(Map<String, List<HttpAdsRespDetailBean>> result) {
                // Only the entry under key "1" is used. A missing key gives null, which
                // filterValidAds turns into an empty list, so the view is still called.
                List<HttpAdsRespDetailBean> dataList = result.get("1");

                List<HttpAdsRespDetailBean> validDataList = filterValidAds(dataList);
                if(null != view) {
                    view.onAdsLoaded(validDataList);
                }
            }

            @Override
            public void onError(Exception e, String info) {
                DebugLogger.logDebug(TAG, "getHomeBannerDataList doFail desc: " + info + "; exception: " + e);

            }
        });
    }

    @Override
    public void startQrCodeScan(Fragment fragment) {
        // Request code 11 marks the scan result. handleIntent later reads the scanned text from
        // the codedContent extra of such a result.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), CaptureActivity.class), 11);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (null == intent) {
            return;
        }

        String content = intent.getStringExtra("codedContent");
        DebugLogger.logDebug(TAG, "goScan onActivityResult content= " + content);

        // The contains checks only look for the substrings "op" and "md" anywhere in the text. The
        // values actually used come from the parameter map parsed below.
        if (content.contains("op") && content.contains("md")) {
            // 解析二维码中的参数
            HashMap<String, String> params = UrlParamUtil.getParamMapFromUrl(content);
            if (null != params && !params.isEmpty()) {
                String operation = params.get("op");
                String paramRaceId = params.get("md");
                // An operation of "2" starts a race lookup with md as the race id. "1" and any
                // other value do nothing.
                if (TextUtils.equals(operation, "2")) {
                    // The network check comes before getRaceInfo, so no loading state is shown
                    // while offline.
                    if (!NetworkUtils.isNetworkConnected(context)) {
                        Toast.makeText(context, R.string.tip_network_failed_and_retry, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    getRaceInfo(paramRaceId);
                }  else if (TextUtils.equals(operation, "1")) {
                    // 不做处理
                }
            }
        }
    }

    /**
     * param must be a decimal integer. Otherwise a failure toast is shown and showLoading is not
     * called.
     */
    public void getRaceInfo(String param) {
        int raceId;
        try {
            raceId = Integer.parseInt(param);
        } catch (NumberFormatException e) {
            Toast.makeText(context, R.string.get_raceinfo_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        if(null != view) {
            // The loading state is cleared through view.onEmpty on the paths that reach
            // dispatchRaceStatus, checkUnfinishedRace, or the failure branch below.
            view.showLoading();
        }

        RaceBaseInfo basicInfo = new RaceBaseInfo();
        // Only the race id is set on the request bean. State, role and report id come back in the
        // RaceInfoWithStateBean.
        basicInfo.setRaceId(raceId);
        SyncDataManager.getInstance().getRaceInfoWithState(basicInfo, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                DebugLogger.logDebug(TAG, "getRaceInfo doSuccess");
                RaceInfoWithStateBean info = (RaceInfoWithStateBean) result;
                if(null != info) {
                    dispatchRaceStatus(info);
                }
            }

            @Override
            public void doFail(Exception e, String info) {
                DebugLogger.logDebug(TAG, "getRaceInfo doFail : " + info);

                if(null != view) {
                    view.onEmpty();
                    Toast.makeText(context, R.string.get_raceinfo_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Used when the race has started, the role is 1 or 4, and the response carries no report id.
     * It decides between the running screen and the report screen from the locally stored report.
     */
    private void getLocalRaceReport(final RaceInfoWithStateBean info) {
        GetLocalRaceReportByRaceIdParam param = new GetLocalRaceReportByRaceIdParam();
        param.setUserId(userId);
        param.setRaceId(info.getRaceId());
        param.setRaceType(info.getRaceType());
        SyncDataManager.getInstance().getLocalRaceReport(param, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                RaceReportInfo reportInfo = (RaceReportInfo) result;
                DebugLogger.logDebug(TAG, "getLocalRaceReportIdFromDb doSuccess result: " + reportInfo);

                if (null == reportInfo || TextUtils.isEmpty(reportInfo.getRaceReportId())) {
                    // 还没有赛事报告,进入赛事运动界面
                    if (null != view) {
                        openRaceActivity(info, RaceRunningActivity.class);
                    }
                } else {
                    if (null != view) {
                        // The stored report id is copied into info before the report screen opens,
                        // so RaceReportActivity receives it inside extra_race_info.
                        info.setMatchReportId(reportInfo.getRaceReportId());
                        openRaceActivity(info, RaceReportActivity.class);
                    }
                }
            }

            @Override
            public void doFail(Exception e, String info) {
                DebugLogger.logDebug(TAG, "getLocalRaceReportIdFromDb doFail info: " + info + "; e: " + e.getMessage());

                // No onEmpty call here, because dispatchRaceStatus already called it right after
                // starting this lookup.
                if (null != view) {
                    Toast.makeText(context, context.getString(R.string.sportsmeeting_scan_qrcode_failed), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Used for status 1 with role 3. It clears the loading state, opens the sign-up screen when
     * the user has no unfinished races, and otherwise checks the unfinished races against this
     * one.
     */
    private void checkUnfinishedRace(final RaceInfoWithStateBean info) {
        SyncDataManager.getInstance().getUserUnfinishedRaces(new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                GetUserUnfinishedRacesRespBean respBean = (GetUserUnfinishedRacesRespBean) result;
                DebugLogger.logDebug(TAG, "getUserUnfinishedRace doSuccess result: " + respBean);
                if (null == view) {
                    return;
                }

                // Runs before either branch, so the loading state ends whatever the list holds.
                view.onEmpty();
                List<UserUnfinishedRaceItem> list = respBean.getList();
                if (null == list || list.isEmpty()) {
                    // 进入赛事报名界面
                    openRaceActivity(info, RaceSignUpActivity.class);
                } else {
                    for (UserUnfinishedRaceItem item : list) {
                        int raceId = item.getMatchId();
                        // The first unfinished race with a different id shows the toast and ends
                        // the loop. For example, unfinished ids [12] with scanned race 15 show the
                        // one-race toast.
                        if (raceId != info.getRaceId()) {
                            // 一次只能参加一个赛事提示框
                            Toast.makeText(context, context.getString(R.string.sportsmeeting_info_only_join_one_race), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }

            @Override
            public void doFail(Exception e, String info) {
                DebugLogger.logDebug(TAG, "getUserUnfinishedRace doFail info: " + info + "; e: " + e.getMessage());
                if (null != view) {
                    view.onEmpty();
                    Toast.makeText(context, context.getString(R.string.sportsmeeting_scan_qrcode_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void dispatchRaceStatus(RaceInfoWithStateBean requestInfo) {
        if (null == view) {
            return;
        }

        int role = requestInfo.getRole();
        int status = requestInfo.getStatus();
        String reportUrl = requestInfo.getMatchReportId();
        // The cast requires the view to be a HomeTabFragment. Its context is used for the toasts
        // below.
        HomeTabFragment mFragment = (HomeTabFragment) view;
        // 根据赛事状态和用户角色决定跳转的界面
        Class<?> NextActivity = null;
        // status 1: role 3 goes to the unfinished-race check, and roles 1, 2 and 4 go to the
        // running screen. status 2: role 3 gets a started toast, roles 1 and 4 go to the report
        // screen or the local report lookup, and role 2 goes to the report screen. status 3: role
        // 3 gets an over toast, and roles 1, 2 and 4 go to the report screen. Other combinations
        // open nothing.
        switch (status) {
            case 1: {
                if (role == 3) {
                    // 检查用户是否有未完成的赛事
                    checkUnfinishedRace(requestInfo);
                    // Returns before the onEmpty call at the end, because checkUnfinishedRace
                    // clears the loading state itself when its request finishes.
                    return;
                } else if (role == 2
                        || role == 4
                        || role == 1) {
                    NextActivity = RaceRunningActivity.class;
                }

                break;
            }
            case 2: {
                if (role == 3) {
                    Toast.makeText(mFragment.getContext(), context.getString(R.string.race_already_start), Toast.LENGTH_SHORT).show();
                } else if (role == 1
                        || role == 4) {
                    // getLocalRaceReport opens its screen asynchronously. NextActivity stays null
                    // here, so only onEmpty runs below.
                    if (TextUtils.isEmpty(reportUrl)) {
                        // 没有赛事报告ID,查询本地赛事报告
                        getLocalRaceReport(requestInfo);
                    } else {
                        // 赛事报告界面
                        NextActivity = RaceReportActivity.class;
                    }
                } else if (role == 2) {
                    // 赛事报告界面
                    NextActivity = RaceReportActivity.class;
                }

                break;
            }
            case 3: {
                if (role == 3) {
                    Toast.makeText(mFragment.getContext(), context.getString(R.string.race_already_over), Toast.LENGTH_SHORT).show();
                } else if (role == 1
                        || role == 4) {
                    // 赛事报告界面
                    NextActivity = RaceReportActivity.class;
                } else if (role == 2) {
                    // 赛事报告界面
                    NextActivity = RaceReportActivity.class;
                }

                break;
            }
        }

        if (null != NextActivity) {
            openRaceActivity(requestInfo, NextActivity);
        }
        // Clears the loading state for every path that reaches this point, including the toast
        // branches and statuses with no match.
        view.onEmpty();
    }

    private void openRaceActivity(RaceInfoWithStateBean info, Class<?> nextActivity) {
        if (null == view || null == nextActivity) {
            return;
        }

        HomeTabFragment mFragment = (HomeTabFragment) view;
        SportsParamBean sportsParamBean = new SportsParamBean();
        // Every race screen gets the same SportsParamBean, with type 1 and sub type 10001, next to
        // the race info.
        sportsParamBean.setSportsType(1);
        sportsParamBean.setSportsSubType(10001);

        Intent intent = new Intent(mFragment.getActivity(), nextActivity);
        intent.putExtra("extra_race_info", info);
        intent.putExtra("sports_params", sportsParamBean);
        // The activity is taken from the fragment at call time, so the fragment must still be
        // attached when the asynchronous race callbacks arrive.
        mFragment.getActivity().startActivity(intent);
    }

    private List<HttpAdsRespDetailBean> filterValidAds(List<HttpAdsRespDetailBean> srcAdList) {
        long currentTime = System.currentTimeMillis();
        List<HttpAdsRespDetailBean> validDataList = new ArrayList<>();

        if (null == srcAdList) {
            return validDataList;
        }

        // The source list is only read, and the survivors go into a new list. The caller's list
        // still holds the expired ads.
        ListIterator<HttpAdsRespDetailBean> listIterator = srcAdList.listIterator();
        while (listIterator.hasNext()) {
            HttpAdsRespDetailBean data = listIterator.next();
            String startTime = data.getStartTime();
            String endTime = data.getEndTime();

            try {
                Date startData = DateUtil.parseDateTime(startTime);
                Date endData = DateUtil.parseDateTime(endTime);
                long startTimeMillis = startData.getTime();
                long endTimeMillis = endData.getTime();

                // The window includes both ends. With start 1000 ms, end 5000 ms and now 5000, the
                // ad is kept; at now 5001 it is dropped, and before 1000 it is dropped too.
                if (currentTime < startTimeMillis || currentTime > endTimeMillis) {
                    // 广告无效
                } else {
                    validDataList.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return validDataList;
    }

    @Override
    public void reportAdClick(Context context, HttpAdsRespDetailBean adBean) {
        // 添加广告统计
        Map<String, String> eventMap = new HashMap<>();
        // Uses the context passed in, not the application context field, for the strings and the
        // report.
        eventMap.put("recommend_name", adBean.getPositionName());
        eventMap.put("recommend_pictrue_id", adBean.getImgUrl());
        eventMap.put("recommend_jump_url", adBean.getUrl());

        StatisticsReporter.reportClickLogWithExt(context, context.getString(R.string.visit_home_tab),
                context.getString(R.string.click_home_recommend), eventMap);
    }


    /**
     * The connection object is created once and reused until unbindStepService clears it. bindService
     * runs on every call, and isServiceBound keeps its latest result.
     */
    @Override
    public void bindStepService() {
        //开启步数服务
        //创建服务连接对象
        DebugLogger.logDebug(TAG, "setupService before check conn: " + stepServiceConnection);
        if (stepServiceConnection == null) {
            stepServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    //绑定时调用
                    stepService = ((StepService.StepBinder) service).getService();
                    if (null != view) {
                        //步数，距离，卡路里实时变化
                        view.onStepDataChanged(stepService.getCurStepCount(), stepService.getCurDistance(), stepService.getCurCalorie());
                    }

                    // The callback holds a reference back to this presenter until unregisterStepCallback
                    // unregisters it.
                    stepService.registerCallback(new UpdateUiCallBack() {
                        @Override
                        public void updateUi(long stepCount, float distance, float calorie) {
                            //后台的数据实时更新到UI,步数，距离，卡路里实时变化
                            Log.d(TAG, "onServiceConnected registerCallback upadteUi stepCount: " + stepCount);
                            if (null != view) {
                                view.onStepDataChanged(stepCount, distance, calorie);

                            }
                        }
                    });

                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    //取消绑定时调用
                }
            };
        }

        DebugLogger.logDebug(TAG, "setupService after check conn: " + stepServiceConnection);
        //启动并绑定步数服务
        Intent intent = new Intent(HealthApplication.getInstance().getApplicationContext(), StepService.class);
        // On API 26 and above a background start must go through startForegroundService, and the
        // service then has to call startForeground within the system's time limit. Older versions
        // use startService.
        if (Build.VERSION.SDK_INT >= 26) {
            HealthApplication.getInstance().getApplicationContext().startForegroundService(intent);
        } else {
            HealthApplication.getInstance().getApplicationContext().startService(intent);
        }
        // Binds through the application context so the binding does not depend on the fragment.
        // unbindStepService unbinds through the same context.
        isServiceBound = HealthApplication.getInstance().getApplicationContext().bindService(intent, stepServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Fills the two category beans from the stored layout. Only healthInfoBean is appended to
     * homeList; myDeviceBean is filled but stays in its own field.
     */
    private void buildHomeList(List<HomeUpdateBean> dataList) {
        if (null != dataList && dataList.size() > 0) {
            // 本地存在，取出显示数据
            for (int i = 0; i < dataList.size(); i++) {
                HomeUpdateBean homeUpdateBean = dataList.get(i);
                // A stored category matches by its exact title or by the alternate title that
                // HomeConstants.mHomeCategoryNameMap gives for the current title. When the exact
                // title differs, the map must contain categoryTitles[0], or get returns null and
                // equals throws.
                if (categoryTitles[0].equals(homeUpdateBean.getCategroy_title()) || HomeConstants.mHomeCategoryNameMap.get(categoryTitles[0]).equals(homeUpdateBean.getCategroy_title())) {
                    myDeviceBean.setCategroy_title(homeUpdateBean.getCategroy_title());
                    myDeviceBean.setCategroy_image(homeUpdateBean.getCategroy_image());
                    myDeviceBean.setType(homeUpdateBean.getType());
                    myDeviceBean.setCategoryClose(homeUpdateBean.isCategoryClose());
                    myDeviceBean.setCardList(homeUpdateBean.getCardList());
                }

                // The same matching rule as above, for the data-overview category named by
                // categoryTitles[1].
                if (categoryTitles[1].equals(homeUpdateBean.getCategroy_title()) || HomeConstants.mHomeCategoryNameMap.get(categoryTitles[1]).equals(homeUpdateBean.getCategroy_title())) {
                    healthInfoBean.setCategroy_title(homeUpdateBean.getCategroy_title());
                    healthInfoBean.setCategroy_image(homeUpdateBean.getCategroy_image());
                    healthInfoBean.setType(homeUpdateBean.getType());
                    healthInfoBean.setCategoryClose(homeUpdateBean.isCategoryClose());

                    // Stored cards are rebuilt as typed beans: type 1 as sports cards and type 2
                    // as body index cards. Each keeps only its name, type and closed flag, and
                    // updateSportsCard and updateBodyFatCard fill in the measured values later.
                    List<CardBean> localCardBeanList = new ArrayList<>();
                    List<CardBean> dataCardBeanList = homeUpdateBean.getCardList();
                    for (int j = 0; j < dataCardBeanList.size(); j++) {
                        CardBean cardBean = dataCardBeanList.get(j);
                        if (cardBean.getCardType() == 1) {
                            HomeSportsInfoItemBean sportsInfoItemBean = new HomeSportsInfoItemBean();
                            sportsInfoItemBean.setCard_name(cardBean.getCard_name());
                            sportsInfoItemBean.setCardType(1);
                            sportsInfoItemBean.setIsCardClose(cardBean.isCardClose());
                            localCardBeanList.add(j, sportsInfoItemBean);
                        } else if (cardBean.getCardType() == 2) {
                            HomeBodyIndexItemBean sportsInfoItemBean = new HomeBodyIndexItemBean();
                            sportsInfoItemBean.setCard_name(cardBean.getCard_name());
                            sportsInfoItemBean.setCardType(2);
                            sportsInfoItemBean.setIsCardClose(cardBean.isCardClose());
                            localCardBeanList.add(j, sportsInfoItemBean);
                        }
                    }
                    healthInfoBean.setCardList(localCardBeanList);
                    homeList.add(healthInfoBean);
                }
            }

        } else {
            // 本地无数据,加载默认值

            // 我的设备
            myDeviceBean.setType(1);
            myDeviceBean.setCategroy_title(categoryTitles[0]);
            myDeviceBean.setCategroy_image(R.drawable.bg_home_adjust_move);
            String[] functionNames = context.getResources().getStringArray(R.array.app_function_category_list);
            List<CardBean> functionCardList = createCards(functionNames);
            myDeviceBean.setCardList(functionCardList);

            // 数据总览
            healthInfoBean.setType(2);
            healthInfoBean.setCategroy_title(categoryTitles[1]);
            healthInfoBean.setCategroy_image(R.drawable.bg_home_adjust_move);
            List<CardBean> healthInfoItemList = createDefaultCards(dataCategoryNames);
            healthInfoBean.setCardList(healthInfoItemList);
            homeList.add(healthInfoBean);

        }
    }

    /**
     * dataType indexes dataCategoryNames and must be 0 to 3. refreshSportsCards maps sports types 1, 2, 4
     * and 5 to indices 0, 1, 2 and 3. result must be non-null, including on the error path.
     */
    private void updateSportsCard(HomeSportsInfoItemBean result, int dataType) {

        List<CardBean> cardList = healthInfoBean.getCardList();
        for (int i = 0; i < cardList.size(); i++) {
            CardBean cardBean = cardList.get(i);
            if (cardBean.getCardType() == 1) {
                String cardName = cardBean.getCard_name();
                // Only sports cards (type 1) are compared. With dataType 2, the card named
                // dataCategoryNames[2] receives the values, and every card with that name gets the
                // same values.
                if (cardName.equals(dataCategoryNames[dataType])) {
                    HomeSportsInfoItemBean sportsInfoItem = (HomeSportsInfoItemBean) cardBean;
                    sportsInfoItem.setUuid(result.getUuid());
                    sportsInfoItem.setUserId(result.getUserId());
                    sportsInfoItem.setDistance(result.getDistance());
                    sportsInfoItem.setSportsTotalTime(result.getSportsTotalTime());
                    sportsInfoItem.setBeginTime(result.getBeginTime());
                    sportsInfoItem.setSportsType(result.getSportsType());
                    sportsInfoItem.setSportSubType(result.getSportSubType());
                }
            }
        }
        // The same list object is set back. The beans were already changed in place, so this call
        // changes no card.
        healthInfoBean.setCardList(cardList);
    }

    private void updateBodyFatCard(HomeBodyFatWeighDataBean result) {
        // Every body index card gets the same ids and device. Its value, time and trend are picked
        // by name: dataCategoryNames[4] takes weight, [5] fat and [6] muscle, and other type-2
        // names keep their old values.
        List<CardBean> cardList = healthInfoBean.getCardList();

        for (int i = 0; i < cardList.size(); i++) {
            CardBean cardBean = cardList.get(i);

            if (cardBean.getCardType() == 2) {
                HomeBodyIndexItemBean bodyIndexItem = (HomeBodyIndexItemBean) cardBean;

                bodyIndexItem.setUuid(result.getUuid());
                bodyIndexItem.setUserId(result.getUserId());
                bodyIndexItem.setModelId(result.getModelId());
                bodyIndexItem.setOwnerId(result.getOwnerId());

                String deviceId = result.getDeviceId();
                // An empty device id leaves the card's device id and device info as they were.
                if (!TextUtils.isEmpty(deviceId)) {
                    bodyIndexItem.setDeviceId(deviceId);

                    // 获取设备信息
                    if (null != currentScaleDevice && deviceId.equals(currentScaleDevice.getDeviceId())) {
                        bodyIndexItem.setSmartDeviceInfo(currentScaleDevice);
                    } else {
                        homeDataRepository.loadDeviceData(deviceId, new HomeDataSource.ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                DebugLogger.logDebug(TAG, "updateHealthInfo getDeviceInfoData onSuccess result: " + result);
                                // A failed lookup leaves currentScaleDevice unchanged, so the next
                                // refresh for the same id asks the repository again.
                                currentScaleDevice = (SmartDeviceInfo) result;
                                bodyIndexItem.setSmartDeviceInfo((SmartDeviceInfo)result);
                            }

                            @Override
                            public void onError(Exception exception, String info) {
                                DebugLogger.logDebug(TAG, "updateHealthInfo getDeviceInfoData onFailed desc: " + info);

                            }
                        });
                    }
                }

                if (dataCategoryNames[4].equals(bodyIndexItem.getCard_name())) {
                    bodyIndexItem.setValue(result.getWeightValue());
                    bodyIndexItem.setTime(result.getReportTime());
                    bodyIndexItem.setTrendValue(result.getWeightTrendValue());
                }
                if (dataCategoryNames[5].equals(bodyIndexItem.getCard_name())) {
                    bodyIndexItem.setValue(result.getFatValue());
                    bodyIndexItem.setTime(result.getReportTime());
                    bodyIndexItem.setTrendValue(result.getFatTrendValue());
                }
                if (dataCategoryNames[6].equals(bodyIndexItem.getCard_name())) {
                    bodyIndexItem.setValue(result.getMuscleValue());
                    bodyIndexItem.setTime(result.getReportTime());
                    bodyIndexItem.setTrendValue(result.getMuscleTrendValue());
                }
            }
        }

        healthInfoBean.setCardList(cardList);
    }

    private List<CardBean> createCards(String[] functionNames) {
        // Builds plain type-0 cards, all open, in array order. A null or empty array yields an
        // empty list.
        List<CardBean> functionCardList = new ArrayList<>();
        if (null != functionNames && functionNames.length > 0) {
            for (int i = 0; i < functionNames.length; i++) {
                CardBean cardBean = new CardBean();
                cardBean.setCard_name(functionNames[i]);
                cardBean.setCardType(0);
                cardBean.setIsCardClose(false);
                functionCardList.add(i, cardBean);
            }
        }
        return functionCardList;
    }

    /**
     * Runs only while the preference "adjusthomeversion" is absent. applyHomeAdjustResult writes that
     * key, so once the user has saved an adjusted layout this step never runs again. It renames
     * categories and cards through the compatibility maps, then inserts the cards at indices 2 and
     * 3 of dataCategoryNames into the category titled categoryTitles[1].
     */
    private void upgradeLocalHomeList() {
        DebugLogger.logDebug(TAG, "HomeTabPresenter dealLocalHomeListUpgradeTo12 mHomeList: " + homeList);
        if (null == homeList || homeList.isEmpty()) {
            return;
        }

        boolean containVersion;
        try {
            // Reading the preference is wrapped so that a failure skips the upgrade instead of
            // breaking list loading.
            containVersion = SharedPrefsUtils.contains(context, "adjusthomeversion");
            DebugLogger.logDebug(TAG, "LocalHomeDataSource dealLocalHomeListUpgradeTo12 hasVersionKey: " + containVersion);
        } catch (Exception exception) {
            return;
        }
        if (containVersion) {
            // 已包含版本号，无需升级
            return;
        }

        // The category title is renamed before the comparison with categoryTitles[1] below. An old
        // title that maps to the current one therefore still receives the inserted cards.
        for (HomeUpdateBean categoryBean : homeList) {
            if (null == categoryBean) {
                continue;
            }

            // 兼容1.2之前的分类名称
            if (HomeConstants.mHomeCategoryNameCompatibleBefore12Map.containsKey(categoryBean.getCategroy_title())) {
                categoryBean.setCategroy_title(HomeConstants.mHomeCategoryNameCompatibleBefore12Map
                        .get(categoryBean.getCategroy_title()));
            }

            List<CardBean> cardList = categoryBean.getCardList();
            // A category with no cards returns from the whole method, so the categories after it
            // are not upgraded.
            if (null == cardList || cardList.isEmpty()) {
                return;
            }

            boolean containInBodyWeightPrivious = false;
            boolean containInBodyWeightMuscleRate = false;
            for (CardBean card : cardList) {
                // A null card or an empty name stops the scan of this category. The cards after it
                // are neither renamed nor counted for the two flags.
                if (null == card || TextUtils.isEmpty(card.getCard_name())) {
                    break;
                }
                // 兼容1.2之前的卡片名称
                if (HomeConstants.mHomeCardNameCompatibleBefore12Map.containsKey(card.getCard_name())) {
                    card.setCard_name(HomeConstants.mHomeCardNameCompatibleBefore12Map
                            .get(card.getCard_name()));
                }

                // Each flag records whether the card named dataCategoryNames[2] or [3] is already
                // present, so the inserts below add no duplicate.
                if (card.getCard_name().equals(dataCategoryNames[2])) {
                    // 包含骑行卡片
                    containInBodyWeightPrivious = true;
                } else if (card.getCard_name().equals(dataCategoryNames[3])) {
                    // 包含登山卡片
                    containInBodyWeightMuscleRate = true;
                }
            }

            if (categoryTitles[1].equals(categoryBean.getCategroy_title())) {
                // 在"数据总览"中,升级需要添加骑行卡片,位置排第三,默认关闭
                if (!containInBodyWeightPrivious) {
                    // makeDefaultCard leaves this card open, so it is closed here explicitly. The
                    // card made for [3] comes back closed already.
                    CardBean beforeWeightCardBean = makeDefaultCard(dataCategoryNames[2]);
                    beforeWeightCardBean.setIsCardClose(true);
                    // add(2, ...) needs at least two cards in the list, and add(3, ...) at least
                    // three at that point. For example, [a, b, c] with both cards missing becomes
                    // [a, b, X, Y, c].
                    cardList.add(2, beforeWeightCardBean);
                }

                // 在"数据总览"中,升级需要添加登山卡片,位置排第四
                if (!containInBodyWeightMuscleRate) {
                    cardList.add(3, makeDefaultCard(dataCategoryNames[3]));
                }
            }
        }
    }

    private List<CardBean> createDefaultCards(String[] textNames) {
        // One default card per name, in order, made through makeDefaultCard. A null or empty array
        // gives an empty list.
        List<CardBean> dataOverviewInfoList = new ArrayList<>();
        if (null != textNames && textNames.length > 0) {
            for (int i = 0; i < textNames.length; i++) {
                CardBean bodyIndexItem = makeDefaultCard(textNames[i]);
                dataOverviewInfoList.add(i, bodyIndexItem);
            }
        }

        return dataOverviewInfoList;
    }

    private CardBean makeDefaultCard(String dataName) {
        DebugLogger.logDebug(TAG, "HomeTabPresenter makeDefaultHealthInfoItem cardName: " + dataName);
        // The card kind is decided by name alone: names equal to dataCategoryNames[0] to [3]
        // become sports cards, and every other name becomes a body index card.
        if (TextUtils.equals(dataName, dataCategoryNames[0])
                || TextUtils.equals(dataName, dataCategoryNames[1])
                || TextUtils.equals(dataName, dataCategoryNames[2])
                || TextUtils.equals(dataName, dataCategoryNames[3])) {

            // 运动
            HomeSportsInfoItemBean item = new HomeSportsInfoItemBean();
            item.setCard_name(dataName);
            // The empty-value resource string fills the display fields until updateSportsCard or
            // updateBodyFatCard writes real data.
            String emptyValue = context.getResources().getString(R.string.str_home_health_info_empty_value);
            item.setDistance(emptyValue);
            item.setSportsTotalTime(0);
            item.setBeginTime(null);
            item.setCardType(1);

            if(TextUtils.equals(dataName, dataCategoryNames[3])) {
                // 默认关闭登山卡片
                item.setIsCardClose(true);
            } else {
                item.setIsCardClose(false);
            }
            return item;
        } else {
            // 体脂秤
            HomeBodyIndexItemBean item = new HomeBodyIndexItemBean();
            item.setCard_name(dataName);
            // With the defaults, only the body card named dataCategoryNames[4] starts open, and
            // among the sports cards only [3] starts closed.
            String emptyValue = context.getResources().getString(R.string.str_home_health_info_empty_value);
            item.setTrendValue(emptyValue);
            item.setValue(emptyValue);
            item.setTime(null);
            item.setCardType(2);

            // 默认只显示体重卡片
            if(TextUtils.equals(dataName, dataCategoryNames[4])) {
                item.setIsCardClose(false);
            } else {
                item.setIsCardClose(true);
            }

            return item;
        }
    }

    private void sortDevices(List<SmartDeviceInfo> smartDeviceInfos) {
        // Most-used devices come first, and ties go to the later last report time, with a null
        // time placed after any non-null one. For example, A used 7 times, B 3 times with a later
        // report, C 3 times with an earlier report and D 3 times with no time sort as A, B, C, D.
        Collections.sort(smartDeviceInfos, new Comparator<SmartDeviceInfo>() {
            @Override
            public int compare(SmartDeviceInfo smartDeviceInfo, SmartDeviceInfo smartDeviceInfo2) {
                int cmp = Integer.compare(smartDeviceInfo.getUsedTimes(), smartDeviceInfo2.getUsedTimes());
                if (cmp == 0) { // 使用次数相同再比较上次使用
                    Date date1 = smartDeviceInfo.getLastReprotTime();
                    Date date2 = smartDeviceInfo2.getLastReprotTime();
                    if (date1 == null && date2 == null) {
                        return cmp;
                    }

                    if (date1 == null && (date2 != null)) {
                        return 1;
                    }

                    if (date2 == null && (date1 != null)) {
                        return -1;
                    }

                    // Negating compareTo puts the later date first.
                    return -date1.compareTo(date2);
                }
                // Negating cmp cannot overflow, because Integer.compare returns only -1, 0 or 1.
                return -cmp; // 大的排在前边
            }
        });
    }

    @Override
    public void release() {
        // Only detaches the view. Pending callbacks check for null, but the receivers and the step
        // service binding stay in place until unregisterBroadcastReceivers and the logout path release them.
        view = null;
    }

}
