package com.mivaro.health.bodyfatscale.history.historyextpandable;

import android.view.View;

/**
 * 分组头、父项与子项行共同的 ViewHolder
 */
public abstract class AbstractItemViewHolder<T extends ExpandableData> extends AbstractChildViewHolder<T> {

    public AbstractItemViewHolder(View itemView) {
        super(itemView);
    }
}
