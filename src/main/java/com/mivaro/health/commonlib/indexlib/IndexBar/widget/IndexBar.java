package com.mivaro.health.commonlib.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.health.commonlib.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.mivaro.health.commonlib.indexlib.IndexBar.helper.IndexBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The column of index letters beside a list: touching a letter shows it large in the hint view and
 * scrolls the list to the first row filed under it.
 */
public class IndexBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> letters = new ArrayList<>();
    private List<? extends BaseIndexPinyinBean> data = new ArrayList<>();
    private TextView hintView;
    private LinearLayoutManager layoutManager;
    private boolean sortEnabled = true;
    private int pressedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xff666666);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public IndexBar setHintTextView(TextView hintView) {
        this.hintView = hintView;
        return this;
    }

    /** Whether the bar files and sorts the list it is given (else the list is taken as it is). */
    public IndexBar setIndexSortEnabled(boolean enabled) {
        sortEnabled = enabled;
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    /** The rows of the list; sorted in place first when sorting is on. The bar shows their letters. */
    public IndexBar setSourceData(List<? extends BaseIndexPinyinBean> data) {
        this.data = data == null ? new ArrayList<BaseIndexPinyinBean>() : data;
        if (sortEnabled) {
            IndexBarHelper.getInstance().sort(this.data);
        }
        letters.clear();
        for (BaseIndexPinyinBean bean : this.data) {
            String tag = bean.getBaseIndexTag();
            if (tag != null && !letters.contains(tag)) {
                letters.add(tag);
            }
        }
        invalidate();
        return this;
    }

    // The names of the library's obfuscated build.

    public IndexBar a(TextView hintView) {
        return setHintTextView(hintView);
    }

    public IndexBar a(boolean enabled) {
        return setIndexSortEnabled(enabled);
    }

    public IndexBar a(LinearLayoutManager layoutManager) {
        return setLayoutManager(layoutManager);
    }

    public IndexBar a(List<? extends BaseIndexPinyinBean> data) {
        return setSourceData(data);
    }

    private float rowHeight() {
        return letters.isEmpty() ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < letters.size(); i++) {
            float centerY = getPaddingTop() + row * i + row / 2;
            paint.setFakeBoldText(i == pressedIndex);
            canvas.drawText(letters.get(i), getWidth() / 2f, centerY - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) ((event.getY() - getPaddingTop()) / rowHeight());
                index = Math.max(0, Math.min(letters.size() - 1, index));
                if (index != pressedIndex) {
                    pressedIndex = index;
                    showLetter(letters.get(index));
                }
                return true;
            default:
                pressedIndex = -1;
                if (hintView != null) {
                    hintView.setVisibility(GONE);
                }
                invalidate();
                return true;
        }
    }

    private void showLetter(String letter) {
        if (hintView != null) {
            hintView.setVisibility(VISIBLE);
            hintView.setText(letter);
        }
        if (layoutManager != null) {
            for (int i = 0; i < data.size(); i++) {
                if (letter.equals(data.get(i).getBaseIndexTag())) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    break;
                }
            }
        }
        invalidate();
    }
}
