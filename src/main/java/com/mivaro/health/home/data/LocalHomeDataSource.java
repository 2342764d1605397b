/*
 * Answers home-screen reads from data on the device: the home card list from shared preferences,
 * and device info, body fat records and sports records through the SyncDataManager singleton. Each
 * SyncDataManager result is either turned into a display bean or forwarded as is, and a null
 * callback is simply skipped. Body fat results are reduced to one bean whose missing values become
 * "--", and sports results to one bean whose missing values are null or zero. Errors produce the
 * same placeholder bean through onError. Writes and the ad map are left to the remote source.
 */
package com.mivaro.health.home.data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.mivaro.health.R;
import com.mivaro.health.bean.hometab.HomeBodyFatWeighDataBean;
import com.mivaro.health.bean.hometab.sport.HomeSportsInfoItemBean;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.database.syncdata.sportsstats.BaseSportsStatistics;
import com.mivaro.health.ui.homeadjust.bean.HomeUpdateBean;
import com.mivaro.health.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LocalHomeDataSource implements HomeDataSource {

    private static final String TAG = "c";
    /**
     * Overwritten on every loadHomeList call with the list just read.
     */
    private List<HomeUpdateBean> homeList;
    /**
     * Refilled from resources on every loadHomeList call.
     */
    private String[] mCategoryTitles;
    private Context context;

    public LocalHomeDataSource(Context context) {
        this.context = context;
    }

    @Override
    public void loadHomeList(HomeUpdateListCallback callback) {
        new ArrayList<>();
        mCategoryTitles = context.getResources().getStringArray(R.array.app_category_title_list);
        // The anonymous TypeToken subclass captures List<HomeUpdateBean> as a Type, since erasure
        // would otherwise lose the element type.
        homeList = SharedPrefsUtils.getList(context, "adjusthomelist",
                new TypeToken<List<HomeUpdateBean>>() {}.getType());
        if (callback != null) {
            callback.onListLoaded(homeList);
        }
    }

    /**
     * This and the next two write methods are empty; HomeRepository sends all three to the remote
     * source.
     */
    @Override
    public void updateRecord(boolean loadMore, String userId, String deviceId, UpdateCallback callback) {

    }

    @Override
    public void saveDeviceData(boolean loadMore, String userId, SaveCallback callback) {

    }

    @Override
    public void submitReport(boolean loadMore, String userId, String deviceId, ReportCallback callback) {

    }

    /**
     * The id arrives under the parameter name userId and is passed straight to loadDeviceInfoById;
     * success and failure are forwarded unchanged.
     */
    @Override
    public void loadDeviceData(String userId, ResultCallback callback) {
        SyncDataManager.getInstance().loadDeviceInfoById(userId, new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                if (callback != null) {
                    callback.onSuccess(o);
                }
            }

            @Override
            public void doFail(Exception e, String msg) {
                if (callback != null) {
                    callback.onError(e, msg);
                }
            }
        });
    }

    @Override
    public void loadBodyFatRecords(String userId, int page, BodyFatCallback callback) {
        // The page is passed through as given; the downloaded list is condensed by
        // dispatchBodyFatRecords, and a failure becomes a placeholder bean through
        // dispatchBodyFatError.
        SyncDataManager.getInstance().downloadRecordsByPage(userId, page, new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                dispatchBodyFatRecords(data, callback);
            }

            @Override
            public void doFail(Exception e, String msg) {
                dispatchBodyFatError(msg, callback);
            }
        });
    }

    @Override
    public void loadSportsSummary(String userId, String deviceId, int sportsCategory, SportsInfoCallback callback) {
        // Asks for records of the given category on the current date, page 1, and reduces them
        // with dispatchSportsRecords.
        SyncDataManager.getInstance().loadRecordsByDateAndPage(userId, deviceId, sportsCategory, Calendar.getInstance().getTime(), 1,
                new SyncCallback() {
                    @Override
                    public void doSuccess(Object data) {
                        dispatchSportsRecords(data, callback);
                    }

                    @Override
                    public void doFail(Exception exception, String msg) {
                        dispatchSportsError(msg, callback);
                    }
                });
    }

    /**
     * Only the first record builds the bean, and any further records are ignored. For an empty
     * list the bean has a null begin time and distance and a total time of 0. The list is cast
     * without a check, so SyncDataManager must deliver SportsRecordData elements.
     */
    private void dispatchSportsRecords(Object data, SportsInfoCallback callback) {
        List<SportsRecordData> list = (List<SportsRecordData>) data;
        HomeSportsInfoItemBean bean = new HomeSportsInfoItemBean();
        if (!list.isEmpty()) {
            SportsRecordData datum = list.get(0);
            bean.setSportsType(datum.getSportType());
            bean.setSportSubType(datum.getSubType());
            bean.setUuid(datum.getUuid());
            bean.setUserId(datum.getUserId());
            bean.setSportsTotalTime(datum.getTotalTime());
            bean.setBeginTime(datum.getRunningTimeDate());
            // type 5 reports the total height instead of a distance
            if (datum.getSportType() == 5) {
                bean.setDistance(String.valueOf(datum.getTotalHikingHeight()));
            } else {
                bean.setDistance(datum.getDistance());
            }
        } else {
            bean.setBeginTime(null);
            bean.setDistance(null);
            bean.setSportsTotalTime(0);
        }
        if (callback != null) {
            callback.onSuccess(bean);
        }
    }

    /**
     * Gives onError the same bean an empty result would produce, so success and failure leave the
     * receiver with matching fields.
     */
    private void dispatchSportsError(String msg, SportsInfoCallback callback) {
        HomeSportsInfoItemBean bean = new HomeSportsInfoItemBean();
        bean.setBeginTime(null);
        bean.setDistance(null);
        bean.setSportsTotalTime(0);
        if (callback != null) {
            callback.onError(bean, msg);
        }
    }

    /**
     * Builds one summary from at most the first two records. A null or empty list gives all "--"
     * and a null report time. One record gives values with "--" trends, since there is nothing to
     * compare. Two or more give values plus trends computed as the first record minus the second.
     * Fat or muscle at or below zero counts as not measured.
     */
    private void dispatchBodyFatRecords(Object data, BodyFatCallback callback) {
        List<BodyFatWeighDataRecord> list = (List<BodyFatWeighDataRecord>) data;
        HomeBodyFatWeighDataBean bean = new HomeBodyFatWeighDataBean();
        if (list == null || list.isEmpty()) {
            bean.setWeightValue("--");
            bean.setFatValue("--");
            bean.setMuscleValue("--");
            bean.setReportTime(null);
            bean.setWeightTrendValue("--");
            bean.setFatTrendValue("--");
            bean.setMuscleTrendValue("--");
        }
        if (list != null && list.size() == 1) {
            BodyFatWeighDataRecord datum = list.get(0);
            bean.setUuid(datum.getUuid());
            bean.setDeviceId(datum.getDeviceId());
            bean.setUserId(datum.getUserId());
            bean.setOwnerId(datum.getOwnerId());
            bean.setModelId(datum.getModelId());
            // String.format without a locale uses the device default, so the decimal mark follows
            // device settings; 70.44 becomes "70.4".
            bean.setWeightValue(String.format("%.1f", datum.getWeight()));
            if (datum.getPbf() <= 0) {
                bean.setFatValue("--");
            } else {
                bean.setFatValue(String.format("%.1f", datum.getPbf()));
            }
            if (datum.getMusr() <= 0) {
                bean.setMuscleValue("--");
            } else {
                bean.setMuscleValue(String.format("%.1f", datum.getMusr()));
            }
            bean.setReportTime(datum.getReportTime());
            bean.setWeightTrendValue("--");
            bean.setFatTrendValue("--");
            bean.setMuscleTrendValue("--");
        }
        if (list != null && list.size() > 1) {
            BodyFatWeighDataRecord datum0 = list.get(0);
            BodyFatWeighDataRecord datum1 = list.get(1);
            bean.setUuid(datum0.getUuid());
            bean.setDeviceId(datum0.getDeviceId());
            bean.setUserId(datum0.getUserId());
            bean.setOwnerId(datum0.getOwnerId());
            bean.setModelId(datum0.getModelId());
            bean.setWeightValue(String.format("%.1f", datum0.getWeight()));
            // Example: weights of 70.4 then 71.0 give a trend of "-0.6", the first record minus
            // the second.
            bean.setWeightTrendValue(String.format("%.1f", datum0.getWeight() - datum1.getWeight()));
            bean.setReportTime(datum0.getReportTime());
            float pbf0 = datum0.getPbf();
            float pbf1 = datum1.getPbf();
            // A fat trend needs both readings positive: 22.5 and 0 give value "22.5" with trend
            // "--", while 0 and anything give "--" for both. Muscle below follows the same rule.
            if (pbf0 > 0) {
                bean.setFatValue(String.format("%.1f", pbf0));
                if (pbf1 > 0) {
                    bean.setFatTrendValue(String.format("%.1f", pbf0 - pbf1));
                } else {
                    bean.setFatTrendValue("--");
                }
            } else {
                bean.setFatValue("--");
                bean.setFatTrendValue("--");
            }
            float musr0 = datum0.getMusr();
            float musr1 = datum1.getMusr();
            if (musr0 > 0) {
                bean.setMuscleValue(String.format("%.1f", musr0));
                if (musr1 > 0) {
                    bean.setMuscleTrendValue(String.format("%.1f", musr0 - musr1));
                } else {
                    bean.setMuscleTrendValue("--");
                }
            } else {
                bean.setMuscleValue("--");
                bean.setMuscleTrendValue("--");
            }
        }
        if (callback != null) {
            callback.onSuccess(bean);
        }
    }

    /**
     * Same placeholders as the empty-list case, sent through onError with the message; the id
     * fields stay unset.
     */
    private void dispatchBodyFatError(String msg, BodyFatCallback callback) {
        HomeBodyFatWeighDataBean bean = new HomeBodyFatWeighDataBean();
        bean.setWeightValue("--");
        bean.setFatValue("--");
        bean.setMuscleValue("--");
        bean.setReportTime(null);
        bean.setWeightTrendValue("--");
        bean.setFatTrendValue("--");
        bean.setMuscleTrendValue("--");
        if (callback != null) {
            callback.onError(bean, msg);
        }
    }

    /**
     * Empty; HomeRepository fetches the ad map from the remote source.
     */
    @Override
    public void loadAdMap(String userId, AdMapCallback callback) {

    }

    /**
     * Both ends of the date range are the current moment, taken from two separate Calendar calls,
     * together with a 0 argument and FLAG_ALL; the raw result is forwarded without conversion.
     */
    @Override
    public void loadLatestSport(String userId, String deviceId, ObjectCallback callback) {
        SyncDataManager.getInstance().loadRecordsBetween(userId, deviceId, 0, BaseSportsStatistics.FLAG_ALL,
                Calendar.getInstance().getTime(), Calendar.getInstance().getTime(), new SyncCallback() {
                    @Override
                    public void doSuccess(Object data) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void doFail(Exception exception, String msg) {
                        if (callback != null) {
                            callback.onError(exception, msg);
                        }
                    }
                });
    }

}
