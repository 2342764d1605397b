package com.mivaro.mobile.login.common.dao;

import com.j256.ormlite.dao.Dao;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.common.model.LoginPhoneHistory;

import java.sql.SQLException;
import java.util.List;

/**
 * The phone numbers signed in with an SMS code, newest first.
 */
public class LoginPhoneHistoryDao {

    private Dao<LoginPhoneHistory, String> dao;

    public LoginPhoneHistoryDao(SuningDBHelper dbHelper) {
        try {
            dao = dbHelper.getDao(LoginPhoneHistory.class);
        } catch (SQLException e) {
            SuningLog.e(this, e);
        }
    }

    public List<LoginPhoneHistory> getTop5LoginPhoneHistory() {
        try {
            return dao.queryBuilder().orderBy("date", false).limit(5L).query();
        } catch (SQLException e) {
            SuningLog.e(this, e);
            return null;
        }
    }

    /**
     * The phone numbers that contain the typed text, newest first.
     */
    public List<LoginPhoneHistory> getContainsInputLoginPhoneHistory(String input) {
        try {
            return dao.queryBuilder().orderBy("date", false).where().like("username", "%" + input + "%").query();
        } catch (SQLException e) {
            SuningLog.e(this, e);
            return null;
        }
    }

    public void createOrUpdateLoginPhoneHistory(LoginPhoneHistory history) {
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
