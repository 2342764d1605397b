/*
 * Base for sports tasks bound to one type and subtype. Unlike SportsBaseTask, it asks to be
 * registered, and it treats two tasks as the same only when their types and subtypes both match.
 */
package com.mivaro.health.database.sports;

import com.mivaro.health.database.device.DeviceCache;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.sports.BaseSportsSync;

/**
 * 指定运动类型的同步任务
 */
public abstract class SportsTypedTask extends SportsBaseTask {
    /**
     * 无规则的同步任务
     */
    public SportsTypedTask(SyncCallback callback) {
        super(callback);
    }

    /**
     * 指定类型的同步任务
     */
    public SportsTypedTask(BaseSportsSync sportsSync,
                           SyncCallback callback) {
        super(sportsSync, callback);
    }

    @Override
    public int getSportType() {
        return sportType;
    }

    @Override
    public int getSportSubType() {
        return sportSubType;
    }

    @Override
    public boolean needsRegistration() {
        // Each call also sets the scheduler field to the DeviceCache instance before returning
        // true.
        taskScheduler = DeviceCache.getInstance();
        return true;
    }

    /**
     * 相同 SportsTypedTask 的判定：父类判定相同，且运动类型和运动子类型都相同
     */
    @Override
    protected boolean isSameTaskClass(Object anObject) {
        if (super.isSameTaskClass(anObject) && anObject instanceof SportsTypedTask) {
            SportsTypedTask tmp = (SportsTypedTask) anObject;
            // For example, type 3 with subtype 0 and type 3 with subtype 1 count as different
            // tasks, even when the superclass check passes.
            return (tmp.getSportType() == this.getSportType()
                    && tmp.getSportSubType() == this.getSportSubType());
        }
        return false;
    }
}
