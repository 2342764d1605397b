/*
 * Routes each sports sync, query and upload call to a handler object chosen by sport type and
 * sub-type. The constructor fills four lookup tables: two static string-keyed maps (general sports
 * handlers and PK handlers) whose keys come from buildKey, and two per-instance integer-keyed maps
 * of statistics loaders. Most public methods build a key from their arguments or from the passed
 * record, fetch the handler and forward the call with the caller's callback; when nothing is
 * registered under that key they report failure through doFail. Three range methods skip the
 * tables and call one fixed loader, and two methods start a pending-upload task that is handed
 * this dispatcher. Because the general and PK maps are static, constructing another dispatcher
 * replaces the tables that every instance reads.
 */
package com.mivaro.health.database.syncdata.sports;

import com.mivaro.health.database.bean.sports.NearbySportsStatisticsUIDataBean;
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
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.history.DataResult;
import com.mivaro.health.database.syncdata.history.MonthDataLoader;
import com.mivaro.health.database.syncdata.history.WeekDataLoader;
import com.mivaro.health.database.syncdata.history.WeekDataQuery;
import com.mivaro.health.database.syncdata.history.YearDataLoader;
import com.mivaro.health.database.syncdata.history.YearDataQuery;
import com.mivaro.health.database.syncdata.sports.cache.DefaultSportsSync;
import com.mivaro.health.database.syncdata.sports.api.machine.MachineSportsApi;
import com.mivaro.health.database.syncdata.sports.api.machine.MachineSportsSyncImpl;
import com.mivaro.health.database.syncdata.pk.PKSyncService;
import com.mivaro.health.database.syncdata.sportsstats.SportsStatisticsLoader;
import com.mivaro.health.database.syncdata.sports.food.FoodKnowledgeApi;
import com.mivaro.health.database.syncdata.sports.food.FoodKnowledgeSyncTask;
import com.mivaro.health.database.syncdata.sports.hiking.NearbyStatisticsSyncTask;
import com.mivaro.health.database.syncdata.sports.hiking.SportsStatisticsSyncTask;
import com.mivaro.health.database.syncdata.sports.hiking.SportsWeekStatisticsTask;
import com.mivaro.health.database.syncdata.sports.hiking.SportsYearStatisticsTask;
import com.mivaro.health.database.syncdata.sports.general.SportsDefaultSyncTask;
import com.mivaro.health.database.syncdata.sports.general.SportsReportSyncTask;
import com.mivaro.health.database.syncdata.task.periodic.PeriodicSyncTaskImpl;
import com.mivaro.health.database.syncdata.sports.running.RunningRecordSyncTask;
import com.mivaro.health.database.syncdata.sports.running.RunningReportDownloadTask;
import com.mivaro.health.database.syncdata.sports.running.RunningReportUploadTask;
import com.mivaro.health.database.syncdata.sports.running.RunningWeekDataSyncTask;
import com.mivaro.health.database.syncdata.sports.running.RunningYearDataSyncTask;
import com.mivaro.health.database.syncdata.task.DefaultSyncTask;
import com.mivaro.health.database.syncdata.task.DownloadSyncTask;
import com.mivaro.health.database.syncdata.task.SportsWeekDataSyncTask;
import com.mivaro.health.database.syncdata.task.SportsYearDataSyncTask;
import com.mivaro.health.database.syncdata.task.UploadSyncTask;
import com.mivaro.health.database.syncdata.task.race.DefaultRaceSyncTask;
import com.mivaro.health.database.syncdata.task.race.RaceDownloadTask;
import com.mivaro.health.database.syncdata.task.race.RaceUploadTask;
import com.mivaro.health.database.sports.SyncPendingSportsTask;
import com.mivaro.health.database.sync.task.UploadPendingPkTask;
import com.mivaro.health.httplib.bean.sports.pk.PKSelectablePartnerInfoRespBean;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements MachineSportsSyncApi purely by delegation: apart from the type-3 branches and the two
 * pending-task starters, each method only picks a handler and forwards its arguments.
 */
public class SportsSyncDispatcher implements MachineSportsSyncApi {
    //跑步类型和请求类型的对应关系
    private static HashMap<String, SportsSyncApi> sportHandlers;
    //跑团跑步类型和请求类型的对应关系
    private static HashMap<String, PKSyncService> pkHandlers;
    //按类型查询统计数据的处理对象
    private HashMap<Integer, SportsStatisticsLoader> recordHandlersByType;
    /**
     * Uses the same integer keys as recordHandlersByType (0, 1, 2, 4 and 5) but maps them to a
     * second set of loaders. loadRangeTotals and loadRecordListInRange read this map, and the
     * other keyed range lookups read recordHandlersByType. Neither map has key 3, so type 3 always
     * takes the fail branch there.
     */
    private HashMap<Integer, SportsStatisticsLoader> reportHandlersByType;

    /**
     * 利用对象继承实现策略模式
     */
    private SportsSyncApi sportsReportHandler = new DownloadSyncTask();
    /**
     * Each handler field is created once per dispatcher and its reference is stored into a map by
     * initHandlers. Reassigning a field after construction would not change the map entry that the
     * public methods use. This one is stored under "1&10002".
     */
    private SportsSyncApi sportsSummaryHandler = new UploadSyncTask();
    /**
     * Stored under "1&0". It is the default for type 1 and the fixed target of
     * loadReportInfoByDevice.
     */
    private SportsSyncApi sportsDataHandler = new DefaultSyncTask();
    /**
     * Stored under "2&10001".
     */
    private SportsSyncApi sportsTotalHandler = new RunningReportDownloadTask();
    /**
     * Stored under "2&10002".
     */
    private SportsSyncApi sportsRecordHandler = new RunningReportUploadTask();
    /**
     * Stored under "2&0", so it is reached by every type-2 lookup that builds sub-type 0.
     */
    private SportsSyncApi sportsRecordTotalHandler = new RunningRecordSyncTask();
    /**
     * This is the only type-3 handler ("3&0"). The type-3 branches in loadReportByIndex,
     * loadReportByPage and loadRecordListByTypeAlt cast whatever is stored under this key to
     * MachineSportsSyncImpl.
     */
    private SportsSyncApi sportsSyncHandler = new PeriodicSyncTaskImpl();

