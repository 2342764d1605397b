/*
 * Base for sync tasks. The constructor gets a DaoSession from EntityDao, starts a single-thread
 * executor and creates a DbHandler, in that order. Subclasses build greenDAO conditions and
 * request parameter lists with the helpers, and share the task counters, the cancelled flag and
 * the lock object. Results reach a SyncCallback through wrappers that post SuccessTask or
 * FailureTask runnables to the handler; MainThreadCallback skips the post when already on the main
 * thread.
 */
package com.mivaro.health.database.syncdata;

import android.os.Handler;

import com.mivaro.health.commonlib.CommonParams;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.constants.DbHandler;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.dao.DaoSession;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.Property;

/**
 * 操作基类
 */
public abstract class SyncTaskBase {

    //----定义操作状态----
    public static int STATUS_IDLE = 0;
    public static int STATUS_RUNNING = 1;

    //----定义范围状态----
    public static int SCOPE_NONE = 0;
    /**
     * Scope codes run from 0 to 3: none, day, week, month.
     */
    public static int SCOPE_DAY = 1;
    public static int SCOPE_WEEK = 2;
    public static int SCOPE_MONTH = 3;

    //----定义标记状态----
    public static int FLAG_ZERO = 0;
    public static int FLAG_FIRST = 1;
    public static int FLAG_SECOND = 2;

    //----定义常量----
    public static long HOUR_MILLIS = 60*60*1000;
    /**
     * HOUR_MILLIS is 60*60*1000 = 3,600,000, so DAY_MILLIS is 24 * 3,600,000 = 86,400,000 ms; the
     * int product fits before widening to long.
     */
    public static long DAY_MILLIS = 24* HOUR_MILLIS;

    /**
     * With one thread, the tasks submitted to an instance's executor run one at a time, in
     * submission order.
     */
    private static int THREAD_POOL_SIZE = 1;

    /**
     * getClass() is resolved at run time, so a subclass named FooTask gets the prefix plus
     * FooTask; this initializer runs before the constructor body.
     */
    protected String logTag = SportHealthConfig.prefix + this.getClass().getSimpleName();

    //数据库管理器
    protected DaoSession daoSession;

    protected ExecutorService executor;

    protected DbHandler mainHandler;

    //统计当前正在执行的任务数
    protected volatile int runningTasks = 0;

    //等待执行的任务数
    protected volatile int pendingTasks = 0;

    //是否已经取消
    protected volatile boolean cancelled = false;

    //互斥锁
    protected Object lock = new Object();


    public SyncTaskBase() {
        //-----创建sql管理器-----
        daoSession = EntityDao.getDaoSession();
        //-----创建线程池-----
        executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        //-----创建handler-------
        mainHandler = new DbHandler();
    }


    /**
     * A null tableName gives isNull(); any other value, including empty, gives eq(tableName).
     */
    protected WhereCondition getTableDao(Property entityDao, String tableName ){
        // A SQL equality test against NULL matches no row, so a null name goes through isNull()
        // rather than eq().
        if ( tableName == null ) {
            return entityDao.isNull();
        } else {
            return entityDao.eq(tableName);
        }
    }


    /**
     * 包装SyncCallback使得回调的接口方法执行在主线程
     */
    public MainThreadCallback wrapCallback(SyncCallback callback) {
        // Each call builds a new wrapper; a null callback is allowed, and its results are then
        // dropped.
        return new MainThreadCallback(callback);
    }


    public Handler getHandler() {
        return mainHandler;
    }


    /**公共参数**/
    public List<NameValuePair> getCommonParams() {
        return CommonParams.getCommonParamList();
    }


    /**
     * Returns a new mutable list holding one pair, KeyNames.keyPostJson mapped to key, so callers
     * may append more pairs.
     */
    protected List<NameValuePair> buildKeyParams(String key) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair(KeyNames.keyPostJson, key ));
        return list;
    }


    protected List<NameValuePair> buildParams(String name, String value) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair(name, value));
        return list;
    }


    /**
     * A Wrapper Class For <code>SyncCallback</code>
     * Notes: All callback methods are always posted to the handler.
     */
    public class HandlerCallback implements SyncCallback {
        private SyncCallback delegate;

        public HandlerCallback(SyncCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void doSuccess(Object data) {
            // Handler.post queues the runnable, so doSuccess returns at once and the delegate runs
            // later on the handler's thread, even when called from that thread.
            mainHandler.post(new SuccessTask(data, delegate));
        }

        @Override
        public void doFail(Exception e, String error) {
            mainHandler.post(new FailureTask(e, error, delegate));
        }
    }


    /**
     * A Wrapper Class For <code>SyncCallback</code>
     * Notes: Callback methods run directly on the main thread, otherwise they are posted to the handler.
     */
    public class MainThreadCallback implements SyncCallback {
        private SyncCallback delegate;

        public MainThreadCallback(SyncCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void doSuccess(Object data) {
            // On the main thread the delegate runs synchronously before doSuccess returns; any
            // other thread hands it to mainHandler to run later.
            if ( AppUtils2.isMainThread() ) {
                // The direct path checks for null itself, since only the posted path relies on
                // SuccessTask's check.
                if ( delegate != null ) {
                    delegate.doSuccess(data);
                }
            } else {
                mainHandler.post( new SuccessTask(data, delegate));
            }
        }

        @Override
        public void doFail(Exception e, String error) {
            if ( AppUtils2.isMainThread() ) {
                if ( delegate != null ) {
                    delegate.doFail(e, error);
                }
            } else {
                mainHandler.post(new FailureTask(e, error, delegate));
            }
        }
    }


    /**
     * Runnable that carries one result to a callback; both wrappers post it.
     */
    public class SuccessTask<T> implements Runnable {
        private T result;
        private SyncCallback callback;

        public SuccessTask(T result, SyncCallback callback) {
            this.result = result;
            this.callback = callback;
        }

        @Override
        public void run() {
            // A null callback makes the run a no-op rather than throwing.
            if ( callback != null ) {
                callback.doSuccess(result);
            }
        }
    }


    /**
     * Failure counterpart of SuccessTask, passing the exception and message to doFail as given.
     */
    public class FailureTask<T> implements Runnable {
        private Exception error;
        private String message;
        private SyncCallback callback;

        public FailureTask(Exception error, String message, SyncCallback callback) {
            this.error = error;
            this.message = message;
            this.callback = callback;
        }

        @Override
        public void run() {
            if ( callback != null ) {
                callback.doFail(error, message);
            }
        }
    }

}
