/*
 * Pairs a view that shows validation errors, server errors or success with a presenter that
 * validates and submits input and can be released to detach that view.
 */
package com.mivaro.health.sportsmeeting.racesignup;

import com.mivaro.health.commonlib.base.Releasable;

public interface RaceSignUpContract {

    interface SignUpView {
        void showErrorRes(int resId);

        void showErrorMessage(String message);

        void onSignUpSuccess();
    }

    interface SignUpPresenter extends Releasable {
        boolean validateInput(String name, String workNumber);

        void signUp(String name, String workNumber, int raceId);
    }
}
