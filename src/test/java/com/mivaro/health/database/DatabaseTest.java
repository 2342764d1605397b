package com.mivaro.health.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.database.dao.DaoMaster;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.dao.SmartDeviceInfoDao;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.step.StepDataRecord;
import com.mivaro.health.database.dataoberver.events.sports.DeleteSportsRecordDataEvent;
import com.mivaro.health.database.dataoberver.observer.DataObserverManager;
import com.mivaro.health.database.dataoberver.state.StateObserver;
import com.mivaro.health.database.dataoberver.state.StateRegistry;
import com.mivaro.health.database.dataoberver.user.UserDataObserver;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.Await;

/** The app database: opened when the app starts; a database of the last version (6) is upgraded. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void appStartOpensTheDatabase() {
        // The Application of the manifest (HealthApplication) has started.
        StepDataRecord record = new StepDataRecord();
        record.setUuid("s-1");
        record.setReportTime(new Date());
        record.setStepCount(42);
        EntityDao.getDaoSession().getStepDataRecordDao().insert(record);
        EntityDao.getDaoSession().getStepDataRecordDao().detachAll();
        assertEquals(42, EntityDao.getDaoSession().getStepDataRecordDao().load("s-1").getStepCount());
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(EntityDao.DB_NAME).exists());
    }

    @Test
    @Config(application = Application.class)
    public void olderDatabaseIsUpgradedAndTheUpgradeReported() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils2.setContext(app);
        // Version 6: the device table without the columns version 7 adds.
        SQLiteDatabase old = app.openOrCreateDatabase(EntityDao.DB_NAME, 0, null);
        DaoMaster.createAllTables(new StandardDatabase(old), false);
        for (String column : new String[]{"PRODUCT_INFO", "EXP1", "EXP2", "MODEL_PLAT_ID"}) {
            old.execSQL("ALTER TABLE " + SmartDeviceInfoDao.TABLENAME + " DROP COLUMN " + column);
        }
        old.setVersion(6);
        old.close();

        final Boolean[] upgraded = new Boolean[1];
        StateObserver application = new StateObserver() {
            @Override
            public void onStateChanged(boolean state) {
                upgraded[0] = state;
            }

            @Override
            public void onReset() {
            }
        };
        StateRegistry.getInstance().register(application);
        SyncTestBase.openDatabase(app);
        Await.until(() -> upgraded[0] != null);
        StateRegistry.getInstance().unregister(application);
        assertEquals(true, upgraded[0]);

        SmartDeviceInfo device = new SmartDeviceInfo();
        device.setDeviceId("AA:BB:CC:00:11:44");
        device.setModelPlatId(1);
        device.setExp2("x");
        EntityDao.getDaoSession().getSmartDeviceInfoDao().insertOrReplace(device);
        EntityDao.getDaoSession().getSmartDeviceInfoDao().detachAll();
        SmartDeviceInfo kept = EntityDao.getDaoSession().getSmartDeviceInfoDao().loadAll().get(0);
        assertEquals(1, kept.getModelPlatId());
        assertEquals("x", kept.getExp2());
    }

    @Test
    public void anObserverLeavingOnItsEventDoesNotKeepItFromTheOthers() {
        // A record deleted: one screen stops observing when told, the other still hears of it.
        final List<String> told = new ArrayList<>();
        UserDataObserver once = new UserDataObserver() {
            @Override
            public void onEvent2(Object event) {
                DataObserverManager.getInstance().unregister(this);
                told.add("once");
            }
        };
        UserDataObserver staying = new UserDataObserver() {
            @Override
            public void onEvent2(Object event) {
                told.add("staying");
            }
        };
        DataObserverManager.getInstance().register(once);
        DataObserverManager.getInstance().register(staying);
        DataObserverManager.getInstance().notifyObservers(new DeleteSportsRecordDataEvent());
        DataObserverManager.getInstance().unregister(staying);
        assertEquals(2, told.size());
        assertTrue(told.contains("staying"));
    }
}
