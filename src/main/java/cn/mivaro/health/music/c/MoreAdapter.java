/*
 * Binds a list of Element entries to grid cells that show a title and a rounded icon, and appends
 * one footer item of view type -1 whenever the list is non-empty. The bound position is stored as
 * the cell's tag, and the click handler reads it back to look up the element and pass its act
 * command and title to the listener. setItems replaces the whole list and rebinds everything.
 */
package cn.mivaro.health.music.c;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivaro.health.music.R;

import com.mivaro.health.commonlib.DensityUtils;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.httplib.bean.music.Element;

import java.util.List;

/**
 * 发现音贝adapter
 */
public class MoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnItemClickListener clickListener;
    private List<Element> items;
    public MoreAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // The footer gets no click listener and no binding; it only adds its layout with a bottom
        // margin.
        if (viewType == -1) {
            itemView = LayoutInflater.from(context).inflate(R.layout.bottom_page_qqmusic_include, parent, false);
            //当有bottomView的时候，margin底部适配内部的高度
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_50);
            itemView.setLayoutParams(layoutParams);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.adapter_more_page_item, parent, false);
            ImageView discoveryIcon = itemView.findViewById(R.id.iv_icon);
            ViewGroup.LayoutParams params = discoveryIcon.getLayoutParams();
            // Fixes the icon height at 109 dp, converted to pixels for the current screen density.
            params.height = DensityUtils.dp2px(context, 109.0F);
            discoveryIcon.setLayoutParams(params);
        }
        ItemViewHolder holder = new ItemViewHolder(itemView, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer sits at position items.size(), so this check leaves it unbound.
        if (position < items.size()) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            TextView textView = viewHolder.findView(R.id.tv_title);
            viewHolder.itemView.setTag(position);
            textView.setText(items.get(position).getResTitle());
            ImageView icon = viewHolder.findView(R.id.iv_icon);
            ImageLoaderUtil.getInstance().loadRoundedImage(context, R.drawable.baike_card_defult, items.get(position).getIcon(), icon);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot one past the last element is the footer; other positions fall back to the
        // default type 0.
        if (items != null && position == items.size()) {
            return -1;
        }
        return super.getItemViewType(position);
    }

    /**
     * 有数据时在末尾多加一个底部item
     */
    @Override
    public int getItemCount() {
        if (items != null && items.size() > 0) {
            // Example: four elements give a count of five; a null or empty list gives zero, so no
            // footer shows either.
            return items.size() + 1;
        }
        return 0;
    }

    public void setItems(List<Element> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String actCmd, String actTitle);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> viewCache;

        public ItemViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            viewCache = new SparseArray<>();
            if (viewType != -1) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position comes from the tag set in onBindViewHolder, so the lookup
                        // uses the element shown in this cell.
                        int position = (Integer) view.getTag();
                        clickListener.onItemClick(items.get(position).getActCmd(), items.get(position).getResTitle());
                    }
                });
            }
        }

        public <V extends View> V findView(int id) {
            // Caches each lookup in the SparseArray by id, so repeated binds of a recycled holder
            // skip findViewById.
            View v = viewCache.get(id);
            if (v == null) {
                v = itemView.findViewById(id);
                viewCache.put(id, v);
            }
            return (V) v;
        }
    }
}
