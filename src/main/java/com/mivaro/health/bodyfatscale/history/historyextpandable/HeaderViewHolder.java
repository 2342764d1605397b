/*
 * Shows a HistroyBaseBean's time string as a group header title. The title view is looked up once
 * in the constructor. bind casts the data and ignores the position and the listener, and the
 * animation callback does nothing, so headers have no expand behaviour.
 */
package com.mivaro.health.bodyfatscale.history.historyextpandable;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.View;
import android.widget.TextView;

import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.bodyfatscale.bean.userdataui.HistroyBaseBean;

public class HeaderViewHolder<T extends ExpandableData> extends ExpandableViewHolder<T> {
    public TextView titleText;
    private HistroyBaseBean baseBean;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.history_detail_header_title);
    }

    @Override
    public void bind(T data, int position, ExpandCollapseListener listener) {
        baseBean = (HistroyBaseBean) data;
        String time = baseBean.getTime();
        titleText.setText(time);
    }

    @TargetApi(11)
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

    }
}
