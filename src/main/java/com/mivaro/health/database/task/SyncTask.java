/*
 * Runs a sync job in a fixed order: execute2 resets the shared counters, lets prepareTask set how
 * many sub-results to wait for, and, for tasks that ask for registration, refuses to start while a
 * task of the same runtime class is listed in taskScheduler. It then registers itself and calls
 * runTask. Each CountingCallback given to a sub-operation bumps the shared counters. The result
 * that brings their sum to targetNumber runs afterExecute, which unregisters the task, resets
 * state and reports success to the outer callback.
 */
package com.mivaro.health.database.task;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.base.BaseRecordList;
import com.mivaro.health.database.syncdata.SyncCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>
 * 任务抽象类，自动区分是否注册
 */

public abstract class SyncTask extends WatchdogTask {

    /**
     * 并发同步的情况
     */
    protected volatile AtomicInteger successCount = new AtomicInteger(0);
    protected volatile AtomicInteger failCount = new AtomicInteger(0);

    /**
     * Number of sub-results to wait for before afterExecute runs. It stays 0 unless prepareTask
     * sets it, and with 0 the first result already finishes the task, since 1 >= 0.
     */
    protected volatile int targetNumber = 0;

    /**
     * List of running tasks used for the duplicate check. It is null unless a subclass assigns it;
     * LocalDataTask.needsRegistration does so as a side effect.
     */
    protected BaseRecordList taskScheduler;

    public SyncTask(SyncCallback callback) {
        super(callback);
    }

    @Override
    public void execute2() {
        beforeExecute();

        prepareTask();

        // needsRegistration is called before taskScheduler is read, because a subclass may assign
        // taskScheduler inside it. The task adds itself only after the check, so it never matches
        // its own entry.
        if (needsRegistration()) {
            if (hasSameTaskRunning()) {
                DebugLogger.logDebug(tag, "a same task is executing");

                if (callback != null) {
                    callback.doFail(new Exception("a same task is executing"), "a same task is executing");
                }
                return;
            }

            if (taskScheduler != null) {
                taskScheduler.add(this);
            }
        }

        runTask();
    }

    /**
     * 执行之前的准备工作
     */
    protected void beforeExecute() {
        DebugLogger.logDebug(tag, "beforeExecute");
        successCount.getAndSet(0);
        failCount.getAndSet(0);
    }

    /**
     * 执行结束之后的清理工作
     */
    protected void afterExecute() {
        DebugLogger.logDebug(tag, "afterExecute,mExecuteSuccessCount = " + successCount
                + ",mExecuteFailCount = " + failCount
                + ",mTargetNumber = " + targetNumber);

        // needsRegistration is called again here, so a LocalDataTask reassigns taskScheduler
        // before removing itself. afterExecute reports doSuccess whether the counted results were
        // successes or failures.
        if (needsRegistration() && taskScheduler != null) {
            taskScheduler.remove(this);
        }

        successCount.getAndSet(0);
        failCount.getAndSet(0);
        targetNumber = 0;

        if (callback != null) {
            callback.doSuccess("");
        }
    }

    /**
     * 判断相同任务是否在执行,需要注册的任务才需要继续判断
     *
     * @return true表示相同任务在执行，false表示没有执行
     */
    protected boolean hasSameTaskRunning() {

        if (taskScheduler == null || taskScheduler.getItems() == null) {
            return false;
        }

        // Iterates over a copy, so the loop walks a fixed snapshot of the scheduler's items.
        List<Object> temp = new ArrayList<>();
        temp.addAll(taskScheduler.getItems());
        for (Object task : temp) {
            if (isSameTaskClass(task)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 统计子任务的结果，全部结束后调用afterExecute
     */
    public class CountingCallback implements SyncCallback {
        @Override
        public void doSuccess(Object data) {
            successCount.incrementAndGet();
            // Example: with targetNumber 1, the first doSuccess makes the sum 1 + 0 = 1 and runs
            // afterExecute.
            if (successCount.get() + failCount.get() >= targetNumber) {
                afterExecute();
            }
        }

        @Override
        public void doFail(Exception ex, String desc) {
            failCount.incrementAndGet();
            if (successCount.get() + failCount.get() >= targetNumber) {
                afterExecute();
            }
        }
    }

    /**
     * 判断相同任务的标准，默认比较类名，子类可重写此方法
     *
     * @return true表示相同的Task类，false表示不同类
     */
    protected boolean isSameTaskClass(Object task) {
        if (task != null) {
            if (task.getClass().getName().equals(this.getClass().getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 子类需要实现的具体任务
     */
    protected abstract void runTask();

    protected abstract void prepareTask();

    protected abstract boolean needsRegistration();
}
