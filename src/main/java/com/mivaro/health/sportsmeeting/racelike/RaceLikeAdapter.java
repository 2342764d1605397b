/*
 * Binds ranking entries to race_like_item rows and turns each like-icon tap into an
 * OnItemClickListener call. setData copies the given list into the adapter's own list. Binding
 * stores each entry as its icon's tag so that the listener can tell which entry was tapped.
 */
package com.mivaro.health.sportsmeeting.racelike;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.sportsmeeting.R;

import java.util.ArrayList;
import java.util.List;

public class RaceLikeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<RaceLikeInfoBean> data = new ArrayList<>();
    private OnItemClickListener listener;

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * A non-null list replaces the contents by copying; null clears them; both cases end with a
     * full refresh.
     */
    public void setData(List<RaceLikeInfoBean> data) {
        if (data != null) {
            this.data.clear();
            this.data.addAll(data);
        } else {
            if (data == null || data.isEmpty()) {
                this.data.clear();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List getData() {
        return data;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RaceLikeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public RaceLikeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The adapter is the click listener for every like icon, so setOnItemClickListener must
        // have run before the first tap.
        listener.onItemClick(v);
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public RaceLikeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.race_like_item, parent, false);
        RaceLikeViewHolder holder = new RaceLikeViewHolder(view);
        return holder;
    }

    public void bindViewHolder(RaceLikeViewHolder holder, int position) {
        RaceLikeInfoBean info = data.get(position);
        bindItem(holder, info);
    }

    private void bindItem(RaceLikeViewHolder holder, RaceLikeInfoBean info) {
        holder.likeCountText.setText(info.getLikeNumber());
        holder.nameText.setText(info.getDisPlayName());
        ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, R.drawable.icon_default_user_image, info.getHeadImg(), holder.avatarView);
        // 性别编码 "124000000010" 为男
        holder.genderIcon.setImageResource("124000000010".equals(info.getuSex()) ? R.drawable.icon_race_sex_man : R.drawable.icon_race_sex_woman);
        // 状态 1: 已点赞, 0: 未点赞
        holder.likeIcon.setImageResource(1 == info.getStatus() ? R.drawable.liked : R.drawable.like);
        // Only status 0 leaves the icon enabled, so a liked entry (status 1) cannot be tapped
        // again from this row.
        holder.likeIcon.setEnabled(info.getStatus() == 0);
        holder.likeIcon.setTag(info);
        holder.likeIcon.setOnClickListener(this);
    }
}
