/*
 * Fills a RecyclerView with indicator rows built from UserDataBaseBean items. Each row shows the
 * name with its unit in brackets, the value, and an optional change icon. setItems replaces the
 * data and refreshes the whole list, and a tap on any row calls the single ItemClickListener
 * without saying which row was tapped.
 */
package com.mivaro.health.bodyfatscale.userdatadetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.bodyfatscale.bean.userdataui.UserDataBaseBean;

import java.util.ArrayList;
import java.util.List;

public class UserDataDetailAdapter extends RecyclerView.Adapter {
    /**
     * Taken from the parent each time a holder is created.
     */
    private Context context;
    private ItemClickListener itemClickListener;

    List<UserDataBaseBean> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds ItemViewHolder.
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.userdata_listview_item, parent, false);
        return new ItemViewHolder(view);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        // With no items, getItemCount is 0, so this is normally not reached; if it is, the method
        // returns before setting the click listener.
        if (items.size() == 0) {
            return;
        }

        UserDataBaseBean bean = items.get(position);
        if (bean != null) {
            String unit = bean.getIndicatorUnit();
            String name = bean.getIndicatorName();
            String valueString = bean.getIndicatorValue();
            // Example: name "Weight", unit "kg" and an empty value show "Weight(kg)" and "--";
            // with no unit, the name shows alone.
            String showString = TextUtils.isEmpty(valueString) ? "--" : valueString;
            name = TextUtils.isEmpty(name) ? "--" : name;
            unit = TextUtils.isEmpty(unit) ? "" : "(" + unit + ")";

            holder.nameText.setText(name + unit);
            holder.valueText.setText(showString);
            // The icon is hidden when the bean has none.
            holder.changeIcon.setVisibility(bean.getcIcon() == null ? View.GONE : View.VISIBLE);
            holder.changeIcon.setImageDrawable(bean.getcIcon());
        }
        // A new listener is set on every bind, which replaces the old one on a recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItems(List<UserDataBaseBean> list) {
        // Null or empty input clears the held list in place, so a list passed in an earlier call
        // is emptied as well. Any other list is kept by reference, so later changes the caller
        // makes show up on the next notify.
        if (list == null || list.size() == 0) {
            items.clear();
        } else {
            items = list;
        }
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView valueText;
        TextView nameText;
        ImageView changeIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            valueText = (TextView) itemView.findViewById(R.id.userdatadetail_body_item_num_tv);
            nameText = (TextView) itemView.findViewById(R.id.userdata_detail_body_item_name_tv);
            changeIcon = (ImageView) itemView.findViewById(R.id.userdatadetail_body_item_change_im);
        }
    }

    public interface ItemClickListener {
        void onItemClick();
    }
}
