/*
 * Callback contract through which SuningDBHelper lets other code create tables on first open and
 * migrate them when the version rises.
 */
package com.mivaro.mobile.ebuy.snsdk.database;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

public interface SuningDBWatcher {
    public void onCreate(SQLiteDatabase database, ConnectionSource isource);

    public void onUpgrade(SQLiteDatabase database, ConnectionSource isource, int oldVersion, int newVersion);
}
