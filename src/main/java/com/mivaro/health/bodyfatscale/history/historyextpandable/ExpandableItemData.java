package com.mivaro.health.bodyfatscale.history.historyextpandable;

import java.util.List;

/**
 * 可展开列表项的数据：类型、唯一标识、是否展开与子项
 */
public class ExpandableItemData implements ExpandableData {
    private int type;
    private String uuid;
    private boolean expand;
    private List children;

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public boolean isExpand() {
        return expand;
    }

    @Override
    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    @Override
    public List getChildren() {
        return children;
    }

    public void setChildren(List children) {
        this.children = children;
    }
}
