/*
 * Gives one session its own copy of every registered DAO config, each with an identity scope of
 * the requested type. It then builds the 30 DAOs on those copies and registers each DAO under its
 * entity class. The config map comes from DaoMaster, is keyed by DAO class, and is only read,
 * never altered. The constructor works in a fixed order: clone and scope each config, construct
 * each DAO with its config and this session, then register it. After construction the fields never
 * change, and the getters just hand out those instances.
 */
package com.mivaro.health.database.dao;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.hamnatodynameter.HamnatodynamometerDataRecord;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDayData;
import com.mivaro.health.database.daoentity.health.BodyFatWeighMonthData;
import com.mivaro.health.database.daoentity.health.BodyFatWeighWeekData;
import com.mivaro.health.database.daoentity.health.BodyFatWeighYearData;
import com.mivaro.health.database.daoentity.other.Advertisement;
import com.mivaro.health.database.daoentity.other.SystemControlPermissionSettings;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.database.daoentity.sports.FoodCalorieData;
import com.mivaro.health.database.daoentity.sports.SportsKnowledge;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.daoentity.sports.SportsRecordTotalData;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sports.SportsTotalData;
import com.mivaro.health.database.daoentity.sports.SportsWeekData;
import com.mivaro.health.database.daoentity.sports.SportsYearData;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsRecordData;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsReportDetailData;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsTotalData;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKRecordData;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;
import com.mivaro.health.database.daoentity.step.StepDataRecord;
import com.mivaro.health.database.daoentity.step.StepDayData;
import com.mivaro.health.database.daoentity.step.StepMergedRecord;
import com.mivaro.health.database.daoentity.step.StepMonthData;
import com.mivaro.health.database.daoentity.step.StepWeekData;
import com.mivaro.health.database.daoentity.step.StepYearData;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * All DAOs here share the Database passed to super, so work spread across several DAOs runs
 * against one connection.
 */
public class DaoSession extends AbstractDaoSession {
    /**
     * Per-session config copies, one for each DAO and in the same order as DaoMaster's
     * registration. Each holds this session's identity scope rather than anything stored on the
     * master's map entries.
     */
    private final DaoConfig smartDeviceOwnerConfig;
    private final DaoConfig sportsRecordDataConfig;
    private final DaoConfig sportsTotalDataConfig;
    private final DaoConfig foodCalorieDataConfig;
    private final DaoConfig sportsKnowledgeConfig;
    private final DaoConfig sportsReportInfoConfig;
    private final DaoConfig sportsWeekDataConfig;
    private final DaoConfig machineSportsReportDetailDataConfig;
    private final DaoConfig machineSportsRecordDataConfig;
    private final DaoConfig machineSportsTotalDataConfig;
    private final DaoConfig sportsYearDataConfig;
    private final DaoConfig sportsRecordTotalDataConfig;
    private final DaoConfig sportsPKRecordDataConfig;
    private final DaoConfig sportsPKReportInfoConfig;
    private final DaoConfig bodyFatWeighDataRecordConfig;
    private final DaoConfig bodyFatWeighYearDataConfig;
    private final DaoConfig bodyFatWeighMonthDataConfig;
    private final DaoConfig bodyFatWeighWeekDataConfig;
    private final DaoConfig bodyFatWeighDayDataConfig;
    private final DaoConfig smartDeviceInfoConfig;
    private final DaoConfig hamnatodynamometerDataRecordConfig;
    private final DaoConfig systemControlPermissionSettingsConfig;
    private final DaoConfig advertisementConfig;
    private final DaoConfig stepMergedRecordConfig;
    private final DaoConfig stepMonthDataConfig;
    private final DaoConfig stepDayDataConfig;
    private final DaoConfig stepWeekDataConfig;
    private final DaoConfig stepYearDataConfig;
    private final DaoConfig stepDataRecordConfig;
    private final DaoConfig raceReportInfoConfig;


