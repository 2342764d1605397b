/*
 * Mask whose inflated layout holds a delete button. Tapping that button reports the stored mask
 * position to a MaskItemClickListener.
 */
package com.mivaro.health.commonlib.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.health.commonlib.R;
import com.mivaro.health.commonlib.utils.DebugLogger;

/**
 * desc   : 删除以及蒙板的View
 */
public class DeleteMaskView extends BaseMaskView {
    private TextView deleteButton;

    private String tag = DeleteMaskView.class.getSimpleName();

    public DeleteMaskView(Context context) {
        super(context);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot true, the layout is added to this mask and the returned view is the
        // container itself, so the lookup below searches the whole inflated content.
        View view = inflater.inflate(R.layout.layout_item_mask, container, true);
        bindDeleteButton(view);
        return view;
    }

    /**
     * 绑定delete按钮
     *
     * @param view
     */
    public void bindDeleteButton(View view) {
        deleteButton = view.findViewById(R.id.btn_delete);
        // Clicks go to BaseMaskView.onClick, which passes the stored position to onItemClick and
        // then fires the confirm listener.
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onItemClick(View view, int curMaskPosition) {
        DebugLogger.logDebug(tag, "onButtonClick");
        // Only the delete button's id is acted on. When no listener is set, the click still
        // reaches the base class's confirm listener.
        if (view.getId() == R.id.btn_delete) {
            if (itemClickListener != null) {
                itemClickListener.onDeleteClick(curMaskPosition);
            }
        }

    }

    public MaskItemClickListener itemClickListener;

    public void setMaskItemClickListener(MaskItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface MaskItemClickListener {
        void onDeleteClick(int curMaskPos);

    }
}
