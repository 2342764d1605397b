/*
 * Binds SmartDeviceOwner entries to member_info_item rows, showing a gender icon, head image and
 * nickname, and reports each row tap with its bound position to an ItemClickListener. The activity
 * fills it through setOwners and reads the same backing list through getOwners to resolve
 * positions in its click, modify and delete handlers.
 */
package com.mivaro.health.bodyfatscale.ownerlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.mobile.commonview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 读取成员列表
 */
public class OwnerListAdapter extends RecyclerView.Adapter {

    private Context context = null;

    /**
     * Never reassigned; setOwners replaces its contents in place, so a list obtained from
     * getOwners stays current.
     */
    private List<SmartDeviceOwner> owners = new ArrayList<>();

    private ItemClickListener itemClickListener = null;

    public OwnerListAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Without a context no row view is inflated and null is returned.
        if (context == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.member_info_item,
                parent, false);
        return new OwnerListAdapter.OwnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // An empty list leaves the holder unbound.
        if (owners == null || owners.isEmpty()) {
            return;
        }

        final OwnerViewHolder viewHolder = (OwnerViewHolder) holder;
        // Gender matches either the numeric code or the plain character; any other value falls to
        // the neutral branch.
        SmartDeviceOwner owner = owners.get(position);

        //设置性别图标 男124000000010 女124000000020
        if ("124000000010".equals(owner.getGender()) || "男".equals(owner.getGender())) {
            viewHolder.genderIcon.setImageResource(R.drawable.icon_sex_man);
            // Without a URL the gender's default photo is set directly; with one, that photo is
            // the placeholder while the image loads.
            if (TextUtils.isEmpty(owner.getHeadImageUrl())) {
                viewHolder.headIcon.setImageResource(R.drawable.icon_photo_man);
            } else {
                ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, R.drawable.icon_photo_man, owner
                        .getHeadImageUrl(), viewHolder.headIcon);
            }
        } else {
            if ("124000000020".equals(owner.getGender()) || "女".equals(owner.getGender())) {
                viewHolder.genderIcon.setImageResource(R.drawable.icon_sex_woman);
                if (TextUtils.isEmpty(owner.getHeadImageUrl())) {
                    viewHolder.headIcon.setImageResource(R.drawable.icon_photo_woman);
                } else {
                    ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, R.drawable.icon_photo_woman, owner
                                    .getHeadImageUrl(),
                            viewHolder.headIcon);
                }
            } else {
                // An unknown gender clears the gender icon and always goes through the image
                // loader, even with an empty URL, using the default user image as placeholder.
                viewHolder.genderIcon.setImageDrawable(null);
                ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, R.drawable.icon_default_user_image, owner
                        .getHeadImageUrl(), viewHolder.headIcon);
            }
        }

        // 昵称名
        viewHolder.nameText.setText(owner.getNickName());

        viewHolder.itemView.setClickable(true);
        // The listener captures the position from bind time, so it reports the index the row had
        // when last bound; with no listener set, taps do nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 响应点击
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(viewHolder.itemView, position);
                }
            }
        });
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置数据源
     *
     * @param result 成员数据结果
     */
    public void setOwners(List<SmartDeviceOwner> result) {
        // Copies into the adapter's own list, so later changes to the caller's list do not show
        // here. result must not be null, since addAll throws NullPointerException on null.
        // notifyDataSetChanged redraws every row.
        owners.clear();
        owners.addAll(result);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, and callers index it by adapter position.
     */
    public List<SmartDeviceOwner> getOwners() {
        return owners;
    }

    /**
     * 获取成员数据总数
     *
     * @return 成员数据总数
     */
    @Override
    public int getItemCount() {
        return owners == null ? 0 : owners.size();
    }

    /**
     * 点击回调
     */
    interface ItemClickListener {

        /**
         * 点击
         *
         * @param v   点击的view
         * @param pos 点击的位置
         */
        void onItemClick(View v, int pos);
    }

    /**
     * 显示成员列表
     */
    private class OwnerViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView headIcon = null;
        private ImageView genderIcon = null;
        private TextView nameText = null;
        private RelativeLayout rootLayout = null;

        public OwnerViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.member_info_root_rl);
            headIcon = itemView.findViewById(R.id.member_head_icon_im);
            genderIcon = itemView.findViewById(R.id.member_gender_icon_im);
            nameText = itemView.findViewById(R.id.member_name_tv);
        }
    }

}
