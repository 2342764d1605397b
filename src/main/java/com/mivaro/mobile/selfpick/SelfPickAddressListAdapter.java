/*
 * Backs the list of pickup sites. notify swaps in a whole new list and redraws it. Each row shows
 * the site's name and address, plus its phone number when one is given. A row whose pickupSiteCode
 * equals the code passed to the constructor is drawn bold and orange with its tick shown. Tapping
 * a row passes that site to the listener.
 */
package com.mivaro.mobile.selfpick;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.R;

import java.util.ArrayList;
import java.util.List;

class SelfPickAddressListAdapter extends BaseAdapter {
    private Context mContext;
    private List<SNSelfPickSiteModel> mSelfPickSiteList;
    private OnSelectPickSiteListener mOnSelectSiteListener;
    /**
     * Compared with each site's pickupSiteCode. An empty code highlights nothing.
     */
    private String mSelfTakeLocaleCode;

    public SelfPickAddressListAdapter(Context context,String selfTakeLocaleCode){
        mContext = context;
        mSelfTakeLocaleCode = selfTakeLocaleCode;
        mSelfPickSiteList = new ArrayList<>();
    }

    /**
     * The given list is stored by reference and replaces the old one, and the rows are redrawn.
     */
    public void notify(List<SNSelfPickSiteModel> list) {
        mSelfPickSiteList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSelfPickSiteList.size();
    }

    @Override
    public SNSelfPickSiteModel getItem(int position) {
        return mSelfPickSiteList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled through a ViewHolder kept in the view's tag, so views are looked up
        // only once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cpt_self_pick_address_list_item, null,false);
            holder.rlView = convertView.findViewById(R.id.ll_cpt_pick_item);
            holder.tvPickName = (TextView) convertView.findViewById(R.id.tv_cpt_self_pick_site_name);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_cpt_self_pick_itemAddr);
            holder.ivSel = (ImageView) convertView.findViewById(R.id.iv_cpt_self_pick_itemSel);
            holder.layoutPhone = (LinearLayout)convertView.findViewById(R.id.ll_cpt_self_pick_itemPhone);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_cpt_self_pick_itemPhone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SNSelfPickSiteModel pickUpSite = getItem(position);
        holder.tvPickName.setText(pickUpSite.siteName);
        holder.tvAddress.setText(pickUpSite.siteAddress);
        // The click listener is set again on every bind, so a recycled row reports the site it
        // shows now, not the one it was first built for.
        holder.rlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnSelectSiteListener != null){
                    mOnSelectSiteListener.onSelectSPickSite(pickUpSite);
                }
            }
        });
        // The phone row is hidden when the number is empty, so a recycled row does not keep an
        // older site's number.
        if(!TextUtils.isEmpty(pickUpSite.telPhone)){
            holder.tvPhone.setText(pickUpSite.telPhone);
            holder.layoutPhone.setVisibility(View.VISIBLE);
        } else{
            holder.layoutPhone.setVisibility(View.GONE);
        }

        // Both branches set the bold, color and tick state, because a recycled row would otherwise
        // keep the highlight of the site it showed before.
        boolean isPickSite = (!TextUtils.isEmpty(mSelfTakeLocaleCode) && mSelfTakeLocaleCode.equals(pickUpSite.pickupSiteCode)) ? true : false;
        if(isPickSite){
            holder.tvPickName.getPaint().setFakeBoldText(true);
            holder.tvPickName.setTextColor(ContextCompat.getColor(mContext, R.color.cpt_self_text_ff6600));
            holder.ivSel.setVisibility(View.VISIBLE);
        } else{
            holder.tvPickName.getPaint().setFakeBoldText(false);
            holder.tvPickName.setTextColor(ContextCompat.getColor(mContext, R.color.cpt_self_color_222222));
            holder.ivSel.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder{
        View rlView;
        TextView tvAddress;
        TextView tvPhone;
        TextView tvPickName;
        ImageView ivSel;
        LinearLayout layoutPhone;
    }


    // 选中某个自提点
    public interface OnSelectPickSiteListener {
        void onSelectSPickSite(SNSelfPickSiteModel site);
    }
    /**
     * Only one listener is held, and a later call replaces it.
     */
    void setOnSelectSiteListener(OnSelectPickSiteListener listener) {
        mOnSelectSiteListener = listener;
    }
}
