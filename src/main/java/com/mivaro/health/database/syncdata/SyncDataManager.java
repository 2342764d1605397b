/*
 * Acts as one process-wide entry point for the app's sync and data calls. A single lazily created
 * instance implements ten service interfaces and forwards each call to a delegate built in init,
 * one delegate per interface. Most calls pass the caller's callback through wrapCallback, which
 * delivers results on the main thread through a Handler bound to the main Looper and drops results
 * for a DoneFlagCallback already marked done. Other calls hand the callback over untouched. Two
 * methods move the request itself onto the main thread, and two sports-sync methods chain a PK
 * result submission after their sync finishes. Every forwarder does nothing when its delegate is
 * null.
 */
package com.mivaro.health.database.syncdata;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.database.bean.FeedBackBean;
import com.mivaro.health.database.bean.GetTokenParamBean;
import com.mivaro.health.database.bean.device.GetSupportDevicesParam;
import com.mivaro.health.database.bean.device.ReportDeviceConnLogParam;
import com.mivaro.health.database.bean.feedback.FeedbackListQueryParam;
import com.mivaro.health.database.bean.feedback.FeedbackReplyListQueryParam;
import com.mivaro.health.database.bean.feedback.SubmitFeedbackReplyPostParam;
import com.mivaro.health.database.bean.friends.AddFriendParam;
import com.mivaro.health.database.bean.friends.DealFriendApplyParam;
import com.mivaro.health.database.bean.friends.InviteInfoBean;
import com.mivaro.health.database.bean.other.SaveRegisterParam;
import com.mivaro.health.database.bean.sports.NearbySportsStatisticsUIDataBean;
import com.mivaro.health.database.bean.sportsmeeting.ControlRaceParam;
import com.mivaro.health.database.bean.sportsmeeting.GetLocalRaceReportByRaceIdParam;
import com.mivaro.health.database.bean.sportsmeeting.GetRaceRecordsParam;
import com.mivaro.health.database.bean.sportsmeeting.LikeParam;
import com.mivaro.health.database.bean.sportsmeeting.QueryRaceReportParam;
import com.mivaro.health.database.bean.sportsmeeting.RaceBaseInfo;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoBean;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.database.bean.sportsmeeting.SignupForRaceParam;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.constants.DbHandler;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.other.SystemControlPermissionSettings;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.database.daoentity.sports.FoodCalorieData;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.daoentity.sports.SportsRecordTotalData;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sports.SportsTotalData;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsRecordData;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsReportDetailData;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsTotalData;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKRecordData;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;
import com.mivaro.health.database.daoentity.step.StepDataRecord;
import com.mivaro.health.database.syncdata.device.DeviceSyncApi;
import com.mivaro.health.database.syncdata.device.DeviceSyncDispatcher;
import com.mivaro.health.database.syncdata.feedback.FeedbackSync;
import com.mivaro.health.database.syncdata.feedback.FeedbackSyncImpl;
import com.mivaro.health.database.syncdata.friends.FriendSync;
import com.mivaro.health.database.syncdata.friends.FriendSyncImpl;
import com.mivaro.health.database.syncdata.owner.OwnerSyncService;
import com.mivaro.health.database.syncdata.owner.OwnerSyncServiceImpl;
import com.mivaro.health.database.syncdata.sports.MachineSportsSyncApi;
import com.mivaro.health.database.syncdata.sports.SportsSyncDispatcher;
import com.mivaro.health.database.syncdata.health.HealthDaySyncDispatcher;
import com.mivaro.health.database.syncdata.health.HealthSyncService;
import com.mivaro.health.database.syncdata.step.StepDataSyncService;
import com.mivaro.health.database.syncdata.step.StepSyncServiceImpl;
import com.mivaro.health.httplib.bean.friends.CheckFriendMessageStateRespBean;
import com.mivaro.health.httplib.bean.friends.ContactBean;
import com.mivaro.health.httplib.bean.friends.FriendApplyRecord;
import com.mivaro.health.httplib.bean.friends.FriendInfo;
import com.mivaro.health.httplib.bean.music.MusicMoreDataBean;
import com.mivaro.health.httplib.bean.music.MusicPageDataBean;
import com.mivaro.health.httplib.bean.other.HttpPrivacyPoliciesReportBean;
import com.mivaro.health.httplib.bean.other.HttpPrivacyPoliciesResponseBean;
import com.mivaro.health.httplib.bean.sports.pk.PKSelectablePartnerInfoRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.CreateRaceRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.GetJoinedPlayerInfoListRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.GetRaceRuleRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.GetUserUnfinishedRacesRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.PublicRaceListRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceLikeRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceLikedRankRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceRecordItemBean;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceSportRankRespBean;
import com.mivaro.health.database.syncdata.music.MusicSyncApi;
import com.mivaro.health.database.syncdata.music.MusicSyncImpl;
import com.mivaro.health.database.syncdata.other.PrivacySyncApi;
import com.mivaro.health.database.syncdata.other.PrivacySyncImpl;
import com.mivaro.health.database.syncdata.race.RaceSportsMeetingApi;
import com.mivaro.health.database.syncdata.race.RaceSyncRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Apart from the singleton setup, the logic this class adds of its own lives in wrapCallback,
 * syncHealthData, getUpdateTime, reportPrivacyPolicy, uploadPkReportInfoWithRole, syncRecordsFlag
 * and syncMachineRecords. Every other method is a null-guarded pass-through to one delegate.
 */