    /**
     * Stored under "4&10001" in the general sportHandlers map, not in pkHandlers.
     */
    private SportsSyncApi pkPartnerHandler = new SportsReportSyncTask();
    /**
     * Stored under "4&0", the type-4 default.
     */
    private SportsSyncApi pkReportHandler = new SportsDefaultSyncTask();

    /**
     * Stored under "5&10001".
     */
    private SportsSyncApi machineRecordHandler = new SportsStatisticsSyncTask();
    /**
     * Stored under "5&0". The machine-record methods that cast to MachineSportsApi reach this
     * entry when called with type 5.
     */
    private SportsSyncApi machineTotalHandler = new NearbyStatisticsSyncTask();

    /**
     * Stored under "0&0". It is reached only when a caller actually passes type 0 with sub-type 0,
     * because an unknown key never falls back to this entry.
     */
    private SportsSyncApi defaultSportHandler = new DataResult();

    /**
     * Single food and knowledge handler. The five food and knowledge methods forward to it
     * directly, with no type lookup.
     */
    private FoodKnowledgeApi foodCalorieHandler = new FoodKnowledgeSyncTask();

    /**
     * recordHandlersByType key 2.
     */
    private SportsStatisticsLoader dailyDetailHandler = new RunningWeekDataSyncTask();
    /**
     * reportHandlersByType key 2.
     */
    private SportsStatisticsLoader dailyRecordHandler = new RunningYearDataSyncTask();
    /**
     * recordHandlersByType key 1.
     */
    private SportsStatisticsLoader dailySummaryHandler = new SportsWeekDataSyncTask();
    /**
     * reportHandlersByType key 1.
     */
    private SportsStatisticsLoader dailyTotalHandler = new SportsYearDataSyncTask();

    /**
     * Written with the full package name because the simple name SportsWeekDataSyncTask is already
     * imported from the task package for dailySummaryHandler. Registered at recordHandlersByType
     * key 4.
     */
    private SportsStatisticsLoader rangeDetailHandler = new com.mivaro.health.database.syncdata.sports.general.SportsWeekDataSyncTask();
    /**
     * Fully qualified for the same reason: SportsYearDataSyncTask is imported from the task
     * package for dailyTotalHandler. Registered at reportHandlersByType key 4.
     */
    private SportsStatisticsLoader rangeRecordHandler = new com.mivaro.health.database.syncdata.sports.general.SportsYearDataSyncTask();
    /**
     * recordHandlersByType key 5.
     */
    private SportsStatisticsLoader rangeSummaryHandler = new SportsWeekStatisticsTask();
    /**
     * reportHandlersByType key 5.
     */
    private SportsStatisticsLoader rangeTotalHandler = new SportsYearStatisticsTask();

    /**
     * recordHandlersByType key 0.
     */
    private SportsStatisticsLoader periodDetailHandler = new WeekDataLoader();
    /**
     * reportHandlersByType key 0.
     */
    private SportsStatisticsLoader periodRecordHandler = new YearDataLoader();
    /**
     * Not placed in any map. loadDetailRange calls it directly, whatever sportType is passed.
     */
    private SportsStatisticsLoader periodSummaryHandler = new WeekDataQuery();
    /**
     * Not placed in any map. loadMachineTotalsRange calls it directly.
     */
    private SportsStatisticsLoader periodTotalHandler = new MonthDataLoader();
    /**
     * Not placed in any map. loadRangeTotalsAlt calls it directly.
     */
    private SportsStatisticsLoader periodRangeHandler = new YearDataQuery();

    /**
     * pkHandlers entry "101&10001".
     */
    private PKSyncService pkDataHandler = new RaceDownloadTask();
    /**
     * pkHandlers entry "101&10002".
     */
    private PKSyncService pkRecordHandler = new RaceUploadTask();
    /**
     * pkHandlers entry "101&0". PK methods that build sub-type 0 reach it when called with type
     * 101.
     */
    private PKSyncService pkSummaryHandler = new DefaultRaceSyncTask();
    /**
     * pkHandlers entry "0&0". submitPkResultWithRole never reaches it, because that method diverts
     * type 0 to UploadPendingPkTask before any lookup.
     */
    private PKSyncService pkDefaultHandler = new DefaultSportsSync();

    /**
     * Building the tables here means each new instance recreates the two static maps. The handler
     * objects of the most recently constructed dispatcher are the ones every instance routes
     * through, and the ones getSportHandlers and getPkHandlers expose.
     */
    public SportsSyncDispatcher() {
        initHandlers();
    }

