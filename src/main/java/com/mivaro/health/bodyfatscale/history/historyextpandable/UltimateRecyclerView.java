package com.mivaro.health.bodyfatscale.history.historyextpandable;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivaro.health.commonlib.view.BaseMaskView;
import com.mivaro.health.commonlib.view.OperableRecyclerView;

/**
 * 包含一个可长按弹出操作层的 RecyclerView 的列表控件
 */
public class UltimateRecyclerView extends FrameLayout {

    public OperableRecyclerView recyclerView;

    public UltimateRecyclerView(Context context) {
        this(context, null);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new OperableRecyclerView(context);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    /**
     * 长按列表项时显示的操作层，null 表示不显示
     */
    public void setItemMaskLayout(BaseMaskView maskView) {
        if (maskView != null) {
            recyclerView.setMaskItemLayout(maskView);
        }
        recyclerView.setShowMaskAble(maskView != null);
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return recyclerView.getItemAnimator();
    }
}
