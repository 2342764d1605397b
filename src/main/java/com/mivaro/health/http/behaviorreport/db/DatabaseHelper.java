/*
 * Opens the local SQLite file "errorinfo.db" at schema version 2 and defines its two tables,
 * error_info and behavior_info. BehaviorInfoDao and ErrorInfoDao each create their own instance
 * over this same file.
 */
package com.mivaro.health.http.behaviorreport.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivaro.health.commonlib.utils.DebugLogger;

public class DatabaseHelper extends SQLiteOpenHelper {
    //声明日志标记
    private static final String logTag = "b";

    /**
     * 构造（在构造方法中指定数据库名和数据库版本）
     */
    public DatabaseHelper(Context context) {
        super(context, "errorinfo.db", null, 2);
    }

    //数据库第一次被创建的时候调用
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建错误信息表和行为信息表
        db.execSQL("CREATE TABLE IF NOT EXISTS error_info(id INTEGER " +
                "PRIMARY KEY AUTOINCREMENT, logTime VARCHAR, operType VARCHAR, modelType VARCHAR, " +
                "errCode VARCHAR, errDesc VARCHAR, loginId VARCHAR, userId VARCHAR, " +
                "protocol VARCHAR, wifiSsid VARCHAR, wifiSignal VARCHAR, invokeTime VARCHAR, " +
                "bindTime VARCHAR, logInfo VARCHAR, modelId VARCHAR, " +
                "deviceId VARCHAR, setNetwork VARCHAR)");

        // The column order here is what the positional INSERT in BehaviorInfoDao relies on: id
        // first, then the six values.
        db.execSQL("CREATE TABLE IF NOT EXISTS behavior_info(id INTEGER " +
                "PRIMARY KEY AUTOINCREMENT, logTime VARCHAR, " +
                "logType VARCHAR, elementId VARCHAR, modelId VARCHAR, " +
                "loginId VARCHAR, userId VARCHAR)");
    }

    //数据库升级的时候调用
    @Override
    public void onUpgrade(SQLiteDatabase dp, int oldVersion, int newVersion) {
        DebugLogger.logError(logTag,"newVersion"+newVersion);
        DebugLogger.logError(logTag,"oldVersion"+oldVersion);
        // Any upgrade drops both tables, with their queued rows, and recreates them empty. For
        // example, going from version 1 to 2 loses every unsent event and error.
        if(newVersion>oldVersion){
            dp.execSQL("DROP TABLE IF EXISTS error_info");
            dp.execSQL("DROP TABLE IF EXISTS behavior_info");
            onCreate(dp);
        }
    }

}
