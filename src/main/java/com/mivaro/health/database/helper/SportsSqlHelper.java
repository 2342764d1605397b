/*
 * Raw-SQL helpers for the sports tables, run against the database from EntityDao.
 * getSportRecordTotals builds two aggregate queries over one user's records for one date, one
 * limited to a sport type and one across all types. It returns two totals objects whose string
 * fields start at "0" and are only overwritten when the matching query counts at least one record.
 * clearPkReportInfo overwrites the uuid column of matching PK report rows.
 */
package com.mivaro.health.database.helper;

import android.content.ContentValues;
import android.database.Cursor;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.constants.CodeConstants;
import com.mivaro.health.database.dao.SportsPKReportInfoDao;
import com.mivaro.health.database.dao.SportsRecordDataDao;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.daoentity.sports.SportsRecordTotalData;

import java.util.ArrayList;
import java.util.List;

public class SportsSqlHelper {
    private static String tag = SportHealthConfig.prefix + SportsSqlHelper.class.getSimpleName();

    /**
     * Always returns a list of two items in a fixed order. Index 0 holds the totals for sportType
     * and index 1 the totals for all types. A query that throws leaves its item at the "0"
     * defaults.
     */
    public static List<SportsRecordTotalData> getSportRecordTotals(String userId, String date
            , int sportType) {
        // The columns come back in order: record count, distance sum, calories sum and total-time
        // sum. The reads below use indexes 0 to 3.
        String sumAllSportTypeSql = "select count(*),sum(" + SportsRecordDataDao.Properties.distance.columnName
                + "),sum(" + SportsRecordDataDao.Properties.calories.columnName + ")," + "sum("
                + SportsRecordDataDao.Properties.totalTime.columnName + ") from "
                + SportsRecordDataDao.TABLENAME + " where "
                + SportsRecordDataDao.Properties.userId.columnName + " = ? and "
                + SportsRecordDataDao.Properties.date.columnName + " = ?";

        // The sport type is an int, so it is appended to the SQL as a literal. Both queries bind
        // only userId and date.
        String sumCertainSportTypeSql = sumAllSportTypeSql + " and "
                + SportsRecordDataDao.Properties.sportType.columnName + " = "
                + sportType;
        DebugLogger.logDebug(tag, "sumAllSportTypeSql = " + sumAllSportTypeSql
                + ",sumCertainSportTypeSql = " + sumCertainSportTypeSql);
        // The defaults are "0" strings because sum() over no rows gives NULL in SQL. Keeping these
        // defaults avoids returning null totals when nothing was recorded.
        SportsRecordTotalData certainSportRecordTotal = new SportsRecordTotalData();
        certainSportRecordTotal.setUserId(userId);
        certainSportRecordTotal.setDate(date);
        certainSportRecordTotal.setSportType(sportType);
        certainSportRecordTotal.setTotalTime("0");
        certainSportRecordTotal.setTotalCalories("0");
        certainSportRecordTotal.setTotalDistance("0");
        certainSportRecordTotal.setTotalRecord("0");
        SportsRecordTotalData allSportRecordTotal = new SportsRecordTotalData();
        allSportRecordTotal.setUserId(userId);
        allSportRecordTotal.setDate(date);
        // The all-types item is marked with CodeConstants.zeroValue as its sport type instead of a
        // real type.
        allSportRecordTotal.setSportType(CodeConstants.zeroValue);
        allSportRecordTotal.setTotalTime("0");
        allSportRecordTotal.setTotalCalories("0");
        allSportRecordTotal.setTotalDistance("0");
        allSportRecordTotal.setTotalRecord("0");
        List<SportsRecordTotalData> todaySportRecordTotals = new ArrayList<>();
        todaySportRecordTotals.add(certainSportRecordTotal);
        todaySportRecordTotals.add(allSportRecordTotal);

        Cursor cursor = null;
        try {
            cursor = EntityDao.getDatabase().
                    rawQuery(sumCertainSportTypeSql, new String[]{userId, date});
            // An aggregate query without group by always yields exactly one row, so moveToFirst
            // normally succeeds even for a user with no records.
            if (cursor != null && cursor.moveToFirst()) {
                int totalRecord = cursor.getInt(0);
                // A count of 0 means the sums are NULL, so the defaults are kept. For example, 2
                // matching runs of 3 and 5 km give totalRecord "2" and a distance sum of 8.
                if (0 != totalRecord) {
                    String totalDistance = cursor.getString(1);
                    String totalCalories = cursor.getString(2);
                    String totalTime = cursor.getString(3);
                    certainSportRecordTotal.setTotalDistance(totalDistance);
                    certainSportRecordTotal.setTotalCalories(totalCalories);
                    certainSportRecordTotal.setTotalTime(totalTime);
                    certainSportRecordTotal.setTotalRecord("" + totalRecord);
                }
            }
        } catch (Exception e) {
            DebugLogger.logError(tag, "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The variable is reset because the first cursor is already closed. If the second rawQuery
        // throws, the finally block then sees null instead of closing the old cursor again.
        cursor = null;
        try {
            cursor = EntityDao.getDatabase().
                    rawQuery(sumAllSportTypeSql, new String[]{userId, date});
            if (cursor != null && cursor.moveToFirst()) {
                int totalRecord = cursor.getInt(0);
                if (0 != totalRecord) {
                    String totalDistance = cursor.getString(1);
                    String totalCalories = cursor.getString(2);
                    String totalTime = cursor.getString(3);
                    allSportRecordTotal.setTotalDistance(totalDistance);
                    allSportRecordTotal.setTotalCalories(totalCalories);
                    allSportRecordTotal.setTotalTime(totalTime);
                    allSportRecordTotal.setTotalRecord("" + totalRecord);
                }
            }
        } catch (Exception e) {
            DebugLogger.logError(tag, "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return todaySportRecordTotals;
    }

    /**
     * Sets uuid to an empty string on rows whose uuid equals uuId. Returns true whenever the
     * update does not throw, even if no row matched.
     */
    public static boolean clearPkReportInfo(String uuId) {
        boolean isClearFinish = false;
        try {
            String whereStr = SportsPKReportInfoDao.Properties.uuid.columnName + " = ?";
            ContentValues contentValues = new ContentValues();
            contentValues.put(SportsPKReportInfoDao.Properties.uuid.columnName, "");

            EntityDao.getDatabase().update(SportsPKReportInfoDao.TABLENAME, contentValues, whereStr,
                    new String[]{uuId});

            isClearFinish = true;
        } catch (Exception e) {
            DebugLogger.logError(tag, "", e);
        }
        return isClearFinish;
    }
}
