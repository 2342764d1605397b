/*
 * Base for sports sync tasks; it records a sport type and subtype, taken from a BaseSportsSync
 * when one is given. It turns registration off, leaves runTask and prepareTask empty for
 * subclasses to fill, and logs both values before the superclass completion runs.
 */
package com.mivaro.health.database.sports;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.sports.BaseSportsSync;
import com.mivaro.health.database.task.SyncTask;

public abstract class SportsBaseTask extends SyncTask {
    protected int sportType = 0;//运动类型
    protected int sportSubType = 0;//运动子类型

    /**
     * 无规则的同步任务
     */
    public SportsBaseTask(SyncCallback callback) {
        super(callback);
    }

    /**
     * 根据运动类型创建同步任务
     */
    public SportsBaseTask(BaseSportsSync sportsSync,
                          SyncCallback callback) {
        super(callback);
        // A null sync leaves both values at 0.
        if (sportsSync != null) {
            this.sportType = sportsSync.getDataType();
            // The subtype is the sync's data source, not a separate type value.
            this.sportSubType = sportsSync.getDataSource();
        }
    }

    public int getSportType() {
        return sportType;
    }

    public int getSportSubType() {
        return sportSubType;
    }


    @Override
    public void afterExecute() {
        // Both values are logged before the superclass step, so the log line appears even if that
        // step ends the task.
        DebugLogger.logDebug(tag, "sportType = " + sportType + ", sportSubType = " + sportSubType);
        super.afterExecute();
    }

    @Override
    public boolean needsRegistration() {
        return false;
    }

    @Override
    public void runTask() {
    }

    @Override
    public void prepareTask() {
    }
}