public class SyncDataManager implements DeviceSyncApi, FeedbackSync, FriendSync,
        MusicSyncApi, PrivacySyncApi,
        OwnerSyncService, MachineSportsSyncApi, RaceSportsMeetingApi,
        HealthSyncService, StepDataSyncService {
    /**
     * Built per instance from the configured prefix followed by the runtime simple class name.
     */
    private String logTag = SportHealthConfig.prefix + getClass().getSimpleName();

    /**
     * Handler on the main Looper, created in init. wrapCallback, reportPrivacyPolicy and
     * uploadPkReportInfoWithRole post to it when they are called off the main thread. Because the
     * constructor runs init, the handler exists before getInstance hands out the object.
     */
    private DbHandler mainHandler;

    /**
     * Each delegate field is assigned only in init and read by the forwarders of the matching
     * interface. If a delegate were null, its forwarders would return without calling anything,
     * and the caller's callback would never fire.
     */
    private DeviceSyncApi deviceSync;

    /**
     * Serves every step-data call. None of its forwarders wrap the callback.
     */
    private StepDataSyncService stepSync;

    /**
     * Serves the body-fat and health-record calls. Upload, update, delete and id queries wrap
     * their callback; the daily, hourly, owner and extra record queries do not.
     */
    private HealthSyncService healthSync;

    /**
     * Serves owner calls. All of them wrap the callback except deleteOwners.
     */
    private OwnerSyncService ownerSync;

    /**
     * Serves ads, privacy, token, registration, permission and mall-url calls. The ads loaders
     * pass the callback raw; the rest wrap it.
     */
    private PrivacySyncApi privacySync;

    /**
     * Serves sports, PK and machine-sports calls, and is also the target of the submit step
     * chained by syncRecordsFlag and syncMachineRecords.
     */
    private MachineSportsSyncApi sportsSync;

    /**
     * Serves friend calls. Every friend forwarder wraps its callback.
     */
    private FriendSync friendSync;

    /**
     * Serves race calls. All of them wrap the callback except getRaceReport.
     */
    private RaceSportsMeetingApi raceSync;

    /**
     * Serves music paging. getUpdateTime reads it directly and has a fallback when it is null.
     */
    private MusicSyncApi musicSync;

    /**
     * Serves feedback calls. getFeedbackDetail and submitFeedback pass the callback raw; the other
     * feedback calls wrap it.
     */
    private FeedbackSync feedbackSync;

    /**
     * Private so the only instance comes from getInstance. It runs init, so every delegate and the
     * handler are set before the object is published.
     */
    private SyncDataManager() {
        init();
    }

    /**
     * volatile makes the double-checked read in getInstance see a fully constructed object.
     * Without it, another thread could observe the reference before the fields set by init are
     * visible.
     */
    private static volatile SyncDataManager instance;

    /**
     * The first check skips locking once the instance exists. The second check, inside the class
     * lock, stops two threads that both saw null from each building an instance. After the first
     * call, every caller gets the same object.
     */
    public static SyncDataManager getInstance() {
        if (instance == null) {
            synchronized (SyncDataManager.class) {
                if (instance == null) {
                    instance = new SyncDataManager();
                }
            }
        }

        return instance;
    }

    /**
     * Public, so it can be called again after construction. A repeat call replaces every delegate
     * and the handler with fresh instances, and later forwarder calls go to those new objects.
     */
    public void init() {
        this.deviceSync = new DeviceSyncDispatcher();

        this.stepSync = new StepSyncServiceImpl();

        this.healthSync = new HealthDaySyncDispatcher();

        this.ownerSync = new OwnerSyncServiceImpl();

        this.privacySync = new PrivacySyncImpl();

        this.sportsSync = new SportsSyncDispatcher();

        this.friendSync = new FriendSyncImpl();

        this.raceSync = new RaceSyncRepository();

        this.musicSync = new MusicSyncImpl();

        this.feedbackSync = new FeedbackSyncImpl();

        // Binding to the main Looper is what makes posted runnables run on the UI thread whichever
        // thread posted them.
        this.mainHandler = new DbHandler(Looper.getMainLooper());

        reserved();
    }

    /**
     * Returns a new adapter on every call, even for a null callback; that adapter ignores both
     * results, so a delegate can always be given a non-null callback. Wrapping the same callback
     * twice gives two independent adapters that both deliver to it.
     */
    public SyncCallback wrapCallback(final SyncCallback callback) {
        return new SyncCallback() {
            @Override
            public void doSuccess(final Object obj) {
                if (callback != null) {
                    // On the main thread the callback runs synchronously inside the delegate's
                    // call, so the delegate resumes only after the callback returns. Off the main
                    // thread, delivery is queued and the delegate continues at once.
                    if (AppUtils2.isMainThread()) {
                        // A DoneFlagCallback whose isDone() is true is skipped entirely, so a
                        // callback marked done before a late result arrives never sees that
                        // result.
                        if ((callback instanceof DoneFlagCallback)
                                && ((DoneFlagCallback) callback).isDone()) {
                            return;
                        }
                        callback.doSuccess(obj);
                    } else {
                        // obj is captured by reference, not copied. Any change the delegate makes
                        // to that object after posting is visible when the runnable runs.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The done flag is checked at delivery time inside the runnable,
                                // not at post time. A callback marked done between the post and
                                // the main loop reaching this closure is still skipped.
                                if ((callback instanceof DoneFlagCallback)
                                        && ((DoneFlagCallback) callback).isDone()) {
                                    return;
                                }
                                callback.doSuccess(obj);
                            }
                        });
                    }
                }
            }

            @Override
            public void doFail(final Exception e, final String errMsg) {
                // Mirrors doSuccess: the same null guard, thread test and done-flag checks, with
                // the exception and message passed through unchanged.
                if (callback != null) {
                    if (AppUtils2.isMainThread()) {
                        if ((callback instanceof DoneFlagCallback)
                                && ((DoneFlagCallback) callback).isDone()) {
                            return;
                        }
                        callback.doFail(e, errMsg);
                    } else {
                        // Both e and errMsg are captured for the posted runnable, so the failure
                        // reaches the callback exactly as the delegate reported it, only later and
                        // on the main thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The same delivery-time done check as the success path, so a
                                // callback marked done while the failure is queued is not told
                                // about it.
                                if ((callback instanceof DoneFlagCallback)
                                        && ((DoneFlagCallback) callback).isDone()) {
                                    return;
                                }
                                callback.doFail(e, errMsg);
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * Forwards userId with the raw callback. No main-thread hop or done-flag check is added, so
     * delivery happens on whatever thread the device delegate uses.
     */
    @Override
    public void loadBindedDevices(String userId, SyncCallback callback) {
        if (deviceSync != null) {
            this.deviceSync.loadBindedDevices(userId, callback);
        }
    }

    /**
     * The bind result reaches the caller on the main thread, or not at all if the callback is a
     * DoneFlagCallback that is already done.
     */
    @Override
    public void bindDevice3(SmartDeviceInfo deviceInfo, SyncCallback callback) {
        if (deviceSync != null) {
            deviceSync.bindDevice3(deviceInfo, wrapCallback(callback));
        }
    }

    /**
     * Unwrapped, like loadBindedDevices and modifyDeviceName2. A callback that touches views must
     * switch to the main thread itself if the delegate replies from another thread.
     */
    @Override
    public void unbindDevice(SmartDeviceInfo deviceInfo, SyncCallback callback) {
        if (deviceSync != null) {
            this.deviceSync.unbindDevice(deviceInfo, callback);
        }
    }

    /**
     * Hands the same SmartDeviceInfo reference to the delegate. Nothing here copies it or checks
     * it for null.
     */
    @Override
    public void modifyDeviceName2(SmartDeviceInfo deviceInfo, SyncCallback callback) {
        if (deviceSync != null) {
            this.deviceSync.modifyDeviceName2(deviceInfo, callback);
        }
    }

    /**
     * Params pass through untouched; only the callback is wrapped for main-thread delivery.
     */
    @Override
    public void loadSupportDevices(GetSupportDevicesParam params, SyncCallback callback) {
        if (deviceSync != null) {
            deviceSync.loadSupportDevices(params, wrapCallback(callback));
        }
    }

    /**
     * Callback unwrapped; productId is passed as given, including null.
     */
    @Override
    public void loadUserGuide(String productId, SyncCallback callback) {
        if (deviceSync != null) {
            this.deviceSync.loadUserGuide(productId, callback);
        }
    }

    /**
     * userId and param are forwarded in order. The wrapped callback means a reply that arrives
     * after a DoneFlagCallback is done is dropped.
     */
    @Override
    public void reportConnLog(String userId, ReportDeviceConnLogParam param, SyncCallback callback) {
        if (deviceSync != null) {
            this.deviceSync.reportConnLog(userId, param, wrapCallback(callback));
        }
    }

    /**
     * Unwrapped lookup keyed by an account id, whereas loadDeviceInfoById below takes a single
     * device id.
     */
    @Override
    public void loadDeviceInfosByUser(String accountId, SyncCallback callback) {
        if (deviceSync != null) {
            this.deviceSync.loadDeviceInfosByUser(accountId, callback);
        }
    }

    /**
     * Unwrapped single-device lookup. The deviceId is forwarded without a null or empty check.
     */
    @Override
    public void loadDeviceInfoById(String deviceId, SyncCallback callback) {
        if (deviceSync != null) {
            this.deviceSync.loadDeviceInfoById(deviceId, callback);
        }
    }

    /**
     * Every step forwarder from here through periodStepDataForced passes the callback raw. None of
     * them guarantee main-thread delivery or honour a done flag.
     */
    @Override
    public void syncRecords(boolean isManually, String userId, String deviceId,
                            SyncCallback callback) {
        if (stepSync != null) {
            this.stepSync.syncRecords(isManually, userId, deviceId, callback);
        }
    }

    /**
     * The list reference goes to the delegate as is. What happens with an empty or null list is up
     * to the delegate.
     */
    @Override
    public void saveRecords(List<StepDataRecord> stepDataArr, SyncCallback callback) {
        if (stepSync != null) {
            this.stepSync.saveRecords(stepDataArr, callback);
        }
    }

    /**
     * The two dates and the int type go straight through in the same order.
     */
    @Override
    public void queryStepData(String userId, String ownerId, String deviceId, Date date, Date date1,
                              int type, SyncCallback callback) {
        if (stepSync != null) {
            this.stepSync.queryStepData(userId, ownerId, deviceId, date, date1, type, callback);
        }
    }

    /**
     * The Forced variant replaces the trailing type int with a leading forced flag; the forwarding
     * is otherwise the same.
     */
    @Override
    public void queryStepDataForced(boolean forced, String userId, String ownerId, String deviceId,
                                    Date date, Date date1, SyncCallback callback) {
        if (stepSync != null) {
            this.stepSync.queryStepDataForced(forced, userId, ownerId, deviceId, date, date1,
                    callback);
        }
    }

    /**
     * Single-date form. ownerId and deviceId are passed without checks.
     */
    @Override
    public void fetchLatest(String userId, String ownerId, String deviceId, Date date,
                            SyncCallback callback) {
        if (stepSync != null) {
            this.stepSync.fetchLatest(userId, ownerId, deviceId, date, callback);
        }
    }

    /**
     * Same argument shape as queryStepData, sent to the delegate's span query.
     */
    @Override
    public void spanStepData(String userId, String ownerId, String deviceId, Date date, Date date1,
                             int type, SyncCallback callback) {
        if (stepSync != null) {
            this.stepSync
                    .spanStepData(userId, ownerId, deviceId, date, date1, type, callback);
        }
    }

    /**
     * Forced counterpart of spanStepData; like the other Forced variants it drops the type
     * argument.
     */
    @Override
    public void spanStepDataForced(boolean forced, String userId, String ownerId, String deviceId,
                                   Date date, Date date1, SyncCallback callback) {
        if (stepSync != null) {
            this.stepSync.spanStepDataForced(forced, userId, ownerId, deviceId, date, date1,
                    callback);
        }
    }

    /**
     * Same argument shape as queryStepData, sent to the delegate's count query.
     */
    @Override
    public void countStepData(String userId, String ownerId, String deviceId, Date date, Date date1,
                              int type, SyncCallback callback) {
        if (stepSync != null) {
            this.stepSync
                    .countStepData(userId, ownerId, deviceId, date, date1, type, callback);
        }
    }

    /**
     * Forced counterpart of countStepData, forwarded unchanged.
     */
    @Override
    public void countStepDataForced(boolean forced, String userId, String ownerId, String deviceId,
                                    Date date, Date date1, SyncCallback callback) {
        if (stepSync != null) {
            this.stepSync.countStepDataForced(forced, userId, ownerId, deviceId, date, date1,
                    callback);
        }
    }

    /**
     * The trailing int is named period here, but it fills the same position that type fills in the
     * query, span and count forms.
     */
    @Override
    public void periodStepData(String userId, String ownerId, String deviceId, Date date, Date date1,
                               int period, SyncCallback callback) {
        if (stepSync != null) {
            this.stepSync
                    .periodStepData(userId, ownerId, deviceId, date, date1, period, callback);
        }
    }

    /**
     * Forced counterpart of periodStepData, with no period argument.
     */
    @Override
    public void periodStepDataForced(boolean forced, String userId, String ownerId, String deviceId,
                                     Date date, Date date1, SyncCallback callback) {
        if (stepSync != null) {
            this.stepSync.periodStepDataForced(forced, userId, ownerId, deviceId, date, date1,
                    callback);
        }
    }

    /**
     * Not part of any interface. The direct flag picks how the delegate's fetchRecordsByIds is
     * reached, and both paths pass the raw callback.
     */
    public void syncHealthData(boolean direct, String userId, SyncCallback callback) {
        if (direct) {
            // Direct path: the delegate is called with a null id list.
            if (healthSync != null) {
                this.healthSync.fetchRecordsByIds(direct, userId, null, callback);
            }
        } else {
            if (healthSync != null) {
                // Non-direct path: builds a one-element list holding an empty string. The list is
                // freshly allocated per call, so the delegate may keep or change it.
                List<String> list = new ArrayList<>();
                list.add("");
                // Goes through this class's own fetchRecordsByIds rather than the delegate. That
                // forwarder repeats the null guard and reaches the same delegate method, so both
                // branches end in one place.
                this.fetchRecordsByIds(direct, userId, list, callback);
            }
        }
    }

    /**
     * Also the target of both syncHealthData branches. The callback is not wrapped, even though
     * its declared type is SyncCallback<String> and syncHealthData passes a raw SyncCallback.
     */
    @Override
    public void fetchRecordsByIds(boolean direct, String userId, List<String> idStrList,
                                  SyncCallback<String> callback) {
        if (healthSync != null) {
            this.healthSync.fetchRecordsByIds(direct, userId, idStrList, callback);
        }
    }

    /**
     * Wrapped. All six identifying arguments pass through in order.
     */
    @Override
    public void fetchRecordsByDateRange(String userId, String accountId, Date startDate,
                                        Date endDate, String sourceId, String timezoneId,
                                        SyncCallback callback) {
        if (healthSync != null) {
            this.healthSync.fetchRecordsByDateRange(userId, accountId, startDate, endDate, sourceId,
                    timezoneId, wrapCallback(callback));
        }
    }

    /**
     * Unwrapped. range is an int forwarded as is; no bounds are checked here.
     */
    @Override
    public void fetchRecordsByOwner(String userId, String ownerId, int range, String sourceId,
                                    String timezoneId, SyncCallback callback) {
        if (healthSync != null) {
            this.healthSync.fetchRecordsByOwner(userId, ownerId, range, sourceId, timezoneId,
                    callback);
        }
    }

    /**
     * The page number is forwarded as given, with no lower or upper limit checked here.
     */
    @Override
    public void downloadRecordsByPage(String userId, int page, SyncCallback callback) {
        if (healthSync != null) {
            this.healthSync.downloadRecordsByPage(userId, page, callback);
        }
    }

    /**
     * Wrapped, unlike the daily, hourly, owner and extra record queries further down, which all
     * pass their callback raw.
     */
    @Override
    public void fetchRecordsByFlag(boolean direct, String userId, String ownerId, Date startDate,
                                   int flag, String sourceId, String timezoneId,
                                   SyncCallback callback) {
        if (healthSync != null) {
            this.healthSync.fetchRecordsByFlag(
                    direct,
                    userId,
                    ownerId,
                    startDate,
                    flag,
                    sourceId,
                    timezoneId,
                    wrapCallback(callback));
        }
    }

    /**
     * Both records are forwarded by reference together with type. The wrapped callback is built
     * fresh for this call.
     */
    @Override
    public void updateRecordPair(BodyFatWeighDataRecord oldRecord,
                                 BodyFatWeighDataRecord newRecord, int type, SyncCallback callback) {
        if (healthSync != null) {
            this.healthSync.updateRecordPair(oldRecord, newRecord, type, wrapCallback(callback));
        }
    }

    /**
     * Same as updateRecordPair with an extra sourceId before the callback; both wrap.
     */
    @Override
    public void updateRecordPairWithType(BodyFatWeighDataRecord oldRecord,
                                         BodyFatWeighDataRecord newRecord, int type,
                                         String sourceId, SyncCallback callback) {
        if (healthSync != null) {
            this.healthSync.updateRecordPairWithType(
                    oldRecord, newRecord, type, sourceId, wrapCallback(callback));
        }
    }

    /**
     * A single upload, wrapped so that its result comes back on the main thread.
     */
    @Override
    public void uploadRecord(BodyFatWeighDataRecord record, SyncCallback callback) {
        if (healthSync != null) {
            this.healthSync.uploadRecord(record, wrapCallback(callback));
        }
    }

    /**
     * Batch counterpart of uploadRecord. The list goes through uncopied.
     */
    @Override
    public void uploadRecords(List<BodyFatWeighDataRecord> records, SyncCallback<String> callback) {
        if (healthSync != null) {
            this.healthSync.uploadRecords(records, wrapCallback(callback));
        }
    }

    /**
     * Wrapped per-owner fetch with no date bounds.
     */
    @Override
    public void fetchRecordsByUser(String userId, String ownerId, SyncCallback callback) {
        if (healthSync != null) {
            this.healthSync.fetchRecordsByUser(userId, ownerId, wrapCallback(callback));
        }
    }

    /**
     * Owners are uploaded through the health delegate, not ownerSync, and the callback is wrapped.
     */
    @Override
    public void uploadOwners(List<SmartDeviceOwner> owners, SyncCallback<String> callback) {
        if (healthSync != null) {
            this.healthSync.uploadOwners(owners, wrapCallback(callback));
        }
    }

    /**
     * Wrapped. sourceId comes before sampleId, in the same order the delegate receives them.
     */
    @Override
    public void deleteRecord(String sourceId, String sampleId, SyncCallback callback) {
        if (healthSync != null) {
            this.healthSync.deleteRecord(sourceId, sampleId, wrapCallback(callback));
        }
    }

    /**
     * Wrapped id lookup by sourceId.
     */
    @Override
    public void queryRecordId(String sourceId, SyncCallback<String> callback) {
        if (healthSync != null) {
            this.healthSync.queryRecordId(sourceId, wrapCallback(callback));
        }
    }

    /**
     * Unwrapped. This and every record query through fetchExtraRecordsByDate deliver on the
     * delegate's thread.
     */
    @Override
    public void fetchDailyRecordsByOwner(String userId, String ownerId, String deviceId,
                                         Date startDate, Date endDate, int flag,
                                         SyncCallback callback) {
        if (healthSync != null) {
            this.healthSync.fetchDailyRecordsByOwner(userId, ownerId, deviceId, startDate, endDate,
                    flag, callback);
        }
    }

    /**
     * Unwrapped. The forced flag and both dates pass through in order.
     */
    @Override
    public void fetchDailyRecords(boolean forced, String userId, Date date, Date date1,
                                  SyncCallback callback) {
        if (healthSync != null) {
            this.healthSync.fetchDailyRecords(forced, userId, date, date1, callback);
        }
    }

    /**
     * Unwrapped single-date owner query with an int flag.
     */
    @Override
    public void fetchOwnerRecords(String userId, String ownerId, Date date, int flag,
                                  SyncCallback callback) {
        if (healthSync != null) {
            this.healthSync.fetchOwnerRecords(userId, ownerId, date, flag, callback);
        }
    }

    /**
     * Count counterpart of fetchOwnerRecords, taking the same arguments, forwarded raw.
     */
    @Override
    public void countOwnerRecords(String userId, String ownerId, Date date, int flag,
                                  SyncCallback callback) {
        if (healthSync != null) {
            this.healthSync.countOwnerRecords(userId, ownerId, date, flag, callback);
        }
    }

    /**
     * Unwrapped. sourceId sits between ownerId and the dates, the same layout as
     * fetchDailyRecordsByOwner.
     */
    @Override
    public void fetchHourlyRecordsByOwner(String userId, String ownerId, String sourceId,
                                          Date startDate, Date endDate, int flag,
                                          SyncCallback callback) {
        if (healthSync != null) {
            this.healthSync.fetchHourlyRecordsByOwner(userId, ownerId, sourceId, startDate, endDate,
                    flag, callback);
        }
    }

    /**
     * Unwrapped forced hourly query for one owner over a date range.
     */
    @Override
    public void fetchHourlyRecords(boolean forced, String userId, String ownerId, Date startDate,
                                   Date endDate, SyncCallback callback) {
        if (healthSync != null) {
            this.healthSync.fetchHourlyRecords(forced, userId, ownerId, startDate, endDate,
                    callback);
        }
    }

    /**
     * The by-date form has no ownerId; it is otherwise the same as fetchHourlyRecords.
     */
    @Override
    public void fetchHourlyRecordsByDate(boolean forced, String userId, Date startDate,
                                         Date endDate, SyncCallback callback) {
        if (healthSync != null) {
            this.healthSync.fetchHourlyRecordsByDate(forced, userId, startDate, endDate, callback);
        }
    }

    /**
     * Unwrapped, with the same seven-argument layout as fetchHourlyRecordsByOwner.
     */
    @Override
    public void fetchOwnerRecordsByUser(String userId, String ownerId, String sourceId,
                                        Date startDate, Date endDate, int flag,
                                        SyncCallback callback) {
        if (healthSync != null) {
            this.healthSync.fetchOwnerRecordsByUser(userId, ownerId, sourceId, startDate, endDate,
                    flag, callback);
        }
    }

    /**
     * Unwrapped forced range query scoped to one owner.
     */
    @Override
    public void fetchOwnerRecordsByRange(boolean forced, String userId, String ownerId,
                                         Date startDate, Date endDate, SyncCallback callback) {
        if (healthSync != null) {
            this.healthSync.fetchOwnerRecordsByRange(forced, userId, ownerId, startDate, endDate,
                    callback);
        }
    }

    /**
     * The by-date form without ownerId, forwarded raw.
     */
    @Override
    public void fetchOwnerRecordsByDate(boolean forced, String userId, Date startDate, Date endDate,
                                        SyncCallback callback) {
        if (healthSync != null) {
            this.healthSync.fetchOwnerRecordsByDate(forced, userId, startDate, endDate, callback);
        }
    }

    /**
     * Unwrapped, with the same layout as fetchOwnerRecordsByUser.
     */
    @Override
    public void fetchExtraRecordsByUser(String userId, String ownerId, String sourceId,
                                        Date startDate, Date endDate, int flag,
                                        SyncCallback callback) {
        if (healthSync != null) {
            this.healthSync.fetchExtraRecordsByUser(userId, ownerId, sourceId, startDate, endDate,
                    flag, callback);
        }
    }

    /**
     * Unwrapped forced query over a date range for one owner.
     */
    @Override
    public void fetchExtraRecords(boolean forced, String userId, String ownerId, Date startDate,
                                  Date endDate, SyncCallback callback) {
        if (healthSync != null) {
            this.healthSync.fetchExtraRecords(forced, userId, ownerId, startDate, endDate, callback);
        }
    }

    /**
     * Last of the raw health queries; it takes no ownerId.
     */
    @Override
    public void fetchExtraRecordsByDate(boolean forced, String userId, Date startDate, Date endDate,
                                        SyncCallback callback) {
        if (healthSync != null) {
            this.healthSync.fetchExtraRecordsByDate(forced, userId, startDate, endDate, callback);
        }
    }

    /**
     * Wrapped. The generic type promises a list of owners, and the wrapper passes whatever object
     * the delegate supplies.
     */
    @Override
    public void fetchOwnerInfos(boolean forced, SyncCallback<List<SmartDeviceOwner>> callback) {
        if (ownerSync != null) {
            this.ownerSync.fetchOwnerInfos(forced, wrapCallback(callback));
        }
    }

    /**
     * Database-side owner read, wrapped the same way as the network fetch above.
     */
    @Override
    public void getOwnerInfosFromDb(String userId, SyncCallback<List<SmartDeviceOwner>> callback) {
        if (ownerSync != null) {
            this.ownerSync.getOwnerInfosFromDb(userId, wrapCallback(callback));
        }
    }

    /**
     * Wrapped. persist is forwarded unchanged to the delegate.
     */
    @Override
    public void addOwner(SmartDeviceOwner owner, boolean persist,
                         SyncCallback<SmartDeviceOwner> callback) {
        if (ownerSync != null) {
            this.ownerSync.addOwner(owner, persist, wrapCallback(callback));
        }
    }

    /**
     * The only owner forwarder that passes the callback raw, so its completion may arrive off the
     * main thread.
     */
    @Override
    public void deleteOwners(List<SmartDeviceOwner> owners, SyncCallback callback) {
        if (ownerSync != null) {
            this.ownerSync.deleteOwners(owners, callback);
        }
    }

    /**
     * Wrapped save of the whole owner list.
     */
    @Override
    public void saveOwners(List<SmartDeviceOwner> ownerList, SyncCallback callback) {
        if (ownerSync != null) {
            this.ownerSync.saveOwners(ownerList, wrapCallback(callback));
        }
    }

    /**
     * Wrapped single-owner update.
     */
    @Override
    public void modifyOwner(SmartDeviceOwner owner, SyncCallback callback) {
        if (ownerSync != null) {
            this.ownerSync.modifyOwner(owner, wrapCallback(callback));
        }
    }

    /**
     * Wrapped. The file path string goes through without checks.
     */
    @Override
    public void uploadOwnerHeadImg(String path, SyncCallback<String> callback) {
        if (ownerSync != null) {
            this.ownerSync.uploadOwnerHeadImg(path, wrapCallback(callback));
        }
    }

    /**
     * Raw callback. isInit and from are forwarded unchanged.
     */
    @Override
    public void loadAds(boolean isInit, String from, SyncCallback callback) {
        if (privacySync != null) {
            this.privacySync.loadAds(isInit, from, callback);
        }
    }

    /**
     * Raw database read of ads for one user.
     */
    @Override
    public void getAdsFromDb(String userId, SyncCallback callback) {
        if (privacySync != null) {
            this.privacySync.getAdsFromDb(userId, callback);
        }
    }

    /**
     * Feedback detail is forwarded with a raw callback, unlike the feedback list and reply calls
     * further down.
     */
    @Override
    public void getFeedbackDetail(String userId, SyncCallback callback) {
        if (feedbackSync != null) {
            this.feedbackSync.getFeedbackDetail(userId, callback);
        }
    }

    /**
     * Unlike wrapCallback, this moves the request itself onto the main thread. Off the main thread
     * the delegate call is posted, so this method returns before the report starts. The callback
     * itself is not wrapped.
     */
    @Override
    public void reportPrivacyPolicy(final HttpPrivacyPoliciesReportBean requestBean,
                                    final SyncCallback callback) {
        if (privacySync != null) {
            if (AppUtils2.isMainThread()) {
                this.privacySync.reportPrivacyPolicy(requestBean, callback);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The privacySync field is read when the runnable runs, not when it is
                        // posted, so the delegate current at that moment receives the request.
                        SyncDataManager.this.privacySync.reportPrivacyPolicy(requestBean, callback);
                    }
                });
            }
        }
    }

    /**
     * Raw callback, so the submit result arrives on the delegate's thread.
     */
    @Override
    public void submitFeedback(FeedBackBean feedBackBean, SyncCallback callback) {
        if (feedbackSync != null) {
            this.feedbackSync.submitFeedback(feedBackBean, callback);
        }
    }

    /**
     * Wrapped. This and the remaining feedback calls deliver on the main thread and honour a done
     * flag.
     */
    @Override
    public void getFeedbackReadState(SyncCallback callback) {
        if (feedbackSync != null) {
            this.feedbackSync.getFeedbackReadState(wrapCallback(callback));
        }
    }

    /**
     * Wrapped paged list query; params go through unchanged.
     */
    @Override
    public void getFeedbackList2(FeedbackListQueryParam params, SyncCallback callback) {
        if (feedbackSync != null) {
            this.feedbackSync.getFeedbackList2(params, wrapCallback(callback));
        }
    }

    /**
     * Wrapped. feedId is a long passed as is.
     */
    @Override
    public void setFeedbackReadState2(long feedId, SyncCallback callback) {
        if (feedbackSync != null) {
            this.feedbackSync.setFeedbackReadState2(feedId, wrapCallback(callback));
        }
    }

    /**
     * Wrapped reply list query.
     */
    @Override
    public void getFeedbackReplyList(FeedbackReplyListQueryParam params, SyncCallback callback) {
        if (feedbackSync != null) {
            this.feedbackSync.getFeedbackReplyList(params, wrapCallback(callback));
        }
    }

    /**
     * Wrapped reply submission.
     */
    @Override
    public void submitFeedbackReply(SubmitFeedbackReplyPostParam params, SyncCallback callback) {
        if (feedbackSync != null) {
            this.feedbackSync.submitFeedbackReply(params, wrapCallback(callback));
        }
    }

    /**
     * Wrapped. This and the privacy, token, register, permission and mall-url calls through
     * getMallUrl all wrap.
     */
    @Override
    public void getRecentPrivacyInfo(SyncCallback<HttpPrivacyPoliciesResponseBean> callback) {
        if (privacySync != null) {
            this.privacySync.getRecentPrivacyInfo(wrapCallback(callback));
        }
    }

    /**
     * Wrapped per-user policy query.
     */
    @Override
    public void getUserRecentPrivacyPolicy(
            SyncCallback<HttpPrivacyPoliciesResponseBean> callback) {
        if (privacySync != null) {
            this.privacySync.getUserRecentPrivacyPolicy(wrapCallback(callback));
        }
    }

    /**
     * Wrapped token request; params go through unchanged.
     */
    @Override
    public void getToken(GetTokenParamBean params, SyncCallback<String> callback) {
        if (privacySync != null) {
            this.privacySync.getToken(params, wrapCallback(callback));
        }
    }

    /**
     * Wrapped registration save.
     */
    @Override
    public void saveRegisterInfo(SaveRegisterParam params, SyncCallback callback) {
        if (privacySync != null) {
            this.privacySync.saveRegisterInfo(params, wrapCallback(callback));
        }
    }

    /**
     * Wrapped network read of permission settings.
     */
    @Override
    public void getPermissionSettings(SyncCallback<SystemControlPermissionSettings> callback) {
        if (privacySync != null) {
            this.privacySync.getPermissionSettings(wrapCallback(callback));
        }
    }

    /**
     * Database counterpart of getPermissionSettings, also wrapped.
     */
    @Override
    public void getPermissionSettingsFromDb(SyncCallback<SystemControlPermissionSettings> callback) {
        if (privacySync != null) {
            this.privacySync.getPermissionSettingsFromDb(wrapCallback(callback));
        }
    }

    /**
     * Wrapped. The result is typed as a String.
     */
    @Override
    public void getMallUrl(SyncCallback<String> callback) {
        if (privacySync != null) {
            this.privacySync.getMallUrl(wrapCallback(callback));
        }
    }

    /**
     * Raw callback. Most report and total loaders in this block also pass it raw; the exceptions
     * are noted where they occur.
     */
    @Override
    public void uploadReportData(SportsReportInfo reportInfo, SyncCallback<String> callback) {
        if (sportsSync != null) {
            this.sportsSync.uploadReportData(reportInfo, callback);
        }
    }

    /**
     * Raw. ownerId and index are forwarded as given.
     */
    @Override
    public void loadReportByIndex(String ownerId, int index,
                                  SyncCallback<SportsReportInfo> callback) {
        if (sportsSync != null) {
            this.sportsSync.loadReportByIndex(ownerId, index, callback);
        }
    }

    /**
     * Raw paged load. Neither index nor pageSize is checked here.
     */
    @Override
    public void loadReportByPage(String ownerId, int index, int pageSize,
                                 SyncCallback<SportsReportInfo> callback) {
        if (sportsSync != null) {
            this.sportsSync.loadReportByPage(ownerId, index, pageSize, callback);
        }
    }

    /**
     * Raw upload, parallel to uploadReportData.
     */
    @Override
    public void uploadReportInfo(SportsReportInfo reportInfo, SyncCallback<String> callback) {
        if (sportsSync != null) {
            this.sportsSync.uploadReportInfo(reportInfo, callback);
        }
    }

    @Override
    public void loadReportInfoByDevice(@NonNull String deviceId,
                                       SyncCallback<SportsReportInfo> callback) {
        if (sportsSync != null) {
            this.sportsSync.loadReportInfoByDevice(deviceId, callback);
        }
    }

    /**
     * The Alt paged form, raw like its non-Alt pair.
     */
    @Override
    public void loadReportByPageAlt(String ownerId, int index, int pageSize,
                                    SyncCallback<SportsReportInfo> callback) {
        if (sportsSync != null) {
            this.sportsSync.loadReportByPageAlt(ownerId, index, pageSize, callback);
        }
    }

    /**
     * Raw. isManually and categoryId pass through.
     */
    @Override
    public void syncSportsKnowledge(boolean isManually, int categoryId, SyncCallback callback) {
        if (sportsSync != null) {
            this.sportsSync.syncSportsKnowledge(isManually, categoryId, callback);
        }
    }

    /**
     * Raw lookup by sportsType.
     */
    @Override
    public void querySportsKnowledgeByType(int sportsType, SyncCallback callback) {
        if (sportsSync != null) {
            this.sportsSync.querySportsKnowledgeByType(sportsType, callback);
        }
    }

    /**
     * Raw. range goes through unchecked.
     */
    @Override
    public void loadTotalByType(String userId, int range,
                                SyncCallback<SportsTotalData> callback) {
        if (sportsSync != null) {
            this.sportsSync.loadTotalByType(userId, range, callback);
        }
    }

    /**
     * The Alt form, raw like loadTotalByType.
     */
    @Override
    public void loadTotalByTypeAlt(String userId, int range,
                                   SyncCallback<SportsTotalData> callback) {
        if (sportsSync != null) {
            this.sportsSync.loadTotalByTypeAlt(userId, range, callback);
        }
    }

    /**
     * Raw, whereas the Alt form below wraps; callers of the two get results on different threads
     * if the delegate replies off the main thread.
     */
    @Override
    public void loadRecordTotalByType(String accountId, String ownerId, int range,
                                      SyncCallback<SportsRecordTotalData> callback) {
        if (sportsSync != null) {
            this.sportsSync
                    .loadRecordTotalByType(accountId, ownerId, range, callback);
        }
    }

    /**
     * Wrapped, unlike its non-Alt pair.
     */
    @Override
    public void loadRecordTotalByTypeAlt(String accountId, String ownerId, int range,
                                         SyncCallback<SportsRecordTotalData> callback) {
        if (sportsSync != null) {
            this.sportsSync
                    .loadRecordTotalByTypeAlt(accountId, ownerId, range, wrapCallback(callback));
        }
    }

    /**
     * Wrapped record list query.
     */
    @Override
    public void loadRecordListByType(String accountId, String ownerId, int type,
                                     SyncCallback<List<SportsRecordData>> callback) {
        if (sportsSync != null) {
            this.sportsSync.loadRecordListByType(accountId, ownerId, type, wrapCallback(
                    callback));
        }
    }

    /**
     * Wrapped, the same as loadRecordListByType.
     */
    @Override
    public void loadRecordListByTypeAlt(String accountId, String ownerId, int type,
                                        SyncCallback<List<SportsRecordData>> callback) {
        if (sportsSync != null) {
            this.sportsSync.loadRecordListByTypeAlt(accountId, ownerId, type, wrapCallback(
                    callback));
        }
    }


    /**
     * Raw callback for the food data sync.
     */
    @Override
    public void syncFoodCalorieDataList(SyncCallback<List<FoodCalorieData>> callback) {
        if (sportsSync != null) {
            this.sportsSync.syncFoodCalorieDataList(callback);
        }
    }

    @Override
    public void queryFoodCalorieData(@NonNull long foodId,
                                     SyncCallback<FoodCalorieData> callback) {
        if (sportsSync != null) {
            this.sportsSync.queryFoodCalorieData(foodId, callback);
        }
    }

    /**
     * Raw list query, matching syncFoodCalorieDataList.
     */
    @Override
    public void queryFoodCalorieDataList(SyncCallback<List<FoodCalorieData>> callback) {
        if (sportsSync != null) {
            this.sportsSync.queryFoodCalorieDataList(callback);
        }
    }

    /**
     * Raw. rangeType and type are forwarded in that order.
     */
    @Override
    public void loadReportSummaryByType(String userId, String deviceId, int rangeType, int type,
                                        SyncCallback<String> callback) {
        if (sportsSync != null) {
            this.sportsSync
                    .loadReportSummaryByType(userId, deviceId, rangeType, type, callback);
        }
    }

    /**
     * 同步记录，结束后无论成败都提交PK结果。
     */
    @Override
    public void syncRecordsFlag(final boolean forced, final String userId, String ownerId,
                                final SyncCallback callback) {
        if (sportsSync != null) {
            // The caller's callback is not given to the sync. An inner callback catches both
            // outcomes, and the sync's result, exception and message are all discarded.
            this.sportsSync.syncRecordsFlag(forced, userId, ownerId, new SyncCallback() {
                @Override
                public void doSuccess(Object obj) {
                    // The outer callback hears only the outcome of the submit step, which is
                    // called with autoSubmit true, the caller's userId and role 0. It is passed
                    // raw, so its thread depends on the delegate.
                    SyncDataManager.this.sportsSync
                            .submitPkResultWithRole(true, userId, 0, callback);
                }

                @Override
                public void doFail(Exception e, String errMsg) {
                    // The failure path is the same as the success path, so a failed sync still
                    // triggers the submission.
                    SyncDataManager.this.sportsSync
                            .submitPkResultWithRole(true, userId, 0, callback);
                }
            });
        }
    }

    /**
     * 同步指定类型的记录，结束后无论成败都按该类型提交PK结果。
     */
    @Override
    public void syncMachineRecords(final boolean forced, final String ownerId, final String userId,
                                   final int type, final SyncCallback callback) {
        if (sportsSync != null) {
            // As in syncRecordsFlag, the caller's callback waits for the chained submit and never
            // sees the sync's own result.
            this.sportsSync.syncMachineRecords(forced, ownerId, userId, type,
                    new SyncCallback() {
                        @Override
                        public void doSuccess(Object obj) {
                            // Here the caller's ownerId goes to the submit, and the role is
                            // mapSportTypeToCode(type), computed only when the sync completes.
                            SyncDataManager.this.sportsSync.submitPkResultWithRole(true, ownerId,
                                    DataUtil2.mapSportTypeToCode(type), callback);
                        }

                        @Override
                        public void doFail(Exception e, String errMsg) {
                            // The same submit runs on failure, so the outer callback fires once
                            // whichever way the sync ends.
                            SyncDataManager.this.sportsSync.submitPkResultWithRole(true, ownerId,
                                    DataUtil2.mapSportTypeToCode(type), callback);
                        }
                    });
        }
    }

    /**
     * Wrapped, unlike the range and page loaders that follow.
     */
    @Override
    public void saveRecordData(SportsRecordData recordData, SyncCallback callback) {
        if (sportsSync != null) {
            this.sportsSync.saveRecordData(recordData, wrapCallback(callback));
        }
    }

    /**
     * Raw. page, pageSize and both dates are forwarded in order.
     */
    @Override
    public void loadRecordsBetween(String ownerId, String userId, int page, int pageSize,
                                   Date startDate, Date endDate, SyncCallback callback) {
        if (sportsSync != null) {
            this.sportsSync.loadRecordsBetween(ownerId, userId, page, pageSize, startDate,
                    endDate, callback);
        }
    }

    /**
     * The Alt form of loadRecordsBetween, raw.
     */
    @Override
    public void loadRecordsBetweenAlt(String ownerId, String userId, int page, int pageSize,
                                      Date startDate, Date endDate, SyncCallback callback) {
        if (sportsSync != null) {
            this.sportsSync.loadRecordsBetweenAlt(ownerId, userId, page, pageSize, startDate,
                    endDate, callback);
        }
    }

    /**
     * Raw, with the same argument layout as loadRecordsBetween.
     */
    @Override
    public void loadRangeTotals(String ownerId, String userId, int page, int pageSize,
                                Date startDate, Date endDate, SyncCallback callback) {
        if (sportsSync != null) {
            this.sportsSync.loadRangeTotals(ownerId, userId, page, pageSize, startDate, endDate,
                    callback);
        }
    }

    /**
     * Raw. This range form has no pageSize.
     */
    @Override
    public void loadRecordsInRange(String ownerId, String userId, int page, Date startDate,
                                   Date endDate, SyncCallback callback) {
        if (sportsSync != null) {
            this.sportsSync.loadRecordsInRange(ownerId, userId, page, startDate, endDate,
                    callback);
        }
    }

    /**
     * The Alt form, raw.
     */
    @Override
    public void loadRecordsInRangeAlt(String ownerId, String userId, int page, Date startDate,
                                      Date endDate, SyncCallback callback) {
        if (sportsSync != null) {
            this.sportsSync.loadRecordsInRangeAlt(ownerId, userId, page, startDate, endDate,
                    callback);
        }
    }

    /**
     * Raw list variant of the range query.
     */
    @Override
    public void loadRecordListInRange(String ownerId, String userId, int page, Date startDate,
                                      Date endDate, SyncCallback callback) {
        if (sportsSync != null) {
            this.sportsSync.loadRecordListInRange(ownerId, userId, page, startDate, endDate,
                    callback);
        }
    }

    /**
     * Raw. pageSize comes after the single date here, not before it.
     */
    @Override
    public void loadRecordsByDateAndPage(String ownerId, String userId, int page, Date date,
                                         int pageSize, SyncCallback callback) {
        if (sportsSync != null) {
            this.sportsSync.loadRecordsByDateAndPage(ownerId, userId, page, date, pageSize,
                    callback);
        }
    }

    /**
     * The Alt form, with the same argument order as its pair.
     */
    @Override
    public void loadRecordsByDateAndPageAlt(String ownerId, String userId, int page, Date date,
                                            int pageSize, SyncCallback callback) {
        if (sportsSync != null) {
            this.sportsSync.loadRecordsByDateAndPageAlt(ownerId, userId, page, date, pageSize,
                    callback);
        }
    }

    /**
     * Raw. machineType is a String in this form.
     */
    @Override
    public void loadDetailByTypeAlt(String machineType, String sourceId, int page,
                                    SyncCallback callback) {
        if (sportsSync != null) {
            this.sportsSync.loadDetailByTypeAlt(machineType, sourceId, page, callback);
        }
    }

    /**
     * Raw, with the same layout as loadDetailByTypeAlt.
     */
    @Override
    public void loadMachineTotalsByType(String machineType, String sourceId, int page,
                                        SyncCallback callback) {
        if (sportsSync != null) {
            this.sportsSync.loadMachineTotalsByType(machineType, sourceId, page, callback);
        }
    }

    /**
     * Raw. Both a String type and an int machineType are forwarded.
     */
    @Override
    public void loadDetailRange(String type, String userId, int page, int machineType,
                                Date startDate, Date endDate, SyncCallback callback) {
        if (sportsSync != null) {
            this.sportsSync.loadDetailRange(type, userId, page, machineType, startDate, endDate,
                    callback);
        }
    }

    /**
     * Raw totals counterpart of loadDetailRange.
     */
    @Override
    public void loadMachineTotalsRange(String type, String userId, int page, int machineType,
                                       Date startDate, Date endDate, SyncCallback callback) {
        if (sportsSync != null) {
            this.sportsSync.loadMachineTotalsRange(type, userId, page, machineType, startDate, endDate,
                    callback);
        }
    }

    /**
     * Raw. machineType is a String again and type is an int.
     */
    @Override
    public void loadRangeTotalsAlt(String machineType, String sourceId, int page, int type,
                                   Date startDate, Date endDate, SyncCallback callback) {
        if (sportsSync != null) {
            this.sportsSync.loadRangeTotalsAlt(machineType, sourceId, page, type, startDate,
                    endDate, callback);
        }
    }

    /**
     * Raw. Both report objects and the role go through unchanged.
     */
    @Override
    public void uploadPkReportWithType(SportsReportInfo use, SportsPKReportInfo pk, int role,
                                       SyncCallback<String> callback) {
        if (sportsSync != null) {
            this.sportsSync.uploadPkReportWithType(use, pk, role, callback);
        }
    }

    /**
     * Raw. limit is forwarded without bounds.
     */
    @Override
    public void loadMachineRecordsByDate(String userId, int type, Date startTime, int limit,
                                         SyncCallback<List<MachineSportsRecordData>> callback) {
        if (sportsSync != null) {
            this.sportsSync.loadMachineRecordsByDate(userId, type, startTime, limit, callback);
        }
    }

    /**
     * The Alt form, raw.
     */
    @Override
    public void loadMachineRecordsByDateAlt(String userId, int type, Date startTime, int limit,
                                            SyncCallback<List<MachineSportsRecordData>> callback) {
        if (sportsSync != null) {
            this.sportsSync
                    .loadMachineRecordsByDateAlt(userId, type, startTime, limit, callback);
        }
    }

    /**
     * Raw detail list query.
     */
    @Override
    public void loadDetailByType(String userId, int type,
                                 SyncCallback<List<MachineSportsReportDetailData>> callback) {
        if (sportsSync != null) {
            sportsSync.loadDetailByType(userId, type, callback);
        }
    }

    /**
     * Raw totals list.
     */
    @Override
    public void loadMachineTotals(String userId, int type,
                                  SyncCallback<List<MachineSportsTotalData>> callback) {
        if (sportsSync != null) {
            sportsSync.loadMachineTotals(userId, type, callback);
        }
    }

    /**
     * The Alt form, raw.
     */
    @Override
    public void loadMachineTotalsAlt(String userId, int type,
                                     SyncCallback<List<MachineSportsTotalData>> callback) {
        if (sportsSync != null) {
            sportsSync.loadMachineTotalsAlt(userId, type, callback);
        }
    }

    /**
     * Raw. All six identifiers pass through in order.
     */
    @Override
    public void loadMachineReportDetails(String userId, String ownerId, int type,
                                         String deviceId, String extID,
                                         String tag,
                                         SyncCallback<List<MachineSportsReportDetailData>> callback) {
        if (sportsSync != null) {
            this.sportsSync.loadMachineReportDetails(userId, ownerId, type, deviceId, extID, tag,
                    callback);
        }
    }

    /**
     * Wrapped, like the other nearby-statistics and partner queries.
     */
    @Override
    public void loadNearbyStatisticsPage(int templateId, int type,
                                         SyncCallback<NearbySportsStatisticsUIDataBean> callback) {
        if (sportsSync != null) {
            this.sportsSync.loadNearbyStatisticsPage(templateId, type, wrapCallback(callback));
        }
    }

    /**
     * Wrapped. type and subType are forwarded in that order.
     */
    @Override
    public void loadNearbyStatisticsByType(String userId, String sourceId, int type, int subType,
                                           SyncCallback<NearbySportsStatisticsUIDataBean> callback) {
        if (sportsSync != null) {
            this.sportsSync
                    .loadNearbyStatisticsByType(userId, sourceId, type, subType, wrapCallback(
                            callback));
        }
    }

    /**
     * Wrapped partner list query.
     */
    @Override
    public void fetchPartnersByRole(int role, String userId,
                                    SyncCallback<List<PKSelectablePartnerInfoRespBean>> callback) {
        if (sportsSync != null) {
            this.sportsSync.fetchPartnersByRole(role, userId, wrapCallback(callback));
        }
    }

    /**
     * Raw. checkRole is forwarded unchanged.
     */
    @Override
    public void fetchPkReportByStatus(String accountId, int type, boolean checkRole,
                                      SyncCallback<SportsPKReportInfo> callback) {
        if (sportsSync != null) {
            this.sportsSync.fetchPkReportByStatus(accountId, type, checkRole, callback);
        }
    }

    /**
     * Raw detail fetch.
     */
    @Override
    public void fetchPkReportDetail(String reportId, int type,
                                    SyncCallback<SportsPKReportInfo> callback) {
        if (sportsSync != null) {
            this.sportsSync.fetchPkReportDetail(reportId, type, callback);
        }
    }

    /**
     * Like reportPrivacyPolicy, this posts the request itself to the main thread when called
     * elsewhere, and leaves the callback unwrapped.
     */
    @Override
    public void uploadPkReportInfoWithRole(final SportsPKReportInfo pkReport,
                                           final int role, final SyncCallback callback) {
        if (sportsSync != null) {
            if (AppUtils2.isMainThread()) {
                sportsSync.uploadPkReportInfoWithRole(pkReport, role, callback);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The sportsSync field is read when the runnable runs, not when it is
                        // posted.
                        sportsSync.uploadPkReportInfoWithRole(pkReport, role, callback);
                    }
                });
            }
        }
    }

    /**
     * Raw upload without a role, called directly on the caller's thread.
     */
    @Override
    public void uploadPkReport(SportsPKReportInfo pkReport, SyncCallback callback) {
        if (sportsSync != null) {
            this.sportsSync.uploadPkReport(pkReport, callback);
        }
    }

    /**
     * The same delegate method that syncRecordsFlag and syncMachineRecords chain to. Called
     * directly, it forwards its arguments and raw callback unchanged.
     */
    @Override
    public void submitPkResultWithRole(boolean isAutoSubmit, String reportID, int role,
                                       SyncCallback callback) {
        if (sportsSync != null) {
            this.sportsSync.submitPkResultWithRole(isAutoSubmit, reportID, role, callback);
        }
    }

    /**
     * Raw status query.
     */
    @Override
    public void fetchPkStatus(String reportId, int type, SyncCallback callback) {
        if (sportsSync != null) {
            this.sportsSync.fetchPkStatus(reportId, type, callback);
        }
    }

    /**
     * Raw. count, status and pageSize are forwarded in order.
     */
    @Override
    public void fetchPkRecordDatasByRole(String reportId, int type, int count, String status,
                                         int pageSize,
                                         SyncCallback<List<SportsPKRecordData>> callback) {
        if (sportsSync != null) {
            this.sportsSync.fetchPkRecordDatasByRole(reportId, type, count, status, pageSize,
                    callback);
        }
    }

    /**
     * Raw paged query. pageSize comes before pageIndex.
     */
    @Override
    public void fetchPkRecordsPage(String type, int pageSize, int pageIndex,
                                   SyncCallback<List<SportsPKRecordData>> callback) {
        if (sportsSync != null) {
            this.sportsSync.fetchPkRecordsPage(type, pageSize, pageIndex, callback);
        }
    }

    /**
     * Wrapped, as is every friend forwarder below.
     */
    @Override
    public void getFriends(SyncCallback<List<FriendInfo>> callback) {
        if (friendSync != null) {
            this.friendSync.getFriends(wrapCallback(callback));
        }
    }

    /**
     * Wrapped friend request.
     */
    @Override
    public void applyAddFriend(AddFriendParam params, SyncCallback callback) {
        if (friendSync != null) {
            this.friendSync.applyAddFriend(params, wrapCallback(callback));
        }
    }

    /**
     * Wrapped handling of an incoming request.
     */
    @Override
    public void dealFriendApply(DealFriendApplyParam params, SyncCallback callback) {
        if (friendSync != null) {
            this.friendSync.dealFriendApply(params, wrapCallback(callback));
        }
    }

    /**
     * Wrapped. The callback is typed to receive a FriendInfo.
     */
    @Override
    public void applyFriend(FriendInfo friendInfo, SyncCallback<FriendInfo> callback) {
        if (friendSync != null) {
            this.friendSync.applyFriend(friendInfo, wrapCallback(callback));
        }
    }

    /**
     * Wrapped list of pending applications.
     */
    @Override
    public void getApplyingRecords(SyncCallback<List<FriendApplyRecord>> callback) {
        if (friendSync != null) {
            this.friendSync.getApplyingRecords(wrapCallback(callback));
        }
    }

    /**
     * Wrapped. The contact list reference goes through uncopied.
     */
    @Override
    public void queryRegisteredPhones(List<ContactBean> contactBeans, SyncCallback callback) {
        if (friendSync != null) {
            friendSync.queryRegisteredPhones(contactBeans, wrapCallback(callback));
        }
    }

    /**
     * Wrapped single-number lookup.
     */
    @Override
    public void queryUserByPhoneNumber(String phoneNumber, SyncCallback<ContactBean> callback) {
        if (friendSync != null) {
            this.friendSync.queryUserByPhoneNumber(phoneNumber, wrapCallback(callback));
        }
    }

    /**
     * Wrapped invite.
     */
    @Override
    public void inviteUnregisteredUser(InviteInfoBean inviteInfoBean, SyncCallback callback) {
        if (friendSync != null) {
            this.friendSync.inviteUnregisteredUser(inviteInfoBean, wrapCallback(callback));
        }
    }

    /**
     * Wrapped. remindExeStatus is forwarded as given.
     */
    @Override
    public void checkFriendMessageHandled(String remindExeStatus,
                                          SyncCallback<CheckFriendMessageStateRespBean> callback) {
        if (friendSync != null) {
            this.friendSync.checkFriendMessageHandled(remindExeStatus, wrapCallback(callback));
        }
    }

    /**
     * Wrapped. All race calls wrap except getRaceReport.
     */
    @Override
    public void createRace(RaceInfoBean params, SyncCallback<CreateRaceRespBean> callback) {
        if (raceSync != null) {
            this.raceSync.createRace(params, wrapCallback(callback));
        }
    }

    /**
     * Wrapped update.
     */
    @Override
    public void updateRaceInfo(RaceInfoBean params, SyncCallback callback) {
        if (raceSync != null) {
            this.raceSync.updateRaceInfo(params, wrapCallback(callback));
        }
    }

    /**
     * Wrapped state query.
     */
    @Override
    public void getRaceInfoWithState(RaceBaseInfo raceBaseInfo,
                                     SyncCallback<RaceInfoWithStateBean> callback) {
        if (raceSync != null) {
            this.raceSync.getRaceInfoWithState(raceBaseInfo, wrapCallback(callback));
        }
    }

    /**
     * Wrapped player list query.
     */
    @Override
    public void getJoinedPlayerInfoList(RaceBaseInfo raceBaseInfo,
                                        SyncCallback<GetJoinedPlayerInfoListRespBean> callback) {
        if (raceSync != null) {
            this.raceSync.getJoinedPlayerInfoList(raceBaseInfo, wrapCallback(callback));
        }
    }

    /**
     * Wrapped signup.
     */
    @Override
    public void signupForRace(SignupForRaceParam params, SyncCallback callback) {
        if (raceSync != null) {
            this.raceSync.signupForRace(params, wrapCallback(callback));
        }
    }

    /**
     * Wrapped cancel.
     */
    @Override
    public void cancelRace(RaceBaseInfo raceBaseInfo, SyncCallback callback) {
        if (raceSync != null) {
            this.raceSync.cancelRace(raceBaseInfo, wrapCallback(callback));
        }
    }

    /**
     * Wrapped like action.
     */
    @Override
    public void likeRace(LikeParam params, SyncCallback<RaceLikeRespBean> callback) {
        if (raceSync != null) {
            this.raceSync.likeRace(params, wrapCallback(callback));
        }
    }

    /**
     * Wrapped control action.
     */
    @Override
    public void controlRace(ControlRaceParam params, SyncCallback callback) {
        if (raceSync != null) {
            this.raceSync.controlRace(params, wrapCallback(callback));
        }
    }

    /**
     * Wrapped report query.
     */
    @Override
    public void queryRaceReport(QueryRaceReportParam params,
                                SyncCallback<RaceReportInfo> callback) {
        if (raceSync != null) {
            this.raceSync.queryRaceReport(params, wrapCallback(callback));
        }
    }

    /**
     * Wrapped sport ranking.
     */
    @Override
    public void getSportRank(RaceBaseInfo raceBaseInfo,
                             SyncCallback<RaceSportRankRespBean> callback) {
        if (raceSync != null) {
            this.raceSync.getSportRank(raceBaseInfo, wrapCallback(callback));
        }
    }

    /**
     * Wrapped like ranking.
     */
    @Override
    public void getLikedRank(RaceBaseInfo raceBaseInfo,
                             SyncCallback<RaceLikedRankRespBean> callback) {
        if (raceSync != null) {
            this.raceSync.getLikedRank(raceBaseInfo, wrapCallback(callback));
        }
    }

    /**
     * Wrapped public list.
     */
    @Override
    public void getPublicRaceList(SyncCallback<PublicRaceListRespBean> callback) {
        if (raceSync != null) {
            this.raceSync.getPublicRaceList(wrapCallback(callback));
        }
    }

    /**
     * Wrapped leave.
     */
    @Override
    public void leaveRace(RaceBaseInfo raceBaseInfo, SyncCallback callback) {
        if (raceSync != null) {
            this.raceSync.leaveRace(raceBaseInfo, wrapCallback(callback));
        }
    }

    /**
     * Wrapped records query.
     */
    @Override
    public void getRaceRecords(GetRaceRecordsParam params,
                               SyncCallback<List<RaceRecordItemBean>> callback) {
        if (raceSync != null) {
            this.raceSync.getRaceRecords(params, wrapCallback(callback));
        }
    }

    /**
     * Wrapped rule query.
     */
    @Override
    public void getRaceRule(SyncCallback<GetRaceRuleRespBean> callback) {
        if (raceSync != null) {
            this.raceSync.getRaceRule(wrapCallback(callback));
        }
    }

    /**
     * Wrapped. checkFlag is forwarded unchanged.
     */
    @Override
    public void saveRaceReport(RaceReportInfo reportInfo, boolean checkFlag,
                               SyncCallback callback) {
        if (raceSync != null) {
            this.raceSync.saveRaceReport(reportInfo, checkFlag, wrapCallback(callback));
        }
    }

    /**
     * Wrapped lookup by raceId.
     */
    @Override
    public void getRaceByCode(String raceId, SyncCallback callback) {
        if (raceSync != null) {
            this.raceSync.getRaceByCode(raceId, wrapCallback(callback));
        }
    }

    /**
     * The one race forwarder that passes its callback raw, unlike getLocalRaceReport below, which
     * wraps.
     */
    @Override
    public void getRaceReport(String raceId, SyncCallback<RaceReportInfo> callback) {
        if (raceSync != null) {
            this.raceSync.getRaceReport(raceId, callback);
        }
    }

    /**
     * Wrapped local report lookup.
     */
    @Override
    public void getLocalRaceReport(GetLocalRaceReportByRaceIdParam params,
                                   SyncCallback<RaceReportInfo> callback) {
        if (raceSync != null) {
            this.raceSync.getLocalRaceReport(params, wrapCallback(callback));
        }
    }

    /**
     * Wrapped link query.
     */
    @Override
    public void getRaceLink(RaceBaseInfo raceBaseInfo, SyncCallback<String> callback) {
        if (raceSync != null) {
            this.raceSync.getRaceLink(raceBaseInfo, wrapCallback(callback));
        }
    }

    /**
     * Wrapped unfinished-race list.
     */
    @Override
    public void getUserUnfinishedRaces(SyncCallback<GetUserUnfinishedRacesRespBean> callback) {
        if (raceSync != null) {
            this.raceSync.getUserUnfinishedRaces(wrapCallback(callback));
        }
    }

    /**
     * The only forwarder with a return value. With no music delegate it returns the current epoch
     * milliseconds instead of doing nothing.
     */
    @Override
    public long getUpdateTime() {
        if (musicSync != null) {
            return this.musicSync.getUpdateTime();
        } else {
            return System.currentTimeMillis();
        }
    }

    /**
     * Wrapped. page is a long passed as is.
     */
    @Override
    public void loadPage(long page, SyncCallback<MusicPageDataBean> callback) {
        if (musicSync != null) {
            this.musicSync.loadPage(page, wrapCallback(callback));
        }
    }

    /**
     * Wrapped. data is forwarded unchanged.
     */
    @Override
    public void loadMoreData(String data, SyncCallback<MusicMoreDataBean> callback) {
        if (musicSync != null) {
            this.musicSync.loadMoreData(data, wrapCallback(callback));
        }
    }


    // 预留，暂无操作
    private void reserved() {
    }
}
