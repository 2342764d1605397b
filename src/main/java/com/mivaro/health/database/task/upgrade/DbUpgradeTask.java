/*
 * Upgrades the greenDAO schema from oldVersion to newVersion on a background thread and reports
 * the result through StateRegistry. execute2 calls notifyReset first and then starts an AsyncTask.
 * Its doInBackground runs upgradeDb and passes the boolean result to notifyStateChanged. upgradeDb
 * steps through the versions recursively, and upgradeStep maps each of versions 2 to 7 to one
 * DbUpgradeHelper call. The base task is given a null SyncCallback.
 */
package com.mivaro.health.database.task.upgrade;

import android.os.AsyncTask;
import android.util.Log;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.dataoberver.state.StateRegistry;
import com.mivaro.health.database.helper.DbUpgradeHelper;
import com.mivaro.health.database.task.WatchdogTask;

import org.greenrobot.greendao.database.Database;

public class DbUpgradeTask extends WatchdogTask {

    private Database db;
    private int oldVersion;
    private int newVersion;

    public DbUpgradeTask(Database db, int oldVersion, int newVersion) {
        super(null);
        this.db = db;
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
    }

    @Override
    public void execute2() {
        StateRegistry.getInstance().notifyReset();
        AsyncUpgrade asyncTask = new AsyncUpgrade();
        asyncTask.execute();
    }

    // Applies the upgrades one version at a time and stops at the first failing step.
    public boolean upgradeDb(int oldVersion, int newVersion) {
        DebugLogger.logDebug(tag, "upgradeDb,oldVersion = " + oldVersion + ",newVersion = " + newVersion);
        // Base case: an equal or older target counts as success, so a downgrade request changes
        // nothing and returns true.
        if (oldVersion >= newVersion) {
            return true;
        }
        // Example: 4 to 6 runs step 5, then step 6, then returns true once 6 >= 6. If step 5
        // fails, step 6 never runs and the result is false.
        int curVersion = oldVersion + 1;
        if (!upgradeStep(curVersion)) {
            return false;
        }
        return upgradeDb(curVersion, newVersion);
    }

    public boolean upgradeStep(int newVersion) {
        Log.d(tag, "upgradeDbReally(),newVersion = " + newVersion);
        // Any version without a case, such as 1 or anything above 7, falls to default and leaves
        // result false, which stops upgradeDb at that step.
        boolean result = false;
        switch (newVersion) {
            case 2:
                // Each step catches its own exception and logs it, so a failing helper ends the
                // chain with false rather than throwing out of doInBackground.
                try {
                    DbUpgradeHelper.createSportsPkTables(db);
                    result = true;
                } catch (Exception e) {
                    DebugLogger.logDebug(tag, e.getLocalizedMessage());
                }
                break;
            case 3:
                try {
                    DbUpgradeHelper.createMachineSportsTables(db);
                    result = true;
                } catch (Exception e) {
                    DebugLogger.logDebug(tag, e.getLocalizedMessage());
                }
                break;
            case 4:
                try {
                    DbUpgradeHelper.addSportsColumns(db);
                    result = true;
                } catch (Exception e) {
                    DebugLogger.logDebug(tag, e.getLocalizedMessage());
                }
                break;
            case 5:
                try {
                    DbUpgradeHelper.upgradeBodyFatAndOwner(db);
                    result = true;
                } catch (Exception e) {
                    DebugLogger.logDebug(tag, e.getLocalizedMessage());
                }
                break;
            case 6:
                try {
                    DbUpgradeHelper.createSystemAndRaceTables(db);
                    result = true;
                } catch (Exception e) {
                    DebugLogger.logDebug(tag, e.getLocalizedMessage());
                }
                break;

            case 7:
                try {
                    DbUpgradeHelper.addSmartDeviceInfoColumns(db);
                    result = true;
                } catch (Exception e) {
                    DebugLogger.logDebug(tag, e.getLocalizedMessage());
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Non-static inner class so doInBackground can read the task's version fields and call
     * upgradeDb, which uses db, on AsyncTask's background thread.
     */
    public class AsyncUpgrade extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            boolean result = upgradeDb(oldVersion, newVersion);
            DebugLogger.logDebug(tag, "upgrade result ,suc = " + result);
            StateRegistry.getInstance().notifyStateChanged(result);
            return null;
        }
    }
}
