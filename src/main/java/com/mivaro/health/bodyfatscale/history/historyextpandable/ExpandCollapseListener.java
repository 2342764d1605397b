package com.mivaro.health.bodyfatscale.history.historyextpandable;

/**
 * 父项展开与收起
 */
public interface ExpandCollapseListener {
    void onExpand(ExpandableData item);

    void onCollapse(ExpandableData item);
}
