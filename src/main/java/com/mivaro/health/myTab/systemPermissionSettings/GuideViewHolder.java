/*
 * Holds the description text and icon image of one permission-guide step row, looked up once from
 * the item layout so binding skips repeated view searches.
 */
package com.mivaro.health.myTab.systemPermissionSettings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.R;

/**
 * describe: 引导ViewHolder
 */
public class GuideViewHolder extends RecyclerView.ViewHolder {
    public TextView descriptionView;
    public ImageView iconView;

    public GuideViewHolder(View view) {
        super(view);
        descriptionView = view.findViewById(R.id.tv_item_system_permission_guide_tip);
        iconView = view.findViewById(R.id.iv_item_system_permission_guide);
    }
}
