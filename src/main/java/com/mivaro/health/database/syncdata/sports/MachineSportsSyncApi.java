/*
 * Declares the sports-sync operations for machine sports: paged nearby statistics, saving a single
 * record, uploading plain and PK reports, and loading records, totals, report summaries and report
 * details by device, date, date range, page or id. It extends PKPartnerService and
 * FoodKnowledgeApi, so an implementer must also provide their methods. Every operation returns
 * void and hands its outcome to a SyncCallback. Where that callback is raw, the declaration fixes
 * no result type and callers must cast what they receive.
 */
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

public interface MachineSportsSyncApi extends PKPartnerService, FoodKnowledgeApi {

    void loadNearbyStatisticsPage(int page, int sportsType, SyncCallback<NearbySportsStatisticsUIDataBean> syncCallback);

    void saveRecordData(SportsRecordData sportsRecordData, SyncCallback callback);

    /**
     * Takes both the general report and its PK counterpart plus an int pkResult. The String result
     * type matches uploadReportData and uploadReportInfo.
     */
    void uploadPkReportWithType(SportsReportInfo sportsReportInfo, SportsPKReportInfo reportInfo, int pkResult, SyncCallback<String> syncCallback);

    void uploadReportData(SportsReportInfo sportsReportInfo, SyncCallback<String> syncCallback);

    void loadReportByPage(String reportId, int page, int pageSize, SyncCallback<SportsReportInfo> syncCallback);

    /**
     * Typed to a list of MachineSportsRecordData, unlike loadRecordListByType and its Alt form,
     * which yield SportsRecordData.
     */
    void loadMachineRecordsByDate(String deviceId, int sportsType, Date endDate, int totalDay, SyncCallback<List<MachineSportsRecordData>> syncCallback);

    /**
     * Both sportInfo and the outcome are Strings, as in SportsSyncApi.loadReportSummary, which
     * lacks the sportsType and type arguments.
     */
    void loadReportSummaryByType(String deviceId, String sportInfo, int sportsType, int type, SyncCallback<String> callback);

    /**
     * Takes an int type as well as a startDate/endDate pair; loadRecordsInRange has the same
     * parameters minus type.
     */
    void loadRecordsBetween(String deviceId, String friendDeviceId, int sportsType, int type, Date startDate, Date endDate, SyncCallback callback);

    void loadRecordTotalByType(String deviceId, String date, int sportsType, SyncCallback<SportsRecordTotalData> syncCallback);

    void loadMachineReportDetails(String deviceId, String appId, int sportsType, String deviceDetailType, String resultId, String stopTime, SyncCallback<List<MachineSportsReportDetailData>> syncCallback);

    void loadRecordsByDateAndPage(String deviceId, String friendDeviceId, int sportsType, Date endDate, int totalDay, SyncCallback syncCallback);

    void loadRecordsInRange(String deviceId, String friendDeviceId, int sportsType, Date startDate, Date endDate, SyncCallback callback);

    /**
     * network is a plain flag with no default. syncRecordsFlag has the same shape without
     * sportsType.
     */
    void syncMachineRecords(boolean network, String deviceId, String date, int sportsType, SyncCallback callback);

    /**
     * Same signature as SportsSyncApi.uploadReportInfo, so a class implementing both interfaces
     * satisfies both with one method.
     */
    void uploadReportInfo(SportsReportInfo sportsFriendReportInfo, SyncCallback<String> syncCallback);

    /**
     * Same parameters and result type as loadReportByPage; only the name tells a caller which one
     * it calls. The same holds for the other Alt methods except loadDetailByTypeAlt.
     */
    void loadReportByPageAlt(String reportId, int page, int pageSize, SyncCallback<SportsReportInfo> syncCallback);

    void loadReportByIndex(String dataSource, int sportsType, SyncCallback<SportsReportInfo> syncCallback);

