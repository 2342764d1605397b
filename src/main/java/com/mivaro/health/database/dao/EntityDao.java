package com.mivaro.health.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.convert.CacheStore;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 数据库帮助类 (GreenDaoHelper): opens the app database once and gives each entity type its DAO.
 * Every call runs on the caller's thread and reports through the DaoCallback, except saveAsync,
 * which runs on a background thread. Writes that save or update use insert-or-replace: the keys are
 * set before saving (uuid, device id), and the callers update rows that may not be stored yet.
 */
public class EntityDao<K> implements EntityDao2<K> {

    public static final String DB_NAME = "biu_db";

    private static final String TAG = SportHealthConfig.prefix + "GreenDaoHelper";

    private static DaoSession daoSession;

    private static Database database;

    private static final ExecutorService asyncExecutor = Executors.newSingleThreadExecutor();

    private final Class<K> entityClass;

    public EntityDao(Class<K> entityClass) {
        this.entityClass = entityClass;
    }

    /** Opens the database once per application (a new Application, as in a test, opens its own). */
    public static synchronized void init(Context context) {
        Context application = context.getApplicationContext();
        if (daoSession != null && CacheStore.context == application) {
            return;
        }
        // The data layer's key/value cache (app token, music page, guides) starts with the database.
        CacheStore.context = application;
        DaoUpgradeHelper helper = new DaoUpgradeHelper(context, DB_NAME, null);
        database = helper.getWritableDb();
        daoSession = new DaoMaster(database).createSession();
        DebugLogger.logDebug(TAG, "initDatabase done");
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static SQLiteDatabase getDatabase() {
        return ((StandardDatabase) database).getSQLiteDatabase();
    }

    @SuppressWarnings("unchecked")
    private AbstractDao<K, Object> dao() {
        return (AbstractDao<K, Object>) daoSession.getDao(entityClass);
    }

    private void success(DaoCallback callback, Object result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    private void error(DaoCallback callback, Exception e) {
        DebugLogger.logError(TAG, entityClass.getSimpleName(), e);
        if (callback != null) {
            callback.onError(e);
        }
    }

    @Override
    public void loadAll(DaoCallback mCallback) {
        try {
            success(mCallback, dao().loadAll());
        } catch (Exception e) {
            error(mCallback, e);
        }
    }

    @Override
    public void query(DaoCallback mCallback, String condition, String... args) {
        try {
            success(mCallback, dao().queryRaw(condition, args));
        } catch (Exception e) {
            error(mCallback, e);
        }
    }

    @Override
    public void insert(K entity, DaoCallback mCallback) {
        try {
            dao().insert(entity);
            success(mCallback, entity);
        } catch (Exception e) {
            error(mCallback, e);
        }
    }

    @Override
    public void insertList(final List<K> entities, DaoCallback mCallback) {
        try {
            dao().insertInTx(entities);
            success(mCallback, entities);
        } catch (Exception e) {
            error(mCallback, e);
        }
    }

    @Override
    public void save(K entity, DaoCallback mCallback) {
        try {
            dao().insertOrReplace(entity);
            success(mCallback, entity);
        } catch (Exception e) {
            error(mCallback, e);
        }
    }

    @Override
    public void save(List<K> entities, DaoCallback mCallback) {
        try {
            dao().insertOrReplaceInTx(entities);
            success(mCallback, entities);
        } catch (Exception e) {
            error(mCallback, e);
        }
    }

    @Override
    public void saveList(List<K> entities, DaoCallback mCallback) {
        save(entities, mCallback);
    }

    @Override
    public void saveAll(List<K> entities, DaoCallback mCallback) {
        save(entities, mCallback);
    }

    @Override
    public void insertOrReplaceAll(List<K> entities, DaoCallback mCallback) {
        save(entities, mCallback);
    }

    public void replaceAll(List<K> entities, DaoCallback mCallback) {
        save(entities, mCallback);
    }

    public void insertOrUpdate(K entity, DaoCallback mCallback) {
        save(entity, mCallback);
    }

    public void insertOrUpdateList(List<K> entities, DaoCallback mCallback) {
        save(entities, mCallback);
    }

    @Override
    public void saveAsync(final List<K> entities, final DaoCallback mCallback) {
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                save(entities, mCallback);
            }
        });
    }

    @Override
    public void update(K entity, DaoCallback mCallback) {
        try {
            dao().insertOrReplace(entity);
            success(mCallback, entity);
        } catch (Exception e) {
            error(mCallback, e);
        }
    }

    @Override
    public void update(List<K> entities, DaoCallback mCallback) {
        try {
            dao().insertOrReplaceInTx(entities);
            success(mCallback, entities);
        } catch (Exception e) {
            error(mCallback, e);
        }
    }

    @Override
    public void updateOne(K entity, DaoCallback mCallback) {
        update(entity, mCallback);
    }

    @Override
    public void updateList(List<K> entities, DaoCallback mCallback) {
        update(entities, mCallback);
    }

    @Override
    public void delete(K entity, DaoCallback mCallback) {
        try {
            dao().delete(entity);
            success(mCallback, entity);
        } catch (Exception e) {
            error(mCallback, e);
        }
    }

    public void deleteEntity(K entity, DaoCallback mCallback) {
        delete(entity, mCallback);
    }

    public void deleteByKey(K entity, DaoCallback mCallback) {
        delete(entity, mCallback);
    }

    @Override
    public void deleteList(List<K> entities, DaoCallback mCallback) {
        try {
            dao().deleteInTx(entities);
            success(mCallback, entities);
        } catch (Exception e) {
            error(mCallback, e);
        }
    }

    @Override
    public void deleteAll(List<K> entities, DaoCallback mCallback) {
        deleteList(entities, mCallback);
    }

    @Override
    public void deleteByKeys(List<K> entities, DaoCallback mCallback) {
        deleteList(entities, mCallback);
    }

    @Override
    public void deleteAll(DaoCallback mCallback) {
        try {
            dao().deleteAll();
            success(mCallback, null);
        } catch (Exception e) {
            error(mCallback, e);
        }
    }

    @Override
    public void refreshList(List<K> entities, DaoCallback mCallback) {
        try {
            for (K entity : entities) {
                dao().refresh(entity);
            }
            success(mCallback, entities);
        } catch (Exception e) {
            error(mCallback, e);
        }
    }
}