    /**
     * DAOs bound to the configs above. Each is created once in the constructor and reused for the
     * whole life of the session, so its entity cache lasts as long as the session does.
     */
    private final SmartDeviceOwnerDao smartDeviceOwnerDao;
    private final SportsRecordDataDao sportsRecordDataDao;
    private final SportsTotalDataDao sportsTotalDataDao;
    private final FoodCalorieDataDao foodCalorieDataDao;
    private final SportsKnowledgeDao sportsKnowledgeDao;
    private final SportsReportInfoDao sportsReportInfoDao;
    private final SportsWeekDataDao sportsWeekDataDao;
    private final MachineSportsReportDetailDataDao machineSportsReportDetailDataDao;
    private final MachineSportsRecordDataDao machineSportsRecordDataDao;
    private final MachineSportsTotalDataDao machineSportsTotalDataDao;
    private final SportsYearDataDao sportsYearDataDao;
    private final SportsRecordTotalDataDao sportsRecordTotalDataDao;
    private final SportsPKRecordDataDao sportsPKRecordDataDao;
    private final SportsPKReportInfoDao sportsPKReportInfoDao;
    private final BodyFatWeighDataRecordDao bodyFatWeighDataRecordDao;
    private final BodyFatWeighYearDataDao bodyFatWeighYearDataDao;
    private final BodyFatWeighMonthDataDao bodyFatWeighMonthDataDao;
    private final BodyFatWeighWeekDataDao bodyFatWeighWeekDataDao;
    private final BodyFatWeighDayDataDao bodyFatWeighDayDataDao;
    private final SmartDeviceInfoDao smartDeviceInfoDao;
    private final HamnatodynamometerDataRecordDao hamnatodynamometerDataRecordDao;
    private final SystemControlPermissionSettingsDao systemControlPermissionSettingsDao;
    private final AdvertisementDao advertisementDao;
    private final StepMergedRecordDao stepMergedRecordDao;
    private final StepMonthDataDao stepMonthDataDao;
    private final StepDayDataDao stepDayDataDao;
    private final StepWeekDataDao stepWeekDataDao;
    private final StepYearDataDao stepYearDataDao;
    private final StepDataRecordDao stepDataRecordDao;
    private final RaceReportInfoDao raceReportInfoDao;


