package com.mivaro.health.running.startrun.mvp.view;

import com.mivaro.health.httplib.bean.sports.pk.PKSelectablePartnerInfoRespBean;

import java.util.List;

/**
 * Callbacks the partner-picking screen implements: arrival progress, search results, refresh
 * state, the empty case and further partners.
 */
public interface PartnerSelectView {
    /**
     * 到达终点的人数
     *
     * @param arrived
     * @param unfitNum
     */
    void showProgress(int arrived, int unfitNum);

    /**
     * 展示搜索结果列表
     *
     * @param partners
     */
    void showPartnerList(List<PKSelectablePartnerInfoRespBean> partners);

    /**
     * 展示搜索过程中的状态
     *
     * @param refreshing
     */
    void setRefreshing(boolean refreshing);

    /**
     * 无匹配的跑友
     */
    void showEmpty();

    /**
     * 展示更多跑友
     *
     * @param newList
     */
    void showMorePartners(List<PKSelectablePartnerInfoRespBean> newList);
}
