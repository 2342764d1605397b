package com.mivaro.health.ui.homeadjust.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.ui.homeadjust.bean.HomeUpdateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home-adjust list: each category is a header row followed by its cards, which are shown and
 * toggled by that category's HomeCardAdapter and dragged within the category.
 */
public class HomeAdjustAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CATEGORY = -1;

    private final List<HomeUpdateBean> updateList;
    private final List<HomeCardAdapter> cardAdapters = new ArrayList<>();
    private final LayoutInflater inflater;

    public HomeAdjustAdapter(List<HomeUpdateBean> updateList, Context context, ItemTouchHelper touchHelper) {
        this.updateList = updateList == null ? new ArrayList<HomeUpdateBean>() : updateList;
        this.inflater = LayoutInflater.from(context);
        for (HomeUpdateBean bean : this.updateList) {
            cardAdapters.add(new HomeCardAdapter(bean, context, touchHelper));
        }
    }

    /**
     * {category index, card index}, card index -1 for the category's header row.
     */
    public static int[] locate(List<HomeUpdateBean> updateList, int position) {
        int rest = position;
        for (int i = 0; i < updateList.size(); i++) {
            if (rest == 0) {
                return new int[]{i, -1};
            }
            rest--;
            List<?> cards = updateList.get(i).getCardList();
            int count = cards == null ? 0 : cards.size();
            if (rest < count) {
                return new int[]{i, rest};
            }
            rest -= count;
        }
        return new int[]{-1, -1};
    }

    @Override
    public int getItemViewType(int position) {
        return locate(updateList, position)[1] < 0 ? TYPE_CATEGORY : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CATEGORY) {
            return new CategoryViewHolder(inflater.inflate(R.layout.item_home_adjust_category, parent, false));
        }
        return cardAdapters.get(0).createCardViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(updateList, position);
        if (at[1] < 0) {
            HomeUpdateBean bean = updateList.get(at[0]);
            CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
            categoryHolder.titleView.setText(bean.getCategroy_title());
            if (bean.getCategroy_image() != 0) {
                categoryHolder.imageView.setImageResource(bean.getCategroy_image());
            } else {
                categoryHolder.imageView.setImageDrawable(null);
            }
        } else {
            cardAdapters.get(at[0]).bindCardViewHolder((HomeCardAdapter.CardViewHolder) holder, at[1]);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (HomeUpdateBean bean : updateList) {
            count += 1 + (bean.getCardList() == null ? 0 : bean.getCardList().size());
        }
        return count;
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final ImageView imageView;

        CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_category_title);
            imageView = itemView.findViewById(R.id.img_category);
        }
    }
}
