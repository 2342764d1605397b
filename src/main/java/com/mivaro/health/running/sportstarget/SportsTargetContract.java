package com.mivaro.health.running.sportstarget;

/**
 * 运动目标设定界面管理契约底层接口定义
 *
 */
public class SportsTargetContract {
    /**
     * 基础视图接口定义
     *
     */
    interface MvpView<Presenter> {

    }
}
