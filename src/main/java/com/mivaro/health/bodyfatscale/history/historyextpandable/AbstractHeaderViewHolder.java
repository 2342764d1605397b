package com.mivaro.health.bodyfatscale.history.historyextpandable;

import android.view.View;

/**
 * 可展开列表各行的 ViewHolder：把数据绑定到行
 */
public abstract class AbstractHeaderViewHolder<T extends ExpandableData> extends BaseViewHolder<T> {

    public AbstractHeaderViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T data, int position, ExpandCollapseListener listener);
}
