/*
 * Adds to SportsPresenter a nested callback that receives one string result.
 */
package com.mivaro.health.running.startrun.mvp.presenter;

public interface ResultContract extends SportsPresenter {


    public interface ResultListener {
        void onResult(String result);
    }
}
