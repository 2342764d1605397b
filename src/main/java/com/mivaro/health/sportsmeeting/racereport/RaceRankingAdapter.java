/*
 * Renders race participants as RecyclerView rows, one per entry in rankList. onCreateViewHolder
 * and onBindViewHolder delegate to createItemViewHolder and bindRankItem. bindRankItem looks up
 * the bean at the position and fills the holder with the name, gender icon, avatar and finish
 * time. It then shows either a medal for ranks 1 to 3, a formatted rank number, or an unfinished
 * label. setRankList swaps in the caller's list and rebinds every visible row.
 */
package com.mivaro.health.sportsmeeting.racereport;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceSportRankItemBean;
import com.mivaro.health.sportsmeeting.R;

import java.util.ArrayList;
import java.util.List;

public class RaceRankingAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Starts empty so getItemCount returns 0 before setRankList. Afterwards this field refers to
     * the caller's own list object, not a copy.
     */
    private List<RaceSportRankItemBean> rankList = new ArrayList<>();

    public RaceRankingAdapter(Context context) {
        this.context = context;
    }

    /**
     * 创建RecyclerView子item
     */
    public RaceRankingViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; parent is passed only
        // so the row gets proper layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.race_group_ranking_item, parent, false);
        RaceRankingViewHolder viewHolder = new RaceRankingViewHolder(view, context);
        return viewHolder;
    }

    /**
     * RecyclerView子item绑定数据
     */
    public void bindRankItem(RaceRankingViewHolder holder, int position) {
        // A null entry skips binding, so a recycled row keeps whatever it last showed.
        RaceSportRankItemBean bean = rankList.get(position);
        if (bean == null) {
            return;
        }
        fillRankItem(holder, bean);
    }

    /**
     * Uses name when it is non-empty and falls back to nickname otherwise. Every view is set on
     * each call because holders are reused across positions.
     */
    private void fillRankItem(RaceRankingViewHolder holder, RaceSportRankItemBean bean) {
        //设置姓名
        holder.nickNameText.setText(TextUtils.isEmpty(bean.getName()) ? bean.getNickname() : bean.getName());

        //设置性别图标
        int genderResId = 0;
        // Only these two exact codes set an icon. Any other value clears it.
        if ("124000000010".equals(bean.getuSex())) {
            genderResId = R.drawable.icon_race_sex_man;
        } else if ("124000000020".equals(bean.getuSex())) {
            genderResId = R.drawable.icon_race_sex_woman;
        }
        holder.genderIcon.setImageResource(genderResId);

        //设置头像
        ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, R.drawable.icon_default_user_image,
                bean.getHeadImg(), holder.userIcon);

        //设置完赛用时
        String finishTime = DateUtil.convertDateFormat(bean.getFinishTime(),
                "yyyy-MM-dd HH:mm:ss",
                "HH:mm:ss");
        // The finish time string is reparsed from the full date-time pattern into only its hours,
        // minutes and seconds.
        holder.completeTimeText.setText(finishTime);

        //设置名次或未完成状态
        if (2 == bean.getFinished()) {
            // Finished code 2 puts the unfinished label in the rank text slot and hides both the
            // medal and the finish time. Any other code takes the ranked branch.
            holder.rankNoText.setVisibility(View.VISIBLE);
            holder.medalImage.setVisibility(View.GONE);
            holder.completeTimeText.setVisibility(View.GONE);
            holder.rankNoText.setText(context.getResources().getString(R.string.str_group_race_undone));
        } else {
            // Made visible again because a recycled row may have been hidden by the unfinished
            // branch.
            holder.completeTimeText.setVisibility(View.VISIBLE);
            // 0 means no medal, and the check below relies on real drawable ids being positive.
            // For example, rank 2 picks the silver medal and hides the rank text, while rank 7
            // keeps medalResId at 0 and shows the rank string formatted with 7.
            int medalResId = 0;
            String rankNoText = "";
            if (bean.getRank() == 1) {
                medalResId = R.drawable.icon_gold_medal;
            } else if (bean.getRank() == 2) {
                medalResId = R.drawable.icon_silver_medal;
            } else if (bean.getRank() == 3) {
                medalResId = R.drawable.icon_bronze_medal;
            } else {
                rankNoText = String.format(context.getResources().getString(R.string.str_group_race_rank), bean.getRank());
            }

            // Both views are toggled on every bind so a reused row never shows a medal and a rank
            // number together.
            if (medalResId > 0) {
                holder.rankNoText.setVisibility(View.GONE);
                holder.medalImage.setVisibility(View.VISIBLE);
                holder.medalImage.setImageResource(medalResId);
            } else {
                holder.rankNoText.setVisibility(View.VISIBLE);
                holder.medalImage.setVisibility(View.GONE);
                holder.rankNoText.setText(rankNoText);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates RaceRankingViewHolder.
        bindRankItem((RaceRankingViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }

    public void setRankList(List<RaceSportRankItemBean> rankList) {
        // Empties the currently held list object in place before the field is repointed to the
        // given list.
        if (this.rankList != null) {
            this.rankList.clear();
        }
        this.rankList = rankList;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List getRankList() {
        return this.rankList;
    }

}