    /**
     * Expects daoConfigMap to hold an entry for every DAO class used below, as DaoMaster's
     * constructor provides. A missing key makes get return null, and the clone call then throws a
     * NullPointerException before any DAO is built.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // Stores the shared database handle that every DAO and the session's generic methods use.
        super(db);
        // Clones first so this session's identity scope lives on its own config copy, leaving the
        // master's map entry unchanged for later sessions.
        this.smartDeviceOwnerConfig = daoConfigMap.get(SmartDeviceOwnerDao.class).clone();
        // With IdentityScopeType.Session this creates a cache of loaded entities keyed by primary
        // key. For example, loading key 5 twice through this session's SmartDeviceOwnerDao returns
        // one object under Session but two separate objects under None.
        this.smartDeviceOwnerConfig.initIdentityScope(type);
        // The same clone-then-scope pair repeats for each remaining DAO in registration order. The
        // order among pairs does not matter, since each pair touches only its own entry.
        this.sportsRecordDataConfig = daoConfigMap.get(SportsRecordDataDao.class).clone();
        this.sportsRecordDataConfig.initIdentityScope(type);
        this.sportsTotalDataConfig = daoConfigMap.get(SportsTotalDataDao.class).clone();
        this.sportsTotalDataConfig.initIdentityScope(type);
        this.foodCalorieDataConfig = daoConfigMap.get(FoodCalorieDataDao.class).clone();
        this.foodCalorieDataConfig.initIdentityScope(type);
        this.sportsKnowledgeConfig = daoConfigMap.get(SportsKnowledgeDao.class).clone();
        this.sportsKnowledgeConfig.initIdentityScope(type);
        this.sportsReportInfoConfig = daoConfigMap.get(SportsReportInfoDao.class).clone();
        this.sportsReportInfoConfig.initIdentityScope(type);
        this.sportsWeekDataConfig = daoConfigMap.get(SportsWeekDataDao.class).clone();
        this.sportsWeekDataConfig.initIdentityScope(type);
        this.machineSportsReportDetailDataConfig = daoConfigMap.get(MachineSportsReportDetailDataDao.class).clone();
        this.machineSportsReportDetailDataConfig.initIdentityScope(type);
        this.machineSportsRecordDataConfig = daoConfigMap.get(MachineSportsRecordDataDao.class).clone();
        this.machineSportsRecordDataConfig.initIdentityScope(type);
        this.machineSportsTotalDataConfig = daoConfigMap.get(MachineSportsTotalDataDao.class).clone();
        this.machineSportsTotalDataConfig.initIdentityScope(type);
        this.sportsYearDataConfig = daoConfigMap.get(SportsYearDataDao.class).clone();
        this.sportsYearDataConfig.initIdentityScope(type);
        this.sportsRecordTotalDataConfig = daoConfigMap.get(SportsRecordTotalDataDao.class).clone();
        this.sportsRecordTotalDataConfig.initIdentityScope(type);
        this.sportsPKRecordDataConfig = daoConfigMap.get(SportsPKRecordDataDao.class).clone();
        this.sportsPKRecordDataConfig.initIdentityScope(type);
        this.sportsPKReportInfoConfig = daoConfigMap.get(SportsPKReportInfoDao.class).clone();
        this.sportsPKReportInfoConfig.initIdentityScope(type);
        this.bodyFatWeighDataRecordConfig = daoConfigMap.get(BodyFatWeighDataRecordDao.class).clone();
        this.bodyFatWeighDataRecordConfig.initIdentityScope(type);
        this.bodyFatWeighYearDataConfig = daoConfigMap.get(BodyFatWeighYearDataDao.class).clone();
        this.bodyFatWeighYearDataConfig.initIdentityScope(type);
        this.bodyFatWeighMonthDataConfig = daoConfigMap.get(BodyFatWeighMonthDataDao.class).clone();
        this.bodyFatWeighMonthDataConfig.initIdentityScope(type);
        this.bodyFatWeighWeekDataConfig = daoConfigMap.get(BodyFatWeighWeekDataDao.class).clone();
        this.bodyFatWeighWeekDataConfig.initIdentityScope(type);
        this.bodyFatWeighDayDataConfig = daoConfigMap.get(BodyFatWeighDayDataDao.class).clone();
        this.bodyFatWeighDayDataConfig.initIdentityScope(type);
        this.smartDeviceInfoConfig = daoConfigMap.get(SmartDeviceInfoDao.class).clone();
        this.smartDeviceInfoConfig.initIdentityScope(type);
        this.hamnatodynamometerDataRecordConfig = daoConfigMap.get(HamnatodynamometerDataRecordDao.class).clone();
        this.hamnatodynamometerDataRecordConfig.initIdentityScope(type);
        this.systemControlPermissionSettingsConfig = daoConfigMap.get(SystemControlPermissionSettingsDao.class).clone();
        this.systemControlPermissionSettingsConfig.initIdentityScope(type);
        this.advertisementConfig = daoConfigMap.get(AdvertisementDao.class).clone();
        this.advertisementConfig.initIdentityScope(type);
        this.stepMergedRecordConfig = daoConfigMap.get(StepMergedRecordDao.class).clone();
        this.stepMergedRecordConfig.initIdentityScope(type);
        this.stepMonthDataConfig = daoConfigMap.get(StepMonthDataDao.class).clone();
        this.stepMonthDataConfig.initIdentityScope(type);
        this.stepDayDataConfig = daoConfigMap.get(StepDayDataDao.class).clone();
        this.stepDayDataConfig.initIdentityScope(type);
        this.stepWeekDataConfig = daoConfigMap.get(StepWeekDataDao.class).clone();
        this.stepWeekDataConfig.initIdentityScope(type);
        this.stepYearDataConfig = daoConfigMap.get(StepYearDataDao.class).clone();
        this.stepYearDataConfig.initIdentityScope(type);
        this.stepDataRecordConfig = daoConfigMap.get(StepDataRecordDao.class).clone();
        this.stepDataRecordConfig.initIdentityScope(type);
        this.raceReportInfoConfig = daoConfigMap.get(RaceReportInfoDao.class).clone();
        this.raceReportInfoConfig.initIdentityScope(type);

        // Each DAO is constructed only after its config has been scoped, so it starts with the
        // scope chosen for this session. Each DAO also receives this session as its owner.
        this.smartDeviceOwnerDao = new SmartDeviceOwnerDao(this.smartDeviceOwnerConfig, this);
        this.sportsRecordDataDao = new SportsRecordDataDao(this.sportsRecordDataConfig, this);
        this.sportsTotalDataDao = new SportsTotalDataDao(this.sportsTotalDataConfig, this);
        this.foodCalorieDataDao = new FoodCalorieDataDao(this.foodCalorieDataConfig, this);
        this.sportsKnowledgeDao = new SportsKnowledgeDao(this.sportsKnowledgeConfig, this);
        this.sportsReportInfoDao = new SportsReportInfoDao(this.sportsReportInfoConfig, this);
        this.sportsWeekDataDao = new SportsWeekDataDao(this.sportsWeekDataConfig, this);
        this.machineSportsReportDetailDataDao = new MachineSportsReportDetailDataDao(this.machineSportsReportDetailDataConfig, this);
        this.machineSportsRecordDataDao = new MachineSportsRecordDataDao(this.machineSportsRecordDataConfig, this);
        this.machineSportsTotalDataDao = new MachineSportsTotalDataDao(this.machineSportsTotalDataConfig, this);
        this.sportsYearDataDao = new SportsYearDataDao(this.sportsYearDataConfig, this);
        this.sportsRecordTotalDataDao = new SportsRecordTotalDataDao(this.sportsRecordTotalDataConfig, this);
        this.sportsPKRecordDataDao = new SportsPKRecordDataDao(this.sportsPKRecordDataConfig, this);
        this.sportsPKReportInfoDao = new SportsPKReportInfoDao(this.sportsPKReportInfoConfig, this);
        this.bodyFatWeighDataRecordDao = new BodyFatWeighDataRecordDao(this.bodyFatWeighDataRecordConfig, this);
        this.bodyFatWeighYearDataDao = new BodyFatWeighYearDataDao(this.bodyFatWeighYearDataConfig, this);
        this.bodyFatWeighMonthDataDao = new BodyFatWeighMonthDataDao(this.bodyFatWeighMonthDataConfig, this);
        this.bodyFatWeighWeekDataDao = new BodyFatWeighWeekDataDao(this.bodyFatWeighWeekDataConfig, this);
        this.bodyFatWeighDayDataDao = new BodyFatWeighDayDataDao(this.bodyFatWeighDayDataConfig, this);
        this.smartDeviceInfoDao = new SmartDeviceInfoDao(this.smartDeviceInfoConfig, this);
        this.hamnatodynamometerDataRecordDao = new HamnatodynamometerDataRecordDao(this.hamnatodynamometerDataRecordConfig, this);
        this.systemControlPermissionSettingsDao = new SystemControlPermissionSettingsDao(this.systemControlPermissionSettingsConfig, this);
        this.advertisementDao = new AdvertisementDao(this.advertisementConfig, this);
        this.stepMergedRecordDao = new StepMergedRecordDao(this.stepMergedRecordConfig, this);
        this.stepMonthDataDao = new StepMonthDataDao(this.stepMonthDataConfig, this);
        this.stepDayDataDao = new StepDayDataDao(this.stepDayDataConfig, this);
        this.stepWeekDataDao = new StepWeekDataDao(this.stepWeekDataConfig, this);
        this.stepYearDataDao = new StepYearDataDao(this.stepYearDataConfig, this);
        this.stepDataRecordDao = new StepDataRecordDao(this.stepDataRecordConfig, this);
        this.raceReportInfoDao = new RaceReportInfoDao(this.raceReportInfoConfig, this);

        // registerDao maps each entity class to its DAO. The session's generic methods that take
        // an entity or an entity class, such as insert, load or queryBuilder, use this mapping to
        // find the right DAO. An entity class left out here makes those methods fail to find a DAO
        // for it.
        this.registerDao(SmartDeviceOwner.class, this.smartDeviceOwnerDao);
        this.registerDao(SportsRecordData.class, this.sportsRecordDataDao);
        this.registerDao(SportsTotalData.class, this.sportsTotalDataDao);
        this.registerDao(FoodCalorieData.class, this.foodCalorieDataDao);
        this.registerDao(SportsKnowledge.class, this.sportsKnowledgeDao);
        this.registerDao(SportsReportInfo.class, this.sportsReportInfoDao);
        this.registerDao(SportsWeekData.class, this.sportsWeekDataDao);
        this.registerDao(MachineSportsReportDetailData.class, this.machineSportsReportDetailDataDao);
        this.registerDao(MachineSportsRecordData.class, this.machineSportsRecordDataDao);
        this.registerDao(MachineSportsTotalData.class, this.machineSportsTotalDataDao);
        this.registerDao(SportsYearData.class, this.sportsYearDataDao);
        this.registerDao(SportsRecordTotalData.class, this.sportsRecordTotalDataDao);
        this.registerDao(SportsPKRecordData.class, this.sportsPKRecordDataDao);
        this.registerDao(SportsPKReportInfo.class, this.sportsPKReportInfoDao);
        this.registerDao(BodyFatWeighDataRecord.class, this.bodyFatWeighDataRecordDao);
        this.registerDao(BodyFatWeighYearData.class, this.bodyFatWeighYearDataDao);
        this.registerDao(BodyFatWeighMonthData.class, this.bodyFatWeighMonthDataDao);
        this.registerDao(BodyFatWeighWeekData.class, this.bodyFatWeighWeekDataDao);
        this.registerDao(BodyFatWeighDayData.class, this.bodyFatWeighDayDataDao);
        this.registerDao(SmartDeviceInfo.class, this.smartDeviceInfoDao);
        this.registerDao(HamnatodynamometerDataRecord.class, this.hamnatodynamometerDataRecordDao);
        this.registerDao(SystemControlPermissionSettings.class, this.systemControlPermissionSettingsDao);
        this.registerDao(Advertisement.class, this.advertisementDao);
        this.registerDao(StepMergedRecord.class, this.stepMergedRecordDao);
        this.registerDao(StepMonthData.class, this.stepMonthDataDao);
        this.registerDao(StepDayData.class, this.stepDayDataDao);
        this.registerDao(StepWeekData.class, this.stepWeekDataDao);
        this.registerDao(StepYearData.class, this.stepYearDataDao);
        this.registerDao(StepDataRecord.class, this.stepDataRecordDao);
        this.registerDao(RaceReportInfo.class, this.raceReportInfoDao);
    }

    /**
     * Getters return the DAO instances built in the constructor and never create new ones, so
     * repeated calls share one config copy and one identity scope.
     */
    public SmartDeviceOwnerDao getSmartDeviceOwnerDao() {
        return this.smartDeviceOwnerDao;
    }

