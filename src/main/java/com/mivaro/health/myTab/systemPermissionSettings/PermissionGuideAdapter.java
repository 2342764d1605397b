/*
 * RecyclerView adapter that lists the steps of one permission guide, showing each step's
 * description and loading its image into the row icon. The list is replaced as a whole by
 * setSteps, which redraws every row; until a non-null list is set the adapter reports no items.
 */
package com.mivaro.health.myTab.systemPermissionSettings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.httplib.bean.other.PermissionSettingsStepsItem;

import java.util.List;

/**
 * describe: 权限引导适配器
 */
public class PermissionGuideAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<PermissionSettingsStepsItem> steps;

    public PermissionGuideAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_permission_guide, parent, false);
        return new GuideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs only for positions below getItemCount, so steps is non-null here.
        PermissionSettingsStepsItem step = steps.get(position);
        GuideViewHolder viewHolder = (GuideViewHolder) holder;
        viewHolder.descriptionView.setText(step.getDescription());
        // Uses the constructor context for image loading, with banner_default passed as the
        // placeholder resource.
        ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, R.drawable.banner_default, step.getImg(), viewHolder.iconView);
    }

    @Override
    public int getItemCount() {
        return steps == null ? 0 : steps.size();
    }

    public void setSteps(List<PermissionSettingsStepsItem> steps) {
        this.steps = steps;
        notifyDataSetChanged();
    }
}