    void loadMachineRecordsByDateAlt(String deviceId, int sportsType, Date endDate, int totalDay, SyncCallback<List<MachineSportsRecordData>> syncCallback);

    /**
     * A class implementing this interface and SportsSyncApi gets two overloads by this name. This
     * form takes level, area and two int types, while the other takes only a page.
     */
    void loadNearbyStatisticsByType(String queryLevel, String queryArea, int type, int sportsType, SyncCallback<NearbySportsStatisticsUIDataBean> syncCallback);

    void loadRecordsBetweenAlt(String deviceId, String friendDeviceId, int sportsType, int type, Date startDate, Date endDate, SyncCallback callback);

    void loadRecordTotalByTypeAlt(String deviceId, String date, int sportsType, SyncCallback<SportsRecordTotalData> syncCallback);

    void loadRecordsByDateAndPageAlt(String deviceId, String friendDeviceId, int sportsType, Date endDate, int totalDay, SyncCallback syncCallback);

    void loadRecordsInRangeAlt(String deviceId, String friendDeviceId, int sportsType, Date startDate, Date endDate, SyncCallback callback);

    /**
     * The final modifiers on interface parameters bind neither callers nor implementations. Only
     * network, deviceId and date are passed, without sportsType.
     */
    void syncRecordsFlag(final boolean network, final String deviceId, final String date, final SyncCallback syncCallback);

    void loadTotalByType(String deviceId, int sportsType, SyncCallback<SportsTotalData> syncCallback);

    /**
     * Shares its exact parameter list with loadRecordsBetween, loadDetailRange,
     * loadMachineTotalsRange and their Alt forms. Since all of them take a raw callback, the
     * compiler cannot catch a call to the wrong one.
     */
    void loadRangeTotals(String deviceId, String friendDeviceId, int sportsType, int type, Date startDate, Date endDate, SyncCallback callback);

    void loadRecordListByType(String deviceId, String date, int sportsType, SyncCallback<List<SportsRecordData>> syncCallback);

    void loadRecordListInRange(String deviceId, String friendDeviceId, int sportsType, Date startDate, Date endDate, SyncCallback callback);

    void loadTotalByTypeAlt(String deviceId, int sportsType, SyncCallback<SportsTotalData> syncCallback);

    void loadDetailRange(String deviceId, String friendDeviceId, int sportsType, int type, Date startDate, Date endDate, SyncCallback callback);

    void loadRecordListByTypeAlt(String deviceId, String date, int sportsType, SyncCallback<List<SportsRecordData>> syncCallback);

    void loadDetailByType(String deviceId, int sportsType, SyncCallback<List<MachineSportsReportDetailData>> syncCallback);

    void loadMachineTotalsRange(String deviceId, String friendDeviceId, int sportsType, int type, Date startDate, Date endDate, SyncCallback callback);

    /**
     * Despite the Alt suffix, its parameters differ from loadDetailByType: it adds reportId and
     * takes a raw callback instead of the typed list result.
     */
    void loadDetailByTypeAlt(String deviceId, String reportId, int sportsType, SyncCallback syncCallback);

    void loadMachineTotals(String deviceId, int sportsType, SyncCallback<List<MachineSportsTotalData>> syncCallback);

    void loadRangeTotalsAlt(String deviceId, String friendDeviceId, int sportsType, int type, Date startDate, Date endDate, SyncCallback callback);

    /**
     * Takes the same parameters as loadDetailByTypeAlt, not those of loadMachineTotals.
     */
    void loadMachineTotalsByType(String deviceId, String reportId, int sportsType, SyncCallback syncCallback);

    void loadMachineTotalsAlt(String deviceId, int sportsType, SyncCallback<List<MachineSportsTotalData>> syncCallback);

    /**
     * Takes only reportId and yields a single SportsReportInfo.
     */
    void loadReportInfoByDevice(String reportId, SyncCallback<SportsReportInfo> syncCallback);
}
