/*
 * Holds the views of one PK partner row, looked up once at construction so the adapter's bind step
 * can set them directly.
 */
package com.mivaro.health.running.startrun;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.health.running.R;

public class PkPartnerViewHolder extends RecyclerView.ViewHolder {
    private static final String logTag = "e";
    public RelativeLayout rootLayout = null;
    public ImageView  headImage = null;
    public TextView nameText = null;
    public TextView genderText = null;
    public TextView constellationText = null;
    public TextView averageSpeedText = null;
    public TextView recentDistanceText = null;
    public ImageView friendIcon = null;

    /**
     * Base camera distance, multiplied by the screen density in the constructor.
     */
    private int cameraDepth = 8000;

    public PkPartnerViewHolder(View itemView) {
        super(itemView);
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_pk_partner_root_layout);
        headImage = (ImageView) itemView.findViewById(R.id.iv_pk_partner_head_img);
        nameText = (TextView) itemView.findViewById(R.id.tv_pk_partner_name);
        genderText = (TextView) itemView.findViewById(R.id.tv_pk_partner_gender);
        constellationText = (TextView) itemView.findViewById(R.id.tv_pk_partner_constellation);
        averageSpeedText = (TextView) itemView.findViewById(R.id.tv_pk_partner_average_speed);
        recentDistanceText = (TextView) itemView.findViewById(R.id.tv_pk_partner_recent_distance);
        friendIcon = (ImageView) itemView.findViewById(R.id.iv_is_friend);
        //动画用
        float scale = itemView.getContext().getResources().getDisplayMetrics().density * cameraDepth;
        rootLayout.setCameraDistance(scale);
    }
}
