package com.mivaro.mobile.login.common.dao;

import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.login.common.model.LoginHistory;

/**
 * The accounts signed in with a password, newest first.
 */
public class LoginHistoryDao extends HistoryDao<LoginHistory> {

    public LoginHistoryDao(SuningDBHelper dbHelper) {
        super(dbHelper, LoginHistory.class);
    }
}
