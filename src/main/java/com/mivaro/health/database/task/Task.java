package com.mivaro.health.database.task;

/**
 * <p>后台任务接口
 */

public interface Task {

    /**
     * <p>执行后台任务
     */
    void execute2();
}
