package com.mivaro.health.walkingmachine.running;

/**
 * 类描述：运动中页面使用的 Presenter
 */
public class SwmRunningPresenterImpl extends SwmRunningPresenter implements SwmRunningContract.SwmRunningPresenter {

    public SwmRunningPresenterImpl(SwmRunningContract.SwmRunningView view) {
        super(view);
    }
}
