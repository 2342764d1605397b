package com.mivaro.health.bodyfatscale.history.historyextpandable;

import java.util.List;

/**
 * 可展开列表的一项：类型（0 分组头，1 可展开的父项，2 子项）、是否展开与子项
 */
public interface ExpandableData {
    int getType();

    boolean isExpand();

    void setExpand(boolean expand);

    List getChildren();
}
