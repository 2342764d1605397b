/*
 * Stores, reads back and deletes rows of the behavior_info table, which BehaviorReporter uses as
 * its upload queue. Each public method opens the database through its own DatabaseHelper, does its
 * work, and closes it again. It keeps the open handle in the database field between those steps.
 */
package com.mivaro.health.http.behaviorreport.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivaro.health.http.behaviorreport.bean.BehaviorInfoBean;

import java.util.ArrayList;
import java.util.List;

public class BehaviorInfoDao {
    private DatabaseHelper helper;
    /**
     * Set by each public method on entry and closed before it returns. queryAll only works while
     * loadAll holds it open.
     */
    private SQLiteDatabase database;

    public BehaviorInfoDao(Context context) {
        helper = new DatabaseHelper(context);
    }

    /**
     * 从数据库读出所有记录
     *
     */
    public List<BehaviorInfoBean> loadAll() {
        // The database is opened writable even for this read; it is closed after the cursor is
        // drained.
        database = helper.getWritableDatabase();
        //定义一个List集合，用于协助我们来把读取到的记录进行封装返回
        List<BehaviorInfoBean> list = new ArrayList<BehaviorInfoBean>();
        //查询全部数据
        Cursor cursor = queryAll();
        //把游标中的数据一一取出来封装到集合中
        while (cursor.moveToNext()) {
            BehaviorInfoBean BehaviorInfoBean = new BehaviorInfoBean();
            // Columns are looked up by name, so the column order in the CREATE TABLE does not
            // affect this read.
            BehaviorInfoBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            BehaviorInfoBean.setLogTime(cursor.getString(cursor.getColumnIndex("logTime")));
            BehaviorInfoBean.setLogType(cursor.getString(cursor.getColumnIndex("logType")));
            BehaviorInfoBean.setElementId(cursor.getString(cursor.getColumnIndex("elementId")));
            BehaviorInfoBean.setModelId(cursor.getString(cursor.getColumnIndex("modelId")));
            BehaviorInfoBean.setLoginId(cursor.getString(cursor.getColumnIndex("loginId")));
            BehaviorInfoBean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            list.add(BehaviorInfoBean);
        }
        cursor.close();
        database.close();
        return list;
    }

    /**
     * 读出所有行为记录,返回一个游标
     */
    public Cursor queryAll() {
        // Uses database without opening it, so call it only from loadAll, after
        // getWritableDatabase and before close.
        return database.rawQuery("SELECT * FROM behavior_info", null);
    }

    /**
     * 插入一条行为记录
     */
    public void insert(BehaviorInfoBean bean) {
        database = helper.getWritableDatabase();
        database.beginTransaction();	//手动设置开始事务
        try {
            // Positional insert: null lets AUTOINCREMENT pick the id. The six values must match
            // the column order in DatabaseHelper: logTime, logType, elementId, modelId, loginId,
            // userId.
            database.execSQL("INSERT INTO behavior_info VALUES(null, ?, ?, ?, ?, ?, ?)",
                    new Object[]{bean.getLogTime(),bean.getLogType(),bean.getElementId(),bean.getModelId(),bean.getLoginId(),bean.getUserId()});
            database.setTransactionSuccessful();	//设置事务处理成功，不设置会自动回滚不提交
        }finally {
            database.endTransaction();				//处理完成
        }
        database.close();
    }

    /**
     * 插入行为记录列表
     *
     */
    public void insertAll(List<BehaviorInfoBean> list) {
        database = helper.getWritableDatabase();
        database.beginTransaction();	//手动设置开始事务
        try {

            // All rows go in one transaction. If any execSQL throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back the whole batch. An empty list commits
            // nothing.
            for (int i = 0, size = list.size(); i < size; i++) {
                BehaviorInfoBean bean= list.get(i);
                database.execSQL("INSERT INTO behavior_info VALUES(null, ?, ?, ?, ?, ?, ?)",
                        new Object[]{bean.getLogTime(),bean.getLogType(),bean.getElementId(),bean.getModelId(),bean.getLoginId(),bean.getUserId()});
            }
            database.setTransactionSuccessful();	//设置事务处理成功，不设置会自动回滚不提交
        }finally {
            database.endTransaction();				//处理完成
        }
        database.close();
    }

    /**
     * 清除记录
     */
    public void clear() {
        database = helper.getWritableDatabase();
        // Deletes every row for every user; AUTOINCREMENT still keeps new ids above the ones
        // already used.
        database.execSQL("DELETE FROM behavior_info");
        database.close();
    }
}
