/*
 * Opens the database through DaoMaster's version-7 helper. When Android reports an older stored
 * version, it logs both versions and runs DbUpgradeTask over the database to migrate it.
 */
package com.mivaro.health.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.task.upgrade.DbUpgradeTask;

import org.greenrobot.greendao.database.Database;

/**
 * <p>
 * 功能描述   : 继承自SchemaOpenHelper  重写onUpgrade方法，用于数据库升级
 */

public class DaoUpgradeHelper extends DaoMaster.SchemaOpenHelper {

    private String tag = SportHealthConfig.prefix + this.getClass().getSimpleName();

    public DaoUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        Log.d(tag, "onupgrade,oldVersion = " + oldVersion + ",newVersion = " + newVersion);
        runMigration(db, oldVersion, newVersion);
    }

    public void runMigration(Database db, int oldVersion, int newVersion) {
        // A new task is built for each upgrade with the old and new versions. execute2 runs it,
        // and onUpgrade returns only after that call does.
        DbUpgradeTask task = new DbUpgradeTask(db, oldVersion, newVersion);
        task.execute2();
    }

}
