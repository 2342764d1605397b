package com.mivaro.health.bodyfatscale.history.historyextpandable;

import android.view.View;
import android.widget.TextView;

import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.bodyfatscale.bean.userdataui.HistroyBaseBean;

/**
 * Implementation of a {@link AbstractItemViewHolder} that
 * handles binding the data to the child item View
 */
public class ChildViewHolder<T extends ExpandableData>
        extends AbstractItemViewHolder<T>
        implements ChildItemBinder<T> {

    /**
     * Default constructor.
     *
     * @param itemView The {@link View} being hosted in this ViewHolder
     */
    public ChildViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(T data, int position, ExpandCollapseListener listener) {
        HistroyBaseBean bean = (HistroyBaseBean) data;
        ((TextView) itemView.findViewById(R.id.history_detail_name_tv)).setText(bean.getIndicatorName());
        String unit = bean.getIndicatorUnit() == null ? "" : bean.getIndicatorUnit();
        ((TextView) itemView.findViewById(R.id.history_detail_value_tv)).setText(bean.getIndicatorValue() + unit);
    }

}
