/*
 * Declares the general sports sync contract: nearby statistics, best-record and summary lookups,
 * report and PK report uploads, record and total loads in database and network variants, saving a
 * record, and fetching a report by PK id, data source or report id. Each method returns void and
 * reports through a SyncCallback.
 */
package com.mivaro.health.database.syncdata.sports;

import com.mivaro.health.database.bean.sports.NearbySportsStatisticsUIDataBean;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.daoentity.sports.SportsRecordTotalData;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sports.SportsTotalData;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;

import java.util.Date;
import java.util.List;

public interface SportsSyncApi {
    /**
     * 查询通用运动排行榜
     */
    void loadNearbyStatistics(String queryLevel, String queryArea, int type, SyncCallback<NearbySportsStatisticsUIDataBean> syncCallback);

    /**
     * Takes only a page number, unlike loadNearbyStatistics, which takes level, area and type.
     */
    void loadNearbyStatisticsByType(int page, SyncCallback<NearbySportsStatisticsUIDataBean> syncCallback);
    /**
     * 获取运动详情通用接口
     */
    void loadMaxDistanceRecord(String deviceId, String reportId, SyncCallback syncCallback);
    /**
     * 获取运动总结通用接口
     */
    void loadMaxTimeRecord(String deviceId, String reportId, SyncCallback syncCallback);
    /**
     * 上传历史数据通用接口
     */
    void uploadReport(SportsReportInfo sportsReportInfo, SyncCallback<String> syncCallback);
    /**
     * 上传PK历史数据通用接口
     */
    void uploadPkReport(SportsReportInfo sportsReportInfo, SportsPKReportInfo pkResultInfo, SyncCallback<String> syncCallback);

    /**
     * sportInfo is passed as a String, and the summary also comes back as a String.
     */
    void loadReportSummary(String deviceId, String sportInfo, SyncCallback<String> syncCallback);

    /**
     * final on interface parameters binds neither callers nor implementers.
     */
    void syncRecords(boolean network, String deviceId, final String date, final SyncCallback callback);

    void loadRecordList(String deviceId, final String date, final SyncCallback<List<SportsRecordData>> syncCallback);

    void loadRecordListFromNet(String deviceId, final String date, final SyncCallback<List<SportsRecordData>> syncCallback);

    /**
     * Same parameters and result type as loadRecordTotal, so deprecation is the only thing
     * separating them at compile time.
     */
    @Deprecated
    void loadRecordTotalFromDb(String deviceId, final String date, final SyncCallback<SportsRecordTotalData> syncCallback);

    void loadRecordTotal(String deviceId, final String date, final SyncCallback<SportsRecordTotalData> syncCallback);

    void loadTotalData(String deviceId, final SyncCallback<SportsTotalData> syncCallback);

    void loadTotalDataFromNet(String deviceId, final SyncCallback<SportsTotalData> syncCallback);

    /**
     * Identical parameter list to loadRecordsByCount; the FromDb suffix is the only difference,
     * and both take a raw callback.
     */
    void loadRecordsByCountFromDb(String deviceId, String friendDeviceId, Date endDate, int totalDay, SyncCallback syncCallback);

    void loadRecordsByCount(String deviceId, String friendDeviceId, Date endDate, int totalDay, SyncCallback syncCallback);

    void saveRecord(SportsRecordData sportsRecordData, SyncCallback syncCallback);

    /**
     * 根据 pk Id 查询最近一条报告
     */
    void loadReportByPk(String pkId, SyncCallback<SportsReportInfo> syncCallback);
    /**
     * 根据 dataSource 查询最近一条报告
     */
    void loadReport(String dataSource, SyncCallback<SportsReportInfo> syncCallback);

    void loadReportInfo(String reportId, SyncCallback<SportsReportInfo> syncCallback);

    /**
     * The same signature appears in MachineSportsSyncApi, so a class implementing both satisfies
     * both with one method.
     */
    void uploadReportInfo(SportsReportInfo sportsReportInfo, SyncCallback<String> syncCallback);
}
