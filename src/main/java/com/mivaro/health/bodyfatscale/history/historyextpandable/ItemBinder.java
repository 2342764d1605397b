/*
 * The contract for binding expandable data at a position together with the expand/collapse
 * listener.
 */
package com.mivaro.health.bodyfatscale.history.historyextpandable;

public interface ItemBinder<bindData extends ExpandableData> {
    /**
     * 不是简单地绑定展示数据，而是结合 {@link ExpandCollapseListener}，点击事件的交互统一化。
     */
    void bind(bindData data, int position, ExpandCollapseListener listener);
}
