package com.mivaro.health.activity;

/**
 * 这个界面是路由接收者
 *
 */
public interface RouteView {

    /**
     * 【加好友】
     * 展示朋友请求Dialog
     */
    void showFriendApplyDialog();

    /**
     * 【分发身体数据】
     * 展示身体数据Dialog
     */
    void showBodyDataDialog();

    /**
     * 路由信息已经被处理完毕，关闭路由界面
     */
    void closeRoute();
}
