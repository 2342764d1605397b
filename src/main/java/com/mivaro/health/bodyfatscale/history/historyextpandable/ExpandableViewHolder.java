package com.mivaro.health.bodyfatscale.history.historyextpandable;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.View;

/**
 * Abstract implementation of a {@link AbstractItemViewHolder} that provides support for the animation of UI state changes
 */
@TargetApi(11)
public abstract class ExpandableViewHolder<T extends ExpandableData>
        extends AbstractItemViewHolder<T>
        implements ValueAnimator.AnimatorUpdateListener, ItemBinder<T> {

    /**
     * Subclasses supply bind from ItemBinder and onAnimationUpdate, which receives each arrow
     * rotation frame.
     */
    public ExpandableViewHolder(View itemView) {
        super(itemView);
    }

}
