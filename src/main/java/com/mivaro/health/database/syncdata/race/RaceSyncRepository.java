/*
 * Implements the race API by turning each call into either a remote request or a local database
 * job, and reports results through a SyncCallback. Network methods build a list of name-value
 * pairs, usually the race id plus the shared common parameters, and hand it to a request class
 * wrapped in an AbstractSyncCallback. When a response arrives they parse the JSON into a
 * HealthBaseRespBean with Gson, check it with DataUtil2, then convert the data or pass it on.
 * Report methods read and write RaceReportInfo rows, either on the inherited executor2 through
 * daoSession or through the reportStore DAO, while saving and fetching by code go to task objects
 * that receive this repository. Requests are started with execute() and answer later, so no method
 * returns its result directly.
 */
package com.mivaro.health.database.syncdata.race;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.CommonParams;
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
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.dao.EntityDao2;
import com.mivaro.health.database.dao.RaceReportInfoDao;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;
import com.mivaro.health.database.sync.racereport.RaceReportListTask;
import com.mivaro.health.database.sync.racereport.RaceReportUploadTask;
import com.mivaro.health.database.syncdata.AbstractSyncCallback;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.sports.BaseSportsSync;
import com.mivaro.health.httplib.request.query.BasicRequest;
import com.mivaro.health.httplib.request.query.CountQueryRequest;
import com.mivaro.health.httplib.request.query.DetailQueryRequest;
import com.mivaro.health.httplib.request.query.DualBasicRequest;
import com.mivaro.health.httplib.request.query.DualPostRequest;
import com.mivaro.health.httplib.request.query.FlagDualRequest;
import com.mivaro.health.httplib.request.query.ItemQueryRequest;
import com.mivaro.health.httplib.request.query.ListQueryRequest;
import com.mivaro.health.httplib.request.query.PostRequest;
import com.mivaro.health.httplib.request.query.QueryRequest;
import com.mivaro.health.httplib.request.query.RecordQueryRequest;
import com.mivaro.health.httplib.request.query.SearchRequest;
import com.mivaro.health.httplib.request.query.SingleRequest;
import com.mivaro.health.httplib.request.query.StatusQueryRequest;
import com.mivaro.health.httplib.request.query.SummaryQueryRequest;
import com.mivaro.health.httplib.request.query.VariantRequest;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.CreateRaceRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.GetJoinedPlayerInfoListRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.GetRaceRuleRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.GetUserUnfinishedRacesRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.PersonalRaceReportInfoRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.PublicRaceListItemBean;
import com.mivaro.health.httplib.bean.sportsmeeting.PublicRaceListRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceInfoPostBean;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceInfoRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceLikeRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceLikedRankItemBean;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceLikedRankRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceRecordItemBean;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceSportRankRespBean;
import com.mivaro.health.httplib.bean.sportsmeeting.SportsMeetingRequest;
import com.mivaro.health.httplib.bean.sportsmeeting.UserUnfinishedRaceItem;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RaceSyncRepository extends BaseSportsSync implements RaceSportsMeetingApi {
    /**
     * Log tag built from the shared prefix and the runtime class's simple name, so a subclass logs
     * under its own name rather than this one.
     */
    private String logTag8 = SportHealthConfig.prefix + getClass().getSimpleName();

    /**
     * DAO over RaceReportInfo rows; only the two list-update methods use it, while the read
     * queries below go through daoSession directly.
     */
    private EntityDao2<RaceReportInfo> reportStore = new EntityDao<>(RaceReportInfo.class);


    @Override
    public void createRace(RaceInfoBean param, SyncCallback<CreateRaceRespBean> callback) {
        // The caller's bean is converted first, and every field sent below is read from the
        // converted post bean rather than from the RaceInfoBean.
        RaceInfoPostBean data = DataUtil2.toRaceInfoPostBean(param);

        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("name", data.getName()));
        // Numeric fields become strings by appending an empty string, so a lap count of 3 is sent
        // as "3".
        params.add(new BasicNameValuePair("matchMode", data.getMatchMode() + ""));
        params.add(new BasicNameValuePair("lapNumber", data.getLapNumber() + ""));
        params.add(new BasicNameValuePair("participate", data.getParticipate() + ""));
        params.add(new BasicNameValuePair("preBeginTime", data.getPreBeginTime()));
        params.add(new BasicNameValuePair("timeLimits", data.getTimeLimits() + ""));
        params.add(new BasicNameValuePair("startLocation", data.getStartLocation()));
        params.add(new BasicNameValuePair("endLocation", data.getEndLocation()));
        params.add(new BasicNameValuePair(KeyNames.keyMatchType, data.getMatchType() + ""));
        // The common parameters travel as a list separate from the body fields instead of being
        // merged in, unlike the single-list requests further down.
        new FlagDualRequest(CommonParams.getCommonParamList(), params, new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type at runtime; without it
                // Gson could not know that the data field holds an Integer.
                Type type = new TypeToken<HealthBaseRespBean<Integer>>() {
                }.getType();
                HealthBaseRespBean<Integer> bean = gson.fromJson(content, type);

                // Success is delivered only when this check passes; on a failing check this method
                // itself sends nothing further.
                boolean isSuccess = DataUtil2.checkResponseBean(bean, callback);
                if (isSuccess) {
                    // The server's data is the new race id, wrapped into a CreateRaceRespBean, so
                    // a data value of 42 is delivered as raceId 42.
                    CreateRaceRespBean data = new CreateRaceRespBean();
                    data.setRaceId(bean.getData());
                    // Unlike the other network methods here, a null callback is tolerated at this
                    // point.
                    if (callback != null) {
                        callback.doSuccess(data);
                    }
                }
            }
        }).execute();
    }


    @Override
    public void updateRaceInfo(RaceInfoBean param, final SyncCallback callback) {

        RaceInfoPostBean data = DataUtil2.toRaceInfoPostBean(param);

        List<NameValuePair> params = new ArrayList<>();

        // The same fields as createRace are sent, plus the match id from the converted bean, which
        // is placed first in the list.
        params.add(new BasicNameValuePair(KeyNames.keyMatchId, data.getMatchId() + ""));
        params.add(new BasicNameValuePair("name", data.getName()));
        params.add(new BasicNameValuePair("matchMode", data.getMatchMode() + ""));
        params.add(new BasicNameValuePair("lapNumber", data.getLapNumber() + ""));
        params.add(new BasicNameValuePair("participate", data.getParticipate() + ""));
        params.add(new BasicNameValuePair("preBeginTime", data.getPreBeginTime()));
        params.add(new BasicNameValuePair("timeLimits", data.getTimeLimits() + ""));
        params.add(new BasicNameValuePair("startLocation", data.getStartLocation()));
        params.add(new BasicNameValuePair("endLocation", data.getEndLocation()));
        params.add(new BasicNameValuePair(KeyNames.keyMatchType, data.getMatchType() + ""));
        new DualBasicRequest(
                CommonParams.getCommonParamList(), params, new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {

                // Only the raw response string is checked; no data is parsed, so success carries
                // an empty string.
                boolean isSuccess = DataUtil2.checkResponseString(content, callback);
                if (isSuccess) {
                    callback.doSuccess("");
                }
            }
        })
                .execute();
    }

    @Override
    public void getRaceInfoWithState(RaceBaseInfo param, final SyncCallback<RaceInfoWithStateBean> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keyMatchId, param.getRaceId() + ""));
        // Here the common parameters are appended after the race id in one list, the pattern most
        // of the lookups below follow.
        params.addAll(CommonParams.getCommonParamList());
        new SearchRequest(params, new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {

                Gson gson = new Gson();

                Type typeToken = new TypeToken<HealthBaseRespBean<RaceInfoRespBean>>() {
                }.getType();

                HealthBaseRespBean<RaceInfoRespBean> bean = gson.fromJson(content, typeToken);

                boolean isSuccess = DataUtil2.checkResponseBean(bean, callback);
                if (isSuccess) {
                    RaceInfoRespBean resp = bean.getData();
                    // The server bean is converted into a RaceInfoWithStateBean before delivery
                    // instead of being passed through as is.
                    RaceInfoWithStateBean data = DataUtil2.toRaceInfoWithState(resp);
                    // The race id is copied from the request parameter, so the returned bean names
                    // the race that was asked for whatever the conversion filled in.
                    data.setRaceId(param.getRaceId());
                    callback.doSuccess(data);
                }
            }
        }).execute();
    }


    @Override
    public void getJoinedPlayerInfoList(RaceBaseInfo param, final SyncCallback<GetJoinedPlayerInfoListRespBean> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keyMatchId, param.getRaceId() + ""));
        params.addAll(CommonParams.getCommonParamList());
        new QueryRequest(params, new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {

                Gson gson = new Gson();

                Type typeToken = new TypeToken<HealthBaseRespBean<GetJoinedPlayerInfoListRespBean>>() {
                }.getType();

                HealthBaseRespBean<GetJoinedPlayerInfoListRespBean> bean = gson.fromJson(content, typeToken);

                boolean isSuccess = DataUtil2.checkResponseBean(bean, callback);
                if (isSuccess) {
                    // The parsed data is delivered unchanged, with no conversion step.
                    callback.doSuccess(bean.getData());
                }
            }
        }).execute();
    }


    @Override
    public void signupForRace(SignupForRaceParam param, final SyncCallback callback) {
        List<NameValuePair> params = new ArrayList<>();
        // The body carries the race id, the work number and the real name, the last sent under the
        // key name; the common parameters again travel as a separate list.
        params.add(new BasicNameValuePair(KeyNames.keyMatchId, param.getRaceId() + ""));
        params.add(new BasicNameValuePair("workNo", param.getWorkNo()));
        params.add(new BasicNameValuePair("name", param.getRealName()));
        new DualPostRequest(
                CommonParams.getCommonParamList(), params, new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {

                boolean isSuccess = DataUtil2.checkResponseString(content, callback);
                if (isSuccess) {
                    callback.doSuccess("");
                }
            }
        })
                .execute();
    }


    @Override
    public void cancelRace(RaceBaseInfo param, final SyncCallback callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keyMatchId, param.getRaceId() + ""));
        params.addAll(CommonParams.getCommonParamList());
        new SingleRequest(params, new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {
                // Like the other action calls, only the response string is checked, and success
                // carries an empty string.
                boolean isSuccess = DataUtil2.checkResponseString(content, callback);
                if (isSuccess) {
                    callback.doSuccess("");
                }
            }
        }).execute();
    }


    @Override
    public void likeRace(LikeParam param, SyncCallback<RaceLikeRespBean> callback) {
        Log.d(logTag8, "like");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keyMatchId, param.getRaceId() + ""));
        // The liked user's id is sent under targetCustNum next to the race id.
        params.add(new BasicNameValuePair("targetCustNum", param.getLikedUserId()));
        params.addAll(CommonParams.getCommonParamList());
        new PostRequest(params, new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                Type type = new TypeToken<HealthBaseRespBean<Integer>>() {
                }.getType();
                HealthBaseRespBean<Integer> bean = gson.fromJson(content, type);

                boolean isSuccess = DataUtil2.checkResponseBean(bean, callback);
                if (isSuccess) {
                    RaceLikeRespBean data = new RaceLikeRespBean();
                    // The integer data becomes the total count in the result, so a data value of 7
                    // is reported as totalNumber 7.
                    Integer resData = bean.getData();
                    data.setTotalNumber(resData);
                    callback.doSuccess(data);
                }
            }
        }).execute();
    }

    @Override
    public void controlRace(ControlRaceParam param, final SyncCallback callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keyMatchId, param.getRaceId() + ""));
        params.addAll(CommonParams.getCommonParamList());
        // The action type from the parameter is given to the request itself rather than added to
        // the name-value list.
        new VariantRequest(param.getActionType(), params, new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {

                boolean isSuccess = DataUtil2.checkResponseString(content, callback);
                if (isSuccess) {
                    callback.doSuccess("");
                }
            }
        }).execute();
    }

    @Override
    public void queryRaceReport(QueryRaceReportParam param, final SyncCallback<RaceReportInfo> callback) {
        Log.d(logTag8, "getPersonalRaceReportFromNet");
        final List<NameValuePair> params = new ArrayList<>();
        // The report is looked up by report id under the match report key, not by race id.
        params.add(new BasicNameValuePair(KeyNames.keyMatchReportId, param.getReportId()));
        params.addAll(CommonParams.getCommonParamList());
        new StatusQueryRequest(params, new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                Type type = new TypeToken<HealthBaseRespBean<PersonalRaceReportInfoRespBean>>() {
                }.getType();
                HealthBaseRespBean<PersonalRaceReportInfoRespBean> bean = gson.fromJson(content, type);

                boolean isSuccess = DataUtil2.checkResponseBean(bean, callback);
                if (isSuccess) {
                    PersonalRaceReportInfoRespBean resp = bean.getData();
                    // The conversion receives both the server data and the original request
                    // parameter, so fields from either can end up in the returned RaceReportInfo.
                    RaceReportInfo data = DataUtil2.toRaceReportInfo(resp, param);
                    callback.doSuccess(data);
                }
            }
        }).execute();
    }

    @Override
    public void getSportRank(RaceBaseInfo param, SyncCallback<RaceSportRankRespBean> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keyMatchId, param.getRaceId() + ""));
        params.addAll(CommonParams.getCommonParamList());
        new SummaryQueryRequest(params, new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                Type type = new TypeToken<HealthBaseRespBean<RaceSportRankRespBean>>() {
                }.getType();
                // The rank data is parsed straight into RaceSportRankRespBean and passed on
                // without wrapping.
                HealthBaseRespBean<RaceSportRankRespBean> bean = gson.fromJson(content, type);

                boolean isSuccess = DataUtil2.checkResponseBean(bean, callback);
                if (isSuccess) {
                    callback.doSuccess(bean.getData());
                }
            }
        }).execute();
    }

    @Override
    public void getLikedRank(RaceBaseInfo param, SyncCallback<RaceLikedRankRespBean> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keyMatchId, param.getRaceId() + ""));
        params.addAll(CommonParams.getCommonParamList());
        new ListQueryRequest(params, new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                // The server returns a bare list of rank items, which is parsed as a list and
                // wrapped below.
                Type type = new TypeToken<HealthBaseRespBean<List<RaceLikedRankItemBean>>>() {
                }.getType();
                HealthBaseRespBean<List<RaceLikedRankItemBean>> bean = gson.fromJson(content, type);

                boolean isSuccess = DataUtil2.checkResponseBean(bean, callback);
                if (isSuccess) {
                    // The list is placed into RaceLikedRankRespBean so callers receive a bean, not
                    // a raw list.
                    RaceLikedRankRespBean data = new RaceLikedRankRespBean();

                    data.setList(bean.getData());

                    callback.doSuccess(data);
                }
            }
        }).execute();
    }

    @Override
    public void getPublicRaceList(final SyncCallback<PublicRaceListRespBean> callback) {
        Log.d(logTag8, "getRaceListForAllPeople");
        // No request-specific fields are sent, only the common parameters.
        new RecordQueryRequest(CommonParams.getCommonParamList(), new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                Type type = new TypeToken<HealthBaseRespBean<List<PublicRaceListItemBean>>>() {
                }.getType();
                HealthBaseRespBean<List<PublicRaceListItemBean>> bean = gson.fromJson(content, type);

                boolean isSuccess = DataUtil2.checkResponseBean(bean, callback);
                if (isSuccess) {
                    PublicRaceListRespBean data = new PublicRaceListRespBean();
                    // As with the liked rank, the bare list from the server is wrapped in a
                    // response bean before delivery.
                    data.setList(bean.getData());
                    callback.doSuccess(data);
                }
            }
        }).execute();
    }


    @Override
    public void leaveRace(RaceBaseInfo param, final SyncCallback callback) {
        Log.d(logTag8, "disbandRace");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keyMatchId, param.getRaceId() + ""));
        params.addAll(CommonParams.getCommonParamList());
        // Only the race id and the common parameters are sent; success again carries an empty
        // string.
        new BasicRequest(params, new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {

                boolean isSuccess = DataUtil2.checkResponseString(content, callback);
                if (isSuccess) {
                    callback.doSuccess("");
                }
            }
        }).execute();
    }

    @Override
    public void getRaceRecords(GetRaceRecordsParam param, final SyncCallback<List<RaceRecordItemBean>> callback) {
        List<NameValuePair> params = new ArrayList<>();
        // Paging sends an end value passed through exactly as given and a page size, so a page
        // size of 20 is sent as "20".
        params.add(new BasicNameValuePair(KeyNames.keyEnd, param.getEt()));
        params.add(new BasicNameValuePair(KeyNames.keyPageSize, param.getPageSize() + ""));
        params.addAll(CommonParams.getCommonParamList());
        new DetailQueryRequest(params, new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {

                Gson gson = new Gson();
                Type type = new TypeToken<HealthBaseRespBean<List<RaceRecordItemBean>>>() {
                }.getType();
                HealthBaseRespBean<List<RaceRecordItemBean>> bean = gson.fromJson(content, type);

                boolean isSuccess = DataUtil2.checkResponseBean(bean, callback);
                if (isSuccess) {
                    // Unlike the other list calls, the parsed list itself is delivered, with no
                    // wrapping bean.
                    callback.doSuccess(bean.getData());
                }
            }
        }).execute();
    }


    @Override
    public void getRaceRule(SyncCallback<GetRaceRuleRespBean> callback) {
        new CountQueryRequest(CommonParams.getCommonParamList(), new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {

                Gson gson = new Gson();
                // The data is a plain string, which ends up as the rule image URL in
                // GetRaceRuleRespBean.
                Type type = new TypeToken<HealthBaseRespBean<String>>() {
                }.getType();
                HealthBaseRespBean<String> bean = gson.fromJson(content, type);

                boolean isSuccess = DataUtil2.checkResponseBean(bean, callback);
                if (isSuccess) {
                    GetRaceRuleRespBean data = new GetRaceRuleRespBean();
                    data.setImgUrl(bean.getData());
                    // delivered through the callback held by the base callback class
                    callback.doSuccess(data);
                }
            }
        }).execute();
    }

    @Override
    public void saveRaceReport(RaceReportInfo reportInfo, boolean needUpload, final SyncCallback callback) {

        // Saving is handed to a task that receives this repository, the report, the upload flag
        // and the callback; execute2 starts it, and this method never calls the callback itself.
        new RaceReportUploadTask(this, reportInfo, needUpload, callback).execute2();
    }

    @Override
    public void getRaceByCode(String code, SyncCallback callback) {
        // Lookup by code is likewise handed to a task that gets this repository and the callback,
        // so results come from the task, not from here.
        new RaceReportListTask(code, this, callback).execute2();
    }


    /**
     * Not part of the overridden API; reads the reports of one user whose reportStatus is 0.
     */
    public void getUnuploadedRaceReports(final String userId, final SyncCallback callback) {
        Log.d(logTag8, "getUnuploadedRaceReportsFromDb");

        // The query runs on executor2, so the callback is called from that worker thread rather
        // than the caller's.
        executor2.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The condition built by getTableDao selects the user id and the second where
                    // adds reportStatus equal to 0; a row must match both, and no match still ends
                    // in doSuccess rather than doFail.
                    List<RaceReportInfo> list = daoSession.getRaceReportInfoDao().queryBuilder()
                            .where(getTableDao(RaceReportInfoDao.Properties.userId, userId))
                            .where(RaceReportInfoDao.Properties.reportStatus.eq(0))
                            .build()
                            .list();

                    if (callback != null) {
                        callback.doSuccess(list);
                    }
                } catch (Exception e) {
                    // Any exception from the query is logged and turned into doFail with its
                    // message, which may be null.
                    Log.d(logTag8, "getUnuploadedRaceReportsFromDb,e = " + e.getMessage());
                    if (callback != null) {
                        callback.doFail(e, e.getMessage());
                    }
                }
            }
        });
    }

    public void updateRaceReports(final List<RaceReportInfo> data, final SyncCallback callback) {
        Log.d(logTag8, "updateRaceReportToDb");
        // The callback receives the same list that was passed in, not the result object the DAO
        // reports.
        reportStore.updateList(data, new EntityDao2.DaoCallback() {
            @Override
            public void onSuccess(Object resultData) {
                Log.d(logTag8, "updateRaceReportToDb succ");
                if (callback != null) {
                    callback.doSuccess(data);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.d(logTag8, "updateRaceReportToDb fail");
                if (callback != null) {
                    // On a failed update the DAO's exception is handed on with its message.
                    callback.doFail(e, e.getMessage());
                }
            }
        });
    }


    /**
     * Same as {@link #updateRaceReports}, but reports success even when the database update fails.
     */
    public void updateRaceReportsIgnoreFail(final List<RaceReportInfo> data, final SyncCallback callback) {
        Log.d(logTag8, "updateRaceReportToDb");
        reportStore.updateList(data, new EntityDao2.DaoCallback() {
            @Override
            public void onSuccess(Object resultData) {
                Log.d(logTag8, "updateRaceReportToDb succ");
                if (callback != null) {
                    callback.doSuccess(data);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.d(logTag8, "updateRaceReportToDb fail");
                if (callback != null) {
                    // The exception is dropped after a log line that does not include its message.
                    callback.doSuccess(data);
                }
            }
        });
    }

    @Override
    public void getRaceReport(final String reportId, final SyncCallback<RaceReportInfo> callback) {
        Log.d(logTag8, "getRaceReportFromDb");

        // Runs on executor2 like the other local reads, so the callback fires on that worker
        // thread.
        executor2.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // One report is expected per report id; whatever unique() returns, including
                    // an empty lookup, is handed to doSuccess without a null check here.
                    RaceReportInfo data = (RaceReportInfo) daoSession.getRaceReportInfoDao().queryBuilder()
                            .where(getTableDao(RaceReportInfoDao.Properties.raceReportId, reportId))
                            .build()
                            .unique();

                    if (callback != null) {
                        callback.doSuccess(data);
                    }
                } catch (Exception e) {
                    Log.d(logTag8, e.getMessage());
                    if (callback != null) {
                        callback.doFail(e, e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void getLocalRaceReport(final GetLocalRaceReportByRaceIdParam param, final SyncCallback<RaceReportInfo> callback) {
        // A null parameter fails at once on the caller's thread, before anything is submitted,
        // since the query below reads both ids from it.
        if (param == null) {
            if (callback != null) {
                callback.doFail(new Exception("param is null"), "param is null");
            }
            return;
        }

        executor2.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Matches on both the user id and the race id, so the lookup is for one user's
                    // report in one race.
                    RaceReportInfo data = (RaceReportInfo) daoSession.getRaceReportInfoDao().queryBuilder()
                            .where(getTableDao(RaceReportInfoDao.Properties.userId, param.getUserId()))
                            .where(RaceReportInfoDao.Properties.raceId.eq(param.getRaceId()))
                            .build()
                            .unique();

                    if (callback != null) {
                        callback.doSuccess(data);
                    }

                } catch (Exception e) {
                    // Passing the throwable records its stack trace; the message argument itself
                    // is empty.
                    Log.e(logTag8, "", e);
                    if (callback != null) {
                        callback.doFail(e, e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void getRaceLink(RaceBaseInfo param, final SyncCallback<String> callback) {
        Log.d(logTag8, "getRaceQRCode");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keyMatchId, param.getRaceId() + ""));
        params.addAll(CommonParams.getCommonParamList());

        new ItemQueryRequest(params, new AbstractSyncCallback(callback) {

            @Override
            public void onSuccess(String content) {
                // The raw response is logged in full before parsing.
                Log.d(logTag8, "content = " + content);
                Gson gson = new Gson();
                Type type = new TypeToken<HealthBaseRespBean<String>>() {
                }.getType();

                HealthBaseRespBean<String> bean = gson.fromJson(content, type);

                boolean isSuccess = DataUtil2.checkResponseBean(bean, callback);
                if (isSuccess) {
                    // The link is the string data itself, delivered without wrapping.
                    callback.doSuccess(bean.getData());
                }
            }
        }).execute();
    }

    @Override
    public void getUserUnfinishedRaces(SyncCallback<GetUserUnfinishedRacesRespBean> callback) {
        // Sends only the common parameters and wraps the returned list of unfinished races in
        // GetUserUnfinishedRacesRespBean.
        new SportsMeetingRequest(CommonParams.getCommonParamList(), new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {

                Gson gson = new Gson();
                Type type = new TypeToken<HealthBaseRespBean<List<UserUnfinishedRaceItem>>>() {
                }.getType();
                HealthBaseRespBean<List<UserUnfinishedRaceItem>> bean = gson.fromJson(content, type);

                boolean isSuccess = DataUtil2.checkResponseBean(bean, callback);
                if (isSuccess) {
                    GetUserUnfinishedRacesRespBean data = new GetUserUnfinishedRacesRespBean();
                    data.setList(bean.getData());
                    callback.doSuccess(data);
                }
            }
        }).execute();
    }


}
