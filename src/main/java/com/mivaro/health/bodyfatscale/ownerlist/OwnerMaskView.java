/*
 * Supplies the long-press overlay for owner rows: a modify label on the left and a delete label on
 * the right, each routed with the row position to a MaskClickListener.
 */
package com.mivaro.health.bodyfatscale.ownerlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.commonlib.view.BaseMaskView;
import com.mivaro.health.commonlib.view.DeleteMaskView;

/**
 * <p/>
 * 功能描述: 编辑的时候显示遮罩层
 */
public class OwnerMaskView extends BaseMaskView implements View.OnClickListener {

    private TextView leftText;
    private TextView rightText;

    public OwnerMaskView(Context context) {
        super(context);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot true, inflate returns parent rather than the new layout, so the labels
        // are found by searching the parent.
        View view = inflater.inflate(R.layout.history_item_long_click_mask_layout, parent, true);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        leftText = view.findViewById(R.id.left_tv);
        rightText = view.findViewById(R.id.right_tv);

        leftText.setText(R.string.device_manager_device_owner_info_modify);
        rightText.setText(R.string.history_delete);

        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    public void setDeleteVisible(boolean visible) {
        // rightText exists only after createContentView; a call before that has no effect.
        if (rightText != null) {
            if (visible) {
                rightText.setVisibility(View.VISIBLE);
            } else {
                rightText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Without a listener, taps on the mask are ignored; only the two label ids are dispatched.
        if (v == null || listener == null) {
            return;
        }
        if (v.getId() == R.id.left_tv) {
            listener.onItemModify(position);
        }
        if (v.getId() == R.id.right_tv) {
            listener.onDeleteClick(position);
        }
    }

    /**
     * onDeleteClick, called above, comes from the parent interface; this adds only the modify
     * action.
     */
    public interface MaskClickListener extends DeleteMaskView.MaskItemClickListener {
        void onItemModify(int position);
    }

    private MaskClickListener listener = null;

    public void setOwnerListItemMaskClickListener(MaskClickListener listener) {
        this.listener = listener;
    }
}
