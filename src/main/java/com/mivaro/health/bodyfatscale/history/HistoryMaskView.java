/*
 * Supplies the two-action mask, allocate and delete, laid over a history row, and routes each tap
 * to a MaskClickListener together with the row position.
 */
package com.mivaro.health.bodyfatscale.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.commonlib.view.BaseMaskView;
import com.mivaro.health.commonlib.view.DeleteMaskView;

public class HistoryMaskView extends BaseMaskView implements View.OnClickListener {

    private TextView leftTextView = null;
    private TextView rightTextView = null;
    private MaskClickListener clickListener = null;

    public HistoryMaskView(Context context) {
        super(context);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot true, inflate returns the parent, so bindViews searches the parent for
        // the two labels.
        View view = inflater.inflate(R.layout.history_item_long_click_mask_layout, parent, true);
        bindViews(view);
        return view;
    }

    private void bindViews(View rootView) {
        leftTextView = rootView.findViewById(R.id.left_tv);
        rightTextView = rootView.findViewById(R.id.right_tv);
        leftTextView.setText(R.string.history_allocation);
        rightTextView.setText(R.string.history_delete);
        leftTextView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
    }

    @Override
    public void onItemClick(View v, int position) {
        if (v != null && clickListener != null) {
            if (v.getId() == R.id.left_tv) {
                clickListener.onAllocationClick(position);
            }
            if (v.getId() == R.id.right_tv) {
                this.clickListener.onDeleteClick(position);
            }
        }
    }

    public void setHistoryItemMaskClickListener(MaskClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Adds the allocate action to the delete callback inherited from
     * DeleteMaskView.MaskItemClickListener, so one listener can serve both mask types.
     */
    public interface MaskClickListener extends DeleteMaskView.MaskItemClickListener {

        void onAllocationClick(int position);
    }
}
