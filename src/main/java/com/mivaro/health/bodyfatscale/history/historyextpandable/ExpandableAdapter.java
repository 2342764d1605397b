package com.mivaro.health.bodyfatscale.history.historyextpandable;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开列表的适配器：itemList 为当前显示的扁平列表，展开父项时其子项插入其后，收起时移除。
 * 列表项按类型分为分组头(0)、父项(1)与子项(2)，其他类型使用 createItemViewHolder。
 */
public abstract class ExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExpandCollapseListener {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_PARENT = 1;
    public static final int TYPE_CHILD = 2;

    protected Context context;
    protected List itemList = new ArrayList();
    private final int expandLevel;
    private final boolean onlyOneExpanded;
    private OnItemExpandStateListener expandStateListener;

    /**
     * @param expandLevel     可展开的层级数
     * @param onlyOneExpanded 展开一项时是否收起其他已展开项
     */
    public ExpandableAdapter(Context context, int expandLevel, boolean onlyOneExpanded) {
        this.context = context;
        this.expandLevel = expandLevel;
        this.onlyOneExpanded = onlyOneExpanded;
    }

    protected abstract AbstractHeaderViewHolder onCreateHeaderViewHolder(View view);

    protected abstract AbstractChildViewHolder onCreateChildViewHolder(View view);

    protected abstract AbstractParentViewHolder onCreateParentViewHolder(View view);

    protected abstract int getParentLayoutId();

    protected abstract int getChildLayoutId();

    protected abstract int getHeaderLayoutId();

    public abstract RecyclerView.ViewHolder createItemViewHolder(View view);

    protected abstract List loadItems(String type, int startPos, int endPos);

    public void setItemExpandStateListener(OnItemExpandStateListener listener) {
        this.expandStateListener = listener;
    }

    /**
     * @param items      新数据，null 表示清空
     * @param isLoadMore true 时追加到现有数据之后
     */
    public void setItems(List items, boolean isLoadMore) {
        if (!isLoadMore) {
            itemList.clear();
        }
        if (items != null) {
            for (Object item : items) {
                if (item instanceof ExpandableData) {
                    ((ExpandableData) item).setExpand(false);
                }
                itemList.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public List getItems() {
        return itemList;
    }

    public void removeItems(int index, int count) {
        int oldSize = itemList.size();
        for (int i = 0; i < count && index < itemList.size(); i++) {
            itemList.remove(index);
        }
        notifyItemRangeRemoved(index, oldSize - itemList.size());
    }

    public int findPositionByUuid(String uuid) {
        for (int i = 0; i < itemList.size(); i++) {
            Object item = itemList.get(i);
            if (item instanceof ExpandableItemData && !TextUtils.isEmpty(uuid)
                    && uuid.equals(((ExpandableItemData) item).getUuid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 父项连同其展开的子项所占的行数
     */
    public int getItemCountWithChildren(ExpandableData parent) {
        List children = parent.getChildren();
        return 1 + (parent.isExpand() && children != null ? children.size() : 0);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = itemList.get(position);
        return item instanceof ExpandableData ? ((ExpandableData) item).getType() : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(inflater.inflate(getHeaderLayoutId(), parent, false));
            case TYPE_PARENT:
                return onCreateParentViewHolder(inflater.inflate(getParentLayoutId(), parent, false));
            case TYPE_CHILD:
                return onCreateChildViewHolder(inflater.inflate(getChildLayoutId(), parent, false));
            default:
                return createItemViewHolder(new View(parent.getContext()));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).itemPosition = position;
        }
        if (holder instanceof AbstractHeaderViewHolder) {
            ((AbstractHeaderViewHolder) holder).bind((ExpandableData) itemList.get(position), position, this);
        }
    }

    @Override
    public void onExpand(ExpandableData item) {
        if (expandLevel <= 0) {
            return;
        }
        if (onlyOneExpanded) {
            for (Object other : new ArrayList(itemList)) {
                if (other != item && other instanceof ExpandableData && ((ExpandableData) other).isExpand()) {
                    collapse((ExpandableData) other);
                    notifyItemChanged(itemList.indexOf(other));
                }
            }
        }
        int position = itemList.indexOf(item);
        List children = item.getChildren();
        if (position < 0) {
            return;
        }
        if (children != null && !children.isEmpty()) {
            itemList.addAll(position + 1, children);
            notifyItemRangeInserted(position + 1, children.size());
        }
        if (expandStateListener != null && item instanceof ExpandableItemData) {
            expandStateListener.onItemExpand(position, (ExpandableItemData) item);
        }
    }

    @Override
    public void onCollapse(ExpandableData item) {
        int position = itemList.indexOf(item);
        if (position < 0) {
            return;
        }
        collapse(item);
        if (expandStateListener != null && item instanceof ExpandableItemData) {
            expandStateListener.onItemCollapse(position, (ExpandableItemData) item);
        }
    }

    private void collapse(ExpandableData item) {
        int position = itemList.indexOf(item);
        List children = item.getChildren();
        if (children != null && !children.isEmpty()) {
            itemList.subList(position + 1, position + 1 + children.size()).clear();
            notifyItemRangeRemoved(position + 1, children.size());
        }
        item.setExpand(false);
    }

    public interface OnItemExpandStateListener {
        <T extends ExpandableItemData> void onItemExpand(int position, T parentWrapper);

        <T extends ExpandableItemData> void onItemCollapse(int position, T parentWrapper);
    }
}
