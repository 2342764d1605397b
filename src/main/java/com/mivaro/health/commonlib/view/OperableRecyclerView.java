/*
 * RecyclerView that overlays a long-pressed item with a mask view shown in a PopupWindow. An inner
 * item touch listener feeds events to a GestureDetector; on a long press it finds the child under
 * the finger, skips items tagged as not needing the tip, tells the OnItemMaskListener, sets
 * longPressed and calls showMaskLayout, which sizes the popup to the item and places it over it.
 * setMaskItemLayout must be called first: it creates the popup, and until then no events reach the
 * detector and nothing is intercepted. The mask's confirm callback and dismissMaskLayout close the
 * popup.
 */
package com.mivaro.health.commonlib.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;

import com.mivaro.health.commonlib.R;
import com.mivaro.health.commonlib.utils.DebugLogger;

/**
 * <p>
 * 描述：可操作
 * </p>
 */
public class OperableRecyclerView extends RecyclerView implements BaseMaskView.ClickConfirmListener {
    public static final String TAG = "OperableRecyclerView";

    private PopupWindow maskPopupWindow;
    private BaseMaskView maskItemLayout;
    private View rootFrameLayout;

    private ItemTouchListener touchListener;

    private int touchSlop;
    private float touchStartY;

    /**
     * Set by a long press and cleared on each down and up event in dispatchTouchEvent; while true
     * the item listener intercepts the gesture's remaining events.
     */
    private boolean longPressed;

    private OnItemMaskListener itemMaskListener;

    /**
     * When false, long presses are ignored entirely and no mask is shown.
     */
    private boolean showMaskAble = true;


    public OperableRecyclerView(Context context) {
        this(context, null);
    }

