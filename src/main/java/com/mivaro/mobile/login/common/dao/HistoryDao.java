package com.mivaro.mobile.login.common.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.sql.SQLException;
import java.util.List;

/**
 * The names signed in before (a table with "username" and "date"), newest first.
 */
class HistoryDao<T> {

    private Dao<T, String> dao;

    HistoryDao(SuningDBHelper dbHelper, Class<T> table) {
        try {
            dao = dbHelper.getDao(table);
        } catch (SQLException e) {
            SuningLog.e(this, e);
        }
    }

    public List<T> getTop5LoginHistory() {
        try {
            return dao.queryBuilder().orderBy("date", false).limit(5L).query();
        } catch (SQLException e) {
            SuningLog.e(this, e);
            return null;
        }
    }

    /**
     * The names that contain the typed text, newest first.
     */
    public List<T> getContainsInputLoginHistory(String input) {
        try {
            return dao.queryBuilder().orderBy("date", false).where().like("username", new SelectArg("%" + input + "%")).query();
        } catch (SQLException e) {
            SuningLog.e(this, e);
            return null;
        }
    }

    public void createOrUpdateLoginHistory(T history) {
        try {
            dao.createOrUpdate(history);
        } catch (SQLException e) {
            SuningLog.e(this, e);
        }
    }

    public void deleteAllHistoryUser() {
        try {
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            SuningLog.e(this, e);
        }
    }
}
