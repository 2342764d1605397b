/*
 * Feeds a RecyclerView from the single search cursor held by SearchCursorManager. The row count is
 * the cursor's count, and each row's view type comes from the "cursor_type" int in that cursor's
 * extras. View type 1 is a header row, 2 a contact row and anything else an empty row, each with
 * its own layout and holder. Contact rows receive the current query for number highlighting, along
 * with the click and contact listeners, which the adapter only stores and hands to holders on
 * bind. setCursor swaps the cursor and refreshes the whole list.
 */
package com.mivaro.health.friends.searchfriends;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.friends.R;
import com.mivaro.health.httplib.bean.friends.ContactBean;

public final class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //****************************************************************
    // 静态变量区
    //****************************************************************

    private static final String TAG = "sport-health-friend-SearchAdapter";

    //****************************************************************
    // 对象变量区
    //****************************************************************

    private final Context context;

    private final SearchCursorManager cursorManager;

    /**
     * Last value passed to setQuery3. It is read at bind time, so changing it alone does not
     * redraw any row.
     */
    private String query;

    private OnItemClickListener itemClickListener;

    private OnContactListener contactListener;

    //****************************************************************
    // 类生命周期区
    //****************************************************************

    public SearchAdapter(Context context, SearchCursorManager cursorManager) {
        this.context = context;
        this.cursorManager = cursorManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int rowType) {
        DebugLogger.logDebug(TAG, "onCreateViewHolder()---rowType:" + rowType);
        //行类型: 1 头部, 2 联系人, 其他为空行
        if (rowType == 1) {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.search_header_row, parent, false);
            return new SearchResultViewHolder(itemView);
        } else if (rowType == 2) {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.search_contact_row, parent, false);
            return new SearchContactViewHolder(itemView);
        } else {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.search_empty_row, parent, false);
            return new SearchEmptyViewHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getCursor moves the shared cursor to this position before its extras are read. Cursor
        // type 0 puts a header at position 0 and contacts after it, type 1 gives only contacts,
        // and other values give empty rows. For example, a type 0 cursor with 4 rows yields view
        // types 1, 2, 2, 2.
        @SearchCursorManager.CursorType int cursorType = cursorManager.getCursor(position).getExtras().getInt("cursor_type");
        DebugLogger.logDebug(TAG, "getItemViewType()---position:" + position + "---type:" + cursorType);
        if (cursorType == 0) {
            return position == 0 ? 1 : 2;
        }
        if (cursorType == 1) {
            return 2;
        }

        return 3;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DebugLogger.logDebug(TAG, "onCreateViewHolder()---position:" + position);
        // Listeners are set again on every bind because holders are recycled. Empty-row holders
        // get nothing bound.
        if (holder instanceof SearchContactViewHolder) {
            SearchContactViewHolder contactViewHolder = ((SearchContactViewHolder) holder);
            // The returned cursor is the manager's one shared object, already moved to this
            // position, so it must be read here before another position is requested.
            contactViewHolder.bind2(cursorManager.getCursor(position), query);
            contactViewHolder.setOnItemClickListener(itemClickListener);
            contactViewHolder.setOnContactListener(contactListener);
        } else if (holder instanceof SearchResultViewHolder) {
            SearchResultViewHolder resultViewHolder = ((SearchResultViewHolder) holder);
            resultViewHolder.bind(cursorManager.getCursor(position));
            resultViewHolder.setItemClickListener(itemClickListener);
        }

    }

    /**
     * 设置游标
     * @param cursor
     */
    public void setCursor(SearchCursorLoader.SearchCursor cursor) {
        // Every row can change type when the cursor changes, so the whole list is refreshed rather
        // than single items.
        cursorManager.setCursor(cursor);
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        // Zero when no cursor has been set, which gives an empty list.
        return cursorManager.getCount();
    }

    //****************************************************************
    // 其他方法区
    //****************************************************************

    /**
     * 设置查询关键字
     * @param query 新查询关键字
     */
    public void setQuery3(String query) {
        // Only stores the value. Rows pick it up at their next bind, for example after setCursor
        // refreshes the list.
        DebugLogger.logDebug(TAG, "setQuery()---mQuery:" + query);
        this.query = query;
    }

    //****************************************************************
    // 监听接口区
    //****************************************************************

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public interface OnContactListener {
        void onContactSelected(ContactBean contactBean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnContactListener(OnContactListener listener) {
        this.contactListener = listener;
    }

}
