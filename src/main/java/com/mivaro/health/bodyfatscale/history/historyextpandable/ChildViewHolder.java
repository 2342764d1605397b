package com.mivaro.health.bodyfatscale.history.historyextpandable;

import android.view.View;

/**
 * Abstract implementation of a {@link AbstractItemViewHolder} that
 * handles binding the data to the child item View
 */
public abstract class ChildViewHolder<T extends ExpandableData>
        extends AbstractItemViewHolder<T>
        implements ChildItemBinder<T> {

    /**
     * Default constructor.
     *
     * @param itemView The {@link View} being hosted in this ViewHolder
     */
    public ChildViewHolder(View itemView) {
        // Child rows get their binding through ChildItemBinder; this class adds no state of its
        // own.
        super(itemView);
    }

}