    public SportsRecordDataDao getSportsRecordDataDao() {
        return this.sportsRecordDataDao;
    }

    public SportsTotalDataDao getSportsTotalDataDao() {
        return this.sportsTotalDataDao;
    }

    public FoodCalorieDataDao getFoodCalorieDataDao() {
        return this.foodCalorieDataDao;
    }

    public SportsKnowledgeDao getSportsKnowledgeDao() {
        return this.sportsKnowledgeDao;
    }

    public SportsReportInfoDao getSportsReportInfoDao() {
        return this.sportsReportInfoDao;
    }

    public SportsWeekDataDao getSportsWeekDataDao() {
        return this.sportsWeekDataDao;
    }

    /**
     * The machine-sports DAOs are scoped like the others, so an entity loaded through one of them
     * in a Session-scoped session stays cached for that session's life.
     */
    public MachineSportsReportDetailDataDao getMachineSportsReportDetailDataDao() {
        return this.machineSportsReportDetailDataDao;
    }

    public MachineSportsRecordDataDao getMachineSportsRecordDataDao() {
        return this.machineSportsRecordDataDao;
    }

    public MachineSportsTotalDataDao getMachineSportsTotalDataDao() {
        return this.machineSportsTotalDataDao;
    }

    public SportsYearDataDao getSportsYearDataDao() {
        return this.sportsYearDataDao;
    }

