/*
 * Sets up database access for schema version 7 by registering 30 DAO classes, creating sessions
 * that share one database handle and the registered configs, and creating all 30 tables. The
 * constructor fills the inherited daoConfigMap. createSession and createScopedSession pass that
 * map to a new DaoSession, which copies each entry for its own use. SchemaOpenHelper ties this to
 * Android's open-helper lifecycle and calls createAllTables when the database file is first
 * created. Adding an entity means editing the register list, the createAllTables list and
 * DaoSession together, keeping all three in the same order.
 */
package com.mivaro.health.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Each instance wraps one Database, and every session it creates runs against that same handle.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both newSession overrides only delegate to the typed factories below, so callers that go
     * through the abstract type get the same DaoSession objects.
     */
    @Override
    public AbstractDaoSession newSession() {
        return this.createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return this.createScopedSession(type);
    }

    /**
     * Wraps a raw Android SQLiteDatabase in greenDAO's StandardDatabase adapter and defers to the
     * Database constructor, so both entry points register the same set of DAOs.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Passes schema version 7 to the base class. The same number is given to the open helper
        // below and appears in its create log message, so a schema change needs all three kept
        // equal.
        super(db, 7);
        // Each registration builds a DaoConfig for the DAO class and stores it in daoConfigMap
        // under that class. DaoSession fetches entries by exactly these keys, so if a DAO is left
        // out here, its lookup there returns null and the session constructor fails.
        this.registerDaoClass((Class) SmartDeviceOwnerDao.class);
        this.registerDaoClass(SportsRecordDataDao.class);
        this.registerDaoClass(SportsTotalDataDao.class);
        this.registerDaoClass(FoodCalorieDataDao.class);
        this.registerDaoClass((Class) SportsKnowledgeDao.class);
        this.registerDaoClass(SportsReportInfoDao.class);
        this.registerDaoClass(SportsWeekDataDao.class);
        this.registerDaoClass(MachineSportsReportDetailDataDao.class);
        this.registerDaoClass(MachineSportsRecordDataDao.class);
        this.registerDaoClass(MachineSportsTotalDataDao.class);
        this.registerDaoClass(SportsYearDataDao.class);
        this.registerDaoClass(SportsRecordTotalDataDao.class);
        this.registerDaoClass((Class) SportsPKRecordDataDao.class);
        this.registerDaoClass(SportsPKReportInfoDao.class);
        this.registerDaoClass(BodyFatWeighDataRecordDao.class);
        this.registerDaoClass(BodyFatWeighYearDataDao.class);
        this.registerDaoClass((Class) BodyFatWeighMonthDataDao.class);
        this.registerDaoClass(BodyFatWeighWeekDataDao.class);
        this.registerDaoClass(BodyFatWeighDayDataDao.class);
        this.registerDaoClass(SmartDeviceInfoDao.class);
        this.registerDaoClass(HamnatodynamometerDataRecordDao.class);
        this.registerDaoClass(SystemControlPermissionSettingsDao.class);
        this.registerDaoClass(AdvertisementDao.class);
        this.registerDaoClass(StepMergedRecordDao.class);
        this.registerDaoClass(StepMonthDataDao.class);
        this.registerDaoClass(StepDayDataDao.class);
        this.registerDaoClass(StepWeekDataDao.class);
        this.registerDaoClass(StepYearDataDao.class);
        this.registerDaoClass(StepDataRecordDao.class);
        this.registerDaoClass((Class) RaceReportInfoDao.class);
    }

    /**
     * Uses IdentityScopeType.Session, so within one session a row loaded twice by the same key
     * comes back as the same cached object.
     */
    public DaoSession createSession() {
        return new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    /**
     * Lets the caller choose the scope. With IdentityScopeType.None the DAOs get no entity cache,
     * so every load reads from the database.
     */
    public DaoSession createScopedSession(IdentityScopeType type) {
        return new DaoSession(this.db, type, this.daoConfigMap);
    }

    /**
     * Creates the 30 tables in registration order and forwards ifNotExists unchanged to each DAO's
     * createTable. It runs no migration and drops nothing.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SmartDeviceOwnerDao.createTable(db, ifNotExists);
        SportsRecordDataDao.createTable(db, ifNotExists);
        SportsTotalDataDao.createTable(db, ifNotExists);
        FoodCalorieDataDao.createTable(db, ifNotExists);
        SportsKnowledgeDao.createTable(db, ifNotExists);
        SportsReportInfoDao.createTable(db, ifNotExists);
        SportsWeekDataDao.createTable(db, ifNotExists);
        MachineSportsReportDetailDataDao.createTable(db, ifNotExists);
        MachineSportsRecordDataDao.createTable(db, ifNotExists);
        MachineSportsTotalDataDao.createTable(db, ifNotExists);
        SportsYearDataDao.createTable(db, ifNotExists);
        SportsRecordTotalDataDao.createTable(db, ifNotExists);
        SportsPKRecordDataDao.createTable(db, ifNotExists);
        SportsPKReportInfoDao.createTable(db, ifNotExists);
        BodyFatWeighDataRecordDao.createTable(db, ifNotExists);
        BodyFatWeighYearDataDao.createTable(db, ifNotExists);
        BodyFatWeighMonthDataDao.createTable(db, ifNotExists);
        BodyFatWeighWeekDataDao.createTable(db, ifNotExists);
        BodyFatWeighDayDataDao.createTable(db, ifNotExists);
        SmartDeviceInfoDao.createTable(db, ifNotExists);
        HamnatodynamometerDataRecordDao.createTable(db, ifNotExists);
        SystemControlPermissionSettingsDao.createTable(db, ifNotExists);
        AdvertisementDao.createTable(db, ifNotExists);
        StepMergedRecordDao.createTable(db, ifNotExists);
        StepMonthDataDao.createTable(db, ifNotExists);
        StepDayDataDao.createTable(db, ifNotExists);
        StepWeekDataDao.createTable(db, ifNotExists);
        StepYearDataDao.createTable(db, ifNotExists);
        StepDataRecordDao.createTable(db, ifNotExists);
        RaceReportInfoDao.createTable(db, ifNotExists);

    }

    /**
     * Declared abstract, so it is used only through a subclass such as DaoUpgradeHelper, which
     * adds upgrade handling on top of table creation.
     */
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 7);
        }

        @Override
        public void onCreate(Database db) {
            // Android calls onCreate only when the database has no schema yet, so the tables are
            // created with ifNotExists set to false.
            Log.i("greenDAO", "Creating tables for schema version 7");
            DaoMaster.createAllTables(db, false);
        }
    }
}
