/*
 * Adapts weighing records to the expandable list, building parent, child and header holders from
 * three fixed layouts, plus a mask view chosen by report feature type. Mask taps come back through
 * onAllocationClick and onDeleteClick, which look the row up and forward HistoryParentBean rows to
 * the HistoryActionListener. The activity's expand and collapse callbacks record expanded parents
 * in itemDataSet, which removeRecord consults to decide how many rows to drop.
 */
package com.mivaro.health.bodyfatscale.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.bodyfatscale.bean.userdataui.HistoryParentBean;
import com.mivaro.health.bodyfatscale.history.historyextpandable.AbstractChildViewHolder;
import com.mivaro.health.bodyfatscale.history.historyextpandable.AbstractHeaderViewHolder;
import com.mivaro.health.bodyfatscale.history.historyextpandable.AbstractParentViewHolder;
import com.mivaro.health.bodyfatscale.history.historyextpandable.BaseViewHolder;
import com.mivaro.health.bodyfatscale.history.historyextpandable.ChildViewHolder;
import com.mivaro.health.bodyfatscale.history.historyextpandable.ExpandableAdapter;
import com.mivaro.health.bodyfatscale.history.historyextpandable.ExpandableItemData;
import com.mivaro.health.bodyfatscale.history.historyextpandable.HeaderViewHolder;
import com.mivaro.health.bodyfatscale.history.historyextpandable.ParentViewHolder;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.view.BaseMaskView;
import com.mivaro.health.commonlib.view.DeleteMaskView;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class HistoryAdapter extends ExpandableAdapter implements HistoryMaskView.MaskClickListener {
    private List<SmartDeviceOwner> owners = new ArrayList<>();//所有用户列表
    /**
     * Null when the feature type is neither "1" nor "2".
     */
    private BaseMaskView maskView = null;
    private HistoryActionListener actionListener = null;
    /**
     * Parents that are currently expanded, added and removed through addItemDataToSet and
     * removeItemDataFromSet.
     */
    private HashSet itemDataSet = null;

    @Override
    protected AbstractHeaderViewHolder onCreateHeaderViewHolder(View view) {
        return createHeaderViewHolder(view);
    }

    @Override
    protected AbstractChildViewHolder onCreateChildViewHolder(View view) {
        return createChildViewHolder(view);
    }

    @Override
    protected AbstractParentViewHolder onCreateParentViewHolder(View view) {
        return createParentViewHolder(view);
    }

    /**
     * For "1" the mask offers allocate and delete, for "2" delete only. In both cases this adapter
     * is the listener, which also fits the delete-only mask because MaskClickListener extends
     * DeleteMaskView.MaskItemClickListener.
     */
    public HistoryAdapter(Context context, String reportFeatureType) {
        super(context, 1, true);
        if ("1".equals(reportFeatureType)) {
            maskView = new HistoryMaskView(context);
            ((HistoryMaskView) this.maskView).setHistoryItemMaskClickListener(this);
        } else if ("2".equals(reportFeatureType)) {
            maskView = new DeleteMaskView(context);
            ((DeleteMaskView) this.maskView).setMaskItemClickListener(this);
        }
        itemDataSet = new HashSet();
    }

    protected ParentViewHolder createParentViewHolder(View parentView) {
        // Every holder shares this one list; setOwners refills it in place and rebinds the rows.
        return new ParentViewHolder(parentView, owners);
    }

    protected ChildViewHolder createChildViewHolder(View childView) {
        return new ChildViewHolder(childView);
    }

    protected HeaderViewHolder createHeaderViewHolder(View headerView) {
        return new HeaderViewHolder(headerView);
    }

    @Override
    protected int getParentLayoutId() {
        return R.layout.history_list_item;
    }

    @Override
    protected int getChildLayoutId() {
        return R.layout.history_detail_list_item;
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.history_detail_header;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new BaseViewHolder(view);
    }

    public BaseMaskView getMaskView() {
        return maskView;
    }

    @Override
    protected List loadItems(String type, int startPos, int endPos) {
        return null;
    }

    public void setActionListener(HistoryActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Copies into the existing list so holders created earlier see the new owners once
     * notifyDataSetChanged rebinds them.
     */
    public void setOwners(List<SmartDeviceOwner> list) {
        this.owners.clear();
        this.owners.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onAllocationClick(int itemPosition) {
        // Positions index itemList, which can hold more than parent records; only
        // HistoryParentBean rows are forwarded, and only once a listener is set.
        Object object = itemList.get(itemPosition);
        if (object instanceof HistoryParentBean && actionListener != null) {
            HistoryParentBean record = (HistoryParentBean) object;
            actionListener.onAllocate(record);
        }
    }

    @Override
    public void onDeleteClick(int itemPosition) {
        Object object = itemList.get(itemPosition);
        if (object instanceof HistoryParentBean && actionListener != null) {
            HistoryParentBean record = (HistoryParentBean) object;
            actionListener.onDelete(record);
        }
    }

    /**
     * 移除一条数据
     *
     * @param parent
     */
    public <T extends ExpandableItemData> void removeRecord(T parent) {
        DebugLogger.logDebug("expAdapter", "HistoryAdapter removeRecord itemData: " + parent);
        int index = findPositionByUuid(parent.getUuid());
        DebugLogger.logDebug("expAdapter", "HistoryAdapter removeRecord position: " + index);
        if (index == -1) return;
        if (!containsItemDataInSet(parent)) {
            removeItems(index, 1);
        } else {
            List childrenList = parent.getChildren();
            DebugLogger.logDebug("expAdapter", "HistoryAdapter removeRecord children: " + childrenList);
            if (childrenList == null) {
                removeItems(index, 1);
            } else {
                removeItems(index, getItemCountWithChildren(parent));
            }
        }
    }

    public <T extends ExpandableItemData> void addItemDataToSet(T itemData) {
        DebugLogger.logDebug("expAdapter", "HistoryAdapter addItemDataToSet itemData: " + itemData + "; mItemDataSet: " + itemDataSet);
        if (itemDataSet != null) {
            itemDataSet.add(itemData);
        }
    }

    public <T extends ExpandableItemData> void removeItemDataFromSet(T itemData) {
        DebugLogger.logDebug("expAdapter", "HistoryAdapter removeItemDataFromSet itemData: " + itemData + "; mItemDataSet: " + itemDataSet);
        if (itemDataSet != null && itemDataSet.contains(itemData)) {
            itemDataSet.remove(itemData);
        }
    }

    public <T extends ExpandableItemData> boolean containsItemDataInSet(T itemData) {
        DebugLogger.logDebug("expAdapter", "HistoryAdapter containsItemDataInSet itemData: " + itemData + "; mItemDataSet: " + itemDataSet);
        boolean result = false;
        if (itemDataSet != null) {
            result = itemDataSet.contains(itemData);
        }
        DebugLogger.logDebug("expAdapter", "HistoryAdapter containsItemDataInSet result: " + result);
        return result;
    }

    public interface HistoryActionListener {
        void onAllocate(HistoryParentBean result);

        void onDelete(HistoryParentBean result);
    }


}
