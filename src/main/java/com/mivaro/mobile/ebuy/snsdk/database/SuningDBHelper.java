/*
 * Opens one shared SQLite database through OrmLite and hands table creation and migration to
 * registered SuningDBWatcher objects. getInstance builds the single helper from the application
 * context. Watchers must be added with addDatabaseListener before the database is first opened,
 * because the open helper calls onCreate or onUpgrade only at that moment, and the loops reach
 * only the watchers present then. close drops the singleton, so the next getInstance builds a
 * fresh helper that has no watchers.
 */
package com.mivaro.mobile.ebuy.snsdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.util.ArrayList;

/**
 * SQLite数据库Helper
 */
public class SuningDBHelper extends OrmLiteSqliteOpenHelper {
    private static volatile SuningDBHelper instance;

    /**
     * Null until the first addDatabaseListener call; a watcher added twice is called twice.
     */
    private ArrayList<SuningDBWatcher> mListeners;

    /**
     * 单例构造函数
     */
    private SuningDBHelper(Context context, int version) {
        //last paratmeter : factory
        super(context, "SUNINGEBUY.DB", null, version);
    }

    /**
     * 单例获取数据库Helper
     */
    public static synchronized SuningDBHelper getInstance(Context context, int version) {
        // Only the first call's version takes effect; later calls with another version get the
        // existing helper until close resets it.
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (SuningDBHelper.class) {
                if (instance == null) {
                    instance = new SuningDBHelper(context, version);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        if (mListeners != null) {
            ArrayList<SuningDBWatcher> list = mListeners;
            int size = mListeners.size();
            for (int i = 0; i < size; i++) {
                SuningDBWatcher listener = list.get(i);
                listener.onCreate(database, connectionSource);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource isource, int oldVersion, int newVersion) {
        if (mListeners != null) {
            ArrayList<SuningDBWatcher> list = mListeners;
            int size = mListeners.size();
            for (int i = 0; i < size; i++) {
                SuningDBWatcher listener = list.get(i);
                listener.onUpgrade(database, isource, oldVersion, newVersion);
            }
        }
    }

    @Override
    public void close() {
        super.close();
        instance = null;
    }

    public void addDatabaseListener(SuningDBWatcher listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<SuningDBWatcher>();
        }
        mListeners.add(listener);
    }

    public void removeDatabaseListener(SuningDBWatcher listener) {
        if (mListeners != null) {
            // Only the first equal entry is removed, so a watcher added twice stays registered
            // once.
            int index = mListeners.indexOf(listener);
            if (index >= 0) {
                mListeners.remove(index);
            }
        }
    }

}