    /**
     * Allocates fresh maps before filling them, so entries from an earlier instance never mix with
     * this one's. Lookups are exact string matches on buildKey output, so a pair that was never
     * registered yields null and sends the caller to its fail branch. For example, "3&10001" has
     * no entry.
     */
    private void initHandlers() {
        //跑步和请求类型的对应关系

        sportHandlers = new HashMap<>();
        // The integer maps belong to this instance, unlike the two static string maps.
        recordHandlersByType = new HashMap<>();
        reportHandlersByType = new HashMap<>();
        pkHandlers = new HashMap<>();

        // Type 1 has three entries: sub-types 10002, 10001 and 0. Methods that always build
        // sub-type 0, such as loadTotalByType and loadRecordListByType, can reach only the "1&0"
        // entry.
        sportHandlers.put(buildKey(1, 10002), sportsSummaryHandler);
        sportHandlers.put(buildKey(1, 10001), sportsReportHandler);
        sportHandlers.put(buildKey(1, 0), sportsDataHandler);

        // Type 2 mirrors type 1 with its own three handlers. Here 10001 maps to sportsTotalHandler
        // and 10002 to sportsRecordHandler.
        sportHandlers.put(buildKey(2, 10001), sportsTotalHandler);
        sportHandlers.put(buildKey(2, 10002), sportsRecordHandler);
        sportHandlers.put(buildKey(2, 0), sportsRecordTotalHandler);

        // Type 3 has only a sub-type 0 entry, so any type-3 call that passes a non-zero sub-type
        // fails.
        sportHandlers.put(buildKey(3, 0), sportsSyncHandler);

        // Types 4 and 5 each register 10001 and 0 only. A lookup with sub-type 10002 fails for
        // them.
        sportHandlers.put(buildKey(4, 10001), pkPartnerHandler);
        sportHandlers.put(buildKey(4, 0), pkReportHandler);

        sportHandlers.put(buildKey(5, 10001), machineRecordHandler);
        sportHandlers.put(buildKey(5, 0), machineTotalHandler);

        // "0&0" is also a key in pkHandlers, but the two maps are separate and hold different
        // handlers.
        sportHandlers.put(buildKey(0, 0), defaultSportHandler);

        // These integer keys are plain statistics type codes, not buildKey strings. Key 3 is
        // absent, so loadRecordsBetween, loadRecordsInRange and their Alt forms fail for type 3.
        recordHandlersByType.put(2, dailyDetailHandler);
        recordHandlersByType.put(1, dailySummaryHandler);
        recordHandlersByType.put(4, rangeDetailHandler);
        recordHandlersByType.put(5, rangeSummaryHandler);
        recordHandlersByType.put(0, periodDetailHandler);

        // These are the same five keys as the map above, filled with the second loader of each
        // pair.
        reportHandlersByType.put(1, dailyTotalHandler);
        reportHandlersByType.put(2, dailyRecordHandler);
        reportHandlersByType.put(4, rangeRecordHandler);
        reportHandlersByType.put(5, rangeTotalHandler);
        reportHandlersByType.put(0, periodRecordHandler);

        //跑团跑步和请求类型的对应关系

        pkHandlers.put(buildKey(101, 10001), pkDataHandler);
        // Apart from "0&0", every PK entry is for type 101. Any other PK type fails its lookup.
        pkHandlers.put(buildKey(101, 10002), pkRecordHandler);
        pkHandlers.put(buildKey(101, 0), pkSummaryHandler);
        pkHandlers.put(buildKey(0, 0), pkDefaultHandler);
    }

    /**
     * Returns the live static map, typed as a raw HashMap, not a copy, so a caller that changes it
     * changes routing for every dispatcher. The value is null until the first dispatcher has been
     * constructed.
     */
    public static HashMap getSportHandlers() {
        return sportHandlers;
    }

    /**
     * Returns the live static PK map. It has the same sharing as getSportHandlers and is likewise
     * null before the first construction.
     */
    public static HashMap getPkHandlers() {
        return pkHandlers;
    }

