/*
 * Shows a single-choice list of strings in a RecyclerView, each row holding a name and an
 * indicator image. addItems wraps each string in a SportIndexBean and marks one of them checked.
 * onBindViewHolder draws checked rows bold with a visible indicator. A row click moves the checked
 * flag to that row, rebinds every row, and then passes the clicked view and position to the
 * registered OnItemClickListener, even when the row was already checked.
 */
package com.mivaro.health.chartlib.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.chartlib.R;
import com.mivaro.health.chartlib.bean.SportIndexBean;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView item的adapter
 */
public class SportIndexAdapter extends RecyclerView.Adapter<SportIndexAdapter.ItemViewHolder> {
    /**
     * The checked flag on each bean is the only selection state: binding reads it and clicks
     * rewrite it, so the list order must match the row positions.
     */
    private List<SportIndexBean> indexList = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    public SportIndexAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the inflater does not apply the layout parameters declared on the
        // layout's root element, so the RecyclerView's layout manager supplies default ones for
        // each row.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_popup_list, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        // The click listener below captures this bind-time position and uses it to index indexList
        // when the row is tapped.
        holder.nameView.setText(indexList.get(position).getSportIndex());

        if (indexList.get(position).isChecked()) {
            holder.nameView.getPaint().setFakeBoldText(true);//显示加粗
            holder.indicatorView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.getPaint().setFakeBoldText(false);//取消加粗
            holder.indicatorView.setVisibility(View.INVISIBLE);
        }
        //设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row that is already checked skips the reset and the redraw but
                // still reaches the listener callback.
                if (!indexList.get(position).isChecked()) {
                    for (SportIndexBean item : indexList) {
                        item.setChecked(false);
                    }
                    indexList.get(position).setChecked(true);
                    // The whole list is rebound so the previously checked row loses its bold text
                    // and indicator as well as the new row gaining them.
                    notifyDataSetChanged();
                }
                //点击后回调
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return indexList == null ? 0 : indexList.size();
    }

    /**
     * 添加数据
     *
     * @param itemList     列表内容
     * @param defaultIndex 默认选中项
     */
    public void addItems(List<String> itemList, int defaultIndex) {
        // A null or empty list returns without touching the existing items or the current
        // selection.
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        for (int i = 0; i < itemList.size(); i++) {
            indexList.add(new SportIndexBean(itemList.get(i), false));
        }
        // defaultIndex indexes the whole list, including items added by earlier calls. For
        // example, after 3 items and then 2 more, a defaultIndex of 4 checks the last new item. No
        // notify call is made here, so rows already on screen change only on the adapter's next
        // refresh.
        indexList.get(defaultIndex).setChecked(true);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    /**
     * 自定义的ViewHolder
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView indicatorView;

        /**
         * Both views are looked up once per holder and reused on every bind.
         */
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            indicatorView = itemView.findViewById(R.id.iv_indicator);
            nameView = itemView.findViewById(R.id.tv_item_name);
        }
    }

    /**
     * Receives the clicked row view and its bind-time position after the selection has been
     * updated.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
