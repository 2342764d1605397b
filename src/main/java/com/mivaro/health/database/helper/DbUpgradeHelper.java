/*
 * Schema upgrade steps for the greenDAO Database. Some steps add columns to existing tables with
 * ALTER TABLE, some create tables through each DAO's createTable, and one sets a value on every
 * body-fat record. Every step catches its own exceptions and only logs them, so a failed statement
 * never reaches the caller. Steps in separate try blocks run even if an earlier one fails. When
 * several statements share one try block, a failure stops the statements after it in that block.
 * No method returns a status, so callers cannot tell which statements took effect.
 */
package com.mivaro.health.database.helper;

import android.util.Log;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.dao.BodyFatWeighDataRecordDao;
import com.mivaro.health.database.dao.MachineSportsRecordDataDao;
import com.mivaro.health.database.dao.MachineSportsReportDetailDataDao;
import com.mivaro.health.database.dao.MachineSportsTotalDataDao;
import com.mivaro.health.database.dao.RaceReportInfoDao;
import com.mivaro.health.database.dao.SmartDeviceInfoDao;
import com.mivaro.health.database.dao.SmartDeviceOwnerDao;
import com.mivaro.health.database.dao.SportsPKRecordDataDao;
import com.mivaro.health.database.dao.SportsPKReportInfoDao;
import com.mivaro.health.database.dao.SportsRecordDataDao;
import com.mivaro.health.database.dao.SportsRecordTotalDataDao;
import com.mivaro.health.database.dao.SportsReportInfoDao;
import com.mivaro.health.database.dao.SportsTotalDataDao;
import com.mivaro.health.database.dao.SportsWeekDataDao;
import com.mivaro.health.database.dao.SportsYearDataDao;
import com.mivaro.health.database.dao.StepMergedRecordDao;
import com.mivaro.health.database.dao.SystemControlPermissionSettingsDao;

import org.greenrobot.greendao.database.Database;

public class DbUpgradeHelper {

    private static String tag = SportHealthConfig.prefix + DbUpgradeHelper.class.getSimpleName();

    /**
     * add sports pk tables
     */
    public static void createSportsPkTables(Database db) {
        /**
         * sports_record_data add a new column for subType
         * */
        try {
            // SQLite needs a non-null default when ALTER TABLE adds a NOT NULL column, so existing
            // sports records get subType 0.
            String sqlSportsRecord = "alter table " + SportsRecordDataDao.TABLENAME + " add column "
                    + SportsRecordDataDao.Properties.subType.columnName + " INTEGER default 0 NOT NULL";
            // If the column already exists this throws and is only logged, and the table creation
            // below still runs.
            db.execSQL(sqlSportsRecord);
            DebugLogger.logDebug(tag, "add column suc");
        } catch (Exception e) {
            DebugLogger.logDebug(tag, e.getLocalizedMessage());
        }

        /**
         * add new table of sports PK info
         * */
        try {
            // Passing true makes greenDAO emit CREATE TABLE IF NOT EXISTS, so running this on a
            // database that already has the table does nothing.
            SportsPKReportInfoDao.createTable(db, true);
            DebugLogger.logDebug(tag, "SportsPKReportInfoDao.createTable suc");
        } catch (Exception e) {
            DebugLogger.logDebug(tag, e.getLocalizedMessage());

        }

        /**
         * add new table of sports PK record
         * */
        try {
            SportsPKRecordDataDao.createTable(db, true);
            DebugLogger.logDebug(tag, "SportsPKRecordDataDao.createTable suc");
        } catch (Exception e) {
            DebugLogger.logDebug(tag, e.getLocalizedMessage());
        }
    }

    /**
     * Each of the four tables is created in its own try block. A failure on one is printed and
     * logged, and the remaining tables are still attempted.
     */
    public static void createMachineSportsTables(Database db) {

        try {
            MachineSportsRecordDataDao.createTable(db, true);
            DebugLogger.logDebug(tag, "MachineSportsRecordDataDao.createTable suc");
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.logDebug(tag, e.getLocalizedMessage());
        }

        try {
            MachineSportsReportDetailDataDao.createTable(db, true);
            DebugLogger.logDebug(tag, "MachineSportsReportDetailDataDao.createTable suc");
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.logDebug(tag, e.getLocalizedMessage());
        }


        try {
            MachineSportsTotalDataDao.createTable(db, true);
            DebugLogger.logDebug(tag, "MachineSportsTotalDataDao.createTable suc");
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.logDebug(tag, e.getLocalizedMessage());
        }

        // Unlike the three blocks above, a successful creation of this table is not logged.
        try {
            StepMergedRecordDao.createTable(db, true);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.logDebug(tag, e.getLocalizedMessage());
        }

    }

