package com.mivaro.health.sqlite;

import android.database.sqlite.SQLiteDatabase;

import com.mivaro.mobile.ebuy.snsdk.database.SuningDBWatcher;
import com.j256.ormlite.support.ConnectionSource;

/**
 * Receives database create and upgrade events as a SuningDBWatcher, through a single lazily
 * created instance.
 */
public class DbUpgradeWatcher implements SuningDBWatcher {

    private static volatile DbUpgradeWatcher instance = null;

    private DbUpgradeWatcher() {

    }

    /**
     * The first call creates the instance, and later calls return the same one.
     */
    public static synchronized DbUpgradeWatcher getInstance(){
        if (instance == null) {
            synchronized (DbUpgradeWatcher.class) {
                if (instance == null) {
                    instance = new DbUpgradeWatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }
}
