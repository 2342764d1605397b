package com.mivaro.mobile.ebuy.snsdk.database;

import android.database.sqlite.SQLiteDatabase;

import com.mivaro.ormlite.d.c;

/**
 * Receives the helper's onCreate and onUpgrade calls, in the order watchers were added.
 */
public interface SuningDBWatcher {
    public void onCreate(SQLiteDatabase database, c isource);

    public void onUpgrade(SQLiteDatabase database, c isource, int oldVersion, int newVersion);
}
