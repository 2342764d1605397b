/*
 * Reads one user's error records from error_info and deletes the whole table. loadByUser opens the
 * database, gets its cursor from queryByUser, maps each row into an ErrorBean, and closes the
 * database. clear opens, deletes and closes on its own.
 */
package com.mivaro.health.http.behaviorreport.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mivaro.health.http.behaviorreport.bean.ErrorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 对error_info表进行读取和清除操作
 */
public class ErrorInfoDao {

    private DatabaseHelper helper;
    /**
     * Set by loadByUser and clear on entry and closed before they return. queryByUser depends on
     * loadByUser having opened it.
     */
    private SQLiteDatabase database;

    public ErrorInfoDao(Context context) {
        helper = new DatabaseHelper(context);
    }

    /**
     * 从数据库读出指定用户的所有记录
     *
     */
    public List<ErrorBean> loadByUser(String userId) {
        // Opened writable even though this method only reads; it is closed after the cursor is
        // drained.
        database = helper.getWritableDatabase();
        //定义一个List集合，用于协助我们来把读取到的记录进行封装返回
        List<ErrorBean> list = new ArrayList<ErrorBean>();
        //查询该用户的数据
        Cursor cursor = queryByUser(userId);
        //把游标中的数据一一取出来封装到集合中
        while (cursor.moveToNext()) {
            ErrorBean errorBean = new ErrorBean();
            // Columns are looked up by name, so the column order in DatabaseHelper's CREATE TABLE
            // does not matter here.
            errorBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            errorBean.setLogTime(cursor.getString(cursor.getColumnIndex("logTime")));
            errorBean.setOperType(cursor.getString(cursor.getColumnIndex("operType")));
            errorBean.setModelType(cursor.getString(cursor.getColumnIndex("modelType")));
            errorBean.setErrCode(cursor.getString(cursor.getColumnIndex("errCode")));
            errorBean.setErrDesc(cursor.getString(cursor.getColumnIndex("errDesc")));
            errorBean.setLoginId(cursor.getString(cursor.getColumnIndex("loginId")));
            errorBean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            errorBean.setProtocol(cursor.getString(cursor.getColumnIndex("protocol")));
            errorBean.setWifiSsid(cursor.getString(cursor.getColumnIndex("wifiSsid")));
            errorBean.setWifiSignal(cursor.getString(cursor.getColumnIndex("wifiSignal")));
            errorBean.setInvokeTime(cursor.getString(cursor.getColumnIndex("invokeTime")));
            errorBean.setBindTime(cursor.getString(cursor.getColumnIndex("bindTime")));
            errorBean.setLogInfo(cursor.getString(cursor.getColumnIndex("logInfo")));
            errorBean.setModelId(cursor.getString(cursor.getColumnIndex("modelId")));
            errorBean.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
            errorBean.setSetNetwork(cursor.getString(cursor.getColumnIndex("setNetwork")));

            list.add(errorBean);
        }
        cursor.close();
        database.close();
        return list;
    }

    /**
     * 按用户读出错误记录,返回一个游标（用户为空时按"0"查询）
     */
    public Cursor queryByUser(String userId) {
        // Example: both null and "" become "0", so records stored with userId "0" are returned.
        if(TextUtils.isEmpty(userId)){
            userId="0";
        }
        String[] selectionArs={ userId };
        String sql="SELECT * FROM error_info where userId=?";
        // The user id is bound as a parameter, not spliced into the SQL. This relies on database
        // already being open, so call it only through loadByUser.
        Cursor cursor = database.rawQuery(sql, selectionArs);

        return cursor;
    }

    /**
     * 清除记录
     *
     */
    public void clear() {
        database = helper.getWritableDatabase();
        // Removes every user's rows, not only those that loadByUser returned.
        database.execSQL("DELETE FROM error_info");
        database.close();
    }

}
