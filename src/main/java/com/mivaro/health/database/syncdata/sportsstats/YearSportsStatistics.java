/*
 * Builds monthly statistics rows over a month-aligned range, each with totals, per-day averages
 * and the count of days with activity. baseTime moves to the start of the current month, so
 * earlier months come from the stored yearly table through getDirectData. The current month onward
 * is computed from raw records. loadStatisticsAsync aligns both ends to month starts and sets
 * periodOffset to span the whole end month, then runs the inherited loadStatistics on executor.
 * The fill overrides step month by month, and the overridden sum methods track distinct calendar
 * days so totals can be divided by the days that contributed.
 */
package com.mivaro.health.database.syncdata.sportsstats;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.SportsCalculateBean;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.dao.SportsYearDataDao;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.daoentity.sports.SportsYearData;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.sync.sportsquery.YearDataQueryTask;
import com.mivaro.health.database.convert.DateUtils2;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class YearSportsStatistics extends BaseSportsStatistics<SportsYearData> {

    /**
     * Binds dao to SportsYearData rows for saveStatistics.
     */
    public YearSportsStatistics() {
        this.dao = new EntityDao<SportsYearData>(SportsYearData.class);
        // With baseTime at the month's start rather than today's, the current month is computed
        // whole from raw records instead of being split between stored and computed rows.
        this.baseTime = DateUtils2.getCurrentMonthStart();
    }

    //异步操作:对齐到月初后在后台加载统计结果
    public void loadStatisticsAsync(final String userId, final String deviceId, final int flag,
                                    Date beginTime, Date endTime, final SyncCallback callback) {
        // Aligning to month starts means a range from mid-month to mid-month covers both end
        // months in full.
        final Date beginDay1 = DateUtils2.startOfMonth(beginTime);
        final Date endDay1 = DateUtils2.startOfMonth(endTime);

        //结束时间偏移到结束月份的最后一刻
        periodOffset = DateUtils2.getDaysOfMonth(endDay1) * SyncTaskBase.DAY_MILLIS - 1;

        // periodOffset is an instance field that loadStatistics reads when the submitted task
        // runs, so it is set before submitting. Example: for a 30-day end month, the raw-record
        // end becomes its start plus 30 × DAY_MILLIS - 1, which is the month's last millisecond.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // userId is passed as the owner id as well.
                loadStatistics(userId, deviceId, userId, beginDay1, endDay1, flag, callback);
            }
        });
    }

    //交给查询任务加载统计结果
    public void loadStatistics(final String userId, final String deviceId,
                               Date beginTime, Date endTime, final SyncCallback callback) {
        // Loading is handed to YearDataQueryTask together with this instance.
        new YearDataQueryTask(this, beginTime, endTime, callback).execute2();
    }

    //汇总计算运动时间
    @Override
    protected void fillTotalTime(String userId, String deviceId, String ownerId, List<SportsRecordData> dataList, List<SportsYearData> resultList, Date beginTime, Date endTime) {
        SportsCalculateBean calcBean = new SportsCalculateBean();

        // t1 walks month starts. Each pass stores t1 as the row's start, advances t1 by the
        // month's length from getDaysOfMonthAt, and ends the row 1 ms before the next month.
        // Example: from the start of a 31-day month, t1 moves 31 × DAY_MILLIS ahead to the next
        // month's start. The loop stops once t1 passes endTime, so the end month is the last row.
        long t1 = beginTime.getTime();

        while (t1 <= endTime.getTime()) {
            SportsYearData statisticsData = new SportsYearData();
            statisticsData.setBeginTime(new Date(t1));
            t1 += DateUtils2.getDaysOfMonthAt(t1) * DAY_MILLIS;
            statisticsData.setEndTime(new Date(t1 - 1));
            statisticsData.setUserId(userId);
            statisticsData.setDeviceId(deviceId);
            statisticsData.setOwnerId(ownerId);

            // The overridden sumTotalTime consumes this month's records from the shared list and
            // also fills the average and the day count stored below.
            sumTotalTime(calcBean, new Date(t1), dataList);
            statisticsData.setSportsTotalTime(calcBean.totalSportsTime);
            statisticsData.setSportsTotalTimeAvg(calcBean.avgSportsTime);
            statisticsData.setSportsDayCount(calcBean.sportsDayCount);

            resultList.add(statisticsData);
        }
    }

    //汇总计算卡路里
    @Override
    protected void fillCalorie(String userId, String deviceId, String ownerId, List<SportsRecordData> dataList, List<SportsYearData> resultList, Date beginTime, Date endTime) {
        SportsCalculateBean calcBean = new SportsCalculateBean();

        long t1 = beginTime.getTime();

        while (t1 <= endTime.getTime()) {
            SportsYearData statisticsData = new SportsYearData();
            statisticsData.setBeginTime(new Date(t1));
            t1 += DateUtils2.getDaysOfMonthAt(t1) * DAY_MILLIS;
            statisticsData.setEndTime(new Date(t1 - 1));
            statisticsData.setUserId(userId);
            statisticsData.setDeviceId(deviceId);
            statisticsData.setOwnerId(ownerId);

            // Stores the month's calorie total, its per-day average and the day count from the
            // overridden sumCalories.
            sumCalories(calcBean, new Date(t1), dataList);
            statisticsData.setCalorie(calcBean.totalConsume);
            statisticsData.setCalorieAvg(calcBean.avgConsume);
            statisticsData.setSportsDayCount(calcBean.sportsDayCount);

            resultList.add(statisticsData);
        }
    }

    //汇总计算距离
    @Override
    protected void fillDistance(String userId, String deviceId, String ownerId, List<SportsRecordData> dataList, List<SportsYearData> resultList, Date beginTime, Date endTime) {
        SportsCalculateBean calcBean = new SportsCalculateBean();

        long t1 = beginTime.getTime();

        while (t1 <= endTime.getTime()) {
            SportsYearData statisticsData = new SportsYearData();
            statisticsData.setBeginTime(new Date(t1));
            t1 += DateUtils2.getDaysOfMonthAt(t1) * DAY_MILLIS;
            statisticsData.setEndTime(new Date(t1 - 1));
            statisticsData.setUserId(userId);
            statisticsData.setDeviceId(deviceId);
            statisticsData.setOwnerId(ownerId);

            // Stores the month's distance total, its per-day average and the day count from the
            // overridden sumDistance.
            sumDistance(calcBean, new Date(t1), dataList);
            statisticsData.setDistance(calcBean.totalDistance);
            statisticsData.setDistanceAvg(calcBean.avgDistance);
            statisticsData.setSportsDayCount(calcBean.sportsDayCount);

            resultList.add(statisticsData);
        }
    }

    /**
     * Overrides the base version, widening it to public, to count distinct calendar days with
     * nonzero time. Example: values of 600 and 1200 on one day and 900 on another give a total of
     * 2700 over 2 days, an average of 1350. A record with time 0 adds nothing and does not count
     * its day.
     */
    @Override
    //汇总计算运动时间
    public void sumTotalTime(SportsCalculateBean calcBean, Date endTime, List<SportsRecordData> list) {
        calcBean.clear();

        Set<String> daySet = new HashSet<String>();

        while (list.size() > 0) {
            SportsRecordData record = list.get(0);
            Date runningTimeDate = record.getRunningTimeDate();
            if ((runningTimeDate.getTime()) >= endTime.getTime()) {
                break;
            }

            // Day keys are formatted with DAY_PATTERN, so records from the same calendar day map
            // to one set entry.
            String day = DateUtils2.format(runningTimeDate, DateUtils2.DAY_PATTERN);

            long totalTime = 0;
            try {
                totalTime = record.getTotalTime();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (totalTime != 0) {
                calcBean.totalSportsTime += totalTime;

                if (!daySet.contains(day)) {
                    daySet.add(day);
                }
            }

            list.remove(0);
        }

        calcBean.sportsDayCount = daySet.size();

        // With no active days the average is left as clear() set it, which avoids dividing by
        // zero.
        if (calcBean.sportsDayCount != 0) {
            calcBean.avgSportsTime = calcBean.totalSportsTime / calcBean.sportsDayCount;
        }
    }

    //汇总计算卡路里
    @Override
    protected void sumCalories(SportsCalculateBean calcBean, Date endTime, List<SportsRecordData> list) {
        calcBean.clear();

        Set<String> daySet = new HashSet<String>();

        while (list.size() > 0) {
            SportsRecordData record = list.get(0);
            Date runningTimeDate = record.getRunningTimeDate();
            if ((runningTimeDate.getTime()) >= endTime.getTime()) {
                break;
            }

            String day = DateUtils2.format(runningTimeDate, DateUtils2.DAY_PATTERN);

            double calorie = 0;
            try {
                calorie = record.getCalories();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A day is counted only when one of its records has nonzero calories, and the set
            // keeps each day once.
            if (calorie != 0) {
                calcBean.totalConsume += calorie;

                if (!daySet.contains(day)) {
                    daySet.add(day);
                }
            }

            list.remove(0);
        }

        calcBean.sportsDayCount = daySet.size();

        if (calcBean.sportsDayCount != 0) {
            calcBean.avgConsume = calcBean.totalConsume / calcBean.sportsDayCount;
        }
    }

    //汇总计算距离
    @Override
    protected void sumDistance(SportsCalculateBean calcBean, Date endTime, List<SportsRecordData> list) {
        calcBean.clear();

        Set<String> daySet = new HashSet<String>();

        while (list.size() > 0) {
            SportsRecordData record = list.get(0);
            Date runningTimeDate = record.getRunningTimeDate();
            if ((runningTimeDate.getTime()) >= endTime.getTime()) {
                break;
            }

            String day = DateUtils2.format(runningTimeDate, DateUtils2.DAY_PATTERN);

            // Reads the distance as a float, unlike the base sumDistance, which reads
            // getDistanceDouble.
            float distance = 0;
            try {
                distance = record.getDistanceFloat();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (distance != 0) {
                calcBean.totalDistance += distance;

                if (!daySet.contains(day)) {
                    daySet.add(day);
                }
            }

            list.remove(0);
        }

        calcBean.sportsDayCount = daySet.size();

        if (calcBean.sportsDayCount != 0) {
            calcBean.avgDistance = calcBean.totalDistance / calcBean.sportsDayCount;
        }
    }

    //汇总计算高度
    @Override
    protected void sumHikingHeight(SportsCalculateBean calcBean, Date endTime, List<SportsRecordData> list) {
        // Mirrors the other overrides for climb height: a total, the distinct days with nonzero
        // height, and avgHikingHeight when at least one day counted.
        calcBean.clear();

        Set<String> daySet = new HashSet<String>();

        while (list.size() > 0) {
            SportsRecordData record = list.get(0);
            Date runningTimeDate = record.getRunningTimeDate();
            if ((runningTimeDate.getTime()) >= endTime.getTime()) {
                break;
            }

            String day = DateUtils2.format(runningTimeDate, DateUtils2.DAY_PATTERN);

            double height = 0;
            try {
                height = record.getTotalHikingHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (height != 0) {
                calcBean.totalHikingHeight += height;

                if (!daySet.contains(day)) {
                    daySet.add(day);
                }
            }

            list.remove(0);
        }

        calcBean.sportsDayCount = daySet.size();

        if (calcBean.sportsDayCount != 0) {
            calcBean.avgHikingHeight = calcBean.totalHikingHeight / calcBean.sportsDayCount;
        }
    }

    /**
     * Reads stored monthly rows whose beginTime falls in the range, ascending, limited to dataType
     * when it is nonzero. A null result is passed on as-is.
     */
    @Override
    protected void getDirectData(final String userId, final String deviceId, final String ownerId, final Date beginTime, final Date endTime, SyncCallback callback) {
        try {
            List<SportsYearData> list = null;

            if (dataType == 0) { //0表示不按运动类型过滤
                list = daoSession.getSportsYearDataDao().queryBuilder()
                        .where(getTableDao(SportsYearDataDao.Properties.userId, userId))
                        .where(SportsYearDataDao.Properties.beginTime.between(beginTime, endTime))
                        .orderAsc(SportsYearDataDao.Properties.beginTime)
                        .build().list();
            } else {
                list = daoSession.getSportsYearDataDao().queryBuilder()
                        .where(getTableDao(SportsYearDataDao.Properties.userId, userId))
                        .where(SportsYearDataDao.Properties.sportType.eq(dataType))
                        .where(SportsYearDataDao.Properties.beginTime.between(beginTime, endTime))
                        .orderAsc(SportsYearDataDao.Properties.beginTime)
                        .build().list();
            }

            if (callback != null) callback.doSuccess(list);

        } catch (Exception e) {
            DebugLogger.logDebug(logTag, e.getLocalizedMessage());
            // The exception is logged and reported as a failure with a fixed message.
            if (callback != null) callback.doFail(e, "getDirectData fail");
        }
    }

}
