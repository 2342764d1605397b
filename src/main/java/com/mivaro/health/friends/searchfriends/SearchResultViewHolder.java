/*
 * Holds one search-result row. bind copies the cursor's current row into a text view and stores a
 * ContactBean built from its first four columns as the item view's tag. A click on the item goes
 * to the listener that was set on this holder.
 */
package com.mivaro.health.friends.searchfriends;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.health.friends.R;
import com.mivaro.health.httplib.bean.friends.ContactBean;

public class SearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final TextView contentView;
    private SearchAdapter.OnItemClickListener itemClickListener;

    public SearchResultViewHolder(View itemView) {
        super(itemView);
        contentView = (TextView) itemView.findViewById(R.id.friend_search_content);
        itemView.setOnClickListener(this);
    }

    /**
     * Reads the cursor at its current position, so the caller must move it to the right row first.
     * A null cursor leaves the previous text and tag in place.
     */
    public void bind(SearchCursorLoader.SearchCursor cursor) {
        if (cursor == null) {
            return;
        }
        String content = cursor.getString(0);

        ContactBean bean = new ContactBean();
        bean.setPhone(content);
        bean.setNickName(cursor.getString(1));
        bean.setHeadImgUrl(cursor.getString(2));
        bean.setContactId(cursor.getString(3));

        contentView.setText(content);
        itemView.setTag(bean);
    }

    @Override
    public void onClick(View view) {
        // setItemClickListener must have been called before the item can be clicked. The listener
        // gets the item view, whose tag holds the bound ContactBean.
        itemClickListener.onItemClick(view);
    }

    public void setItemClickListener(SearchAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
    }

}
