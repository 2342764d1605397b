// Stand-in for AndroidPicker (cn.qqtheme.framework), which no registry serves.
// A wheel of items: dragged up or down it settles on one item, shown in the middle between two
// divider lines, and tells its listener the index.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    /** OnItemSelectListener */
    public interface d {
        void a(int index);
    }

    /** DividerConfig: colour and width of the lines around the selected item. */
    public static class c {
        int color = 0xff83cde6;
        float ratio = 0.1f;
        boolean visible = true;

        /** setRatio: part of the width left free at each end of a line. */
        public c a(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public c a(int color) {
            this.color = color;
            return this;
        }

        public c a(boolean visible) {
            this.visible = visible;
            return this;
        }
    }

    private final List<String> labels = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private d listener;
    private c dividerConfig = new c();
    private Bitmap dividerBitmap;
    private int selectedIndex;
    private float scrollOffset;
    private float lastY;
    private int offset = 2;
    private float lineSpaceMultiplier = 2.5f;
    private int textPadding;
    private float textSizePx;
    private int textColorNormal = 0xff999999;
    private int textColorFocus = 0xff333333;
    private boolean cycleDisable = true;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setStrokeWidth(2);
    }

    public void setItems(List<?> items) {
        a(items, 0);
    }

    /** setItems with the index selected at first. */
    public void a(List<?> items, int index) {
        labels.clear();
        if (items != null) {
            for (Object item : items) {
                labels.add(String.valueOf(item));
            }
        }
        selectedIndex = labels.isEmpty() ? 0 : Math.max(0, Math.min(index, labels.size() - 1));
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setSelectedIndex(int index) {
        a(new ArrayList<>(labels), index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedItem() {
        return labels.isEmpty() ? "" : labels.get(selectedIndex);
    }

    public int getItemCount() {
        return labels.size();
    }

    public void setOnItemSelectListener(d listener) {
        this.listener = listener;
    }

    public void setLineSpaceMultiplier(float multiplier) {
        lineSpaceMultiplier = Math.max(1f, multiplier);
        requestLayout();
    }

    public void setTextPadding(int padding) {
        textPadding = padding;
    }

    public void setTextSize(float sizeSp) {
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, getResources().getDisplayMetrics());
        requestLayout();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    /** setTextColor: of the other items and of the selected one. */
    public void a(int normalColor, int focusColor) {
        textColorNormal = normalColor;
        textColorFocus = focusColor;
        invalidate();
    }

    public void setDividerConfig(c config) {
        dividerConfig = config == null ? new c().a(false) : config;
        invalidate();
    }

    public void setDividerBitmap(Bitmap bitmap) {
        dividerBitmap = bitmap;
        invalidate();
    }

    /** How many items show above and below the selected one. */
    public void setOffset(int offset) {
        this.offset = Math.max(1, offset);
        requestLayout();
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setUseWeight(boolean useWeight) {
        // The wheel takes its width from its layout params in either case.
    }

    public void setTextSizeAutoFit(boolean autoFit) {
        // Items are drawn at the set size; long ones are clipped by the wheel's bounds.
    }

    /** Height of one row. */
    protected float itemHeight() {
        return textSizePx * lineSpaceMultiplier;
    }

    /** How many items show above and below the selected one. */
    protected int getOffset() {
        return offset;
    }

    /**
     * Sets up the paint for one item before it is drawn: its colour (and in subclasses its size or
     * typeface). {@code selected} is true for the item in the middle.
     */
    protected void styleItem(Paint itemPaint, boolean selected) {
        itemPaint.setColor(selected ? textColorFocus : textColorNormal);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * (offset * 2 + 1));
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (textSizePx * 6);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        int size = labels.size();
        for (int i = -offset - 1; i <= offset + 1; i++) {
            int index = selectedIndex + i;
            if (size == 0) {
                break;
            }
            if (index < 0 || index >= size) {
                if (cycleDisable) {
                    continue;
                }
                index = ((index % size) + size) % size;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            paint.setTextSize(textSizePx);
            styleItem(paint, i == 0);
            canvas.drawText(labels.get(index), getWidth() / 2f + textPadding,
                    y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        float top = centerY - itemHeight / 2;
        float bottom = centerY + itemHeight / 2;
        if (dividerBitmap != null) {
            canvas.drawBitmap(dividerBitmap, null, new android.graphics.RectF(0, top - 1, getWidth(), top + 1), null);
            canvas.drawBitmap(dividerBitmap, null, new android.graphics.RectF(0, bottom - 1, getWidth(), bottom + 1), null);
        } else if (dividerConfig.visible) {
            dividerPaint.setColor(dividerConfig.color);
            float inset = getWidth() * dividerConfig.ratio;
            canvas.drawLine(inset, top, getWidth() - inset, top, dividerPaint);
            canvas.drawLine(inset, bottom, getWidth() - inset, bottom, dividerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                int steps = Math.round(-scrollOffset / itemHeight());
                if (steps != 0) {
                    moveBy(steps);
                    scrollOffset += steps * itemHeight();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                invalidate();
                if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null && !labels.isEmpty()) {
                    listener.a(selectedIndex);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveBy(int steps) {
        int size = labels.size();
        if (size == 0) {
            return;
        }
        int index = selectedIndex + steps;
        if (cycleDisable) {
            index = Math.max(0, Math.min(size - 1, index));
        } else {
            index = ((index % size) + size) % size;
        }
        selectedIndex = index;
    }
}