    public SportsRecordTotalDataDao getSportsRecordTotalDataDao() {
        return this.sportsRecordTotalDataDao;
    }

    public SportsPKRecordDataDao getSportsPKRecordDataDao() {
        return this.sportsPKRecordDataDao;
    }

    public SportsPKReportInfoDao getSportsPKReportInfoDao() {
        return this.sportsPKReportInfoDao;
    }

    /**
     * A DAO obtained from another session is a different instance with a separate cache, even for
     * the same table, so entities loaded here are not the objects another session holds.
     */
    public BodyFatWeighDataRecordDao getBodyFatWeighDataRecordDao() {
        return this.bodyFatWeighDataRecordDao;
    }

    public BodyFatWeighYearDataDao getBodyFatWeighYearDataDao() {
        return this.bodyFatWeighYearDataDao;
    }

    public BodyFatWeighMonthDataDao getBodyFatWeighMonthDataDao() {
        return this.bodyFatWeighMonthDataDao;
    }

    public BodyFatWeighWeekDataDao getBodyFatWeighWeekDataDao() {
        return this.bodyFatWeighWeekDataDao;
    }

    public BodyFatWeighDayDataDao getBodyFatWeighDayDataDao() {
        return this.bodyFatWeighDayDataDao;
    }

    /**
     * These DAOs run on the same database handle as the sports and body-fat DAOs above, so changes
     * made through any of them are visible to the others on the next read that bypasses a cache.
     */
    public SmartDeviceInfoDao getSmartDeviceInfoDao() {
        return this.smartDeviceInfoDao;
    }

