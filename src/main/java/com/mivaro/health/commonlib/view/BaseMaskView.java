/*
 * Abstract clickable LinearLayout that covers an item. During construction it asks the subclass to
 * inflate its content. A click routed to it calls the subclass's onItemClick with the position
 * last given to setCurMaskPosition, which is 0 until set, and then notifies an optional confirm
 * listener.
 */
package com.mivaro.health.commonlib.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivaro.health.commonlib.utils.DebugLogger;

public abstract class BaseMaskView extends LinearLayout implements View.OnClickListener {
    private String tag = BaseMaskView.class.getSimpleName();

    private int curMaskPosition;

    public BaseMaskView(Context context) {
        this(context, null);
    }

    public BaseMaskView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // Because it is clickable, the mask consumes touches, so they never reach the views
        // beneath it.
        setClickable(true);
        // This runs inside the superclass constructor, before a subclass's own field initializers.
        // A subclass field assigned inside createContentView must therefore not also have an
        // initializer, or the initializer would overwrite it.
        createContentView(LayoutInflater.from(context), this);
    }

    public void setCurMaskPosition(int curMaskPos) {
        this.curMaskPosition = curMaskPos;
    }

    /**
     * 创建包含的view的内容
     *
     * @param inflater
     * @param container
     * @return
     */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    public abstract void onItemClick(View view, int curMaskPosition);


    public interface ClickConfirmListener {
        void onConfirm();
    }

    private ClickConfirmListener clickConfirmListener;

    public void setClickConfirmListener(ClickConfirmListener clickConfirmListener) {
        this.clickConfirmListener = clickConfirmListener;
    }

    @Override
    public void onClick(View v) {
        DebugLogger.logDebug(tag, "onClick");
        // The item action runs first. The confirm listener fires afterwards on every click, even
        // when the subclass ignores the clicked view.
        onItemClick(v, curMaskPosition);
        if (clickConfirmListener != null)
            clickConfirmListener.onConfirm();
    }
}