    public OperableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Twice the platform touch slop, in pixels.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        touchListener = new ItemTouchListener(context, this);
        // Registered at construction, so the touch listener sees every gesture even before a mask
        // view is set.
        addOnItemTouchListener(touchListener);
    }

    @Override
    public void onConfirm() {
        dismissMaskLayout();
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        DebugLogger.logDebug(TAG, "onChildAttachedToWindow view: " + child);
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        DebugLogger.logDebug(TAG, "onChildDetachedFromWindow view: " + child);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before super.dispatchTouchEvent reaches the item listener, so a new gesture starts
        // with longPressed cleared.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                DebugLogger.logDebug(TAG, "dispatchTouchEvent: ACTION_DOWN");
                longPressed = false;
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float absX = Math.abs(ev.getY() - touchStartY);
                // touchStartY is re-anchored to the current y each time the finger has moved more
                // than touchSlop vertically from it.
                if (absX > touchSlop) {
                    touchStartY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                DebugLogger.logDebug(TAG, "dispatchTouchEvent: ACTION_UP");
                longPressed = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public synchronized void showMaskLayout(View itemView, int position) {
        DebugLogger.logInfo(TAG, "showMaskLayout");
        // Returns quietly if setMaskItemLayout was never called.
        if (maskPopupWindow == null || maskItemLayout == null) {
            DebugLogger.logError(TAG, "Not set MaskItemLayout and init mMaskPopupWin exit");
            return;
        }

        // Dismissing first lets a later long press move the mask to another item.
        if (maskPopupWindow.isShowing()) {
            maskPopupWindow.dismiss();
        }
        maskItemLayout.setCurMaskPosition(position);
        rootFrameLayout = itemView;
        scrollToPosition(position);
        DebugLogger.logInfo(TAG, "showMaskLayout mRootFrameLayout: h - " + rootFrameLayout.getHeight() + ", w - " +
                rootFrameLayout.getWidth() + ", top - " + rootFrameLayout.getTop() + ", bot - " + rootFrameLayout.getBottom() +
                ", ph - " + getHeight()
        );

        //设置依赖popupView的宽度
        maskPopupWindow.setWidth(rootFrameLayout.getWidth());
        //设置依赖popupView的高度
        maskPopupWindow.setHeight(rootFrameLayout.getHeight());

        //设置背景
        maskPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置触摸外面时消失
        maskPopupWindow.setOutsideTouchable(true);
        //设置可获取焦点
        maskPopupWindow.setFocusable(true);
        //不使用动画
        maskPopupWindow.setAnimationStyle(0);

        // An offset of minus the item height makes the drop-down start at the item's top edge, so
        // the popup covers the item exactly.
        int yoff = -rootFrameLayout.getHeight();
        int alignTop = rootFrameLayout.getTop();
        DebugLogger.logInfo(TAG, "showMaskLayout: alignTop - " + alignTop);
        // Item partly scrolled above the list: the popup is pinned to the list's top edge in
        // window coordinates.
        if (alignTop < 0) {
            DebugLogger.logInfo(TAG, "showMaskLayout show at top");
            int[] location = new int[2];
            getLocationInWindow(location);
            int h = location[1];
            maskPopupWindow.showAtLocation(this, Gravity.NO_GRAVITY, 0, h);
            return;
        }
        int alignBottom = getHeight() - rootFrameLayout.getBottom();
        DebugLogger.logInfo(TAG, "showMaskLayout: alignBottom - " + alignBottom);

        if (alignBottom < 0) {
            DebugLogger.logInfo(TAG, "showMaskLayout show at bottom");
            int[] location = new int[2];
            getLocationInWindow(location);
            // Item cut off at the bottom: the popup's bottom is aligned with the list's bottom,
            // e.g. a list at window y 200 with height 1000 and a 150 px item gives y = 200 + 850 =
            // 1050.
            int h = location[1] + (getHeight() - rootFrameLayout.getHeight());
            maskPopupWindow.showAtLocation(this, Gravity.NO_GRAVITY, 0, h);
            return;
        }
        DebugLogger.logInfo(TAG, "showMaskLayout showAsDropDown: yoff - " + yoff);
        maskPopupWindow.showAsDropDown(rootFrameLayout, 0, yoff, Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Also reached through onConfirm when the mask confirms; clears the stored item view and
     * closes the popup if open. It reads the popup directly, so setMaskItemLayout has to have run.
     */
    public void dismissMaskLayout() {
        if (rootFrameLayout != null) {
            rootFrameLayout = null;
        }
        if (maskPopupWindow.isShowing()) {
            DebugLogger.logInfo(TAG, "dismissMaskLayout");
            maskPopupWindow.dismiss();
        }
    }

    public void setMaskItemLayout(BaseMaskView maskItemLayout) {
        this.maskItemLayout = maskItemLayout;
        // Each call builds a new popup around the given mask and makes this list its confirm
        // listener.
        this.maskItemLayout.setClickConfirmListener(this);
        this.maskPopupWindow = new PopupWindow(this.maskItemLayout);
    }

    public void setShowMaskAble(boolean showMaskAble) {
        this.showMaskAble = showMaskAble;
    }

    class ItemTouchListener implements OnItemTouchListener {

        private GestureDetector gestureDetector;

        public ItemTouchListener(Context context, final RecyclerView rv) {
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Consuming the double tap makes the detector's onTouchEvent return true, so
                    // onInterceptTouchEvent takes the event from the child.
                    DebugLogger.logInfo(TAG, "onDoubleTap: no allow");
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    if (showMaskAble) {
                        DebugLogger.logDebug(TAG, "onLongPress: mRootFrameLayout - " + rootFrameLayout);

                        View childView = rv.findChildViewUnder(e.getX(), e.getY());
                        DebugLogger.logInfo(TAG, "onLongPress childView: " + childView);
                        // A press on empty space between or below items does nothing.
                        if (childView == null) {
                            return;
                        }

                        int position = rv.getChildAdapterPosition(childView);
                        DebugLogger.logDebug(TAG, "onLongPress: childView tag - " + childView.getTag(R.id.tag_tip_operation));

                        // The tag goes through String.valueOf, so an item without the tag yields
                        // "null" and gets the mask; only the exact string "not_tip_operation" opts
                        // out.
                        String tag = String.valueOf(childView.getTag(R.id.tag_tip_operation));

                        if (!TextUtils.isEmpty(tag) && "not_tip_operation".equals(tag)) {
                            DebugLogger.logInfo(TAG, "onLongPress: not need tip by adapter set");
                            return;
                        }

                        // The listener hears about the press before longPressed is set and the
                        // mask shown.
                        if (itemMaskListener != null) {
                            itemMaskListener.onItemLongPressed(childView, position);
                        }

                        longPressed = true;
                        showMaskLayout(childView, position);
                    } else {
                        DebugLogger.logInfo(TAG, "onLongPress showMaskAble false then return");
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (maskItemLayout == null) {
                DebugLogger.logError(TAG, "onIntercept: not set mMaskItemLayout return false");
                return false;
            }
            if (gestureDetector.onTouchEvent(e)) {
                DebugLogger.logDebug(TAG, "onIntercept dismiss return true event - " + e.getAction());
                return true;
            }
            // After a long press every following event in the gesture is intercepted, until
            // dispatchTouchEvent clears the flag on up or on the next down.
            if (longPressed) {
                DebugLogger.logDebug(TAG, "onIntercept show return true");
                return true;
            }
            return false;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            // Only logs; intercepted events get no further handling here.
            DebugLogger.logDebug(TAG, "onTouchEvent e:" + e.getAction());
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            DebugLogger.logDebug(TAG, "onRequestDisallowInterceptTouchEvent");
        }
    }

    /**
     * <p>
     * 描述：遮罩点击回调
     * </p>
     */
    public interface OnItemMaskListener {
        void onItemLongPressed(View itemView, int position);
    }

    /**
     * <p>
     * 描述：设置遮罩的相关回调
     * </p>
     */
    public void setItemMaskListener(OnItemMaskListener itemMaskListener) {
        this.itemMaskListener = itemMaskListener;
    }
}
