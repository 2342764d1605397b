package com.mivaro.health.bodyfatscale.history.historyextpandable;

import android.view.View;

/**
 * 子项行的 ViewHolder
 */
public abstract class AbstractChildViewHolder<T extends ExpandableData> extends AbstractHeaderViewHolder<T> {

    public AbstractChildViewHolder(View itemView) {
        super(itemView);
    }
}
