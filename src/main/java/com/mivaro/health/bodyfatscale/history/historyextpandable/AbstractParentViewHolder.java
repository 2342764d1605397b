package com.mivaro.health.bodyfatscale.history.historyextpandable;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开父项行：点击展开或收起子项，箭头随之旋转
 */
public abstract class AbstractParentViewHolder<T extends ExpandableData> extends AbstractItemViewHolder<T>
        implements ValueAnimator.AnimatorUpdateListener, ItemBinder<T> {

    public AbstractParentViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void setCountText(String children);

    public abstract void setDetailText(String detail);

    protected abstract void setContentVisibility(int visibility);

    public abstract int getCollapsedRotation();

    public abstract int getExpandedRotation();

    public abstract void animateRotation(float fromDegree, float toDegree);

    protected abstract void rotateArrow(ExpandableData item, View expandButton, TextView titleText);

    protected abstract <V extends View> void bindItemClick(V view, ExpandableData item, ExpandCollapseListener listener, int position);
}
