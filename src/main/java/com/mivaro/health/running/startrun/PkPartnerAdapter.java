/*
 * Feeds a RecyclerView with PK partner rows: avatar, name, gender, constellation, pace, recent
 * distance and a friend marker. Each bound row's root is tagged with its position and sends clicks
 * through this adapter to one OnPartnerClickListener. The root views of rows 0 to 3 are kept so
 * showPartnersWithAnimation can swap a same-sized list row by row. For each row it plays an out
 * animation, requests a rebind, and then plays an in animation.
 */
package com.mivaro.health.running.startrun;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.httplib.bean.sports.pk.PKSelectablePartnerInfoRespBean;
import com.mivaro.health.running.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 匹配到的队员列表的Adapter
 */
public class PkPartnerAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private static final String logTag = "d";
    private Context context = null;
    private List<PKSelectablePartnerInfoRespBean> partners = null;
    private OnPartnerClickListener itemClickListener = null;
    /**
     * Bound rows are kept by position for animateItem, which stops at 4. Rows beyond the fourth
     * are not kept in this array.
     */
    private RelativeLayout[] itemLayouts = null;

    public PkPartnerAdapter(Context context){
        DebugLogger.d(logTag,"SportsPKSelectorAdapter context: " + context);
        this.context = context;
        itemLayouts = new RelativeLayout[4];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.sports_pk_recycler_item,parent,false);
        PkPartnerViewHolder holder = new PkPartnerViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For a position past the list, or a null entry, the holder keeps whatever it showed
        // before.
        if (partners == null || position >= partners.size()) {
            return;
        }
        PKSelectablePartnerInfoRespBean bean = partners.get(position);
        if (bean == null) {
            return;
        }
        PkPartnerViewHolder viewHolder = (PkPartnerViewHolder) holder;

        //set listener
        viewHolder.rootLayout.setTag(position);
        viewHolder.rootLayout.setOnClickListener(this);
        // Only positions 0 to 3 are kept. A recycled holder bound at a new position is stored
        // under that position, so each slot holds the view most recently bound there.
        if (position < itemLayouts.length) {
            itemLayouts[position] = viewHolder.rootLayout;
        }
        //set image
        ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context,R.drawable.bg_opponent_portrait,bean.getHeadImg(),viewHolder.headImage);

        //set value
        viewHolder.nameText.setText(bean.getNickname());
        viewHolder.genderText.setText(bean.getuSex());
        viewHolder.constellationText.setText(bean.getConstellation());
        int averagePace = bean.getAveragePace();
        // averagePace is split into whole minutes and leftover seconds. 330 becomes 5'30", and 305
        // becomes 5'5" because seconds are not zero-padded.
        int min = averagePace/60;
        int send = averagePace%60;
        String pace = String.valueOf(min) +"'"+String.valueOf(send)+"\"";
        // Distance always shows two decimals, so 3.5 becomes 3.50.
        DecimalFormat df = new DecimalFormat("0.00");
        viewHolder.averageSpeedText.setText(pace);
        viewHolder.recentDistanceText.setText(df.format(bean.getDistance()));

        if(1 == bean.getIsFriend()){
            viewHolder.friendIcon.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
            viewHolder.friendIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return partners == null ? 0 : partners.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int)v.getTag();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    /**
     * 设置队员列表并刷新
     */
    public void setPartners(List<PKSelectablePartnerInfoRespBean> partners){
        this.partners = partners;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnPartnerClickListener listener){
        // A null listener is ignored, so an earlier listener stays in place.
        if(listener != null) {
            itemClickListener = listener;
        }
    }

    public interface OnPartnerClickListener {
        void onItemClick(int position);
    }

    /**
     * If the row count changes, refreshes with notifyDataSetChanged. Otherwise replaces the data
     * without notifyDataSetChanged. Each of the four rows is refreshed by
     * notifyItemChanged only when its out animation ends, which gives a staggered change from row
     * 0 to row 3.
     */
    public void showPartnersWithAnimation(List<PKSelectablePartnerInfoRespBean> partners){
        // The old count is read before the list is swapped, so the check compares the old size
        // with the new size.
        int oldCount = getItemCount();
        this.partners = partners;
        if (oldCount != getItemCount()) {
            notifyDataSetChanged();
            return;
        }
        animateItem(0);
    }

    /**
     * Animates one row and then chains to the next. Fresh animators are loaded on each call
     * because each one targets a different row view.
     */
    private void animateItem(final int position){
        if(position>=4){
            return;
        }
        Animator inAnimator = AnimatorInflater.loadAnimator(context, R.animator.in_animator);
        Animator outAnimator = AnimatorInflater.loadAnimator(context, R.animator.out_animator);

        inAnimator.setTarget(itemLayouts[position]);
        outAnimator.setTarget(itemLayouts[position]);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playSequentially(outAnimator, inAnimator);

        // When the out animation ends, the row is asked to rebind with the new data. The next row
        // starts while this row's in animation plays, because the set moves to the in animator at
        // that same moment.
        outAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                notifyItemChanged(position);
                animateItem(position+1);
            }
        });

        animSet.start();
    }
}
