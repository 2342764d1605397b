package com.mivaro.mobile.login.common.dao;

import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.login.common.model.LoginPhoneHistory;

/**
 * The phone numbers signed in with an SMS code, newest first.
 */
public class LoginPhoneHistoryDao extends HistoryDao<LoginPhoneHistory> {

    public LoginPhoneHistoryDao(SuningDBHelper dbHelper) {
        super(dbHelper, LoginPhoneHistory.class);
    }
}
