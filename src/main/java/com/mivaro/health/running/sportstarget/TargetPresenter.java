/*
 * Holds the view given to its constructor and does nothing else.
 */
package com.mivaro.health.running.sportstarget;

public class TargetPresenter {
    private SportsTargetContract.MvpView view;

    public TargetPresenter(SportsTargetContract.MvpView view) {
        this.view = view;
    }

}