    /**
     * Adds hiking-height columns across the sports tables. Each new column is REAL or INTEGER with
     * default 0 NOT NULL, so existing rows read as 0.
     */
    public static void addSportsColumns(Database db) {
        try {
            // Both sports_record statements share this try block. If totalHikingHeight fails, for
            // example because it already exists, the source column is not added either.
            String sqlSportsRecordData1 = "alter table " + SportsRecordDataDao.TABLENAME + " add column " +
                    SportsRecordDataDao.Properties.totalHikingHeight.columnName + " REAL default 0 NOT NULL";
            String sqlSportsRecordData2 = "alter table " + SportsRecordDataDao.TABLENAME + " add column " +
                    SportsRecordDataDao.Properties.source.columnName + " INTEGER default 0 NOT NULL";
            Log.d(tag, "sqlSportsRecordData1 = " + sqlSportsRecordData1);
            db.execSQL(sqlSportsRecordData1);
            Log.d(tag, "sqlSportsRecordData2 = " + sqlSportsRecordData2);
            db.execSQL(sqlSportsRecordData2);
        } catch (Exception e) {
            DebugLogger.logError(tag, "", e);

        }

        // Each table below has its own try block, so one table failing does not stop the others.
        try {
            String sqlSportsRecordTotalData = "alter table " + SportsRecordTotalDataDao.TABLENAME + " add column " +
                    SportsRecordTotalDataDao.Properties.totalHikingHeight.columnName + " REAL default 0 NOT NULL";
            DebugLogger.logDebug(tag, "sqlSportsRecordTotalData = " + sqlSportsRecordTotalData);
            db.execSQL(sqlSportsRecordTotalData);
        } catch (Exception e) {
            DebugLogger.logError(tag, "", e);

        }

        try {
            String sqlSportsReportInfo = "alter table " + SportsReportInfoDao.TABLENAME + " add column " +
                    SportsReportInfoDao.Properties.sportSubType.columnName + " INTEGER default 0 NOT NULL";
            DebugLogger.logDebug(tag, "sqlSportsReportInfo = " + sqlSportsReportInfo);
            db.execSQL(sqlSportsReportInfo);
        } catch (Exception e) {
            DebugLogger.logError(tag, "", e);
        }

        try {
            String sqlSportsTotalData = "alter table " + SportsTotalDataDao.TABLENAME + " add column " +
                    SportsTotalDataDao.Properties.totalHikingHeight.columnName + " REAL default 0 NOT NULL";
            DebugLogger.logDebug(tag, "sqlSportsTotalData= " + sqlSportsTotalData);
            db.execSQL(sqlSportsTotalData);
        } catch (Exception e) {
            DebugLogger.logError(tag, "", e);
        }

        try {
            String sqlSportsWeekData = "alter table " + SportsWeekDataDao.TABLENAME + " add column " +
                    SportsWeekDataDao.Properties.hikingHeight.columnName + " REAL default 0 NOT NULL";
            DebugLogger.logDebug(tag, "sqlSportsWeekData = " + sqlSportsWeekData);
            db.execSQL(sqlSportsWeekData);
        } catch (Exception e) {
            DebugLogger.logError(tag, "", e);
        }

        try {
            // As with the record data block, hikingHeightAvg is only added if adding hikingHeight
            // succeeded.
            String sqlSportsYearData1 = "alter table " + SportsYearDataDao.TABLENAME + " add column " +
                    SportsYearDataDao.Properties.hikingHeight.columnName + " REAL default 0 NOT NULL";
            String sqlSportsYearData2 = "alter table " + SportsYearDataDao.TABLENAME + " add column " +
                    SportsYearDataDao.Properties.hikingHeightAvg.columnName + " REAL default 0 NOT NULL";
            DebugLogger.logDebug(tag, "sqlSportsYearData1 = " + sqlSportsYearData1);
            db.execSQL(sqlSportsYearData1);

            DebugLogger.logDebug(tag, "sqlSportsYearData2 = " + sqlSportsYearData2);
            db.execSQL(sqlSportsYearData2);
        } catch (Exception e) {
            DebugLogger.logError(tag, "", e);
        }

    }

