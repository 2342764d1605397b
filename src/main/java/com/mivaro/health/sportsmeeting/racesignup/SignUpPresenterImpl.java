/*
 * Validates the sign-up fields and sends them to SyncDataManager, then reports the outcome to the
 * view. signUp copies name, work number and race id into a SignupForRaceParam and passes a
 * callback. On success the callback calls onSignUpSuccess. On failure it maps three known server
 * status codes to localized messages and otherwise shows the exception's message. release sets the
 * view to null. validateInput and both callbacks check for null first, so a reply after release is
 * dropped.
 */
package com.mivaro.health.sportsmeeting.racesignup;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.PhoneUtils;
import com.mivaro.health.database.bean.sportsmeeting.SignupForRaceParam;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.ResultCodes;
import com.mivaro.health.sportsmeeting.R;

public class SignUpPresenterImpl implements RaceSignUpContract.SignUpPresenter {

    private final Context context;
    /**
     * Null after release. Every use checks for null first.
     */
    private RaceSignUpContract.SignUpView view;

    public SignUpPresenterImpl(RaceSignUpContract.SignUpView view) {
        // Error strings are loaded from this application context, not from the view.
        this.context = AppUtils2.getContext();
        this.view = view;
    }

    @Override
    public void signUp(String name, String workNumber, int raceId) {
        SignupForRaceParam signupForRaceParam = new SignupForRaceParam();
        signupForRaceParam.setRealName(name);
        signupForRaceParam.setWorkNo(workNumber);
        signupForRaceParam.setRaceId(raceId);
        SyncDataManager.getInstance().signupForRace(signupForRaceParam, new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                if (view != null) {
                    view.onSignUpSuccess();
                }
            }

            @Override
            public void doFail(Exception e, String message) {
                if (view != null) {
                    // The constant is on the left of equals, so a null message gives false and
                    // falls through to the exception's message.
                    if (ResultCodes.STATUS_4051.equals(message)) {
                        view.showErrorMessage(context.getResources().getString(R.string.sportsmeeting_race_sign_up_info_mismatch_tip));
                    } else if (ResultCodes.STATUS_4052.equals(message)) {
                        view.showErrorMessage(context.getResources().getString(R.string.sportsmeeting_info_only_join_one_race));
                    } else if (ResultCodes.STATUS_4046.equals(message)) {
                        view.showErrorMessage(context.getResources().getString(R.string.sportsmeeting_info_workno_not_exist));
                    } else {
                        view.showErrorMessage(e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public boolean validateInput(String name, String workNumber) {
        // After release, validation fails silently, and the activity then sends nothing.
        if (view == null) {
            return false;
        }
        // Checks run in order: empty name, empty work number, then name legality. Only the first
        // failure is reported, so name "" with work number "" shows just the empty-name tip. The
        // work number is only checked for being empty.
        if (TextUtils.isEmpty(name)) {
            view.showErrorRes(R.string.sportsmeeting_race_sign_up_name_empty_tip);
            return false;
        } else if (TextUtils.isEmpty(workNumber)) {
            view.showErrorRes(R.string.sportsmeeting_race_sign_up_work_number_empty_tip);
            return false;
        } else if (!PhoneUtils.isLegalName(name)) {
            view.showErrorRes(R.string.sportsmeeting_race_sign_up_name_illegal_tip);
            return false;
        }
        return true;
    }

    @Override
    public void release() {
        // Detaches the view so pending sign-up callbacks no longer touch it.
        view = null;
    }
}
