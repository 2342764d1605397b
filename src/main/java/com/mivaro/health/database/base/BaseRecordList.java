/*
 * Holds an in-memory list of WatchdogTask items that subclasses expose through their own
 * singletons, so one list is shared per subclass. The add and remove methods lock on the instance
 * while the list is itself a synchronized wrapper. Both report a thrown exception as false and log
 * its message instead of letting it propagate.
 */
package com.mivaro.health.database.base;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.task.WatchdogTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 对象缓存列表基类
 */
public abstract class BaseRecordList<T extends WatchdogTask> {

    protected static int DEFAULT_CAPACITY = 100;
    /**
     * getClass() resolves to the runtime subclass, so log lines carry that subclass's simple name
     * after the common prefix.
     */
    protected String logTag = SportHealthConfig.prefix + getClass().getSimpleName();
    protected List<T> items = Collections.synchronizedList(new ArrayList<T>());

    public synchronized boolean add(T object) {
        boolean success = true;
        if (items != null) {
            try {
                success = items.add(object);
            } catch (Exception e) {
                success = false;
                DebugLogger.logDebug(logTag, e.getLocalizedMessage());
            }
        }
        return success;
    }

    public synchronized boolean remove(T object) {
        boolean success = true;
        if (items != null) {
            try {
                // List.remove matches by equals and drops only the first matching entry; it
                // returns false when nothing matched.
                success = items.remove(object);
            } catch (Exception e) {
                success = false;
                DebugLogger.logDebug(logTag, e.getLocalizedMessage());
            }
        }
        return success;
    }

    public List<T> getItems() {
        return items;
    }
}