    public static void upgradeBodyFatAndOwner(Database db) {
        // tag every existing record with StatusFlags.labelOne
        try {
            // Has no where clause, so every existing body-fat record gets data4 set to
            // StatusFlags.labelOne. That is the value the typeTwo branch of
            // BodyFatWeighSqlHelper.deleteSyncedRecordsInRange filters on. The value is quoted
            // inline rather than bound.
            final String sql = "update " + BodyFatWeighDataRecordDao.TABLENAME + " set "
                    + BodyFatWeighDataRecordDao.Properties.data4.columnName + " = '" + StatusFlags.labelOne + "'";
            DebugLogger.logDebug(tag, "sql = " + sql);
            db.execSQL(sql);
        } catch (Exception e) {
            DebugLogger.logError(tag, "", e);
        }

        try {
            // These TEXT columns have no default, so existing owner rows read NULL for them. The
            // three statements share one try block, so a failure stops any column after it from
            // being added.
            final String sqlOwnerWeight = "alter table " + SmartDeviceOwnerDao.TABLENAME + " add column " +
                    SmartDeviceOwnerDao.Properties.weightProperty.columnName + " TEXT";
            db.execSQL(sqlOwnerWeight);
            final String sqlOwnerExp1 = "alter table " + SmartDeviceOwnerDao.TABLENAME + " add column " +
                    SmartDeviceOwnerDao.Properties.exp1Property.columnName + " TEXT";
            db.execSQL(sqlOwnerExp1);
            final String sqlOwnerExp2 = "alter table " + SmartDeviceOwnerDao.TABLENAME + " add column " +
                    SmartDeviceOwnerDao.Properties.exp2Property.columnName + " TEXT";
            db.execSQL(sqlOwnerExp2);
        } catch (Exception e) {
            DebugLogger.logError(tag, "", e);
        }
    }

    /**
     * The two tables are created independently, so a failure on the first does not stop the
     * second.
     */
    public static void createSystemAndRaceTables(Database db) {
        try {
            SystemControlPermissionSettingsDao.createTable(db, true);
        } catch (Exception e) {
            Log.d(tag, "SystemControlPermissionSettingsDao.createTable,e = " + e.getMessage());
        }
        try {
            RaceReportInfoDao.createTable(db, true);
        } catch (Exception e) {
            Log.d(tag, "RaceReportInfoDao.createTable,e = " + e);
        }
    }

    public static void addSmartDeviceInfoColumns(Database db) {
        try {
            // All four columns share one try block. An exception on any statement leaves the later
            // columns unadded. Only modelPlatId is NOT NULL, with default 0 for existing rows.
            final String sqlProductInfo = "alter table " + SmartDeviceInfoDao.TABLENAME + " add column " +
                    SmartDeviceInfoDao.Properties.productInfo.columnName + " TEXT";
            db.execSQL(sqlProductInfo);

            final String sqlExp1 = "alter table " + SmartDeviceInfoDao.TABLENAME + " add column " +
                    SmartDeviceInfoDao.Properties.exp1.columnName + " TEXT";
            db.execSQL(sqlExp1);

            final String sqlExp2 = "alter table " + SmartDeviceInfoDao.TABLENAME + " add column " +
                    SmartDeviceInfoDao.Properties.exp2.columnName + " TEXT";
            db.execSQL(sqlExp2);

            final String sqlModelPlatId = "alter table " + SmartDeviceInfoDao.TABLENAME + " add column " +
                    SmartDeviceInfoDao.Properties.modelPlatId.columnName + " INTEGER default 0 NOT NULL";
            db.execSQL(sqlModelPlatId);

        } catch (Exception e) {
            Log.d(tag, "upgradeFrom6to7,e = " + e);
        }
    }
}
