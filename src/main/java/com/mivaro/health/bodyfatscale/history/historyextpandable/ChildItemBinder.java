package com.mivaro.health.bodyfatscale.history.historyextpandable;

/**
 * 子项绑定
 */
public interface ChildItemBinder<T extends ExpandableData> extends ItemBinder<T> {
}
