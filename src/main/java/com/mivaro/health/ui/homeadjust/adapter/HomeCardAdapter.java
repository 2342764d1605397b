/*
 * Binds the cards of one HomeUpdateBean to rows that show a display name, a drag handle image and
 * a toggle image. A long press asks the shared ItemTouchHelper to start dragging that row. A tap
 * on the toggle flips the card's isCardClose flag, recomputes the bean's isCategoryClose and
 * rebinds every row. cardList is the bean's own list object, so toggles change the bean's data
 * directly.
 */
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
import com.mivaro.health.constants.HomeConstants;
import com.mivaro.health.ui.homeadjust.bean.CardBean;
import com.mivaro.health.ui.homeadjust.bean.HomeUpdateBean;

import java.util.List;

public class HomeCardAdapter extends RecyclerView.Adapter {
    private Context context;
    public HomeUpdateBean updateBean;//数据源
    public List<CardBean> cardList;
    private LayoutInflater inflater;
    private ItemTouchHelper touchHelper;

    /**
     * @param updateBean 数据源
     * @param touchHelper 长按时用于拖动
     */
    public HomeCardAdapter(HomeUpdateBean updateBean, Context context, ItemTouchHelper touchHelper){
        // With a null bean no field is set. cardList stays null, so getItemCount returns 0 and no
        // rows are created.
        if (updateBean == null){
            return;
        }
        this.updateBean = updateBean;
        // getCardList returns the field itself, not a copy, so flag changes made below land in the
        // bean's cards.
        this.cardList = updateBean.getCardList();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.touchHelper = touchHelper;
    }

    public CardViewHolder createCardViewHolder(ViewGroup parent, int type){
        return new CardViewHolder(inflater.inflate(R.layout.item_home_adjust_card,parent,false));
    }

    public void bindCardViewHolder(final CardViewHolder holder, final int i){
        CardBean cardBean = cardList.get(i);
        // The row title is looked up by card_name in HomeConstants.mHomeCardNameMap instead of
        // showing card_name directly.
        holder.titleView.setText(HomeConstants.mHomeCardNameMap.get(cardBean.getCard_name()));
        holder.moveView.setImageResource(R.drawable.icon_home_adjust_move);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Dragging starts only from a long press. Returning true consumes the press so no
                // click follows it.
                touchHelper.startDrag(holder);
                return true;
            }
        });
        // An open card (isCardClose false) gets the pressed choice image and a closed card gets
        // the plain one. The click handler below keeps the same pairing.
        if (!cardBean.isCardClose()){
            holder.selectView.setImageResource(R.drawable.btn_home_adjust_choice_press);
        }else {
            holder.selectView.setImageResource(R.drawable.btn_home_adjust_choice);
        }
        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // i is the position this row had when it was bound. Each notifyDataSetChanged
                // rebinds the rows with their current positions.
                if (!cardList.get(i).isCardClose()){
                    cardList.get(i).setIsCardClose(true);
                    ((ImageView) v).setImageResource(R.drawable.btn_home_adjust_choice);
                }else {
                    cardList.get(i).setIsCardClose(false);
                    ((ImageView)v).setImageResource(R.drawable.btn_home_adjust_choice_press);
                }
                //改变 UpdateBean 的 isCategoryClose
                updateCategoryClose();

                // Rebinds every row, so the images and the positions held by the listeners match
                // the list again.
                notifyDataSetChanged();
            }
        });
    }


    //改变 UpdateBean 的 isCategoryClose

    private void updateCategoryClose(){
        // The category counts as closed only if every card is closed. For example, flags [true,
        // false, true] stop at the second card and set false, while [true, true] falls through and
        // sets true. An empty list also gives true.
        for (CardBean cardBean : cardList) {
            if (!cardBean.isCardClose()){
                updateBean.setCategoryClose(false);
                return;
            }
        }
        updateBean.setCategoryClose(true);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  createCardViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCardViewHolder((CardViewHolder)holder,position);
    }

    @Override
    public int getItemCount() {
        // cardList is null when the adapter was built with a null bean, or when the bean's list
        // was null at construction.
        return cardList == null ? 0 : cardList.size();
    }

    public class CardViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        ImageView moveView;
        ImageView selectView;
        public CardViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
            moveView = (ImageView) itemView.findViewById(R.id.img_item);
            selectView = (ImageView) itemView.findViewById(R.id.img_sleect);
        }
    }

}
