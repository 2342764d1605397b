package com.mivaro.mobile.login.common.dao;

import com.j256.ormlite.dao.Dao;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.common.model.LoginHistory;

import java.sql.SQLException;
import java.util.List;

/**
 * The accounts signed in with a password, newest first.
 */
public class LoginHistoryDao {

    private Dao<LoginHistory, String> dao;

    public LoginHistoryDao(SuningDBHelper dbHelper) {
        try {
            dao = dbHelper.getDao(LoginHistory.class);
        } catch (SQLException e) {
            SuningLog.e(this, e);
        }
    }

    public List<LoginHistory> getTop5LoginHistory() {
        try {
            return dao.queryBuilder().orderBy("date", false).limit(5L).query();
        } catch (SQLException e) {
            SuningLog.e(this, e);
            return null;
        }
    }

    /**
     * The accounts that contain the typed text, newest first.
     */
    public List<LoginHistory> getContainsInputLoginHistory(String input) {
        try {
            return dao.queryBuilder().orderBy("date", false).where().like("username", "%" + input + "%").query();
        } catch (SQLException e) {
            SuningLog.e(this, e);
            return null;
        }
    }

    public void createOrUpdateLoginHistory(LoginHistory history) {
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
