/*
 * Keeps in-flight timeout-watched tasks in a synchronized list that subclasses fill and drain. add
 * and remove log any exception under the class tag and return false. getItems hands out the live
 * list, so RequestQueue.dispatch copies it before iterating.
 */
package com.mivaro.health.datacomm.queue.base;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.datacomm.api.TagPrefix;
import com.mivaro.health.datacomm.task.TimeoutWatchTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 请求队列抽象类
 */

public abstract class RequestList<T extends TimeoutWatchTask> {

    /**
     * Built from the runtime subclass name, so each concrete queue logs under its own tag.
     */
    protected String tag = TagPrefix.prefix + getClass().getSimpleName();

    protected static int maxSize = 100;
    protected List<T> items;

    public RequestList() {
        items = Collections.synchronizedList(new ArrayList<T>());
    }

    /**
     * When items is null this returns true without adding anything; otherwise it returns the
     * list's own result.
     */
    public synchronized boolean add(T t) {
        boolean result = true;
        if (items == null) {
            return result;
        }
        try {
            result = items.add(t);
        } catch (Exception e) {
            DebugLogger.logDebug(tag, e.getLocalizedMessage());
            result = false;
        }
        return result;
    }

    public synchronized boolean remove(T t) {
        boolean result = true;
        if (items == null) {
            return result;
        }
        try {
            result = items.remove(t);
        } catch (Exception e) {
            DebugLogger.logDebug(tag, e.getLocalizedMessage());
            result = false;
        }
        return result;
    }

    public List<T> getItems() {
        return items;
    }
}