    public HamnatodynamometerDataRecordDao getHamnatodynamometerDataRecordDao() {
        return this.hamnatodynamometerDataRecordDao;
    }

    public SystemControlPermissionSettingsDao getSystemControlPermissionSettingsDao() {
        return this.systemControlPermissionSettingsDao;
    }

    public AdvertisementDao getAdvertisementDao() {
        return this.advertisementDao;
    }

    /**
     * The step DAOs below behave like the rest. Under a None scope each load builds a fresh
     * object, so comparing two loaded step entities by reference never matches.
     */
    public StepMergedRecordDao getStepMergedRecordDao() {
        return this.stepMergedRecordDao;
    }

    public StepMonthDataDao getStepMonthDataDao() {
        return this.stepMonthDataDao;
    }

    public StepDayDataDao getStepDayDataDao() {
        return this.stepDayDataDao;
    }

    public StepWeekDataDao getStepWeekDataDao() {
        return this.stepWeekDataDao;
    }

    public StepYearDataDao getStepYearDataDao() {
        return this.stepYearDataDao;
    }

    public StepDataRecordDao getStepDataRecordDao() {
        return this.stepDataRecordDao;
    }

    /**
     * Last of the 30 getters. A new entity needs a config field, a DAO field, the constructor's
     * clone, scope, build and register steps, and a getter here, plus the matching DaoMaster
     * entries.
     */
    public RaceReportInfoDao getRaceReportInfoDao() {
        return this.raceReportInfoDao;
    }
}