    /**
     * The key comes from the report's own type and sub-type. For example, type 2 with sub-type
     * 10002 gives "2&10002", which calls sportsRecordHandler.uploadReport. A null reportInfo
     * returns without invoking the callback at all, whereas an unregistered key calls doFail.
     */
    @Override
    public void uploadReportData(SportsReportInfo reportInfo, SyncCallback<String> callback) {
        if (sportHandlers == null || reportInfo == null) {
            return;
        }
        int sportType = reportInfo.getSportType();
        int sportSubType = reportInfo.getSportSubType();
        SportsSyncApi syncTask = sportHandlers.get(buildKey(sportType, sportSubType));
        if (syncTask != null) {
            syncTask.uploadReport(reportInfo, callback);
        } else {
            if (callback != null) {
                // The exception and the message argument carry the same fixed text. Every fail
                // branch in this class sends this same pair.
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Always looks up sub-type 0, so type 1 reaches sportsDataHandler. Type 3 is called through a
     * cast to MachineSportsSyncImpl, and every other type calls loadReportByPk through the
     * SportsSyncApi interface. A missing handler calls doFail.
     */
    @Override
    public void loadReportByIndex(String userId, int sportType, SyncCallback<SportsReportInfo> callback) {
        if (sportHandlers == null) {
            return;
        }
        SportsSyncApi registerTask = sportHandlers.get(buildKey(sportType, 0));

        if (registerTask != null) {
            //类型3的处理对象提供单独的查询实现
            if (sportType == 3) {
                MachineSportsSyncImpl machineSportsSyncTask = (MachineSportsSyncImpl) registerTask;
                machineSportsSyncTask.loadReportByPk(userId, callback);
            } else {
                registerTask.loadReportByPk(userId, callback);
            }
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Follows the same branches as loadReportByIndex but keys on the caller's sub-type as well.
     * The sub-type only selects the handler and is not forwarded. For example, type 1 with
     * sub-type 10001 runs sportsReportHandler.loadReportByPk, while type 3 with any non-zero
     * sub-type finds nothing and fails before reaching the cast.
     */
    @Override
    public void loadReportByPage(String userId, int sportType, int sportSubType, SyncCallback<SportsReportInfo> callback) {
        if (sportHandlers == null) {
            return;
        }
        SportsSyncApi getDataTask = sportHandlers.get(buildKey(sportType, sportSubType));

        if (getDataTask != null) {
            if (sportType == 3) {
                MachineSportsSyncImpl sportsSyncTask = (MachineSportsSyncImpl) getDataTask;
                sportsSyncTask.loadReportByPk(userId, callback);
            } else {
                getDataTask.loadReportByPk(userId, callback);
            }
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Uses the same key construction and null handling as uploadReportData. The only difference is
     * that the handler's uploadReportInfo is called.
     */
    @Override
    public void uploadReportInfo(SportsReportInfo reportInfo, SyncCallback<String> callback) {
        if (sportHandlers == null || reportInfo == null) {
            return;
        }
        int sportType = reportInfo.getSportType();
        int sportSubType = reportInfo.getSportSubType();
        SportsSyncApi getDataTask = sportHandlers.get(buildKey(sportType, sportSubType));
        if (getDataTask != null) {
            getDataTask.uploadReportInfo(reportInfo, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }
    /**
     * Ignores sport type and always uses the "1&0" entry (sportsDataHandler), calling its
     * loadReport with the user id.
     */
    @Override
    public void loadReportInfoByDevice(String userId, SyncCallback<SportsReportInfo> callback) {
        if (sportHandlers == null) {
            return;
        }
        SportsSyncApi getDataTask = sportHandlers.get(buildKey(1, 0));

        if (getDataTask != null) {
            getDataTask.loadReport(userId, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }

        }
    }

    /**
     * Keyed by type and sub-type like loadReportByPage, but it calls loadReportInfo and has no
     * type-3 branch.
     */
    @Override
    public void loadReportByPageAlt(String userId, int sportType, int sportSubType, SyncCallback<SportsReportInfo> callback) {
        if (sportHandlers == null) {
            return;
        }
        SportsSyncApi getDataTask = sportHandlers.get(buildKey(sportType, sportSubType));

        if (getDataTask != null) {
            getDataTask.loadReportInfo(userId, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Takes no type lookup: burn, page and the callback go straight to foodCalorieHandler. A null
     * handler returns without calling back.
     */
    @Override
    public void syncSportsKnowledge(boolean burn, int page, SyncCallback callback) {
        if (foodCalorieHandler != null) {
            foodCalorieHandler.syncSportsKnowledge(burn, page, callback);
        }
    }

    /**
     * Forwards the page number directly to the food handler.
     */
    @Override
    public void querySportsKnowledgeByType(int page, SyncCallback callback) {
        if (foodCalorieHandler != null) {
            foodCalorieHandler.querySportsKnowledgeByType(page, callback);
        }
    }

    /**
     * The sub-type is fixed at 0, so each sport type reaches its default handler. For example,
     * type 2 gives "2&0", which calls sportsRecordTotalHandler.loadTotalData. Type 0 reaches
     * defaultSportHandler.
     */
    @Override
    public void loadTotalByType(String userId, int sportType, SyncCallback<SportsTotalData> callback) {
        if (sportHandlers == null) {
            return;
        }
        SportsSyncApi getSportsTotalTask = sportHandlers.get(buildKey(sportType, 0));
        if (getSportsTotalTask != null) {
            getSportsTotalTask.loadTotalData(userId, callback);
        } else  {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Uses the same lookup as loadTotalByType but calls loadTotalDataFromNet instead of
     * loadTotalData.
     */
    @Override
    public void loadTotalByTypeAlt(String userId, int sportType, SyncCallback<SportsTotalData> callback) {
        if (sportHandlers == null) {
            return;
        }
        SportsSyncApi getSportsTotalTask = sportHandlers.get(buildKey(sportType, 0));
        if (getSportsTotalTask != null) {
            getSportsTotalTask.loadTotalDataFromNet(userId, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Looks up the type's sub-type 0 handler and passes userId and startTime to
     * loadRecordTotalFromDb.
     */
    @Override
    public void loadRecordTotalByType(String userId, String startTime, int sportType, SyncCallback<SportsRecordTotalData> callback) {
        if (sportHandlers == null) {
            return;
        }
        SportsSyncApi getSportsRecordTotalTask = sportHandlers.get(buildKey(sportType, 0));
        if (getSportsRecordTotalTask != null) {
            getSportsRecordTotalTask.loadRecordTotalFromDb(userId, startTime, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Uses the same handler as loadRecordTotalByType but calls loadRecordTotal.
     */
    @Override
    public void loadRecordTotalByTypeAlt(String userId, String startTime, int sportType, SyncCallback<SportsRecordTotalData> callback) {
        if (sportHandlers == null) {
            return;
        }
        SportsSyncApi getSportsRecordTotalTask = sportHandlers.get(buildKey(sportType, 0));
        if (getSportsRecordTotalTask != null) {
            getSportsRecordTotalTask.loadRecordTotal(userId, startTime, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Looks up the type's sub-type 0 handler and forwards userId and startTime to loadRecordList.
     */
    @Override
    public void loadRecordListByType(String userId, String startTime, int sportType, SyncCallback<List<SportsRecordData>> callback) {
        if (sportHandlers == null) {
            return;
        }
        SportsSyncApi getSportsRecordTask = sportHandlers.get(buildKey(sportType, 0));

        if (getSportsRecordTask != null) {
            getSportsRecordTask.loadRecordList(userId, startTime, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Type 3 goes to loadRecordsByMonthFromDb on the MachineSportsSyncImpl. Every other type goes to
     * syncSportsRecords on the registered handler.
     */
    @Override
    public void loadRecordListByTypeAlt(String userId, String startTime, int sportType, SyncCallback<List<SportsRecordData>> callback) {
        if (sportHandlers == null) {
            return;
        }
        SportsSyncApi getSportsRecordTask = sportHandlers.get(buildKey(sportType, 0));

        if (getSportsRecordTask != null) {
            if (sportType == 3) {
                MachineSportsSyncImpl machineSportsSyncTask = (MachineSportsSyncImpl) getSportsRecordTask;
                machineSportsSyncTask.loadRecordsByMonthFromDb(userId, startTime, callback);
            } else {
                // Types other than 3 receive loadRecordListFromNet with the same userId and
                // startTime.
                getSportsRecordTask.loadRecordListFromNet(userId, startTime, callback);
            }
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Forwards to the food handler with no type lookup.
     */
    @Override
    public void syncFoodCalorieDataList(SyncCallback<List<FoodCalorieData>> callback) {
        if (foodCalorieHandler != null) {
            foodCalorieHandler.syncFoodCalorieDataList(callback);
        }
    }

    /**
     * sportsId is forwarded unchanged to the food handler.
     */
    @Override
    public void queryFoodCalorieData(long sportsId, SyncCallback<FoodCalorieData> callback) {
        if (foodCalorieHandler!= null) {
            foodCalorieHandler.queryFoodCalorieData(sportsId, callback);
        }
    }

    /**
     * Forwards to the food handler with no type lookup.
     */
    @Override
    public void queryFoodCalorieDataList(SyncCallback<List<FoodCalorieData>> syncCallback) {
        if (foodCalorieHandler != null) {
            foodCalorieHandler.queryFoodCalorieDataList(syncCallback);
        }
    }

    /**
     * Keyed by both type and sub-type, and passes userId and startTime to the handler's
     * loadReportSummary.
     */
    @Override
    public void loadReportSummaryByType(String userId, String startTime, int sportType, int sportSubType, SyncCallback<String> callback) {
        if (sportHandlers == null) {
            return;
        }
        SportsSyncApi deteteTask = sportHandlers.get(buildKey(sportType, sportSubType));

        if (deteteTask != null) {
            deteteTask.loadReportSummary(userId, startTime, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Does no table lookup. A SyncPendingSportsTask is built with this dispatcher, the finalUpload
     * flag, the user, the start time and the callback, then started with execute2.
     */
    @Override
    public void syncRecordsFlag(boolean finalUpload, String userId, String startTime, SyncCallback callback) {
        new SyncPendingSportsTask(this, finalUpload, userId, startTime, callback).execute2();
    }

    /**
     * Only sportType selects the handler, with sub-type 0. finalUpload, userId and startTime are
     * passed on to syncRecords.
     */
    @Override
    public void syncMachineRecords(boolean finalUpload, String userId, String startTime, int sportType, SyncCallback callback) {
        if (sportHandlers == null) {
            return;
        }
        SportsSyncApi uploadTask = sportHandlers.get(buildKey(sportType, 0));

        if (uploadTask != null) {
            uploadTask.syncRecords(finalUpload, userId, startTime, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * The type is read from the record itself, with sub-type 0. A null record returns silently.
     */
    @Override
    public void saveRecordData(SportsRecordData sportsRecordData, SyncCallback callback) {
        if (sportHandlers == null || sportsRecordData == null) {
            return;
        }
        SportsSyncApi uploadTask = sportHandlers.get(buildKey(sportsRecordData.getSportType(), 0));

        if (uploadTask != null) {
            uploadTask.saveRecord(sportsRecordData, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Looks up recordHandlersByType by the raw sportType, without buildKey. For example, sportType
     * 4 calls rangeDetailHandler.loadStatisticsAsync with both dates and the interval. Types
     * outside 0, 1, 2, 4 and 5 call doFail.
     */
    @Override
    public void loadRecordsBetween(String userId, String startDate, int sportType, int dateInterval, Date value, Date value1, SyncCallback callback) {
        if (recordHandlersByType == null) {
            return;
        }
        SportsStatisticsLoader getStatsDataTask = recordHandlersByType.get(sportType);

        if (getStatsDataTask != null) {
            getStatsDataTask.loadStatisticsAsync(userId, startDate, dateInterval, value, value1, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }

        }
    }

    /**
     * Same map and same loadStatisticsAsync call as loadRecordsBetween.
     */
    @Override
    public void loadRecordsBetweenAlt(String userId, String startDate, int sportType, int dateInterval, Date value, Date value1, SyncCallback callback) {
        if (recordHandlersByType == null) {
            return;
        }
        SportsStatisticsLoader getStatsDataTask = recordHandlersByType.get(sportType);

        if (getStatsDataTask != null) {
            getStatsDataTask.loadStatisticsAsync(userId, startDate, dateInterval, value, value1, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Reads reportHandlersByType instead of recordHandlersByType. For example, sportType 1 calls
     * dailyTotalHandler.loadStatisticsAsync.
     */
    @Override
    public void loadRangeTotals(String userId, String startDate, int sportType, int dateInterval, Date value, Date value1, SyncCallback callback) {
        if (reportHandlersByType == null) {
            return;
        }
        SportsStatisticsLoader getStatsDataTask = reportHandlersByType.get(sportType);

        if (getStatsDataTask != null) {
            getStatsDataTask.loadStatisticsAsync(userId, startDate, dateInterval, value, value1, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * The range variants call loadStatistics and take no dateInterval. The two Date
     * arguments are passed in the order given.
     */
    @Override
    public void loadRecordsInRange(String userId, String startDate, int sportType, Date value, Date value1, SyncCallback callback) {
        if (recordHandlersByType == null) {
            return;
        }
        SportsStatisticsLoader getStatsDataTask = recordHandlersByType.get(sportType);
        if (getStatsDataTask != null) {
            getStatsDataTask.loadStatistics(userId, startDate, value, value1, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Same map and same loadStatistics call as loadRecordsInRange.
     */
    @Override
    public void loadRecordsInRangeAlt(String userId, String startDate, int sportType, Date value, Date value1, SyncCallback callback) {
        if (recordHandlersByType == null) {
            return;
        }
        SportsStatisticsLoader getStatsDataTask = recordHandlersByType.get(sportType);
        if (getStatsDataTask != null) {
            getStatsDataTask.loadStatistics(userId, startDate, value, value1, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Uses reportHandlersByType with loadStatistics and no interval. For example, sportType 5
     * calls rangeTotalHandler.
     */
    @Override
    public void loadRecordListInRange(String userId, String startDate, int sportType, Date value, Date value1, SyncCallback callback) {
        if (reportHandlersByType == null) {
            return;
        }
        SportsStatisticsLoader getStatsDataTask = reportHandlersByType.get(sportType);
        if (getStatsDataTask != null) {
            getStatsDataTask.loadStatistics(userId, startDate, value, value1, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Looks up the type's default handler and calls loadRecordsByCountFromDb with userId,
     * startTime, date1 and dateInterval in that order. This differs from the parameter order of
     * this method.
     */
    @Override
    public void loadRecordsByDateAndPage(String userId, String startTime, int sportType, Date date1, int dateInterval, SyncCallback callback) {
        if (sportHandlers == null) {
            return;
        }
        SportsSyncApi getSportsDetailTask = sportHandlers.get(buildKey(sportType, 0));
        if (getSportsDetailTask != null) {
            getSportsDetailTask.loadRecordsByCountFromDb(userId, startTime, date1, dateInterval, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Uses the same lookup and argument order as loadRecordsByDateAndPage but calls
     * loadRecordsByCount.
     */
    @Override
    public void loadRecordsByDateAndPageAlt(String userId, String startTime, int sportType, Date date1, int dateInterval, SyncCallback callback) {
        if (sportHandlers == null) {
            return;
        }
        SportsSyncApi getSportsDetailTask = sportHandlers.get(buildKey(sportType, 0));
        if (getSportsDetailTask != null) {
            getSportsDetailTask.loadRecordsByCount(userId, startTime, date1, dateInterval, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Forwards userId and startTime to the type's default handler's loadMaxDistanceRecord.
     */
    @Override
    public void loadDetailByTypeAlt(String userId, String startTime, int sportType, SyncCallback callback) {
        if (sportHandlers == null) {
            return;
        }
        SportsSyncApi getSportsDetailTask = sportHandlers.get(buildKey(sportType, 0));
        if (getSportsDetailTask != null) {
            getSportsDetailTask.loadMaxDistanceRecord(userId, startTime, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Forwards userId and startTime to loadMaxTimeRecord on the type's sub-type 0 handler.
     */
    @Override
    public void loadMachineTotalsByType(String userId, String startTime, int sportType, SyncCallback callback) {
        if (sportHandlers == null) {
            return;
        }
        SportsSyncApi getSportsDetailTask = sportHandlers.get(buildKey(sportType, 0));
        if (getSportsDetailTask != null) {
            getSportsDetailTask.loadMaxTimeRecord(userId, startTime, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * sportType plays no part in routing. Every call goes to
     * periodSummaryHandler.loadStatisticsAsync with the remaining arguments.
     */
    @Override
    public void loadDetailRange(String userId, String startDate, int sportType, int dateInterval, Date value, Date value1, SyncCallback callback) {
        if (periodSummaryHandler == null) {
            return;
        }
        periodSummaryHandler.loadStatisticsAsync(userId, startDate, dateInterval, value, value1, callback);
    }

    /**
     * Always calls periodTotalHandler, whatever sportType is.
     */
    @Override
    public void loadMachineTotalsRange(String userId, String startDate, int sportType, int dateInterval, Date value, Date value1, SyncCallback callback) {
        if (periodTotalHandler == null) {
            return;
        }
        periodTotalHandler.loadStatisticsAsync(userId, startDate, dateInterval, value, value1, callback);
    }

    /**
     * Always calls periodRangeHandler, whatever sportType is.
     */
    @Override
    public void loadRangeTotalsAlt(String userId, String startDate, int sportType, int dateInterval, Date value, Date value1, SyncCallback callback) {
        if (periodRangeHandler == null) {
            return;
        }
        periodRangeHandler.loadStatisticsAsync(userId, startDate, dateInterval, value, value1, callback);
    }

    /**
     * Routes through the general sportHandlers map, not pkHandlers, using the type and sub-type
     * stored in reportInfo, so the sportType argument does not affect routing. For example, type 4
     * with sub-type 10001 calls pkPartnerHandler.uploadPkReport with both report objects.
     */
    @Override
    public void uploadPkReportWithType(SportsReportInfo reportInfo, SportsPKReportInfo pkReportInfo, int sportType, SyncCallback<String> callback) {
        if (reportInfo == null) {
            return;
        }
        int sportSubType = reportInfo.getSportSubType();
        int runningType = reportInfo.getSportType();
        SportsSyncApi uploadPKTask = sportHandlers.get(buildKey(runningType, sportSubType));

        if (uploadPKTask != null) {
            uploadPKTask.uploadPkReport(reportInfo, pkReportInfo, callback);
        } else  {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Looks up pkHandlers with sub-type 0. Type 101 gives "101&0", which is pkSummaryHandler, and
     * type 0 gives pkDefaultHandler. Any other type fails.
     */
    @Override
    public void fetchPartnersByRole(int sportType, String userId, SyncCallback<List<PKSelectablePartnerInfoRespBean>> callback) {
        if (pkHandlers == null) {
            return;
        }
        PKSyncService getPKPartnerInfoTask = pkHandlers.get(buildKey(sportType, 0));
        if (getPKPartnerInfoTask != null) {
            getPKPartnerInfoTask.fetchSelectablePartners(userId, callback);
        } else  {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Uses the sub-type 0 PK handler and calls its submitPkReport with teamLeaderId and
     * isSendFlag.
     */
    @Override
    public void fetchPkReportByStatus(String teamLeaderId, int sportType, boolean isSendFlag, SyncCallback<SportsPKReportInfo> callback) {
        if (pkHandlers == null) {
            return;
        }
        PKSyncService getPKReportInfoTask = pkHandlers.get(buildKey(sportType, 0));
        if (getPKReportInfoTask != null) {
            getPKReportInfoTask.submitPkReport(teamLeaderId, isSendFlag, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Uses the sub-type 0 PK handler and calls getPkReportInfoFromDb with the user id.
     */
    @Override
    public void fetchPkReportDetail(String userId, int sportType, SyncCallback<SportsPKReportInfo> callback) {
        if (pkHandlers == null) {
            return;
        }
        PKSyncService getPKReportInfoTask = pkHandlers.get(buildKey(sportType, 0));
        if (getPKReportInfoTask != null) {
            getPKReportInfoTask.getPkReportInfoFromDb(userId, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * The key comes from the PK report's own type and sub-type, so the sportType argument is not
     * used. For example, 101 with 10002 calls pkRecordHandler.uploadPkReportInfo. A null report
     * returns without calling back.
     */
    @Override
    public void uploadPkReportInfoWithRole(SportsPKReportInfo sportsPKReportInfo, int sportType, SyncCallback callback) {
        if (pkHandlers == null || sportsPKReportInfo == null) {
            return;
        }
        PKSyncService deletePKTask = pkHandlers.get(buildKey(sportsPKReportInfo.getSportType(), sportsPKReportInfo.getSportSubType()));
        if (deletePKTask != null) {
            deletePKTask.uploadPkReportInfo(sportsPKReportInfo, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Uses the same key derivation as uploadPkReportInfoWithRole but calls updatePkReportInfo on
     * the handler.
     */
    @Override
    public void uploadPkReport(SportsPKReportInfo sportsPKReportInfo, SyncCallback callback) {
        if (pkHandlers == null || sportsPKReportInfo == null) {
            return;
        }
        int sportType = sportsPKReportInfo.getSportType();
        int sportSubType = sportsPKReportInfo.getSportSubType();
        PKSyncService uploadPKTask = pkHandlers.get(buildKey(sportType, sportSubType));
        if (uploadPKTask != null) {
            uploadPKTask.updatePkReportInfo(sportsPKReportInfo, callback);
        } else  {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Type 0 is handled before any lookup: it starts an UploadPendingPkTask that is given this
     * dispatcher, onlyUpload, the user and the callback. Other types call submitPkResult on their
     * sub-type 0 PK handler.
     */
    @Override
    public void submitPkResultWithRole(boolean onlyUpload, String userId, int sportType, SyncCallback callback) {
        if (pkHandlers == null) {
            return;
        }
        if (sportType == 0) {
            new UploadPendingPkTask(this, onlyUpload, userId, callback).execute2();
        } else {
            PKSyncService uploadPKTask = pkHandlers.get(buildKey(sportType, 0));
            if (uploadPKTask != null) {
                uploadPKTask.submitPkResult(onlyUpload, userId, callback);
            } else  {
                if (callback != null) {
                    callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                            "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
                }
            }
        }
    }

    /**
     * Uses the sub-type 0 PK handler and calls fetchPkDetailFromNet.
     */
    @Override
    public void fetchPkStatus(String userId, int sportType, SyncCallback callback) {
        if (pkHandlers == null) {
            return;
        }
        PKSyncService deletePKTask = pkHandlers.get(buildKey(sportType, 0));
        if (deletePKTask != null) {
            deletePKTask.fetchPkDetailFromNet(userId, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * pageNumber, startTime and pageSize are forwarded to fetchPkRecordDatas in that order, which
     * differs from this method's parameter order.
     */
    @Override
    public void fetchPkRecordDatasByRole(String userId, int pageNumber, int sportType, String startTime,
                  int pageSize, SyncCallback<List<SportsPKRecordData>> callback) {
        if (pkHandlers == null) {
            return;
        }
        PKSyncService getPKRecordTask = pkHandlers.get(buildKey(sportType, 0));
        if (getPKRecordTask != null) {
            getPKRecordTask.fetchPkRecordDatas(userId, pageNumber, startTime, pageSize, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Uses the sub-type 0 PK handler and passes orderId and orderStatus to
     * loadPkRecordDatasFromDb.
     */
    @Override
    public void fetchPkRecordsPage(String orderId, int orderStatus, int sportType, SyncCallback<List<SportsPKRecordData>> callback) {
        if (pkHandlers == null) {
            return;
        }
        PKSyncService getPKRecordTask = pkHandlers.get(buildKey(sportType, 0));
        if (getPKRecordTask != null) {
            getPKRecordTask.loadPkRecordDatasFromDb(orderId, orderStatus, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Casts the map entry to MachineSportsApi. Casting a missing entry yields null, so an
     * unregistered type still reaches the doFail branch.
     */
    @Override
    public void loadMachineRecordsByDate(String userId, int sportType, Date minEndTime, int limit, SyncCallback<List<MachineSportsRecordData>> callback) {
        if (sportHandlers == null) {
            return;
        }
        MachineSportsApi getMachineSportsRecordTask = (MachineSportsApi) sportHandlers.get(buildKey(sportType, 0));
        if (getMachineSportsRecordTask != null) {
            getMachineSportsRecordTask.loadRecordsByDate(userId, minEndTime, limit, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Uses the same cast and lookup as loadMachineRecordsByDate but calls
     * loadRecordsByDateFromNet.
     */
    @Override
    public void loadMachineRecordsByDateAlt(String userId, int sportType, Date minEndTime, int limit, SyncCallback<List<MachineSportsRecordData>> callback) {
        if (sportHandlers == null) {
            return;
        }
        MachineSportsApi getMachineSportsRecordTask = (MachineSportsApi) sportHandlers.get(buildKey(sportType, 0));
        if (getMachineSportsRecordTask != null) {
            getMachineSportsRecordTask.loadRecordsByDateFromNet(userId, minEndTime, limit, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Casts the type's sub-type 0 handler to MachineSportsApi and calls loadReportDetailFromDb.
     */
    @Override
    public void loadDetailByType(String userId, int sportType, SyncCallback<List<MachineSportsReportDetailData>> callback) {
        if (sportHandlers == null) {
            return;
        }
        MachineSportsApi getMachineSportsReportDetailTask = (MachineSportsApi) sportHandlers.get(buildKey(sportType, 0));
        if (getMachineSportsReportDetailTask != null) {
            getMachineSportsReportDetailTask.loadReportDetailFromDb(userId, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Uses the same cast as loadDetailByType. deviceCode, startDate, weeks and months are passed
     * to loadReportFromNet in that order.
     */
    @Override
    public void loadMachineReportDetails(String userId, String deviceCode, int sportType, String startDate, String weeks, String months, SyncCallback<List<MachineSportsReportDetailData>> callback) {
        if (sportHandlers == null) {
            return;
        }
        MachineSportsApi getMachineSportsReportDetailTask = (MachineSportsApi) sportHandlers.get(buildKey(sportType, 0));
        if (getMachineSportsReportDetailTask != null) {
            getMachineSportsReportDetailTask.loadReportFromNet(userId, deviceCode, startDate, weeks, months, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Casts to MachineSportsApi and reads machine totals through loadMachineTotalDataFromDb.
     */
    @Override
    public void loadMachineTotals(String userId, int sportType, SyncCallback<List<MachineSportsTotalData>> callback) {
        if (sportHandlers == null) {
            return;
        }
        MachineSportsApi getMachineSportsTotalTask = (MachineSportsApi) sportHandlers.get(buildKey(sportType, 0));
        if (getMachineSportsTotalTask != null) {
            getMachineSportsTotalTask.loadMachineTotalDataFromDb(userId, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Uses the same cast and lookup as loadMachineTotals but calls loadMachineTotalDataFromNet.
     */
    @Override
    public void loadMachineTotalsAlt(String userId, int sportType, SyncCallback<List<MachineSportsTotalData>> callback) {
        if (sportHandlers == null) {
            return;
        }
        MachineSportsApi getMachineSportsTotalTask = (MachineSportsApi) sportHandlers.get(buildKey(sportType, 0));
        if (getMachineSportsTotalTask != null) {
            getMachineSportsTotalTask.loadMachineTotalDataFromNet(userId, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * The key is built from dayStatType rather than a sport type, with sub-type 0. latestDay is
     * forwarded to the handler's loadNearbyStatisticsByType.
     */
    @Override
    public void loadNearbyStatisticsPage(int latestDay, int dayStatType, SyncCallback<NearbySportsStatisticsUIDataBean> callback) {
        if (sportHandlers == null) {
            return;
        }
        SportsSyncApi getNearbyStatisticsTask = sportHandlers.get(buildKey(dayStatType, 0));
        if (getNearbyStatisticsTask != null) {
            getNearbyStatisticsTask.loadNearbyStatisticsByType(latestDay, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    /**
     * Uses the same dayStatType key as loadNearbyStatisticsPage, and forwards userId, deviceCode
     * and latestDay to loadNearbyStatistics.
     */
    @Override
    public void loadNearbyStatisticsByType(String userId, String deviceCode, int latestDay, int dayStatType, SyncCallback<NearbySportsStatisticsUIDataBean> callback) {
        if (sportHandlers == null) {
            return;
        }
        SportsSyncApi getNearbyStatisticsTask = sportHandlers.get(buildKey(dayStatType, 0));
        if (getNearbyStatisticsTask != null) {
            getNearbyStatisticsTask.loadNearbyStatistics(userId, deviceCode, latestDay, callback);
        } else {
            if (callback != null) {
                callback.doFail(new Exception("\u53c2\u6570\u53ef\u80fd\u9519\u8bef"),
                        "\u53c2\u6570\u53ef\u80fd\u9519\u8bef");
            }
        }
    }

    //由运动类型和子类型拼接映射表的键
    public String buildKey (int runningType, int requestType) {
        // Joins the two numbers with "&", so (101, 10002) becomes "101&10002". Because "&" never
        // appears in an int's decimal form, distinct pairs always give distinct keys.
        return runningType + "&" + requestType;
    }
}
