package com.mivaro.health.database.syncdata.sports;

import com.mivaro.health.database.bean.sports.NearbySportsStatisticsUIDataBean;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.daoentity.sports.SportsRecordTotalData;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sports.SportsTotalData;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsRecordData;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsReportDetailData;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsTotalData;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.sports.food.FoodKnowledgeApi;
import com.mivaro.health.database.syncdata.pk.PKPartnerService;

import java.util.Date;
import java.util.List;

/**
 * Machine sports sync contract. Most methods add a sportsType argument so one implementation can
 * serve several sport kinds, and most come in a local and a FromNet pair. It also inherits
 * PKPartnerService and FoodKnowledgeApi, so implementers must provide those methods as well.
 */
public interface MachineSportsSyncApi extends PKPartnerService, FoodKnowledgeApi {

    void loadNearbyStatisticsPageByType(int page, int sportsType, SyncCallback<NearbySportsStatisticsUIDataBean> syncCallback);

    void saveMachineRecord(SportsRecordData sportsRecordData, SyncCallback callback);

    /**
     * Same as uploadPkReport plus a separate pkResult; the result is passed as a plain int next to
     * the report objects.
     */
    void uploadPkReportByType(SportsReportInfo sportsReportInfo, SportsPKReportInfo reportInfo, int pkResult, SyncCallback<String> syncCallback);

    void uploadMachineReport(SportsReportInfo sportsReportInfo, SyncCallback<String> syncCallback);

    void loadReportPage(String reportId, int page, int pageSize, SyncCallback<SportsReportInfo> syncCallback);

    void loadMachineRecordsByDate(String deviceId, int sportsType, Date endDate, int totalDay, SyncCallback<List<MachineSportsRecordData>> syncCallback);

    void loadReportSummaryByType(String deviceId, String sportInfo, int sportsType, int type, SyncCallback<String> callback);

    /**
     * The InRange variants take an extra type argument besides startDate and endDate; the Between
     * variants take only the two dates.
     */
    void loadRecordsInRange(String deviceId, String friendDeviceId, int sportsType, int type, Date startDate, Date endDate, SyncCallback callback);

    void loadRecordTotalByType(String deviceId, String date, int sportsType, SyncCallback<SportsRecordTotalData> syncCallback);

    /**
     * Same arguments as MachineSportsApi.loadReportFromNet, with sportsType inserted after appId.
     */
    void loadReportFromNetByType(String deviceId, String appId, int sportsType, String deviceDetailType, String resultId, String stopTime, SyncCallback<List<MachineSportsReportDetailData>> syncCallback);

    /**
     * Takes endDate plus totalDay rather than a start and an end date.
     */
    void loadRecordsByDateAndType(String deviceId, String friendDeviceId, int sportsType, Date endDate, int totalDay, SyncCallback syncCallback);

    void loadRecordsBetween(String deviceId, String friendDeviceId, int sportsType, Date startDate, Date endDate, SyncCallback callback);

    void syncRecordsByType(boolean network, String deviceId, String date, int sportsType, SyncCallback callback);

    void uploadFriendReport(SportsReportInfo sportsFriendReportInfo, SyncCallback<String> syncCallback);

    void loadReportPageFromNet(String reportId, int page, int pageSize, SyncCallback<SportsReportInfo> syncCallback);

    void loadReportByType(String dataSource, int sportsType, SyncCallback<SportsReportInfo> syncCallback);

    void loadMachineRecordsByDateFromNet(String deviceId, int sportsType, Date endDate, int totalDay, SyncCallback<List<MachineSportsRecordData>> syncCallback);

    void loadNearbyStatisticsByType(String queryLevel, String queryArea, int type, int sportsType, SyncCallback<NearbySportsStatisticsUIDataBean> syncCallback);

    void loadRecordsInRangeFromNet(String deviceId, String friendDeviceId, int sportsType, int type, Date startDate, Date endDate, SyncCallback callback);

    void loadRecordTotalByTypeFromNet(String deviceId, String date, int sportsType, SyncCallback<SportsRecordTotalData> syncCallback);

    void loadRecordsByDateAndTypeFromNet(String deviceId, String friendDeviceId, int sportsType, Date endDate, int totalDay, SyncCallback syncCallback);

    void loadRecordsBetweenFromNet(String deviceId, String friendDeviceId, int sportsType, Date startDate, Date endDate, SyncCallback callback);

    void syncMachineRecords(final boolean network, final String deviceId, final String date, final SyncCallback syncCallback);

    void loadTotalDataByType(String deviceId, int sportsType, SyncCallback<SportsTotalData> syncCallback);

    void loadReportsInRange(String deviceId, String friendDeviceId, int sportsType, int type, Date startDate, Date endDate, SyncCallback callback);

    void loadRecordListByType(String deviceId, String date, int sportsType, SyncCallback<List<SportsRecordData>> syncCallback);

    void loadReportsBetween(String deviceId, String friendDeviceId, int sportsType, Date startDate, Date endDate, SyncCallback callback);

    void loadTotalDataByTypeFromNet(String deviceId, int sportsType, SyncCallback<SportsTotalData> syncCallback);

    void loadReportsInRangeFromNet(String deviceId, String friendDeviceId, int sportsType, int type, Date startDate, Date endDate, SyncCallback callback);

    void loadRecordListByTypeFromNet(String deviceId, String date, int sportsType, SyncCallback<List<SportsRecordData>> syncCallback);

    /**
     * Delivers a list of detail rows for the device and sportsType, not a single report.
     */
    void loadReportDetailList(String deviceId, int sportsType, SyncCallback<List<MachineSportsReportDetailData>> syncCallback);

    void loadFriendRecordsInRange(String deviceId, String friendDeviceId, int sportsType, int type, Date startDate, Date endDate, SyncCallback callback);

    void loadSportsDetailByType(String deviceId, String reportId, int sportsType, SyncCallback syncCallback);

    /**
     * Delivers a list of MachineSportsTotalData, unlike loadTotalDataByType, which delivers one
     * SportsTotalData.
     */
    void loadMachineTotalDataByType(String deviceId, int sportsType, SyncCallback<List<MachineSportsTotalData>> syncCallback);

    void loadFriendRecordsInRangeFromNet(String deviceId, String friendDeviceId, int sportsType, int type, Date startDate, Date endDate, SyncCallback callback);

    void loadSportsSummaryByType(String deviceId, String reportId, int sportsType, SyncCallback syncCallback);

    void loadMachineTotalDataByTypeFromNet(String deviceId, int sportsType, SyncCallback<List<MachineSportsTotalData>> syncCallback);

    void loadLatestReport(String reportId, SyncCallback<SportsReportInfo> syncCallback);
}
