package com.mivaro.health.commonlib.pickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import cn.qqtheme.framework.widget.WheelView;

/**
 * A wheel whose selected item may have its own size and typeface, with optional marks at the left of
 * each row (one for the selected row, one for the others).
 */
public class PickerWheelView extends WheelView {
    private float textSizeSp = 16;
    private float selectedTextSizeSp = 16;
    private Typeface typeface;
    private Typeface selectedTypeface;
    private Drawable selectedLine;
    private Drawable unselectedLine;

    public PickerWheelView(Context context) {
        super(context);
        setDividerConfig(null);
    }

    public void setTextSizes(float normalSp, float selectedSp) {
        textSizeSp = normalSp;
        selectedTextSizeSp = selectedSp;
        // Rows are spaced for the larger size.
        super.setTextSize(Math.max(normalSp, selectedSp));
    }

    public void setTypefaces(Typeface normal, Typeface selected) {
        typeface = normal;
        selectedTypeface = selected;
        invalidate();
    }

    /** The marks drawn at the left of the selected row and of the other rows; null for none. */
    public void setLineDrawables(Drawable selected, Drawable unselected) {
        selectedLine = selected;
        unselectedLine = unselected;
        invalidate();
    }

    private float px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    @Override
    protected void styleItem(Paint itemPaint, boolean selected) {
        super.styleItem(itemPaint, selected);
        itemPaint.setTextSize(px(selected ? selectedTextSizeSp : textSizeSp));
        Typeface face = selected ? selectedTypeface : typeface;
        if (face != null) {
            itemPaint.setTypeface(face);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = itemHeight();
        float centerY = getHeight() / 2f;
        int offset = getOffset();
        for (int i = -offset; i <= offset; i++) {
            Drawable line = i == 0 ? selectedLine : unselectedLine;
            if (line == null) {
                continue;
            }
            int width = line.getIntrinsicWidth() > 0 ? Math.min(line.getIntrinsicWidth(), (int) px(4)) : (int) px(4);
            int height = (int) (rowHeight * 0.6f);
            int top = (int) (centerY + i * rowHeight - height / 2f);
            line.setBounds(0, top, width, top + height);
            line.draw(canvas);
        }
    }
}
