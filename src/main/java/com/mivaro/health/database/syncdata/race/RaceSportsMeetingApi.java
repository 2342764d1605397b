/*
 * Declares the race (sports meeting) operations: creating, editing, cancelling and controlling a
 * race, signing up and leaving, ranks, race reports, race lists and rules, and likes. Every method
 * returns void and delivers its outcome through a SyncCallback argument, so callers must read
 * results in the callback rather than from the call. Callbacks typed with a bean fix the result
 * type. The raw SyncCallback parameters (cancel, update, signup, save report, control, leave,
 * lookup by code) leave the delivered type to each implementation. Most requests take a
 * RaceBaseInfo or a dedicated param bean identifying the race.
 */
package com.mivaro.health.database.syncdata.race;

import com.mivaro.health.database.bean.sportsmeeting.ControlRaceParam;
import com.mivaro.health.database.bean.sportsmeeting.GetLocalRaceReportByRaceIdParam;
import com.mivaro.health.database.bean.sportsmeeting.GetRaceRecordsParam;
import com.mivaro.health.database.bean.sportsmeeting.LikeParam;
import com.mivaro.health.database.bean.sportsmeeting.QueryRaceReportParam;
import com.mivaro.health.database.bean.sportsmeeting.RaceBaseInfo;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoBean;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.database.bean.sportsmeeting.SignupForRaceParam;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.httplib.bean.sportsmeeting.CreateRaceRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.GetJoinedPlayerInfoListRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.GetRaceRuleRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.GetUserUnfinishedRacesRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.PublicRaceListRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceLikeRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceLikedRankRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceRecordItemBean;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceSportRankRespBean;

import java.util.List;

public interface RaceSportsMeetingApi {

    //获取赛事信息
    void getRaceInfoWithState(RaceBaseInfo bean, SyncCallback<RaceInfoWithStateBean> callback);

    //创建赛事
    void createRace(RaceInfoBean bean, SyncCallback<CreateRaceRespBean> callback);

    //取消赛事
    void cancelRace(RaceBaseInfo bean, SyncCallback sync);

    //修改赛事信息
    void updateRaceInfo(RaceInfoBean raceInfoBean, final SyncCallback sync);

    //报名参加赛事
    void signupForRace(SignupForRaceParam signupForRaceParam, final SyncCallback sync);

    //已报名用户列表
    void getJoinedPlayerInfoList(RaceBaseInfo bean, SyncCallback<GetJoinedPlayerInfoListRespBean> callback);

    /**
     * Delivers the race's ranking as a RaceSportRankRespBean for the race named in bean.
     */
    void getSportRank(RaceBaseInfo bean, SyncCallback<RaceSportRankRespBean> callback);

    /**
     * Delivers the race's like-based ranking as a RaceLikedRankRespBean for the race named in
     * bean.
     */
    void getLikedRank(RaceBaseInfo bean, SyncCallback<RaceLikedRankRespBean> callback);

    //提交赛事报告
    void saveRaceReport(RaceReportInfo raceReportInfo, boolean b, SyncCallback sync);

    //控制赛事
    void controlRace(ControlRaceParam controlRaceParam, SyncCallback signCallback);

    //退出赛事
    void leaveRace(RaceBaseInfo bean, SyncCallback callback);

    //获取赛事链接
    void getRaceLink(RaceBaseInfo bean, SyncCallback<String> rece);

    //查询赛报
    void queryRaceReport(QueryRaceReportParam queryRaceReportParam, SyncCallback<RaceReportInfo> reportCallback);

    /**
     * Unlike queryRaceReport, this is keyed only by a racePartnerId string, yet it delivers the
     * same RaceReportInfo type.
     */
    void getRaceReport(String racePartnerId, SyncCallback<RaceReportInfo> callback);

    /**
     * Also yields RaceReportInfo, but its lookup is keyed by a GetLocalRaceReportByRaceIdParam
     * instead of a query param or partner id.
     */
    void getLocalRaceReport(GetLocalRaceReportByRaceIdParam param, SyncCallback<RaceReportInfo> reportCallback);

    //赛事列表
    void getPublicRaceList(SyncCallback<PublicRaceListRespBean> raceListCallback);

    //获取赛事规则
    void getRaceRule(SyncCallback<GetRaceRuleRespBean> raceRuleCallback);

    //根据赛事码查询赛事
    void getRaceByCode(String s, SyncCallback codeCallback);

    //用户参加的赛事列表
    void getUserUnfinishedRaces(SyncCallback<GetUserUnfinishedRacesRespBean> callback);

    //获取赛事记录
    void getRaceRecords(GetRaceRecordsParam getRaceRecordsParam, SyncCallback<List<RaceRecordItemBean>> recordCallback);

    //赛事活动点赞
    void likeRace(LikeParam likeParam, SyncCallback<RaceLikeRespBean> likeRecordCallback);
}
